/*
 * Shows one conference's details and, when its confFromType is "2" and its owner matches the
 * logged-in user, lets that user edit the name, times, password, participant count and terminal
 * list, then submit or delete it. onCreateView inflates the layout and calls init, which reads the
 * arguments and login data, binds the views and starts requestData. The detail callback appends
 * terms to termList, replaces confer and posts a message to handle. handle then sets which fields
 * are editable, stores the delete permission in pref for the adapter to read, and calls refresh
 * and updateView. Clicks go through onEvent. Time taps set Footer and open a picker whose result
 * comes back in onDateSet. Submit and delete results return through handle codes or runOnUiThread.
 */
package com.ralreria.huarun.frag;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.ralreria.huarun.R;
import com.ralreria.huarun.act.ModifyConferenceActivity;
import com.ralreria.huarun.bean.Conference;
import com.ralreria.huarun.bean.ConferenceDetailRequest;
import com.ralreria.huarun.bean.ConferenceDetailResponses;
import com.ralreria.huarun.bean.DeleteConferRequest;
import com.ralreria.huarun.bean.LoginResponse;
import com.ralreria.huarun.bean.ManagerData;
import com.ralreria.huarun.bean.ModifyConferRequest;
import com.ralreria.huarun.bean.Term;
import com.ralreria.huarun.cust.SlideManager;
import com.ralreria.huarun.data.KvListPreference;
import com.ralreria.huarun.net.OnFectchListener;
import com.ralreria.huarun.utils.BaseActivity;
import com.ralreria.huarun.utils.HintDialog;
import com.ralreria.huarun.utils.HintIOSDialog;
import com.ralreria.huarun.utils.UTimePickerDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 类描述：修改会议信息Fragment
 */
public class ModifyFragment extends BaseFragment implements OnDateSetListener {
    /**
     * Root view inflated in onCreateView. findView reads it, so it must be assigned before init
     * runs.
     */
    private View view;
    private ListView lvTerm;
    private EditText tvName;
    private EditText pass_word;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private RadioButton rbtSubmit;
    private ImageView ivAddHall;
    private Button btnDelete;
    private Button btn_frag_modify_submit;
    private TextView cancelTv;
    private TextView show_oa_peo;
    private LinearLayout oa_show;
    private EditText meet_num;
    private TextView meet_type;
    private TextView meet_mode;
    /**
     * One listener shared by every clickable control. It dispatches on the clicked view's id.
     */
    private onEvent event = new onEvent();
    /**
     * Conference name captured from the arguments in init. updateView shows this value, not the
     * name in the refreshed confer.
     */
    private String configName = "";
    private String confFromType = "";
    private String accountName = "";
    private String accountName_name = "";
    private String ShowStatus = "";
    private TextView from_type_name;
    /**
     * Terminals shown in the list and sent on submit. requestData appends fetched terms here, the
     * adapter reads it live, and deletePerson removes from it.
     */
    private ArrayList<Term> termList = new ArrayList<Term>();
    /**
     * Terminal list passed in under MODIFY_TERM_LIST. When non-null, the handler swaps it in for
     * termList and discards the fetched terms.
     */
    private ArrayList<Term> selectList;
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat formatdate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * upstarttime and upendtime record the last start and end text written by updateView or
     * updateTime.
     */
    private String OnceInfo = "";
    private String upstarttime = "";
    private String upendtime = "";
    /**
     * Starts as the "control_conference" argument. requestData replaces it with the server's
     * conference whenever the response carries one.
     */
    private Conference confer;
    private ManagerData manager;

    /**
     * The most recently built picker. onSetShowTiem rebuilds it on every tap.
     */
    private TimePickerDialog DialogAll;

    /**
     * Copied from confer.conferType (1, 2 or 3) in the handler. The adapter shows the main-place
     * marker only when this is 1.
     */
    private int statusInfos;
    /**
     * Terminal id compared against each row's termId to mark the main place. It is set only for
     * conferences whose confFromType is not "2".
     */
    private String chairRooms;
    private KvListPreference pref;

    /**
     * True when the screen was opened as a history view. It hides delete icons, blocks removal in
     * deletePerson and takes the submit controls away in updateView.
     */
    private boolean isHistoryClickEvent;

    /**
     * Shows the hint view when termList is empty, but never hides it again. A new adapter is
     * created on every call, so slide state from the previous adapter is dropped.
     */
    private void refresh() {
        if (termList.isEmpty()) {
            findView(R.id.hint_tv).setVisibility(View.VISIBLE);
        }
        ModifyAdapter adapter = new ModifyAdapter();
        lvTerm.setAdapter(adapter);

    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent. The result is stored before init because every findView call
        // goes through this field.
        view = inflater.inflate(R.layout.frag_modify, null);
        init();
        return view;
    }

