/*
 * Collects a name and a duration for an immediate meeting and passes them on to
 * GroupSelectedChangeActivity. The name and the hour and minute arrive through the three intent
 * keys and are shown again on screen. The title-bar next button or the keyboard's done or enter
 * key runs startActivty, which checks the name and time locally and then asks the server whether
 * the name clashes. startActivity then builds the next intent; onPause finishes this screen, so
 * leaving it in any way discards it.
 */
package com.ralreria.huarun.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreria.huarun.R;
import com.ralreria.huarun.bean.ConferceNameClashRequest;
import com.ralreria.huarun.bean.ConferceNameClashResponse;
import com.ralreria.huarun.bean.ManagerData;
import com.ralreria.huarun.net.OnFectchListener;
import com.ralreria.huarun.utils.BaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 立即召开会议
 */
public class ForthwithMeetingActivity extends BaseActivity {

    /**
     * These keys both read the incoming values and forward them, so the next screen receives the
     * values under the same names.
     */
    public static String FORTHWITH_MEETING_NAME = "FORTHWITH_MEETING_NAME";
    public static String FORTHWITH_MEETING_HOUR = "FORTHWITH_MEETING_HOUR";
    public static String FORTHWITH_MEETING_MIN = "FORTHWITH_MEETING_MIN";
    /**
     * The duration comes from the intent; a total of zero counts as no time chosen.
     */
    private int hourInt, minInt;
    private TextView tiemTv;

    private String meeting;
    private EditText meetinName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_forthwith_meeting);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        tiemTv = (TextView) findViewById(R.id.tv_forth_time);
        Intent intent = getIntent();
        String name = "";
        if (intent != null) {
            name = intent.getStringExtra(FORTHWITH_MEETING_NAME);
            hourInt = intent.getIntExtra(FORTHWITH_MEETING_HOUR, 0);
            minInt = intent.getIntExtra(FORTHWITH_MEETING_MIN, 0);
            // The time text is filled only when hour plus minute is nonzero: 0 h 45 min shows,
            // while 0 h 0 min keeps the layout's placeholder.
            if ((hourInt + minInt) != 0) {
                setTimeTv(hourInt, minInt);
            }
        }
        meetinName = (EditText) findViewById(R.id.et_forth_meeting);
        meetinName.setText(name);

        TextView tvTitle = (TextView) findViewById(R.id.tv_main_title_mid);
        tvTitle.setText(getResources().getString(R.string.frag_confer_menu_mute));

        RadioButton rightButton = (RadioButton) findViewById(R.id.rbt_main_title_right);
        RadioButton rbt_back = (RadioButton) findViewById(R.id.rbt_main_title_back);
        rbt_back.setText(getResourcesString(R.string.return_back));
        rbt_back.setVisibility(View.VISIBLE);

        rbt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ForthwithMeetingActivity.this.finish();
            }
        });

        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(getResourcesString(R.string.order_name_frag_step));
        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivty();
            }
        });

        // 软键盘中完成键和回车键的捕捉
        meetinName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An IME action can arrive with a null event, so the event is checked before its
                // key code is read.
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    startActivty();
                    return true;
                }
                return false;
            }
        });
        // 避免点击事件穿透
        findViewById(R.id.forth_below_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 设置时间回显
     */
    private void setTimeTv(int hour, int min) {
        // Example: hour 1 and minute 30 give "1" + hours label + "30" + minutes label; the text
        // turns black to replace the placeholder look.
        tiemTv.setText(hour + getString(R.string.time_dialog_hours) + min + getString(R.string.time_dialog_minutes));
        tiemTv.setTextColor(ContextCompat.getColor(this, R.color.black));
    }

    private void startActivty() {
        meeting = meetinName.getText().toString().trim();
        // limitEx comes from BaseActivity; a match anywhere in the trimmed name rejects the name.
        Pattern pattern = Pattern.compile(limitEx);
        Matcher m = pattern.matcher(meeting);
        // Checks run in this order: disallowed characters, more than 24 characters, empty name,
        // then zero duration; only the first failing check shows its toast.
        if (m.find()) {
            Toast.makeText(this, getResourcesString(R.string.order_name_hint), Toast.LENGTH_SHORT).show();
        } else if (!TextUtils.isEmpty(meeting) && meeting.length() > 24) {
            Toast.makeText(this, getResourcesString(R.string.order_name_hint_long), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(meeting)) {
            Toast.makeText(this, getResourcesString(R.string.order_name_frag_name_null), Toast.LENGTH_SHORT).show();
        } else if ((hourInt + minInt) == 0) {

            Toast.makeText(this, getResourcesString(R.string.forth_meeting_time_hint), Toast.LENGTH_SHORT).show();
        } else {
            //进行校验会议名称是否重复

            showProgressDialog();
            ConferceNameClashRequest request = new ConferceNameClashRequest();
            request.setConferName(meeting);

            ManagerData.getInstance(this).conferceNameClash(request, new OnFectchListener() {
                @Override
                public void onFetchFinish(boolean isSuccess, Object errorMsg) {
                    dismissDialog();
                    if (isSuccess) {
                        ConferceNameClashResponse response = (ConferceNameClashResponse) errorMsg;
                        // The next screen opens when the response is null or isExist() returns
                        // true, and also when the request fails; otherwise the clash toast is
                        // shown.
                        if ( response == null || response.isExist()) {
                            startActivity();
                        } else {
                            showToast(getString(R.string.conference_name_clash));
                        }
                    } else {
                        startActivity();
                    }
                }
            });

        }
    }

    private void startActivity() {
        // The intent is started on the UI thread because this method is called from the network
        // callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(ForthwithMeetingActivity.this, GroupSelectedChangeActivity.class);
                intent.putExtra(FORTHWITH_MEETING_NAME, meeting);
                intent.putExtra(FORTHWITH_MEETING_HOUR, hourInt);
                intent.putExtra(FORTHWITH_MEETING_MIN, minInt);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Because of this, going back from the next screen does not return here.
        finish();
    }
}
