// Stand-in for jzxiang TimePickerDialog: a dialog of year/month/day/hour/minute NumberPickers kept within min..max; sure hands the time to the callback (see README).
package com.jzxiang.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {

    /** the columns of Type.ALL, in the order shown */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE};

    private Builder config;
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
    private final Calendar current = Calendar.getInstance();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(config.themeColor);
        TextView cancel = barText(context, config.cancelString);
        bar.addView(cancel, new LinearLayout.LayoutParams(-2, -2));
        bar.addView(barText(context, config.titleString), new LinearLayout.LayoutParams(0, -2, 1));
        TextView sure = barText(context, config.sureString);
        bar.addView(sure, new LinearLayout.LayoutParams(-2, -2));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the time shown, also when a column was set without its change listener (setValue)
                showPicked();
                if (config.callBack != null) {
                    config.callBack.onDateSet(TimePickerDialog.this, current.getTimeInMillis());
                }
                dismiss();
            }
        });
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        final String[] units = {config.yearText, config.monthText, config.dayText, config.hourText,
                config.minuteText};
        for (int i = 0; i < FIELDS.length; i++) {
            final int column = i;
            NumberPicker picker = new NumberPicker(context);
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            // Builder's selector colour and text size are applied only on API 29 and up, since
            // NumberPicker has no setTextColor or setTextSize below that. On older devices both
            // settings are ignored and the platform's default picker text is shown, unlike the
            // library's own wheels, which draw with the configured colour and size.
            if (Build.VERSION.SDK_INT >= 29) {
                picker.setTextColor(config.selectorColor);
                picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        config.textSize, context.getResources().getDisplayMetrics()));
            }
            picker.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    // Calendar months are 0-based; hours and minutes are shown with two digits.
                    int shown = FIELDS[column] == Calendar.MONTH ? value + 1 : value;
                    return (column >= 3 ? String.format("%02d", shown) : String.valueOf(shown)) + units[column];
                }
            });
            picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    showPicked();
                }
            });
            pickers[i] = picker;
            wheels.addView(picker, new LinearLayout.LayoutParams(0, -2, 1));
        }
        root.addView(wheels);

        Calendar start = calendar(config.currentMillis);
        int[] values = new int[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            values[i] = start.get(FIELDS[i]);
        }
        show(values);

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        return dialog;
    }

    private void showPicked() {
        int[] values = new int[FIELDS.length];
        for (int j = 0; j < FIELDS.length; j++) {
            values[j] = pickers[j].getValue();
        }
        show(values);
    }

    private static TextView barText(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private static Calendar calendar(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    /**
     * Sets current from the column values and re-ranges every column: a column is bounded by the
     * min (max) time only while all columns before it sit on the min (max) time's values, and the
     * day column by the length of the chosen month.
     */
    private void show(int[] values) {
        Calendar min = calendar(config.minMillis);
        Calendar max = calendar(config.maxMillis);
        current.clear();
        boolean atMin = true;
        boolean atMax = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            int low = atMin ? min.get(field) : current.getActualMinimum(field);
            int high = atMax ? max.get(field) : current.getActualMaximum(field);
            int value = Math.max(low, Math.min(high, values[i]));
            current.set(field, value);
            atMin = atMin && value == low;
            atMax = atMax && value == high;
            // NumberPicker wants min <= max at every step
            if (low > pickers[i].getMaxValue()) {
                pickers[i].setMaxValue(high);
                pickers[i].setMinValue(low);
            } else {
                pickers[i].setMinValue(low);
                pickers[i].setMaxValue(high);
            }
            pickers[i].setValue(value);
            pickers[i].setWrapSelectorWheel(config.cyclic);
        }
    }

    public static class Builder {
        private OnDateSetListener callBack;
        private String cancelString = "";
        private String sureString = "";
        private String titleString = "";
        private String yearText = "";
        private String monthText = "";
        private String dayText = "";
        private String hourText = "";
        private String minuteText = "";
        private boolean cyclic = true;
        private long minMillis = 0;
        private long maxMillis = 4102444800000L; // 2100-01-01
        private long currentMillis = System.currentTimeMillis();
        private int themeColor = Color.DKGRAY;
        private int selectorColor = Color.BLACK;
        private int textSize = 16;

        public Builder setCallBack(OnDateSetListener callBack) {
            this.callBack = callBack;
            return this;
        }

        public Builder setCancelStringId(String text) {
            cancelString = text;
            return this;
        }

        public Builder setSureStringId(String text) {
            sureString = text;
            return this;
        }

        public Builder setTitleStringId(String text) {
            titleString = text;
            return this;
        }

        public Builder setYearText(String text) {
            yearText = text;
            return this;
        }

        public Builder setMonthText(String text) {
            monthText = text;
            return this;
        }

        public Builder setDayText(String text) {
            dayText = text;
            return this;
        }

        public Builder setHourText(String text) {
            hourText = text;
            return this;
        }

        public Builder setMinuteText(String text) {
            minuteText = text;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder setMinMillseconds(long millis) {
            minMillis = millis;
            return this;
        }

        public Builder setMaxMillseconds(long millis) {
            maxMillis = millis;
            return this;
        }

        public Builder setCurrentMillseconds(long millis) {
            currentMillis = millis;
            return this;
        }

        public Builder setThemeColor(int color) {
            themeColor = color;
            return this;
        }

        /** Type.ALL is the only type: every column is always shown */
        public Builder setType(Type type) {
            return this;
        }

        /** a plain NumberPicker draws all its items in one colour: the selected items' colour */
        public Builder setWheelItemTextNormalColor(int color) {
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            selectorColor = color;
            return this;
        }

        /** in sp */
        public Builder setWheelItemTextSize(int size) {
            textSize = size;
            return this;
        }

        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog();
            dialog.config = this;
            return dialog;
        }
    }
}