    private void init() {
        // The arguments must hold a "control_conference" Parcelable, because its fields are read
        // immediately below.
        Bundle arguments = getArguments();
        confer = arguments.getParcelable("control_conference");
        configName = confer.conferName;
        confFromType = confer.confFromType;
        accountName = confer.accountName;
        pref = KvListPreference.getInstance(getActivity());
        LoginResponse loginResponse = pref.getLoginResponse();
        // Logged-in user name. Comparing it with accountName, the conference owner, decides edit
        // rights throughout the class.
        accountName_name = loginResponse.userName;
        isHistoryClickEvent = arguments.getBoolean("control_history_event");
        selectList = arguments.getParcelableArrayList(MODIFY_TERM_LIST);
        manager = ManagerData.getInstance(getActivity());

        lvTerm = (ListView) findView(R.id.lv_frag_modify_hall);
        tvName = (EditText) findView(R.id.et_frag_modify_name);
        pass_word = (EditText) findView(R.id.pass_word);
        tvStartTime = (TextView) findView(R.id.et_frag_modify_start_time);
        tvEndTime = (TextView) findView(R.id.et_frag_modify_end_time);
        TextView tvTitle = (TextView) findView(R.id.tv_main_title_mid);
        RadioButton rbtBack = (RadioButton) findView(R.id.rbt_main_title_back);
        rbtSubmit = (RadioButton) findView(R.id.rbt_main_title_right);
        ivAddHall = (ImageView) findView(R.id.iv_frag_modify_add_term);
        btnDelete = (Button) findView(R.id.btn_frag_modify_hall);
        btn_frag_modify_submit = (Button) findView(R.id.btn_frag_modify_submit);
        cancelTv = (TextView) findView(R.id.modify_cancel_tv);
        show_oa_peo = (TextView) findView(R.id.show_oa_peo);
        from_type_name = (TextView) findView(R.id.from_type_name);
        oa_show = (LinearLayout) findView(R.id.oa_show);
        meet_num = (EditText) findView(R.id.meet_num);
        meet_type = (TextView) findView(R.id.meet_type);
        meet_mode = (TextView) findView(R.id.meet_mode);

        // The title reads as meeting details in history mode and as modify otherwise.
        tvTitle.setText(getResourcesString(isHistoryClickEvent ?
                R.string.modify_fragment_title_meeting_details :
                R.string.frag_confer_pop_modify));
        rbtBack.setVisibility(View.VISIBLE);
        rbtBack.setText(getResourcesString(R.string.return_back));
        // The title-bar submit starts hidden. The bottom button btn_frag_modify_submit is the
        // visible submit path, though both share the same listener.
        rbtSubmit.setVisibility(View.GONE);
        rbtSubmit.setText(getResourcesString(R.string.submit));

        // Pre-fills the labels from the argument conference before the detail request returns. The
        // handler repeats this with the refreshed confer.
        if ("2".equals(confer.confFromType)) {
            show_oa_peo.setText(getResources().getString(R.string.frag_order_confer_nub));
            from_type_name.setText(getResources().getString(R.string.act_modify_info_hall));
            if (accountName.equals(accountName_name)) {
                rbtSubmit.setTextColor(getResources().getColor(R.color.orange));
            } else {
                rbtSubmit.setTextColor(getResources().getColor(R.color.dark3));
            }
        } else {
            rbtSubmit.setTextColor(getResources().getColor(R.color.dark3));
            show_oa_peo.setText(getResources().getString(R.string.frag_order_confer_number));
            from_type_name.setText(getResources().getString(R.string.act_modify_info_place));
            meet_num.setText("" + confer.joinNum);
            // conferenceType "0" to "4" each map to a string. Any other value leaves meet_type
            // unchanged.
            if ("0".equals(confer.conferenceType)) {
                meet_type.setText("" + getResources().getString(R.string.modul_type0));
            } else if ("1".equals(confer.conferenceType)) {
                meet_type.setText("" + getResources().getString(R.string.modul_type1));
            } else if ("2".equals(confer.conferenceType)) {
                meet_type.setText("" + getResources().getString(R.string.modul_type2));
            } else if ("3".equals(confer.conferenceType)) {
                meet_type.setText("" + getResources().getString(R.string.modul_type3));
            } else if ("4".equals(confer.conferenceType)) {
                meet_type.setText("" + getResources().getString(R.string.modul_type4));
            }
        }
        rbtBack.setOnClickListener(event);
        rbtSubmit.setOnClickListener(event);
        ivAddHall.setOnClickListener(event);
        btnDelete.setOnClickListener(event);
        tvStartTime.setOnClickListener(event);
        tvEndTime.setOnClickListener(event);
        btn_frag_modify_submit.setOnClickListener(event);
        Log.e("--confFromType--",""+confer.confFromType);
        // Only the owner of a "2" conference gets an editable, focused name field. Every other
        // case makes it non-focusable.
        if ("2".equals(confer.confFromType)) {
            if (accountName.equals(accountName_name)) {
                tvName.setFocusable(true);
                pass_word.setFocusable(true);
                show_oa_peo.setFocusable(true);
                tvName.setFocusableInTouchMode(true);
                tvName.setFocusable(true);
                tvName.requestFocus();
            } else {
                tvName.setFocusable(false);
                pass_word.setFocusable(false);
                show_oa_peo.setFocusable(false);
                tvName.setFocusable(false);
                tvName.setFocusableInTouchMode(false);
            }
        } else {
            tvName.setFocusable(false);
        }

        // Runs last because its callback ends in handler code that touches the views bound above.
        requestData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private View findView(int id) {
        return view.findViewById(id);
    }

    /**
     * Reads termList directly on every call. Removing items and calling notifyDataSetChanged is
     * therefore enough to update the list.
     */
    class ModifyAdapter extends BaseAdapter {

        /**
         * Holds the rows' slide-open state. closeAllLayout is called after a deletion so no row
         * stays open over shifted data.
         */
        private SlideManager slideManager = new SlideManager();

        public SlideManager getSlideManager() {
            return slideManager;
        }

        @Override
        public int getCount() {
            return termList.size();
        }

        @Override
        public Object getItem(int position) {
            return termList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // View-holder reuse: child views are looked up only when a row is first inflated, then
            // fetched back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.menu_item_action_delete_c, null);
                holder.tvTerm = (TextView) convertView.findViewById(R.id.tv_meun_item_text);
                holder.main_place = (TextView) convertView.findViewById(R.id.main_place);
                holder.mDeleteCell = (ImageView) convertView.findViewById(R.id.bt_menu_item_delete);
                holder.tvKnow = (TextView) convertView.findViewById(R.id.tv_meun_item_text_know);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final Term term = termList.get(position);
            String name = term.termName;
            // A null or empty terminal name shows the modify_frag_hint string instead.
            if (name != null && !name.isEmpty()) {
                holder.tvTerm.setText(name);
            } else {
                holder.tvTerm.setText(getResourcesString(R.string.modify_frag_hint));
            }
            holder.tvKnow.setVisibility(View.GONE);

            // The delete icon shows only when pref's could-delete flag is not "false" and this is
            // not history mode. The handler sets that flag to "true" only for the owner of a "2"
            // conference. The listener is cleared in the hidden case so a recycled row does not
            // keep an older one.
            if (pref.getCouldDelete().equals("false")||isHistoryClickEvent) {
                holder.mDeleteCell.setVisibility(View.GONE);
                holder.mDeleteCell.setOnClickListener(null);
            } else {
                holder.mDeleteCell.setVisibility(View.VISIBLE);
                holder.mDeleteCell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (termList != null || termList.size() > 0) {
                            deletePerson(term);
                        }
                    }
                });
            }

