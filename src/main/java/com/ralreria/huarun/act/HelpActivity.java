/*
 * Shows a help page with three questions whose answers open and close on tap. onClick maps each
 * question view to its answer and hands both to isShowHelpTv. That method flips the answer's
 * visibility and swaps the arrow icon on the question. The back button opens LoginActivity, and
 * onPause finishes this screen.
 */
package com.ralreria.huarun.act;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralreria.huarun.R;
import com.ralreria.huarun.utils.BaseActivity;

/**
 * 帮助
 */
public class HelpActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The fields come in pairs: helpTvN is a question and helpTvN_N is its answer.
     */
    private TextView helpTv1, helpTv1_1, helpTv2, helpTv2_2, helpTv3, helpTv3_3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_help);
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        RadioButton backBtn = (RadioButton) findViewById(R.id.rbt_main_title_back);
        TextView titleTv = (TextView) findViewById(R.id.tv_main_title_mid);
        helpTv1 = (TextView) findViewById(R.id.help_1);
        helpTv1.setOnClickListener(this);
        helpTv1_1 = (TextView) findViewById(R.id.help_1_1);

        helpTv2 = (TextView) findViewById(R.id.help_2);
        helpTv2.setOnClickListener(this);
        helpTv2_2 = (TextView) findViewById(R.id.help_2_2);

        helpTv3 = (TextView) findViewById(R.id.help_3);
        helpTv3.setOnClickListener(this);
        helpTv3_3 = (TextView) findViewById(R.id.help_3_3);

        backBtn.setText("返回(Back)");
        backBtn.setOnClickListener(this);
        backBtn.setVisibility(View.VISIBLE);
        titleTv.setText("帮助(Help)");
    }

    /**
     * 是否显示问题答案
     *
     * @param helpTv
     * @param titleTv
     */
    private void isShowHelpTv(TextView helpTv, TextView titleTv) {
        // 如果问题的答案已经打开则关闭，否则打开
        helpTv.setVisibility(helpTv.getVisibility() == 0 ? View.GONE : View.VISIBLE);
        // The visibility is checked after the toggle, so an answer that was just opened gets
        // help_down and one that was just closed gets help_top.
        Drawable drawable;
        if (helpTv.getVisibility() == View.VISIBLE) {
            drawable = getResources().getDrawable(R.drawable.help_down);
        } else {
            drawable = getResources().getDrawable(R.drawable.help_top);
        }
        // setCompoundDrawables uses the drawable's own bounds, so the bounds are first set to its
        // minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleTv.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.help_1:
                isShowHelpTv(helpTv1_1, helpTv1);
                break;
            case R.id.help_2:
                isShowHelpTv(helpTv2_2, helpTv2);
                break;
            case R.id.help_3:
                isShowHelpTv(helpTv3_3, helpTv3);
                break;
            case R.id.rbt_main_title_back:
                // Back opens LoginActivity rather than only finishing; onPause then finishes this
                // screen.
                startActivity(new Intent(this, LoginActivity.class));
                break;
        }
    }

    /**
     * 页面暂停时结束页面
     */
    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }

}
