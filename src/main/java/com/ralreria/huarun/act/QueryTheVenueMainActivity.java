/*
 * Collects a room selection and a date for a venue search and hands both to the search screen. The
 * room row opens AppointmentConferenceActivity for result, and onActivityResult stores the
 * returned list in backList and rewrites the room label; the search button then sends backList and
 * the date label text to SearchScheActivity. The date label starts at today's date in yyyy-MM-dd,
 * and that text also serves as the earliest date adjustStartTime accepts.
 */
package com.ralreria.huarun.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreria.huarun.R;
import com.ralreria.huarun.bean.data;
import com.ralreria.huarun.utils.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class QueryTheVenueMainActivity extends BaseActivity {

    private LinearLayout roomLv;
    private TextView roomTv;
    private TextView timeTv;

    /**
     * Starts empty, so a search before any room is picked sends an empty list.
     */
    private ArrayList<data> backList = new ArrayList<data>();
    public static int QUERY_CODE = 2121;
    public static String QUERY_SELECT_LIST = "query_select_list";
    public static String QUERY_SELECT_CODE = "query_select_code";
    public static String QUERY_TIME_CODE = "query_time_code";

    private String initTimeText;
    /**
     * Shared by the label formatting and adjustStartTime's parse, so both use the same yyyy-MM-dd
     * pattern.
     */
    private SimpleDateFormat sdfYear;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    setContentView(R.layout.act_main_query);
        initView();
    }

    private void initView() {
        sdfYear = new SimpleDateFormat("yyyy-MM-dd");
        RadioButton backIv = (RadioButton) this.findViewById(R.id.rbt_main_title_back);
        backIv.setVisibility(View.VISIBLE);
        backIv.setText(getString(R.string.return_back));
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) this.findViewById(R.id.tv_main_title_mid);
        title.setText(getString(R.string.search_sche_act_title));

        roomTv = (TextView)findViewById(R.id.query_room_tv);

        timeTv = (TextView)findViewById(R.id.query_time_tv);
        // Kept as text so adjustStartTime can parse it back into midnight of the starting day.
        initTimeText = sdfYear.format(new Date());
        timeTv.setText(initTimeText);

        //时间选择暂不响应点击
        timeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        roomLv = (LinearLayout) this.findViewById(R.id.query_room_ll);
        roomLv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                // Passes tag value 2 and the current selection; the answer arrives in
                // onActivityResult under QUERY_CODE.
                Intent intent = new Intent();
                intent.putExtra(AppointmentConferenceActivity.MAIN_TAG, 2);
                intent.putExtra(QUERY_SELECT_LIST, backList);
                intent.setClass(QueryTheVenueMainActivity.this, AppointmentConferenceActivity.class);
                startActivityForResult(intent, QUERY_CODE);
            }
        });

        Button button = (Button) this.findViewById(R.id.search_btn);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Sends whatever text the date label shows at tap time, not a Date, alongside the
                // room list.
                Intent intent = new Intent();
                intent.putExtra(QUERY_SELECT_LIST, backList);
                intent.putExtra(QUERY_TIME_CODE, timeTv.getText());
                intent.setClass(QueryTheVenueMainActivity.this, SearchScheActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picker answers the QUERY_CODE request with result code 2. Any other result code,
        // including a cancel, leaves backList and the room label unchanged.
        if (requestCode == QUERY_CODE && resultCode == 2) {
            Bundle b = data.getExtras(); //data为B中回传的Intent
            // The returned list replaces backList outright; a null or empty list restores the gray
            // hint text.
            backList = (ArrayList<data>) b.get(QUERY_SELECT_CODE);
            if (backList == null || backList.isEmpty()) {
                roomTv.setText(getString(R.string.search_room_hint));
                roomTv.setTextColor(ContextCompat.getColor(QueryTheVenueMainActivity.this, R.color.gray));
            } else {
                // Each name is prepended, so the label lists rooms in reverse order: for A then B
                // the loop builds "A," then "B,A,", and the substring drops the trailing comma to
                // give "B,A".
                String roomName = "";
                for (data d : backList) {
                    roomName = d.name + "," + roomName;
                }
                roomName = roomName.substring(0, roomName.length() - 1);
                roomTv.setText(roomName);
                roomTv.setTextColor(ContextCompat.getColor(this, R.color.black));
            }
        }
    }

    private void updateTime(Date d) {
        // A date before the starting day only shows a toast and leaves the label as it was.
        if (adjustStartTime(d)) {
            Toast.makeText(this, getResourcesString(R.string.search_time_hint), Toast.LENGTH_SHORT).show();
        } else
            timeTv.setText(sdfYear.format(d));
    }

    /**
     * Compares against midnight of the starting day, so any time on that day counts as not before;
     * if parsing fails the method returns false and the date is accepted.
     */
    private boolean adjustStartTime(Date list) {
        try {
            Date initData = sdfYear.parse(initTimeText);
            if (list.before(initData)) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }
}