            // The main-place marker needs all three: statusInfos is 1, chairRooms is non-null, and
            // chairRooms equals this row's termId.
            if (statusInfos == 1) {
                if (chairRooms != null) {
                    if (chairRooms.equals(term.termId)) {
                        holder.main_place.setVisibility(View.VISIBLE);
                    } else {
                        holder.main_place.setVisibility(View.GONE);
                    }
                } else {
                    holder.main_place.setVisibility(View.GONE);
                }
            } else {
                holder.main_place.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Asks for confirmation first. On OK it removes the first element of termList equal to the
         * given term, closes any open slide rows and redraws, unless history mode is set.
         */
        private void deletePerson(final Term terms) {
            HintIOSDialog dialog = new HintIOSDialog(getActivity(), true);
            dialog.show();
            dialog.setOkListener(new HintIOSDialog.HintIOSDialogOkListener() {
                @Override
                public void clickOk() {
                    if (!isHistoryClickEvent) {
                        termList.remove(terms);
                        slideManager.closeAllLayout();
                        refersh();
                    }
                }
            });
        }

        private void refersh() {
            notifyDataSetChanged();
        }

        class ViewHolder {
            public TextView tvTerm;
            public ImageView mDeleteCell;
            public TextView main_place;
            public TextView tvKnow;
        }
    }

    /**
     * Most actions check that confFromType is "2" and the owner is the logged-in user before doing
     * anything. The back button and the submit-button validation run for everyone.
     */
    class onEvent implements View.OnClickListener {

