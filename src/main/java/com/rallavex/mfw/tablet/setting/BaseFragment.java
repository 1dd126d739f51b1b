/*
 * Base preference screen that points its preference manager at the preferences file the
 * application reports as active, then offers helpers that show a preference's current value as its
 * summary and keep that summary current. Each summary helper looks up a preference by key, writes
 * an initial summary, and installs a SummaryChanger listener that rebuilds the summary from
 * prefix, label and postfix whenever the user changes the value. List preferences get a
 * value-to-label map so the summary shows the entry label, while edit-text preferences get an
 * empty map so the typed text is shown as is.
 */
package com.rallavex.mfw.tablet.setting;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.Spanned;

import com.rallavex.mfw.apps.mfwApplication;

import java.util.HashMap;
import java.util.Map;

public class BaseFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceManager prefMgr = getPreferenceManager();
        // Done right after super.onCreate, so that preferences a subclass adds afterwards read and
        // write the active file instead of the default one.
        prefMgr.setSharedPreferencesName(mfwApplication.getActivePreferenceName());
    }

    boolean isEmpty(String str) {
        return (str == null) ? true : str.isEmpty();
    }

    void setEditTextPreferenceSummary(final PreferenceFragment fragment, final String preferenceKey,
                                      final String summaryPrefix, final String summaryPostfix, final boolean isCommon) {
        // The key must name an EditTextPreference on this screen, or the cast or the calls below
        // fail.
        EditTextPreference p = (EditTextPreference) fragment.findPreference(preferenceKey);
        String text = "";
        if (p.getText() != null) {
            text = p.getText();
        }
        p.setSummary(summaryPrefix + text + summaryPostfix);

        InputFilter noSpecialfilter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {

                // Any inserted chunk that contains a newline is rejected whole by returning "",
                // while null keeps the input as typed; pasting "ab\ncd" inserts nothing, typing
                // "a" is kept.
                for (int i = start; i < end; i++) {
                    if (source.charAt(i) == '\n') {
                        return "";
                    }
                }

                return null;
            }
        };

        p.getEditText().setFilters(new InputFilter[]{noSpecialfilter});

        // EMPTY_MAP never matches, so on each change the summary falls back to the new text
        // itself.
        p.setOnPreferenceChangeListener(new SummaryChanger(summaryPrefix, SummaryChanger.EMPTY_MAP, summaryPostfix));

    }

    void setEditTextPreferenceSummary(final PreferenceFragment fragment, final String preferenceKey,
                                      final String summaryPrefix, final String summaryPostfix) {
        setEditTextPreferenceSummary(fragment, preferenceKey, summaryPrefix, summaryPostfix, true);
    }

    void setListPreferenceSummary(final PreferenceFragment fragment,
                                  final String preferenceKey, String summaryPrefix, String summaryPostfix) {
        setListPreferenceSummary(fragment, preferenceKey, summaryPrefix, summaryPostfix, true);
    }

    void setListPreferenceSummary(final PreferenceFragment fragment,
                                  final String preferenceKey, String summaryPrefix, String summaryPostfix, final boolean isCommon) {
        ListPreference lp = (ListPreference) fragment.findPreference(preferenceKey);
        // Labels and stored values are paired by index; the loop runs over the labels, so the
        // value array must be at least as long.
        CharSequence[] mArrayLabel = lp.getEntries();
        CharSequence[] mEntryValue = lp.getEntryValues();
        Map<CharSequence, CharSequence> value2LabelMap = new HashMap<CharSequence, CharSequence>();
        for (int i = 0; i < mArrayLabel.length; i++) {
            // For example, entries {"Low","High"} with values {"1","2"} map "1" to "Low", so a
            // stored "1" is shown as "Low".
            value2LabelMap.put(mEntryValue[i], mArrayLabel[i]);
        }
        lp.setSummary(summaryPrefix + value2LabelMap.get(lp.getValue()) + summaryPostfix);
        lp.setOnPreferenceChangeListener(new SummaryChanger(summaryPrefix, value2LabelMap, summaryPostfix));
    }


    /**
     * Same as above, but the labels come from the caller instead of the preference, and no prefix
     * or postfix is added.
     */
    void setListPreferenceSummary(final PreferenceFragment fragment,
                                  final String preferenceKey, CharSequence[] mArrayLabel, final boolean isCommon) {
        ListPreference lp = (ListPreference) fragment.findPreference(preferenceKey);
        CharSequence[] mEntryValue = lp.getEntryValues();
        Map<CharSequence, CharSequence> value2LabelMap = new HashMap<CharSequence, CharSequence>();
        for (int i = 0; i < mArrayLabel.length; i++) {
            value2LabelMap.put(mEntryValue[i], mArrayLabel[i]);
        }
        lp.setSummary(value2LabelMap.get(lp.getValue()));
        lp.setOnPreferenceChangeListener(new SummaryChanger("", value2LabelMap, ""));
    }

    private static class SummaryChanger implements Preference.OnPreferenceChangeListener {
        /**
         * Shared by every edit-text listener and left empty in this class, so lookups on it always
         * return null.
         */
        final static Map<CharSequence, CharSequence> EMPTY_MAP = new HashMap<CharSequence, CharSequence>();
        String summaryPrefix = "";
        String summaryPostfix = "";
        Map<CharSequence, CharSequence> value2LabelMap;


        SummaryChanger(String prifex, Map<CharSequence, CharSequence> map, String postfix) {
            summaryPrefix = prifex;
            value2LabelMap = map;
            summaryPostfix = postfix;
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // The lookup uses the string form of the new value; when no label matches, the raw
            // value is shown instead.
            final CharSequence label = value2LabelMap.get(newValue.toString());
            preference.setSummary(summaryPrefix + (label == null ? newValue.toString() : label) + summaryPostfix);
            // Returning true lets the preference store the new value.
            return true;
        }
    }

    /**
     * Returns the key unchanged, so a qualified key is the plain key.
     */
    protected static String getQualifiedKey(String key) {
        return key;
    }
}