        @Override
        @SuppressLint("SimpleDateFormat")
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rbt_main_title_back:
                    getActivity().finish();
                    break;
                // Before handing termList to the activity's addHall, copies the typed name to the
                // activity, and after it the start and end text. updateView later prefers
                // act.meetingName over the fetched name.
                case R.id.iv_frag_modify_add_term:
                    if ("2".equals(confer.confFromType)) {
                        if (accountName.equals(accountName_name)) {
                            pref.setCouldDelete("true");
                            pref.setAddorDeletePeople("add");
                            ModifyConferenceActivity act = (ModifyConferenceActivity) getActivity();
                            act.meetingName = tvName.getText().toString();
                            act.addHall(termList);
                            act.startTime = tvStartTime.getText().toString();
                            act.endTime = tvEndTime.getText().toString();
                        }
                    }
                    break;
                case R.id.et_frag_modify_start_time:
                    if ("2".equals(confer.confFromType)) {
                        if (accountName.equals(accountName_name)) {
                            // An empty or unparsable start field falls back to now. Footer is set
                            // to 1 before the picker opens so onDateSet writes the result into the
                            // start field.
                            String startString = tvStartTime.getText().toString();
                            Date startDate;
                            if (startString != null && !startString.isEmpty()) {
                                try {
                                    startDate = formatdate.parse(startString);
                                } catch (ParseException e) {
                                    startDate = new Date();
                                }
                            } else {
                                startDate = new Date();
                            }
                            Footer = 1;
                            onSetShowTiem(startDate, true);
                        }
                    }
                    break;
                case R.id.et_frag_modify_end_time:
                    if ("2".equals(confer.confFromType)) {
                        if (accountName.equals(accountName_name)) {
                            // An empty or unparsable end field falls back to now plus 3,600,000 ms
                            // (one hour). Footer 2 routes the picked value to the end field.
                            String endString = tvEndTime.getText().toString();
                            Date endDate;
                            if (endString != null && !endString.isEmpty()) {
                                try {
                                    endDate = formatdate.parse(endString);
                                } catch (ParseException e) {
                                    endDate = new Date();
                                    long endtimemillis = endDate.getTime();
                                    endtimemillis = endtimemillis + 60 * 60 * 1000;
                                    endDate.setTime(endtimemillis);
                                }
                            } else {
                                endDate = new Date();
                                long endtimemillis = endDate.getTime();
                                endtimemillis = endtimemillis + 60 * 60 * 1000;
                                endDate.setTime(endtimemillis);
                            }
                            Footer = 2;
                            onSetShowTiem(endDate, true);
                        }
                    }
                    break;
                case R.id.btn_frag_modify_submit:

                    // An empty password is allowed. One to three characters are rejected, and four
                    // or more pass.
                    if (pass_word.length() > 0 && pass_word.length() < 4) {
                        Toast.makeText(getActivity(), getResourcesString(R.string.order_name_hint_pass_long),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The count check applies only when the label shows the frag_order_confer_nub
                    // text, which is set for "2" conferences. The value must parse as an int in
                    // 2..10: "11" gives the max toast, while "1" or "abc" gives the min toast.
                    if (show_oa_peo.getText().toString().equals(getResources().getString(R.string.frag_order_confer_nub))) {
                        int meet_nums;
                        try {
                            meet_nums = Integer.parseInt(meet_num.getText().toString().trim());
                        } catch (NumberFormatException e) {
                            Toast.makeText(getActivity(), getResourcesString(R.string.order_name_hint_itrn_min),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (meet_nums > 10) {
                            Toast.makeText(getActivity(), getResourcesString(R.string.order_name_hint_itrn_max),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (meet_nums < 2) {
                            Toast.makeText(getActivity(), getResourcesString(R.string.order_name_hint_itrn_min),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // Validation above runs for every user, but the request is built only for the
                    // owner of a "2" conference.
                    if ("2".equals(confer.confFromType)) {
                        if (accountName.equals(accountName_name)) {
                            submitConf();
                        }
                    }
                    break;
                case R.id.btn_frag_modify_hall:
                    Log.e("--321--","["+confFromType+"/"+accountName_name+"/"+accountName+"]");
                    if ("2".equals(confer.confFromType)) {
                        if (accountName.equals(accountName_name)) {
                            cannerConf();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // 1：正在选择开始时间，2：正在选择结束时间
    private int Footer = 0;

    /**
     * Formats epoch milliseconds with the shared minute-precision formatter sf.
     */
    public String getDateToString(long time) {
        Date d = new Date(time);
        return sf.format(d);
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        String text = getDateToString(millseconds);
        DateFormat fmti = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date stbDate = null;
        if (Footer == 1) {
            Log.e("--显示时间--", text);
            tvStartTime.setText(text);

            Date startDate = new Date();
            long l = startDate.getTime() + 5 * 60 * 1000;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                stbDate = fmti.parse(text);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
            long time = stbDate.getTime() + (60 * 60 * 1000) + (60 * 60 * 1000);
            Date endDate = new Date(time);
            tvEndTime.setText(sdf.format(endDate));

            Footer = 0;
        } else if (Footer == 2) {
            tvEndTime.setText(text);
            Footer = 0;
        }
    }

    /**
     * The picker covers year through minute and ranges from now to now plus tenYears. It opens at
     * the current time and reports back to onDateSet because this fragment is the callback.
     */
    private void onSetShowTiem(Date startDate, boolean b) {
        DialogAll = new UTimePickerDialog.Builder()
                .setCallBack(this)
                .setCancelStringId(getResources().getString(R.string.frag_confer_pop_cancel))
                .setSureStringId(getResources().getString(R.string.ok))
                .setTitleStringId(getResources().getString(R.string.order_name_frag_name_select_time))
                .setYearText(getResources().getString(R.string.time_select_y))
                .setMonthText(getResources().getString(R.string.time_select_m))
                .setDayText(getResources().getString(R.string.time_select_d))
                .setHourText(getResources().getString(R.string.time_select_h))
                .setMinuteText(getResources().getString(R.string.time_select_s)).setCyclic(false)
                .setMinMillseconds(System.currentTimeMillis()).setMaxMillseconds(System.currentTimeMillis() + tenYears)
                .setCurrentMillseconds(System.currentTimeMillis()).setThemeColor(getResources().getColor(R.color.colorPrimary))
                .setType(Type.ALL).setWheelItemTextNormalColor(getResources().getColor(R.color.bright))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.black)).setWheelItemTextSize(12).build();
        FragmentManager frag = getFragmentManager();
        DialogAll.show(frag, "time");
    }


    /**
     * 31,536,000,000 ms equals 365 × 86,400,000, which is 365 days.
     */
    long tenYears = 31536000000L;

    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private Date currentTime = new Date();

    /**
     * Network callbacks post results here by code. 0x00d4 means details loaded, 0x00d5 means
     * failure with text in obj, and 0x013C means the modify succeeded. Each branch runs only while
     * isVisible(), so results that arrive after the fragment is hidden are dropped.
     */
    private Handler handle = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0x00d4 && isVisible()) {
                if (selectList != null) {
                    termList = selectList;
                }
                Log.e("--状态判断--", confer.confFromType + "");
                ShowStatus = confer.confFromType + "";
                // Sets editability and pref's could-delete flag before refresh, so the new adapter
                // reads the updated flag when it draws the delete icons.
                if ("2".equals(confer.confFromType)) {
                    pass_word.setFocusable(true);
                    meet_num.setFocusable(true);
                    oa_show.setVisibility(View.GONE);
                    meet_num.setText(confer.softTerminalNum + "");
                    show_oa_peo.setText(getResources().getString(R.string.frag_order_confer_nub));
                    if (accountName.equals(accountName_name)) {
                        ivAddHall.setVisibility(View.VISIBLE);
                        pref.setCouldDelete("true");
                    } else {
                        ivAddHall.setVisibility(View.GONE);
                        pref.setCouldDelete("false");
                    }
                } else {
                    pass_word.setFocusable(false);
                    meet_num.setFocusable(false);
                    oa_show.setVisibility(View.VISIBLE);
                    ivAddHall.setVisibility(View.GONE);
                    show_oa_peo.setText(getResources().getString(R.string.frag_order_confer_number));
                    pref.setCouldDelete("false");
                }
                if ("2".equals(confer.confFromType)) {

                    show_oa_peo.setText(getResources().getString(R.string.frag_order_confer_nub));
                    if (accountName.equals(accountName_name)) {
                        rbtSubmit.setTextColor(getResources().getColor(R.color.orange));
                    } else {
                        rbtSubmit.setTextColor(getResources().getColor(R.color.dark3));
                    }
                } else {
                    rbtSubmit.setTextColor(getResources().getColor(R.color.dark3));
                    show_oa_peo.setText(getResources().getString(R.string.frag_order_confer_number));
                    meet_num.setText(confer.joinNum + "");
                    if ("0".equals(confer.conferenceType)) {
                        meet_type.setText(getResources().getString(R.string.modul_type0) + "");
                    } else if ("1".equals(confer.conferenceType)) {
                        meet_type.setText(getResources().getString(R.string.modul_type1) + "");
                    } else if ("2".equals(confer.conferenceType)) {
                        meet_type.setText(getResources().getString(R.string.modul_type2) + "");
                    } else if ("3".equals(confer.conferenceType)) {
                        meet_type.setText(getResources().getString(R.string.modul_type3) + "");
                    } else if ("4".equals(confer.conferenceType)) {
                        meet_type.setText(getResources().getString(R.string.modul_type4) + "");
                    }
                    // Main-place data and statusInfos are filled only here, for non-"2"
                    // conferences. For "2" they keep their earlier values.
                    chairRooms = confer.chairRoom;
                    switch (confer.conferType) {
                        case 1:
                            statusInfos = 1;
                            meet_mode.setText(getResources().getString(R.string.meet_model_one) + "");
                            break;
                        case 2:
                            statusInfos = 2;
                            meet_mode.setText(getResources().getString(R.string.meet_model_two) + "");
                            break;
                        case 3:
                            statusInfos = 3;
                            meet_mode.setText(getResources().getString(R.string.meet_model_three) + "");
                            break;
                    }
                }
                if ("2".equals(confer.confFromType)) {
                    if (accountName.equals(accountName_name)) {
                        tvName.setFocusable(true);
                        tvName.setEnabled(true);
                        tvName.setFocusableInTouchMode(true);
                        tvName.requestFocus();
                    } else {
                        tvName.setFocusable(false);
                        tvName.setEnabled(false);
                        tvName.setFocusableInTouchMode(false);
                        tvName.requestFocus();
                    }
                } else {
                    tvName.setFocusable(false);
                    tvName.setEnabled(false);
                    tvName.setFocusableInTouchMode(false);
                    tvName.requestFocus();
                }
                // refresh installs the adapter first, then updateView fills the text fields and
                // may strip listeners for read-only cases.
                refresh();
                updateView();
            } else if (msg.what == 0x00d5 && isVisible()) {
                // When the error contains the control_frag_take_up text, only the part before the
                // first space is kept and joined with control_show_error_info. For example, "A …"
                // becomes "A " plus that info. Any other error is shown as is.
                disDialog();
                String error = (String) msg.obj;
                String backErrorInfo = error.toString();
                String errorInfo = getResourcesString(R.string.control_frag_take_up);
                String showEerrorInfo = getResourcesString(R.string.control_show_error_info);
                if (backErrorInfo.indexOf(errorInfo) != -1) {
                    String PersonName = backErrorInfo.substring(0, backErrorInfo.indexOf(" "));
                    String err = PersonName + " " + showEerrorInfo;
                    Toast.makeText(getActivity(), err + "", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), error + "", Toast.LENGTH_SHORT).show();
                }
            } else if (msg.what == 0x013C && isVisible()) {
                // Successful modify: dismisses the loading dialog, shows the success toast and
                // closes the activity.
                disDialog();
                Toast.makeText(getActivity(), getResourcesString(R.string.the_network_request_is_successful),
                        Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }
        }
    };

    /**
     * If either parse fails, start and end keep their 0 defaults or end up out of order. The
     * 10-minute check then rejects the request: both 0 gives a difference of 0, and a failed end
     * gives a negative one.
     */
    private void submitConf() {
        ModifyConferRequest request = new ModifyConferRequest();
        String startTime = tvStartTime.getText().toString();
        String endTime = tvEndTime.getText().toString();
        int status = confer.status;
        long start = 0;
        long end = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            start = sdf.parse(startTime).getTime();
            end = sdf.parse(endTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The end must be at least 600,000 ms (10 minutes) after the start. The error goes through
        // handle as 0x00d5, so it is shown the same way as server errors.
        if (end - start < 10 * 60 * 1000) {
            Message msg = new Message();
            msg.what = 0x00d5;
            msg.obj = getResourcesString(R.string.modify_frag_hint);
            handle.sendMessage(msg);
            return;
        }
        // Duration in whole minutes. A 90-minute span gives 5,400,000 / 60,000 = 90.
        int diff = (int) ((end - start) / (60 * 1000));
        StringBuffer sb = new StringBuffer();
        String roomMessage = "";
        String termIds;
        // Joins terminal ids with commas and drops the trailing one, so t1,t2 becomes "t1,t2". The
        // first terminal's id is also sent as the meeting room. An empty list sends "" for both.
        if (termList.isEmpty()) {
            termIds = "";
        } else {
            roomMessage = termList.get(0).termId;
            for (Term t : termList) {
                sb.append(t.termId);
                sb.append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            termIds = sb.toString();
        }

        // The name is rejected if limitEx matches anywhere in it, if it is longer than 24
        // characters, or if it is empty, checked in that order.
        String name = tvName.getText().toString().trim();
        Pattern pattern = Pattern.compile(BaseActivity.limitEx);
        Matcher m = pattern.matcher(name);
        if (m.find()) {
            Toast.makeText(getActivity(), getResourcesString(R.string.order_name_hint), Toast.LENGTH_SHORT).show();
            return;
        } else if (!TextUtils.isEmpty(name) && name.length() > 24) {
            Toast.makeText(getActivity(), getResourcesString(R.string.order_name_hint_long),
                    Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(name)) {
            Toast.makeText(getActivity(), getResourcesString(R.string.order_name_frag_name_null),
                    Toast.LENGTH_SHORT).show();
            return;
        } else if (meet_num.getText().toString().trim() == null) {
            request.setSoftTerminalNum("");
        } else {
            request.setSoftTerminalNum(meet_num.getText().toString().trim());
        }

        if (pass_word.getText().toString().trim() == null) {
            request.setConfPassword("");
        } else {
            request.setConfPassword(pass_word.getText().toString().trim());
        }
        request.setConferId(confer.conferId);
        request.setConferName(name);
        // The picker text has minute precision, so ":00" adds zero seconds to the start sent to
        // the server.
        request.setStartTime(startTime + ":00");
        request.setDuration(diff);
        request.setConferMemo("");
        request.setMcuTemplated("");
        request.setChairPassword("");
        // Fixed values for this request: source type "2", operate type "2", draft deletion on, and
        // empty strings for unused options.
        request.setConfFromType("2");
        request.setCaption("");
        request.setIsSperate(0);

        request.setSendemailflag(0);
        request.setSendmsgflag(0);
        request.setTermIds(termIds);
        request.setParticipateIds("");
        request.setOperateType("2");
        request.setChooseWay("");
        request.setGrabConfId("");
        request.setUseMode("");
        request.setDelDraft(true);
        request.setCycleId("");
        request.setStatus(status);
        request.setAttachFile("");
        request.setVideoSet(1);
        request.setIfPolling(1);
        request.setChairRoom("");
        request.setMeetingRoom(roomMessage);
        // The loading dialog opened here is closed by the 0x00d5 or 0x013C handler branch.
        showDialog();
        // The callback only posts a message, so the toast and finish run inside handle's
        // handleMessage rather than in the callback.
        ManagerData.getInstance(getActivity()).modifyConfer(request, new OnFectchListener() {

            @Override
            public void onFetchFinish(boolean isSuccess, Object errorMsg) {
                if (!isSuccess) {
                    Message msg = new Message();
                    msg.what = 0x00d5;
                    msg.obj = errorMsg;
                    handle.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 0x013c;
                    handle.sendMessage(msg);
                }
            }
        });
    }

    /**
     * After confirmation, sends a delete request for this conference id. The result is dropped if
     * the fragment has no activity any more; otherwise it is shown on the UI thread, and success
     * closes the activity.
     */
    private void cannerConf() {
        HintDialog dialog = new HintDialog(getActivity(), true);
        dialog.show();
        dialog.setOkListener(new HintDialog.HintDialogOkListener() {
            @Override
            public void clickOk() {
                DeleteConferRequest endRequest = new DeleteConferRequest();
                endRequest.setConferId(confer.conferId);
                manager.deleteConfer(endRequest, new OnFectchListener() {
                    @Override
                    public void onFetchFinish(final boolean isSuccess, final Object errorMsg) {
                        final Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isSuccess) {
                                    Toast.makeText(activity, errorMsg + "", Toast.LENGTH_SHORT).show();
                                } else {
                                    activity.finish();
                                    Toast.makeText(activity,
                                            activity.getString(R.string.the_network_request_is_successful),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Shows a loading dialog, which the callback closes. On success each fetched term is marked
     * checked and appended to termList, confer is replaced when the response has one, and 0x00d4
     * is posted. On failure 0x00d5 is posted with the error object.
     */
    private void requestData() {
        Log.e("---时间问题---", "---");
        showDialog();
        ConferenceDetailRequest request = new ConferenceDetailRequest();
        request.setConferId(confer.conferId);
        manager.onConferenceDetails(request, new OnFectchListener() {
            public void onFetchFinish(boolean isSuccess, Object errorMsg) {
                disDialog();
                if (isSuccess) {
                    ConferenceDetailResponses response = (ConferenceDetailResponses) errorMsg;
                    Log.e("---21--","["+configName+"/"+confFromType+"/"+accountName_name+"/"+accountName+"]");
                    ArrayList<Term> t = response.termList;
                    if (t != null) {
                        for (int i = 0; i < t.size(); i++) {
                            Term term = t.get(i);
                            term.isChecked = true;
                            termList.add(term);
                        }
                    }
                    if (response.conference != null) {
                        confer = response.conference;
                    }
                    if (response.conference != null) {
                        Log.e("---21--","["+response.conference.startTime+"/"+response.conference.endTime+"]");
                    }
                    handle.sendEmptyMessage(0x00d4);
                } else {
                    Message msg = new Message();
                    msg.obj = errorMsg;
                    msg.what = 0x00d5;
                    handle.sendMessage(msg);
                }
            }
        });
    }

    /**
     * The name comes from configName unless the activity holds a non-empty meetingName saved by
     * the add-terminal tap. Empty times show placeholder strings and leave upstarttime and
     * upendtime unchanged.
     */
    private void updateView() {
        String name = configName;
        String start = confer.startTime;
        String end = confer.endTime;
        if (name != null && !name.isEmpty()) {
            tvName.setText(name);
        } else {
            tvName.setText(getResourcesString(R.string.hint_temporarily_no_data));
        }
        ModifyConferenceActivity act = (ModifyConferenceActivity) getActivity();
        if (!TextUtils.isEmpty(act.meetingName)) {
            tvName.setText(act.meetingName);
        }
        if (start != null && !start.isEmpty()) {
            tvStartTime.setText(start);
            upstarttime = start;
        } else {
            tvStartTime.setText(getResourcesString(R.string.frag_order_time_start));
        }
        if (end != null && !end.isEmpty()) {
            tvEndTime.setText(end);
            upendtime = end;
        } else {
            tvEndTime.setText(getResourcesString(R.string.frag_order_time_end));
        }
        // A null password shows a hint instead of text. Any other value, including empty, is set
        // as the field text.
        if (confer.confPassword == null) {
            pass_word.setHint("无");
        } else {
            pass_word.setText(confer.confPassword + "");
        }
        // When canControl is "false" or in history mode, removes the listeners from delete, both
        // submit controls and both time fields, and hides add. History mode also hides the delete,
        // cancel and submit controls.
        if ("false".equals(confer.canControl) || isHistoryClickEvent) {
            btnDelete.setBackgroundResource(R.drawable.cancel_bg_blue_b);
            btnDelete.setOnClickListener(null);
            btnDelete.setVisibility(isHistoryClickEvent ? View.INVISIBLE : View.VISIBLE);
            cancelTv.setVisibility(isHistoryClickEvent ? View.GONE : View.VISIBLE);
            rbtSubmit.setOnClickListener(null);
            rbtSubmit.setTextColor(getResources().getColor(R.color.dark3));
            rbtSubmit.setVisibility(isHistoryClickEvent ? View.GONE : View.VISIBLE);
            btn_frag_modify_submit.setOnClickListener(null);
            btn_frag_modify_submit.setTextColor(getResources().getColor(R.color.white));
            btn_frag_modify_submit.setVisibility(isHistoryClickEvent ? View.GONE : View.VISIBLE);

            tvStartTime.setOnClickListener(null);
            tvEndTime.setOnClickListener(null);
            ivAddHall.setVisibility(View.GONE);
        }
        // Button backgrounds follow the same owner-of-"2" rule as the editing rights.
        if ("2".equals(confer.confFromType)) {
            if (accountName.equals(accountName_name)) {
                btnDelete.setBackgroundResource(R.drawable.btn_newblue);
                btn_frag_modify_submit.setBackgroundResource(R.drawable.btn_newblue);
            } else {
                btnDelete.setBackgroundResource(R.drawable.btn_newblue_no);
                btn_frag_modify_submit.setBackgroundResource(R.drawable.btn_newblue_no);
            }
        } else {
            btnDelete.setBackgroundResource(R.drawable.btn_newblue_no);
            btn_frag_modify_submit.setBackgroundResource(R.drawable.btn_newblue_no);
        }
    }

    /**
     * Argument key under which a preselected terminal list can be passed to init.
     */
    public static String MODIFY_TERM_LIST = "modify_term_list";

    @SuppressLint("SimpleDateFormat")
    protected void updateTime(Date date, boolean isJustSetEnd) {
        if (!isJustSetEnd) {
            if (reducedTime(date)) {
                Toast.makeText(getActivity(), getString(R.string.order_time_hint), Toast.LENGTH_SHORT).show();
                return;
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String startString = sdf.format(date);
            tvStartTime.setText(startString);
            upstarttime = startString;
            confer.startTime = startString;
            long time = date.getTime() + (60 * 60 * 1000 * 2);
            Date endDate = new Date(time);
            tvEndTime.setText(sdf.format(endDate));
        } else {
            if (reducedTime(date)) {
                Toast.makeText(getActivity(), getString(R.string.order_time_hint), Toast.LENGTH_SHORT).show();
                return;
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String endString = sdf.format(date);
            tvEndTime.setText(endString);
            upendtime = endString;
            confer.endTime = endString;
        }
    }

    /**
     * True only when the time is strictly after the parsed forwardtTime. An empty or unparsable
     * forwardtTime gives false, so the time is accepted.
     */
    private boolean reducedTime(Date time) {
        KvListPreference preference = KvListPreference.getInstance(getContext());
        LoginResponse loginResponse = preference.getLoginResponse();
        String forwardtTime = loginResponse.forwardtTime;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            if (!TextUtils.isEmpty(forwardtTime)) {
                Date date = sdf.parse(forwardtTime);
                if (time.after(date)) {
                    return true;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True when the time is now or later. Only a time strictly before now gives false.
     */
    private boolean adjustStartTime(Date time) {
        Date limtDate = new Date();
        if (!time.before(limtDate)) {
            return true;
        }
        return false;
    }

    /**
     * True when the start field is empty or unparsable. Otherwise true only in [start + 5 minutes,
     * start + 24 hours): for a 10:00 start, 10:05 passes, 10:04 fails, and 10:00 the next day
     * fails.
     */
    private boolean adjustEndTime(Date time) {
        String startString = tvStartTime.getText().toString();
        if (startString == null || startString.isEmpty()) {
            return true;
        } else {
            Date limtDate;
            try {
                limtDate = formatdate.parse(startString);
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
            long standTime = limtDate.getTime();
            long minTime = standTime + 5 * 60 * 1000;
            long maxTime = standTime + 24 * 60 * 60 * 1000;
            long adjustTime = time.getTime();
            return (adjustTime >= minTime && adjustTime < maxTime);
        }
    }

}
