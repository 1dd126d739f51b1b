/*
 * Drives two meeting-booking forms on one screen, switched by tabs that set meetshow: a room form
 * (meetting_* views) whose rooms come back from MeetingActivity into mListback, and a quick form
 * (quick_* views) whose terminals come back into dataLists. Submitting the room form runs
 * onMeetQuickStart, onAddMeetRoomsConference, a name check, a channel query, an approval-flow
 * dialog and then moOAConfer. The quick form runs onQuickStart, a name check and then
 * modifyConfer. Network callbacks and dialogs hand each next step to the handler by message code,
 * the time pickers share the Footer flag, and a successful submission resets the inputs through
 * clearDate.
 */
package com.ralreria.huarun.frag;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralreria.huarun.R;
import com.ralreria.huarun.act.AppointmentConferenceActivity;
import com.ralreria.huarun.act.ForthwithMeetingActivity;
import com.ralreria.huarun.act.MainActivity;
import com.ralreria.huarun.act.MeetingActivity;
import com.ralreria.huarun.act.QueryTheVenueMainActivity;
import com.ralreria.huarun.bean.Back512Info;
import com.ralreria.huarun.bean.ChannelModel;
import com.ralreria.huarun.bean.ChannelNameClashRequest;
import com.ralreria.huarun.bean.ChannelNameClashResponse;
import com.ralreria.huarun.bean.ConferceMeetRoomsRequest;
import com.ralreria.huarun.bean.ConferceMeetRoomsResponse;
import com.ralreria.huarun.bean.ConferceNameClashRequest;
import com.ralreria.huarun.bean.ConferceNameClashResponse;
import com.ralreria.huarun.bean.ManagerData;
import com.ralreria.huarun.bean.ModifyConferRequest;
import com.ralreria.huarun.bean.ModifyConferResponse;
import com.ralreria.huarun.bean.Term;
import com.ralreria.huarun.bean.data;
import com.ralreria.huarun.cust.SlideManager;
import com.ralreria.huarun.data.KvListPreference;
import com.ralreria.huarun.data.MeetingRooms;
import com.ralreria.huarun.net.OnFectchListener;
import com.ralreria.huarun.utils.BaseActivity;
import com.ralreria.huarun.utils.EditTextLimit;
import com.ralreria.huarun.utils.HListView;
import com.ralreria.huarun.utils.HintIOSDialog;
import com.ralreria.huarun.utils.MessageEvent;
import com.ralreria.huarun.utils.MessagesEvent;
import com.ralreria.huarun.utils.SubmitDialog;
import com.ralreria.huarun.utils.ThreadToast;
import com.ralreria.huarun.utils.UTimePickerDialog;
import com.ralreria.huarun.view.AlertsDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 快速召开会议
 *
 */
public class QuickMeettingFragment extends BaseFragment implements OnClickListener, OnDateSetListener {
    public static final String Conference = "control_conference";
    /**
     * 视图组件
     */
    private View view;
    /**
     * 快速会议名称
     */
    @ViewInject(R.id.quick_meet_name)
    private EditText quick_meet_name;
    /**
     * 快速会议会场数量
     */
    @ViewInject(R.id.quick_et_meet_number)
    private EditText quick_et_meet_number;
    /**
     * 本地会议开始时间，选择
     */
    @ViewInject(R.id.quick_meet_start_time_show)
    private TextView quick_meet_start_time_show;
    /**
     * 本地会议没有选择到时，线性布局,点击选择会议开始时间
     */
    @ViewInject(R.id.quick_meet_start_time_l)
    private LinearLayout quick_meet_start_time_l;
    /**
     * 本地会议结束时间，选择
     */
    @ViewInject(R.id.quick_meet_end_time_show)
    private TextView quick_meet_end_time_show;
    /**
     * 本地会议没有选择到时，线性布局,点击选择会议结束时间
     */
    @ViewInject(R.id.quick_meet_end_time_l)
    private LinearLayout quick_meet_end_time_l;
    /**
     * 快速会议，开始
     */
    @ViewInject(R.id.quick_submit)
    private Button quick_submit;
    /**
     * Switch——密码开关按钮
     */
    @ViewInject(R.id.push_set_warm_switchview)
    private Switch push_set_warm_switchview;
    /**
     * 输入密码
     */
    @ViewInject(R.id.input_pass)
    private EditText input_pass;
    /**
     * 输入密码,线性布局
     */
    @ViewInject(R.id.input_pass_line)
    private LinearLayout input_pass_line;
    /**
     * 会议名称,输入框
     */
    @ViewInject(R.id.meetting_quick_meet_name)
    private EditText meetting_quick_meet_name;
    /**
     * 密码开关按钮
     */
    @ViewInject(R.id.meetting_push_set_warm_switchview)
    private Switch meetting_push_set_warm_switchview;
    /**
     * 密码输入框
     */
    @ViewInject(R.id.meetting_input_pass)
    private EditText meetting_input_pass;
    /**
     * 密码输入框,布局
     */
    @ViewInject(R.id.meetting_input_pass_line)
    private LinearLayout meetting_input_pass_line;
    /**
     * 会议开始时间，选择
     */
    @ViewInject(R.id.meetting_quick_meet_start_time_show)
    private TextView meetting_quick_meet_start_time_show;
    /**
     * 会议结束时间，选择
     */
    @ViewInject(R.id.meetting_quick_meet_end_time_show)
    private TextView meetting_quick_meet_end_time_show;
    /**
     * 会议形式，选择
     */
    @ViewInject(R.id.meetting_meet_conferencing_mode)
    private TextView meetting_meet_conferencing_mode;
    /**
     * 会议形式，选择,布局
     */
    @ViewInject(R.id.meetting_meet_conferencing_mode_line)
    private LinearLayout meetting_meet_conferencing_mode_line;
    /**
     * 会议Type，选择
     */
    @ViewInject(R.id.meetting_meet_conferencing_type)
    private TextView meetting_meet_conferencing_type;
    /**
     * 会议类型，选择，布局
     */
    @ViewInject(R.id.meetting_meet_conferencing_type_line)
    private LinearLayout meetting_meet_conferencing_type_line;
    /**
     * 参会人数，输入框
     */
    @ViewInject(R.id.meetting_quick_et_meet_number)
    private EditText meetting_quick_et_meet_number;
    /**
     * 已选会议室列表
     */
    @ViewInject(R.id.meetting_lv_act_conf_control)
    private HListView meetting_lv_act_conf_control;
    /**
     * 添加按钮
     */
    @ViewInject(R.id.meetting_btn_add)
    private ImageView meetting_btn_add;
    //快速会议

    /**
     * 添加，按钮
     */
    @ViewInject(R.id.btn_add)
    private ImageView btn_add;
    /**
     * 线性布局，添加的选人
     */
    @ViewInject(R.id.lv_act_conf_control)
    private HListView lv_act_conf_control;
    /**
     * 个人预约和会议预约布局
     */
    @ViewInject(R.id.lin_appointment_person)
    private LinearLayout lin_appointment_person;
    /**
     * 个人预约和会议预约布局
     */
    @ViewInject(R.id.lin_appointment_meets)
    private LinearLayout lin_appointment_meets;
    /**
     * 个人预约和会议预约文字
     */
    @ViewInject(R.id.meet_persons)
    private TextView meet_persons;
    /**
     * 个人预约和会议预约文字
     */
    @ViewInject(R.id.meet_rooms)
    private TextView meet_rooms;
    /**
     * 结束时间距当前时间的最少分钟数
     */
    private int max = 2;
    /**
     * 开始时间到结束时间的最少分钟数
     */
    private int min = 5;
    /**
     * 会议室数量
     **/
    int meet_num = 0;

    /**
     * Rebuilt on every click of one of the four time fields; the picked value comes back through
     * onDateSet, which uses Footer to decide which field receives it.
     */
    private TimePickerDialog mDialogAll;
    /**
     * 365 days in milliseconds, 31,536,000,000. The L on 1000L makes the whole product long; the
     * same product in int arithmetic would overflow. The pickers use it as their upper bound, so a
     * time can be chosen at most 365 days after the moment the picker opens.
     */
    long tenYears = 365 * 1000L * 60 * 60 * 24;
    private ArrayList<Term> mtermList = new ArrayList<Term>();
    /**
     * Formats picker results in getDateToString. The pattern stops at minutes, so the seconds of
     * the picked moment are dropped, and onDateSet parses the text back with the same pattern.
     */
    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat formatdate = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Set once when the fragment object is created and never refreshed. The "start not in the
     * past" and "end at least max minutes ahead" checks in the validation methods therefore
     * measure against that moment, not the moment of submission.
     */
    private Date currentTime = new Date();
    /**
     * Holds the host activity, cast to MainActivity after a successful submission so that
     * onJumpApp can be called on it.
     */
    private MainActivity ac;
    private KvListPreference pref;
    private TextView tiemTv;
    /**
     * Wraps dataLists for lv_act_conf_control. It stays null until the first terminal result or
     * MessageEvent arrives, which is why the success path of onAddConference checks it before
     * notifying.
     */
    private ControlsAdapter adapter;
    /**
     * Shared with onAddMeetRoomsConference, which recompiles BaseActivity.limitEx into pattern on
     * each call and keeps the last matcher in m.
     */
    Pattern pattern;
    Matcher m;

    /**
     * 当前点击开始工具和结束时间的标志
     */
    private int Footer = 0;
    /**
     * 和OA快速开始会议，2个不同的
     */
    private boolean meetshow = true;
    /**
     * 线性布局
     */
    @ViewInject(R.id.person_show_gone_line1)
    private LinearLayout person_show_gone_line1;
    /**
     * 线性布局
     */
    @ViewInject(R.id.person_show_gone_line2)
    private LinearLayout person_show_gone_line2;
    /**
     * 清空选人文字
     */
    @ViewInject(R.id.clean_cl)
    private TextView clean_cl;
    /**
     * Set true once a submission has put the room list into a request. The success dialog and the
     * error dialog's OK handler then empty mListback and set it back to false.
     */
    private boolean isClean = false;
    /**
     * 标签
     */
    private String TAG = "-QuickMeettingFragment-";
    /**
     * 返回的错误信息
     */
    private ArrayList<Back512Info> backErrList = new ArrayList<>();
    /**
     * 错误信息
     */
    private String info1 = "";
    /**
     * 查看更多文字的点击
     */
    @ViewInject(R.id.loadMore)
    private TextView loadMore;
    /**
     * Labels for the conferencing-mode picker. ShowModeName writes modeList.get(index) into
     * meetting_meet_conferencing_mode, and onSubmitMeetRoom turns that text back into a confType
     * code by comparing it with string resources.
     */
    private ArrayList<String> modeList = new ArrayList<String>();
    /**
     * Labels for the meeting-type picker. onSubmitMeetRoom maps the chosen text to mediaType 0 to
     * 4 by comparing it with the modul_type0 to modul_type4 resources, and sets no mediaType when
     * the text matches none of them.
     */
    private ArrayList<String> typeList = new ArrayList<String>();
    private OptionsPickerView pvOptions;
    /**
     * 接收会议室集合
     */
    ArrayList<MeetingRooms> mList = new ArrayList<>();
    /**
     * 全局的会议室集合
     */
    ArrayList<MeetingRooms> mListback = new ArrayList<>();
    /**
     * Wraps mListback for meetting_lv_act_conf_control. backOnWay and Event create it anew, and it
     * is null until one of them runs.
     */
    private MeetRoomAdapter radapter;
    /**
     * Holds the most recent batch of terminals returned by the picker screen and is replaced on
     * each result. dataLists keeps the merged, de-duplicated set that onAddConference sends.
     */
    ArrayList<data> dataList = new ArrayList<data>();
    ArrayList<data> dataLists = new ArrayList<data>();
    /**
     * 主会场
     */
    private String mainPlace = "";
    /**
     * 主会场Id
     */
    private String mainPlaceId = "";
    /**
     * 是否显示
     */
    private boolean isShowMore = false;
    /**
     * 默认显示条数
     */
    private int mCount = 3;
    /**
     * 提示框
     */
    private AlertsDialog myDialog;

    /**
     * 分流数据列表
     */
    private ArrayList<ChannelModel> channelModelslist = new ArrayList<ChannelModel>();
    /**
     * 审批流程数据
     */
    private String procedureinfo = "";

    /**
     * Shared by onAddMeetRoomsConference. fmt has no seconds field, and DateFormat.parse(String)
     * reads from the start and ignores trailing text, so a value ending in "10:30:00" parses as
     * 10:30 and the ":00" is left unread.
     */
    DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    Date strbeginDate = null;
    Date strendDate = null;
    String onceInfoF = "";
    String onceInfoS = "";
    /**
     * Like currentTime, fixed when the fragment is created; onAddMeetRoomsConference compares the
     * start time against it a second time.
     */
    Date date = new Date();
    /**
     * OA提交失败的错误信息
     */
    private String OAERRORInfo = "";
    private String meet_modul = "";

    /**
     * Bound to the Looper of the thread that constructs the fragment, so every step posted here
     * runs on that thread. Codes: 1 channel query; 2 and 4 name-clash toast; 3 split channel data
     * and show the approval dialog; 5 submit the room form; 6 room-clash dialog; 7 submit the
     * quick form; 8 plain error dialog; 9 redraw the room list.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    onChannelDate();
                    break;
                case 2:
                    // Posted by both name checks when the server reports a clash or the request
                    // fails.
                    ThreadToast.showToast(getActivity(), getString(R.string.conference_name_clash));
                    break;
                case 3:
                    // msg.obj carries the response that onChannelDate attached on success. Its
                    // three comma-separated strings are matched up by position in onDivision.
                    ChannelNameClashResponse info = (ChannelNameClashResponse) msg.obj;
                    String urlCode = info.getUrlCode();//可预订会场url码值，逗号分割
                    String urlName = info.getUrlName();//审批流程名称，逗号分割
                    String urlAddress = info.getUrl();//集团审批url地址，逗号分割
                    //拆分数据
                    onDivision(urlCode, urlName, urlAddress);
                    break;
                case 4:
                    // Posted by onChannelDate when the channel query fails; it shows the same
                    // name-clash text as code 2.
                    ThreadToast.showToast(getActivity(), getString(R.string.conference_name_clash));
                    break;
                case 5:
                    onSubmitMeetRoom();
                    break;
                case 6:
                    onShowSubmitErrInfo();
                    break;
                case 7:
                    onAddConference();
                    break;
                case 8:
                    onShowSubmitOAErrInfo();
                    break;
                case 9:
                    backOnWay();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shows OAERRORInfo, which the failure branch of onSubmitMeetRoom fills with the raw error
     * text before posting code 8. The OK listener adds no action of its own.
     */
    private void onShowSubmitOAErrInfo() {
        myDialog.setGone().setTitle(getResources().getString(R.string.hint_dialog_titile)).setMsg(OAERRORInfo)
                .setPositiveButton(getResources().getString(R.string.ok), new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                    }
                }).show();
    }

    /**
     * 显示错误信息
     */
    private void onShowSubmitErrInfo() {
        String errinfo = "";
        //将被占用的会议室信息显示出来
        for (int i = 0; i < backErrList.size(); i++) {
            // The first entry starts the text and later entries append to it. Because errinfo
            // starts empty, both branches give the same concatenation.
            if (i < 1) {
                errinfo = backErrList.get(i).getMeetRoom() + getResources().getString(R.string.bei) +
                        getResources().getString(R.string.kuohao_left) + backErrList.get(i).getMeetName() +
                        getResources().getString(R.string.kuohao_right)
                        + getResources().getString(R.string.zhanyong) + getResources().getString(R.string.yuyueren)
                        + backErrList.get(i).getMeetPeople() + getResources().getString(R.string.dunhao) +
                        getResources().getString(R.string.huanhang);
            } else {
                errinfo = errinfo + backErrList.get(i).getMeetRoom() + getResources().getString(R.string.bei) +
                        getResources().getString(R.string.kuohao_left) + backErrList.get(i).getMeetName() +
                        getResources().getString(R.string.kuohao_right) + getResources().getString(R.string.zhanyong)
                        + getResources().getString(R.string.yuyueren) + backErrList.get(i).getMeetPeople() + getResources().getString(R.string.dunhao) +
                        getResources().getString(R.string.huanhang);
            }
        }
        errinfo += getResources().getString(R.string.huanhang) +
                getResources().getString(R.string.baocuojiewei);

        //通过信息，list集合中还是含有其他没有占用的会议室的数据；
        myDialog.setGone().setTitle(getResources().getString(R.string.hint_error_meet_titile)).setMsg(errinfo)
                .setPositiveButton(getResources().getString(R.string.ok), new OnClickListener() {
                    // On OK the form is brought in line with the server's answer. A clashing main
                    // place is forgotten and clashing rooms are dropped from mListback. What
                    // remains is redrawn through code 9, or cleared when nothing is left and a
                    // submission marked the list with isClean.
                    @Override
                    public void onClick(View arg0) {
                        //判断其中是否有主会场出错，是的话直接把主会场名称和id号置空
                        for (int i = 0; i < backErrList.size(); i++) {
                            // Clearing mainPlace here makes the next onMeetQuickStart stop at the
                            // "choose a main place" check until a new one is picked.
                            if (backErrList.get(i).getMeetRoom().equals(mainPlace)) {
                                mainPlace = "";
                                mainPlaceId = "";
                            }
                        }
                        for (int i = 0; i < mListback.size(); i++) {
                            Log.e("----之前---", mListback.get(i).getName());
                        }

                        //遍历两个集合，移除里面含有的会议室
                        for (int i = 0; i < backErrList.size(); i++) {
                            for (int j = 0; j < mListback.size(); j++) {
                                // For each error, only the first room with the same name is
                                // removed. break leaves the inner loop at once, so no index is
                                // used after the list shrinks. Example: rooms [A, B, C] with
                                // errors [B] leave [A, C].
                                if (mListback.get(j).getName().equals(backErrList.get(i).getMeetRoom())) {
                                    mListback.remove(mListback.get(j));
                                    break;
                                }
                            }
                        }
                        for (int i = 0; i < mListback.size(); i++) {
                            Log.e("----之后---", mListback.get(i).getName());
                        }

                        //再遍历此集合，移除集合中多余的name为空的实体类；
                        for (int i = 0; i < mListback.size(); i++) {
                            // Stepping i back after remove(i) re-checks the element that slid into
                            // position i. Without it, the second of two null names in a row would
                            // be skipped.
                            if (mListback.get(i).getName() == null) {
                                mListback.remove(i);
                                i--;
                            }
                        }
                        //回显一下会议室
                        if (mListback.size() > 0 && mListback.get(0).getName() != null) {
                            Message message = new Message();
                            message.what = 9;
                            handler.sendMessage(message);
                        } else {
                            //将提交的数据清空，或者跳转；
                            if (isClean) {
                                // Reached when no usable room remains and a submission set
                                // isClean. The emptied list and the "load more" text are hidden,
                                // and isClean is reset so the next clash does not repeat this
                                // step.
                                mListback.clear();
                                if (mListback.size() == 0) {
                                    meetting_lv_act_conf_control.setVisibility(View.GONE);
                                    loadMore.setVisibility(View.GONE);
                                }
                                radapter.notifyDataSetChanged();
                                isClean = false;
                            }
                        }
                    }
                }).show();
    }

    /**
     * 拆分数据
     */
    private void onDivision(String urlCode, String urlName, String urlAddress) {
        // Splits three parallel comma lists and pairs them by index into ChannelModel objects:
        // urlCode "c1,c2", urlName "F1,F2" and url "u1,u2" give (c1,F1,u1) and (c2,F2,u2). Pairing
        // happens only when the code and name counts match. Otherwise channelModelslist stays
        // empty, the dialog still lists the names, and onSubmitMeetRoom later finds no code to
        // send.
        String[] urlcodestr = urlCode.split(",");//可预订会场url码值，逗号分割
        String[] urlnamestr = urlName.split(",");//审批流程名称，逗号分割
        String[] urladdressstr = urlAddress.split(",");//集团审批url地址，逗号分割
        // Emptied first so that codes from an earlier query never mix with this one.
        channelModelslist.clear();
        if (urlcodestr.length == urlnamestr.length) {
            //拆分后，组装分流数据
            for (int i = 0; i < urlcodestr.length; i++) {
                ChannelModel channelModel = new ChannelModel();
                channelModel.setUrlCode(urlcodestr[i]);
                channelModel.setUrlName(urlnamestr[i]);
                channelModel.setUrl(urladdressstr[i]);

                channelModelslist.add(channelModel);
            }
        }
        Log.e("---000---", "" + channelModelslist);
        // The names array, not channelModelslist, feeds the dialog, so onSubmitMeetRoom looks the
        // code back up by the chosen name.
        showSingleAlertDialog(getView(), urlnamestr);

    }

    /**
     * 选择审批流程
     * */
    public void showSingleAlertDialog(View view, final String[] items) {
        String[] itemsto = items;
        if (procedureinfo.equals("")) {
            Log.e("---22--1-", "0");
        } else {
            for (int i = 0; i < itemsto.length; i++) {
                if (itemsto[i].equals(procedureinfo)) {
                }
            }
        }

        // The dialog's rows come from MyAdapter. The builder's click listener is null because each
        // row records the choice itself in procedureinfo. The button set as positive is labelled
        // 取消 and adds no action; the one set as negative is labelled 确定 and moves on to
        // submission.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("选择审批流程");
        //选中事件
        final MyAdapter adapter = new MyAdapter(getActivity(), items);
        builder.setAdapter(adapter, null)
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // A user who confirms without tapping a row gets the first flow: with items
                // ["F1","F2"] and no tap, procedureinfo becomes "F1". procedureinfo is not reset
                // after submission, so a later dialog confirmed without a tap keeps the earlier
                // choice.
                if (procedureinfo.equals("")) {
                    procedureinfo = itemsto[0];
                }
                // Code 5 runs onSubmitMeetRoom, which uses procedureinfo to find the url code.
                Message message = new Message();
                message.what = 5;
                handler.sendMessage(message);
            }
        });
        builder.setOnItemSelectedListener(null);
        // Back presses and outside touches cannot close the dialog, so one of its two buttons has
        // to end it.
        builder.setCancelable(false);
        builder.setItems(null, null);
        builder.create();
        builder.show();

    }


    /**
     * Radio-style list for the approval dialog. states maps a row position, as a String, to
     * whether it is checked. A tap on any part of a row sets every known key false and the tapped
     * key true, stores the row's name in the outer procedureinfo and redraws. getView reads states
     * back so recycled rows show the right mark.
     */
    public class MyAdapter extends BaseAdapter {

        HashMap<String, Boolean> states = new HashMap<>();
        private String[] listText;
        private Context context;

        public MyAdapter(Context context, String[] names) {
            listText = names;
            this.context = context;
        }

        @Override
        public int getCount() {
            // One row per approval-flow name. getItem and getItemId return fixed values because
            // the dialog's list click listener is null and never asks for them.
            return listText.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                // A recycled row is reused, and all three listeners below are attached again on
                // each bind so they capture this call's position and radio button rather than
                // those of a previous row.
                view = View.inflate(context, R.layout.adapter_item, null);
            } else {
                view = convertView;
            }
            // The text, the whole row and the radio button each run the same selection steps, so a
            // tap anywhere on the row selects it.
            LinearLayout lin_id = (LinearLayout) view.findViewById(R.id.lin_id);
            final TextView radioText = (TextView) view.findViewById(R.id.tv_radio_text);
            final RadioButton radioButton = (RadioButton) view.findViewById(R.id.rb_radio_button);


            //修改列表选项为自定义选项
            radioText.setText(listText[position]);

            //设置文本的点击监听事件
            radioText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    //将单选按钮设置为选中项
                    radioButton.setChecked(true);
                    //将所有按钮设置为未选中状态
                    for (String key : states.keySet()) {
                        states.put(key, false);
                    }
                    //将点击对象设置为选中状态
                    procedureinfo = listText[position];
                    states.put(String.valueOf(position), true);
                    notifyDataSetChanged();
                }
            });

            lin_id.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    //将单选按钮设置为选中项
                    radioButton.setChecked(true);
                    //将所有按钮设置为未选中状态
                    for (String key : states.keySet()) {
                        states.put(key, false);
                    }
                    //将点击对象设置为选中状态
                    procedureinfo = listText[position];
                    states.put(String.valueOf(position), true);
                    notifyDataSetChanged();
                }
            });

            //设置单选框的点击监听事件
            radioButton.setOnClickListener(new OnClickListener() {
                // The radio button checks itself when clicked, so this path does not call
                // setChecked before marking the state.
                @Override
                public void onClick(View v) {
                    //将所有按钮设置为未选中状态
                    for (String key : states.keySet()) {
                        states.put(key, false);
                    }
                    //将点击对象设置为选中状态
                    procedureinfo = listText[position];
                    states.put(String.valueOf(position), true);
                    notifyDataSetChanged();
                }
            });

            //重写（修改）默认的选项状态
            boolean res;
            // A row with no stored state, or a false one, shows as unchecked, and the false is
            // stored so the row's key exists when a later tap clears all keys. Example: the first
            // bind of row 2 adds "2" → false.
            if (states.get(String.valueOf(position)) == null || states.get(String.valueOf(position)) == false) {
                //如果规定位置的状态无效 或 单选按钮的选项为false
                //将按钮默认值设置为未选中
                res = false;
                states.put(String.valueOf(position), false);
            } else {
                //否则设置为选中状态
                res = true;
            }
            radioButton.setChecked(res);

            //返回修改完成的【组合视图】
            return view;
        }
    }

    /**
     * 查询审批流程分流数据
     */
    private void onChannelDate() {
        // Shows the progress dialog and asks for approval-flow channel data. The progress dialog
        // is dismissed first; then success passes the response to the handler as code 3, and
        // failure posts code 4.
        showDialog();
        ChannelNameClashRequest request = new ChannelNameClashRequest();//分流数据请求
        ManagerData.getInstance(getContext()).channelNameClash(request, new OnFectchListener() {

            @Override
            public void onFetchFinish(boolean isSuccess, Object errorMsg) {
                disDialog();
                if (isSuccess) {
                    ChannelNameClashResponse response = (ChannelNameClashResponse) errorMsg;
                    Message message = new Message();
                    message.obj = response;
                    message.what = 3;
                    handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 4;
                    handler.sendMessage(message);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent. ViewUtils.inject then fills every @ViewInject
        // field from this view, and it has to run before init, which sets listeners on those
        // fields. The EventBus registration below is undone in onDestroy, and while it is active
        // Event receives MessageEvent posts.
        view = inflater.inflate(R.layout.quick_meeting, null);
        ViewUtils.inject(this, view);
        pref = KvListPreference.getInstance(getContext());
        //EventBus，注册
        EventBus.getDefault().register(this);
        // Created before init so the error dialogs used by handler codes 6 and 8 exist by the time
        // any request can finish.
        myDialog = new AlertsDialog(getContext()).builder();
        init();

        return view;
    }

    /**
     * 初始化操作
     */
    private void init() {
        tiemTv = (TextView) view.findViewById(R.id.tv_forth_time);
        quick_submit.setOnClickListener(this);
        quick_meet_start_time_show.setOnClickListener(this);
        meetting_quick_meet_start_time_show.setOnClickListener(this);
        quick_meet_end_time_show.setOnClickListener(this);
        meetting_quick_meet_end_time_show.setOnClickListener(this);

        quick_meet_start_time_l.setOnClickListener(this);
        quick_meet_end_time_l.setOnClickListener(this);
        btn_add.setOnClickListener(this);

        lin_appointment_person.setOnClickListener(this);
        lin_appointment_meets.setOnClickListener(this);
        meet_persons.setOnClickListener(this);
        meet_rooms.setOnClickListener(this);
        //会议形式
        meetting_meet_conferencing_mode_line.setOnClickListener(this);
        //会议Type
        meetting_meet_conferencing_type_line.setOnClickListener(this);
        loadMore.setOnClickListener(this);
        meetting_btn_add.setOnClickListener(this);
        clean_cl.setOnClickListener(this);
        // These two buttons have no fields; they are looked up by id only to receive clicks.
        view.findViewById(R.id.quick_forthwith).setOnClickListener(this);
        view.findViewById(R.id.quick_query_venue).setOnClickListener(this);
        //开关按钮(密码)，会议开始前快速会议
        meetting_push_set_warm_switchview.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The switch shows or hides the room form's password row, and the quick form's
                // pair below works the same way. The submission checks read the switch, not the
                // row's visibility.
                if (isChecked) {
                    meetting_input_pass_line.setVisibility(View.VISIBLE);
                } else {
                    meetting_input_pass_line.setVisibility(View.GONE);
                }
            }
        });

        push_set_warm_switchview.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    input_pass_line.setVisibility(View.VISIBLE);
                } else {
                    input_pass_line.setVisibility(View.GONE);
                }
            }
        });
        // The EditTextLimit restrictions apply to quick_meet_name only; the room form's name is
        // screened later by the limitEx pattern in onAddMeetRoomsConference.
        EditTextLimit.setEditTextInputSpace(quick_meet_name);
        EditTextLimit.setEditTextInputSpeChat(quick_meet_name);

        // Both lists are cleared before they are filled, so running init again does not double the
        // entries.
        modeList.clear();
        modeList.add("相同分屏");
        modeList.add("演讲者");

        typeList.clear();
        typeList.add("部门会议");
        typeList.add("党委会");
        typeList.add("管理团队会议");
        typeList.add("专题工作会议");
        typeList.add("其他");

        // The starting label matches isShowMore being false; a loadMore click flips both together.
        loadMore.setText("点击展开");

    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // Footer, set by the click that opened the picker, routes the value: 1 quick start, 2
        // quick end, 3 room-form start, 4 room-form end. It is reset to 0 after each use, so a
        // callback with any other value changes nothing.
        String text = getDateToString(millseconds);
        DateFormat fmti = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        // Picking a start also fills the end with start plus two hours. A start of 10:15 gives an
        // end of 12:15, and 23:00 gives 01:00 on the following day.
        if (Footer == 1) {
            Log.e("--显示时间--", text);
            quick_meet_start_time_show.setText(text);

            //开始时间设置了，结束时间默认是2个小时
            Date startDate = new Date();
            long l = startDate.getTime() + 1000L * 60 * 5;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            //解析开始时间
            Date stbDate = null;
            try {
                // text was produced by sf with the same pattern, so it parses back to the picked
                // minute.
                stbDate = fmti.parse(text);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
            long lSysTime1 = stbDate.getTime();
            // 1000 * 3600 + 1000 * 3600 is 7,200,000 ms, two hours. It is computed in int, where
            // it fits, and then added to the long start time.
            long l1 = lSysTime1 + 1000 * 3600 + 1000 * 3600;
            Date endDate = new Date(l1);
            //设置结束时间
            quick_meet_end_time_show.setText(sdf.format(endDate));

            Footer = 0;
        } else if (Footer == 2) {
            quick_meet_end_time_show.setText(text);
            Footer = 0;
        } else if (Footer == 3) {

            Log.e("--显示时间--", text);
            // Same two-hour default as the quick form, written to the room form's start and end
            // fields.
            meetting_quick_meet_start_time_show.setText(text);

            //开始时间设置了，结束时间默认是2个小时
            Date startDate = new Date();
            long l = startDate.getTime() + 1000L * 60 * 5;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            //解析开始时间
            Date stbDate = null;
            try {
                stbDate = fmti.parse(text);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
            long lSysTime1 = stbDate.getTime();
            long l1 = lSysTime1 + 1000 * 3600 + 1000 * 3600;
            Date endDate = new Date(l1);
            //设置结束时间
            meetting_quick_meet_end_time_show.setText(sdf.format(endDate));

            Footer = 0;
        } else if (Footer == 4) {
            meetting_quick_meet_end_time_show.setText(text);
            Footer = 0;
        }
    }
    /**
     * Turns the picker's epoch millis into "yyyy-MM-dd HH:mm" in the device's default time zone.
     * Seconds are cut, so 10:15:42 becomes 10:15.
     */
    public String getDateToString(long time) {
        Date d = new Date(time);
        return sf.format(d);
    }

    @Override
    public void onClick(View v) {

        // One handler serves every clickable view registered in init; the case is chosen by view
        // id.
        switch (v.getId()) {
            case R.id.btn_add:
                // The terminal picker is started from the host activity with request code 1, the
                // code that onActivityResult below pairs with result code 2. The two pref flags
                // are written before the launch.
                Intent loginIntent = new Intent(getContext(), AppointmentConferenceActivity.class);
                pref.setMeetingJump(true);
                pref.setAddorDeletePeople("add");
                loginIntent.putExtra(AppointmentConferenceActivity.MAIN_TAG, 3);
                getActivity().startActivityForResult(loginIntent, 1);
                break;
            case R.id.lin_appointment_meets:
            case R.id.meet_rooms:
                // The meeting tab sets meetshow true, so quick_submit goes to onMeetQuickStart. It
                // shows the second block and swaps backgrounds and text colours to mark this tab
                // as selected.
                meetshow = true;
                person_show_gone_line1.setVisibility(View.GONE);
                person_show_gone_line2.setVisibility(View.VISIBLE);
                lin_appointment_person.setBackground(getResources().getDrawable(R.drawable.right_no_rounded_corners));
                meet_persons.setTextColor(getResources().getColor(R.color.colorPrimary));
                lin_appointment_meets.setBackground(getResources().getDrawable(R.drawable.left_rounded_corners));
                meet_rooms.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.lin_appointment_person:
            case R.id.meet_persons:
                // The personal tab sets meetshow false, which routes quick_submit to onQuickStart
                // and shows the first block instead.
                meetshow = false;
                lin_appointment_person.setBackground(getResources().getDrawable(R.drawable.right_rounded_corners));
                meet_persons.setTextColor(getResources().getColor(R.color.white));

                lin_appointment_meets.setBackground(getResources().getDrawable(R.drawable.left_no_rounded_corners));
                meet_rooms.setTextColor(getResources().getColor(R.color.colorPrimary));
                person_show_gone_line1.setVisibility(View.VISIBLE);
                person_show_gone_line2.setVisibility(View.GONE);
                break;
            case R.id.loadMore:
                // isShowMore decides MeetRoomAdapter.getCount: the full list when true, mCount
                // rows when false. The label names the action the next tap will perform.
                if (isShowMore) {
                    loadMore.setText("点击展开");
                } else {
                    loadMore.setText("点击收起");
                }
                isShowMore = !isShowMore;
                radapter.notifyDataSetChanged();
                break;
            case R.id.meetting_btn_add:
               /*
                  选人，跳转到，会议室的列表
                */
                String meet_modul = meetting_meet_conferencing_mode.getText().toString().trim();

                // The local meet_modul above shadows the field of the same name; its text travels
                // as "meet_model" so the room screen knows the chosen mode.
                int requestCode = 21;
                Intent intent = new Intent(getContext(), MeetingActivity.class);
                intent.putExtra("meet_type", "21");
                intent.putExtra("meet_model", meet_modul);
                // When a list exists, the current main-place name and the selected rooms go to the
                // room screen so it can show them; otherwise "1" is sent as meet_date.
                if (mListback == null) {
                    intent.putExtra("meet_date", "1");
                    Log.e(TAG, "1");
                } else {
                    Log.e(TAG, "2");
                    intent.putExtra("meet_date", mainPlace);
                    intent.putExtra("meet_list", mListback);
                }
                // Started from the fragment, so the reply with request code 21 comes back to this
                // fragment's onActivityResult, where result code 31 carries the rooms.
                startActivityForResult(intent, requestCode);
                break;
            //会议形式，选择布局
            case R.id.meetting_meet_conferencing_mode_line:
                ShowModeName();
                break;
            //会议Type，选择布局
            case R.id.meetting_meet_conferencing_type_line:
                ShowTypeName();
                break;
            //快速开始会议，开始时间，选择
            case R.id.meetting_quick_meet_start_time_show:
                // Footer is set before the picker opens so onDateSet writes into the room form's
                // start field. Each picker starts at the current time and allows up to tenYears
                // ahead.
                Footer = 3;
                mDialogAll = new UTimePickerDialog.Builder()
                        .setCallBack(this)
                        .setCancelStringId(getResources().getString(R.string.frag_confer_pop_cancel))
                        .setSureStringId(getResources().getString(R.string.ok))
                        .setTitleStringId(getResources().getString(R.string.order_name_frag_name_select_time))
                        .setYearText(getResources().getString(R.string.time_select_y))
                        .setMonthText(getResources().getString(R.string.time_select_m))
                        .setDayText(getResources().getString(R.string.time_select_d))
                        .setHourText(getResources().getString(R.string.time_select_h))
                        .setMinuteText(getResources().getString(R.string.time_select_s))
                        .setCyclic(false)
                        .setMinMillseconds(System.currentTimeMillis())
                        .setMaxMillseconds(System.currentTimeMillis() + tenYears)
                        .setCurrentMillseconds(System.currentTimeMillis())
                        .setThemeColor(getResources().getColor(R.color.colorPrimary))
                        .setType(Type.ALL)
                        .setWheelItemTextNormalColor(getResources().getColor(R.color.bright))
                        .setWheelItemTextSelectorColor(getResources().getColor(R.color.black))
                        .setWheelItemTextSize(12)
                        .build();

                FragmentManager fragmentManager3 = getFragmentManager();

                mDialogAll.show(fragmentManager3, "time");
                break;
            //快速开始会议，结束时间，选择
            case R.id.meetting_quick_meet_end_time_show:
                // Footer 4 sends the result to the room form's end field only; no start is derived
                // from it.
                Footer = 4;
                mDialogAll = new UTimePickerDialog.Builder()
                        .setCallBack(this)
                        .setCancelStringId(getResources().getString(R.string.frag_confer_pop_cancel))
                        .setSureStringId(getResources().getString(R.string.ok))
                        .setTitleStringId(getResources().getString(R.string.order_name_frag_name_select_end_time))
                        .setYearText(getResources().getString(R.string.time_select_y))
                        .setMonthText(getResources().getString(R.string.time_select_m))
                        .setDayText(getResources().getString(R.string.time_select_d))
                        .setHourText(getResources().getString(R.string.time_select_h))
                        .setMinuteText(getResources().getString(R.string.time_select_s))
                        .setCyclic(false)
                        .setMinMillseconds(System.currentTimeMillis())
                        .setMaxMillseconds(System.currentTimeMillis() + tenYears)
                        .setCurrentMillseconds(System.currentTimeMillis())
                        .setThemeColor(getResources().getColor(R.color.colorPrimary))
                        .setType(Type.ALL)
                        .setWheelItemTextNormalColor(getResources().getColor(R.color.bright))
                        .setWheelItemTextSelectorColor(getResources().getColor(R.color.black))
                        .setWheelItemTextSize(12)
                        .build();

                FragmentManager fragmentManager4 = getFragmentManager();

                mDialogAll.show(fragmentManager4, "time");
                break;
            //快速开始会议，开始时间
            case R.id.quick_meet_start_time_show:
                // Footer 1 sends the result to the quick form's start and also resets its end to
                // two hours later.
                Footer = 1;
                mDialogAll = new UTimePickerDialog.Builder()
                        .setCallBack(this)
                        .setCancelStringId(getResources().getString(R.string.frag_confer_pop_cancel))
                        .setSureStringId(getResources().getString(R.string.ok))
                        .setTitleStringId(getResources().getString(R.string.order_name_frag_name_select_time))
                        .setYearText(getResources().getString(R.string.time_select_y))
                        .setMonthText(getResources().getString(R.string.time_select_m))
                        .setDayText(getResources().getString(R.string.time_select_d))
                        .setHourText(getResources().getString(R.string.time_select_h))
                        .setMinuteText(getResources().getString(R.string.time_select_s))
                        .setCyclic(false)
                        .setMinMillseconds(System.currentTimeMillis())
                        .setMaxMillseconds(System.currentTimeMillis() + tenYears)
                        .setCurrentMillseconds(System.currentTimeMillis())
                        .setThemeColor(getResources().getColor(R.color.colorPrimary))
                        .setType(Type.ALL)
                        .setWheelItemTextNormalColor(getResources().getColor(R.color.bright))
                        .setWheelItemTextSelectorColor(getResources().getColor(R.color.black))
                        .setWheelItemTextSize(12)
                        .build();

                FragmentManager fragmentManager = getFragmentManager();

                mDialogAll.show(fragmentManager, "time");
                break;
            //快速开始会议，结束时间
            case R.id.quick_meet_end_time_show:
                // Footer 2 sends the result to the quick form's end field only.
                Footer = 2;
                mDialogAll = new UTimePickerDialog.Builder()
                        .setCallBack(this)
                        .setCancelStringId(getResources().getString(R.string.frag_confer_pop_cancel))
                        .setSureStringId(getResources().getString(R.string.ok))
                        .setTitleStringId(getResources().getString(R.string.order_name_frag_name_select_end_time))
                        .setYearText(getResources().getString(R.string.time_select_y))
                        .setMonthText(getResources().getString(R.string.time_select_m))
                        .setDayText(getResources().getString(R.string.time_select_d))
                        .setHourText(getResources().getString(R.string.time_select_h))
                        .setMinuteText(getResources().getString(R.string.time_select_s))
                        .setCyclic(false)
                        .setMinMillseconds(System.currentTimeMillis())
                        .setMaxMillseconds(System.currentTimeMillis() + tenYears)
                        .setCurrentMillseconds(System.currentTimeMillis())
                        .setThemeColor(getResources().getColor(R.color.colorPrimary))
                        .setType(Type.ALL)
                        .setWheelItemTextNormalColor(getResources().getColor(R.color.bright))
                        .setWheelItemTextSelectorColor(getResources().getColor(R.color.black))
                        .setWheelItemTextSize(12)
                        .build();

                FragmentManager fragmentManagers = getFragmentManager();

                mDialogAll.show(fragmentManagers, "time");
                break;
            case R.id.quick_forthwith:
                // 即时会议：时长为一小时，即 GroupSelectedChangeActivity 在未给时长时所用的时长
                startActivity(new Intent(getContext(), ForthwithMeetingActivity.class)
                        .putExtra(ForthwithMeetingActivity.FORTHWITH_MEETING_HOUR, 1));
                break;
            case R.id.quick_query_venue:
                // Opens the venue query screen without waiting for a result.
                startActivity(new Intent(getContext(), QueryTheVenueMainActivity.class));
                break;
            case R.id.quick_submit:
                //开始会议提交事件

                if (meetshow) {
                    // meetshow, set by the tabs, picks which form is validated and sent.
                    onMeetQuickStart();
                } else {
                    onQuickStart();
                }
                break;

        }

    }
    /**
     * 验证名称重复
     */
    private void onJiaoYanConferName() {
        // Asks the server whether meetting_quick_meet_name is taken. Code 2, the clash toast, is
        // posted when the response is non-null and isExist() is false, and also when the call
        // fails. A success whose response is null, or whose isExist() is true, posts code 1, which
        // starts the channel query.
        showDialog();
        ConferceNameClashRequest request = new ConferceNameClashRequest();
        request.setConferName(meetting_quick_meet_name.getText().toString().trim());
        ManagerData.getInstance(getContext()).conferceNameClash(request, new OnFectchListener() {

            @Override
            public void onFetchFinish(boolean isSuccess, Object errorMsg) {
                disDialog();
                if (isSuccess) {
                    ConferceNameClashResponse response = (ConferceNameClashResponse) errorMsg;
                    if (response != null && !response.isExist()) {
                        //显示名称重复
                        Message message = new Message();
                        message.what = 2;
                        handler.sendMessage(message);
                    } else {
                        //不重复，开始请求分流接口
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                } else {
                    //名称重复
                    Message message = new Message();
                    message.what = 2;
                    handler.sendMessage(message);
                }
            }
        });

    }
    /**
     * OA，快速开始会议提交事件
     */
    private void onMeetQuickStart() {
        // First validation pass for the room form; the first failing rule shows a toast and
        // returns. Order: name non-empty and at most 24 characters, mode chosen, start set and not
        // before currentTime, end at least max minutes after currentTime, at least min minutes of
        // meeting, password of 4 or more characters when the switch is on, type chosen, at least 2
        // participants, at least 2 rooms, and a main place.
        DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date strbeginDate = null, strendDate = null;
        //快捷会议名称
        //验证会议名称
        if ("".equals(meetting_quick_meet_name.getText().toString().trim())) {
            Toast.makeText(getContext(), getResources().getText(R.string.order_name_frag_name_null), Toast.LENGTH_SHORT)
                    .show();
            return;
        } else if (!TextUtils.isEmpty(meetting_quick_meet_name.getText().toString().trim())
                && meetting_quick_meet_name.getText().toString().trim().length() > 24) {
            Toast.makeText(getContext(), getResourcesString(R.string.order_name_hint_long), Toast.LENGTH_SHORT).show();
            return;
        }
        //验证会议形式
        if (meetting_meet_conferencing_mode.getText().toString().trim().equals(getResources().getString(R.string
                .frag_order_confer_confer_mode))) {
            // The mode view holds its placeholder resource text until the picker fills it, so
            // equality with that text means nothing was chosen; the type check below works the
            // same way.
            Toast.makeText(getContext(), getResources().getText(R.string.please_mode), Toast.LENGTH_SHORT).show();
            return;
        }
        //验证开始时间
        String onceInfoF = getResources().getString(R.string.order_name_frag_name_select_time);
        // A start field still showing the "select time" prompt counts as unset.
        if (!"".equals(meetting_quick_meet_start_time_show.getText().toString().trim())&&
                !onceInfoF.equals(meetting_quick_meet_start_time_show.getText().toString().trim())) {
            try {
                // The appended ":00" lies beyond what the HH:mm pattern reads and is ignored.
                strbeginDate = fmt.parse(meetting_quick_meet_start_time_show.getText().toString().trim() + ":00");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (strbeginDate.getTime() - currentTime.getTime() < 0) {
                Toast.makeText(getContext(), getResourcesString(R.string.please_set_meetting_time_start_error), Toast
                        .LENGTH_SHORT).show();
                return;
            }
        } else {
            Toast.makeText(getContext(), getResourcesString(R.string.please_set_meetting_time_start_error), Toast
                    .LENGTH_SHORT).show();
            return;
        }
        //验证结束时间
        String onceInfoS = getResources().getString(R.string.order_name_frag_name_select_end_time);
        if (!"".equals(meetting_quick_meet_end_time_show.getText().toString().trim())&&
                !onceInfoS.equals(meetting_quick_meet_end_time_show.getText().toString().trim())) {
            try {
                strendDate = fmt.parse(meetting_quick_meet_end_time_show.getText().toString().trim() + ":00");
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // With max = 2, the end must lie at least 120,000 ms after currentTime.
            if (strendDate.getTime() - currentTime.getTime() < max * 60 * 1000) {
                Toast.makeText(getContext(), getResourcesString(R.string
                        .please_set_meetting_time_end_error), Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            Toast.makeText(getContext(), getResourcesString(R.string.please_set_meetting_time_end_error), Toast
                    .LENGTH_SHORT).show();
            return;
        }
        // With min = 5, the meeting must last at least 300,000 ms: start 10:00 with end 10:04 is
        // rejected, and end 10:05 passes.
        if (strendDate.getTime() - strbeginDate.getTime() < (min * 60 * 1000)) {
            Toast.makeText(getContext(), getResources().getText(R.string.end_time_minus_start_time), Toast
                    .LENGTH_SHORT).show();
            return;
        }
        // 4 characters is the shortest accepted password: "abc" is rejected and "abcd" passes.
        if (meetting_push_set_warm_switchview.isChecked()) {
            if (meetting_input_pass.getText().toString().trim().isEmpty()) {
                Toast.makeText(getContext(), getResources().getText(R.string.frag_order_confer_hint_pass), Toast
                        .LENGTH_SHORT).show();
                return;
            } else if (meetting_input_pass.getText().toString().trim().length() < 4) {
                Toast.makeText(getContext(), getResources().getText(R.string.frag_order_confer_hint_pass), Toast
                        .LENGTH_SHORT).show();
                return;
            }
        }

        //验证会议Type
        if (meetting_meet_conferencing_type.getText().toString().trim().equals(getResources().getString(R.string
                .frag_order_confer_confer_type))) {
            Toast.makeText(getContext(), getResources().getText(R.string.please_type), Toast.LENGTH_SHORT).show();
            return;
        }

        //验证参会人数
        if ("".equals(meetting_quick_et_meet_number.getText().toString().trim())) {
            Toast.makeText(getContext(), getResources().getText(R.string.order_name_frag_name_input_nubmer_person),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Stored in the field meet_num; 2 is the smallest accepted count.
        meet_num = Integer.parseInt(meetting_quick_et_meet_number.getText().toString().trim());
        if (meet_num >= 2) {

        } else {
            Toast.makeText(getContext(), getResources().getText(R.string.limit_of_the_people_of_min), Toast
                    .LENGTH_SHORT).show();
            return;
        }
        //验证会议室列表中是否存在数据
        if (mListback != null && mListback.size() != 0) {
            // An empty or null list shows the need_meet1 message, and a list of one room shows
            // need_meet2; two or more rooms pass.
            if (mListback.size() < 2) {
                Toast.makeText(getContext(), getResources().getText(R.string
                        .type_modul_need_meet2), Toast.LENGTH_SHORT).show();
                return;
            }

        } else {
            Toast.makeText(getContext(), getResources().getText(R.string.type_modul_need_meet1), Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        //是否存在主会场
        if (mainPlace.equals("")) {
            // mainPlace is filled from the room screen's result and cleared when its room clashes
            // or is deleted.
            Toast.makeText(getContext(), getResources().getText(R.string.please_order_main_place), Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        //提交创建会议信息
        onAddMeetRoomsConference();
    }
    /**
     * 门户，多联系快速会议
     */
    private void onQuickStart() {
        // Validation for the quick form: the same name and time rules as the room form, then
        // password length, then a site count between 2 and 10. Last comes a name-clash query whose
        // success leads through handler code 7 to onAddConference.
        DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date strbeginDate = null, strendDate = null;
        //快捷会议名称
        //验证会议名称
        if ("".equals(quick_meet_name.getText().toString().trim())) {
            Toast.makeText(getContext(), getResources().getText(R.string.order_name_frag_name_null), Toast.LENGTH_SHORT)
                    .show();
            return;
        } else if (!TextUtils.isEmpty(quick_meet_name.getText().toString().trim())
                && quick_meet_name.getText().toString().trim().length() > 24) {
            Toast.makeText(getContext(), getResourcesString(R.string.order_name_hint_long), Toast.LENGTH_SHORT).show();
            return;
        }

        //验证开始时间
        String onceInfoF = getResources().getString(R.string.order_name_frag_name_select_time);
        if (!"".equals(quick_meet_start_time_show.getText().toString().trim())
                && !onceInfoF.equals(quick_meet_start_time_show.getText().toString().trim())) {
            try {
                // The quick form's times are parsed without the ":00" suffix used for the room
                // form.
                strbeginDate = fmt.parse(quick_meet_start_time_show.getText().toString().trim());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (strbeginDate.getTime() - currentTime.getTime() < 0) {
                Toast.makeText(getContext(), getResourcesString(R.string.please_set_meetting_time_start_error), Toast
                        .LENGTH_SHORT).show();
                return;
            }
        } else {
            Toast.makeText(getContext(), getResourcesString(R.string.please_set_meetting_time_start_error), Toast
                    .LENGTH_SHORT).show();
            return;
        }
        //验证结束时间
        String onceInfoS = getResources().getString(R.string.order_name_frag_name_select_end_time);
        if (!"".equals(quick_meet_end_time_show.getText().toString().trim())
                && !onceInfoS.equals(quick_meet_end_time_show.getText().toString().trim())) {
            try {
                strendDate = fmt.parse(quick_meet_end_time_show.getText().toString().trim());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (strendDate.getTime() - currentTime.getTime() < max * 60 * 1000) {
                Toast.makeText(getContext(), getResourcesString(R.string
                        .please_set_meetting_time_end_error), Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            Toast.makeText(getContext(), getResourcesString(R.string
                    .please_set_meetting_time_end_error), Toast.LENGTH_SHORT).show();
            return;
        }
        if (strendDate.getTime() - strbeginDate.getTime() < (min * 60 * 1000)) {
            Toast.makeText(getContext(), getResources().getText(R.string.end_time_minus_start_time), Toast
                    .LENGTH_SHORT).show();
            return;
        }
        //验证密码的输入口令
        if (push_set_warm_switchview.isChecked()) {
            if (input_pass.getText().toString().trim().isEmpty()) {
                Toast.makeText(getContext(), getResources().getText(R.string.frag_order_confer_hint_pass), Toast
                        .LENGTH_SHORT).show();
                return;
            } else if (input_pass.getText().toString().trim().length() < 4) {
                Toast.makeText(getContext(), getResources().getText(R.string.frag_order_confer_hint_pass), Toast
                        .LENGTH_SHORT).show();
                return;
            }
        }

        //验证会议室的数量
        if ("".equals(quick_et_meet_number.getText().toString().trim())) {
            Toast.makeText(getContext(), getResources().getText(R.string.order_name_frag_name_input_nubmer), Toast
                    .LENGTH_SHORT).show();
            return;
        }

        // A non-numeric entry such as "abc" is caught here and answered with its own toast instead
        // of failing.
        try {
            meet_num = Integer.parseInt(quick_et_meet_number.getText().toString().trim());
        } catch (Exception e) {
            Toast.makeText(getContext(), getResources().getText(R.string.order_name_frag_name_input_nubmer_1), Toast
                    .LENGTH_SHORT).show();
            return;
        }

        // The count must lie in 2..10: 11 is rejected by this check and 1 by the next.
        if (meet_num <= 10) {

        } else {
            Toast.makeText(getContext(), getResources().getText(R.string.limit_of_the_number_of_max), Toast
                    .LENGTH_SHORT).show();
            return;
        }

        if (meet_num >= 2) {

        } else {
            Toast.makeText(getContext(), getResources().getText(R.string.limit_of_the_number_of_min), Toast
                    .LENGTH_SHORT).show();
            return;
        }

        showDialog();
        ConferceNameClashRequest request = new ConferceNameClashRequest();//会议名称是否重复请求
        request.setConferName(quick_meet_name.getText().toString().trim());
        ManagerData.getInstance(getContext()).conferceNameClash(request, new OnFectchListener() {

            @Override
            public void onFetchFinish(boolean isSuccess, Object errorMsg) {
                disDialog();
                if (isSuccess) {
                    ConferceNameClashResponse response = (ConferceNameClashResponse) errorMsg;
                    // Reads the clash response the same way as onJiaoYanConferName, except that
                    // the no-clash path posts code 7. That submits the quick form directly, with
                    // no approval step.
                    if (response != null && !response.isExist()) {
                        Message message = new Message();
                        message.what = 2;
                        handler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 7;
                        handler.sendMessage(message);
                    }
                } else {
                    Message message = new Message();
                    message.what = 2;
                    handler.sendMessage(message);
                }
            }
        });

    }
    /**
     * 提交创建会议，末端数据组合
     */
    private void onAddMeetRoomsConference() {
        //验证名称
        if (TextUtils.isEmpty(meetting_quick_meet_name.getText().toString().trim())) {
            Toast.makeText(getActivity(), getResourcesString(R.string.order_name_frag_name_null), Toast
                    .LENGTH_SHORT).show();
            return;
        }
        // Second pass over the room form, run just before submission. Besides repeating the time
        // checks, it rejects a name in which the limitEx pattern finds any match and applies a
        // 16-character limit. That limit is tighter than the 24 allowed by onMeetQuickStart, so a
        // 20-character name passes the first pass and is stopped here.
        pattern = Pattern.compile(BaseActivity.limitEx);
        m = pattern.matcher(meetting_quick_meet_name.getText().toString().trim());
        if (m.find()) {
            Toast.makeText(getActivity(), getResourcesString(R.string.order_name_hint), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!TextUtils.isEmpty(meetting_quick_meet_name.getText().toString().trim())
                && meetting_quick_meet_name.getText().toString().trim().length() > 16) {
            Toast.makeText(getActivity(), getResourcesString(R.string.order_name_hint_long), Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        //验证开始时间
        onceInfoF = getResources().getString(R.string.order_name_frag_name_select_time);
        if (!"".equals(meetting_quick_meet_start_time_show.getText().toString().trim())
                && !onceInfoF.equals(meetting_quick_meet_start_time_show.getText().toString().trim())) {
            try {
                // Uses the shared fmt, strbeginDate and strendDate fields, so their values stay
                // set after this method returns; onSubmitMeetRoom parses the texts again on its
                // own.
                strbeginDate = fmt.parse(meetting_quick_meet_start_time_show.getText().toString().trim() + ":00");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (strbeginDate.getTime() - currentTime.getTime() < 0) {
                Toast.makeText(getContext(), getResourcesString(R.string.please_set_meetting_time_start_error), Toast
                        .LENGTH_SHORT).show();
                return;
            }
        } else {
            Toast.makeText(getContext(), getResourcesString(R.string.please_set_meetting_time_start_error), Toast
                    .LENGTH_SHORT).show();
            return;
        }

        //验证结束时间
        onceInfoS = getResources().getString(R.string.order_name_frag_name_select_end_time);
        if (!"".equals(meetting_quick_meet_end_time_show.getText().toString().trim())
                && !onceInfoS.equals(meetting_quick_meet_end_time_show.getText().toString().trim())) {
            try {
                strendDate = fmt.parse(meetting_quick_meet_end_time_show.getText().toString().trim() + ":00");
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (strendDate.getTime() - currentTime.getTime() < max * 60 * 1000) {
                Toast.makeText(getContext(), getResourcesString(R.string.please_set_meetting_time_end_error),
                        Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            Toast.makeText(getContext(), getResourcesString(R.string.please_set_meetting_time_end_error), Toast
                    .LENGTH_SHORT).show();
            return;
        }

        if (strendDate.getTime() - strbeginDate.getTime() < (min * 60 * 1000)) {
            Toast.makeText(getContext(), getResources().getText(R.string.end_time_minus_start_time), Toast
                    .LENGTH_SHORT).show();
            return;
        }

        date.getTime();
        // date is a field fixed when the fragment was created, so this check measures against the
        // same moment as the currentTime check above.
        if (strbeginDate.getTime() - date.getTime() < 0) {
            Toast.makeText(getContext(), getResources().getText(R.string.time_minus_error_time), Toast
                    .LENGTH_SHORT).show();
            return;
        }
        // Leads to the name check, the channel query, the approval dialog and onSubmitMeetRoom
        // through handler codes 1, 3 and 5.
        onJiaoYanConferName();

    }

    /**
     * 校验后提交
     */
    private void onSubmitMeetRoom() {
        //提交创建会议信息
        ConferceMeetRoomsRequest request = new ConferceMeetRoomsRequest();
        //会议名称
        request.setConferName(meetting_quick_meet_name.getText().toString().trim());
        //开始时间
        request.setStartTime(meetting_quick_meet_start_time_show.getText().toString().trim() + ":00");
        //结束时间
        request.setEndTime(meetting_quick_meet_end_time_show.getText().toString().trim() + ":00");
        //循环比对、请求urlCode 审批流程的码值
        String CCode = "";
        // Builds the request from the room form once an approval flow has been chosen: url code,
        // mode, type, duration, rooms, chair room, password and participants. The first channel
        // whose name equals procedureinfo supplies the url code. With no match, the request gets
        // no url code and CCode stays empty.
        for (int i = 0; i < channelModelslist.size(); i++) {
            if (procedureinfo.equals(channelModelslist.get(i).getUrlName())) {
                request.setUrlCode(channelModelslist.get(i).getUrlCode());
                CCode = channelModelslist.get(i).getUrlCode();
                break;
            }
        }

        Log.e("--urlCode-",procedureinfo+"/"+CCode);

        //会议形式,0：相同分屏，1：演讲者
        if (meetting_meet_conferencing_mode.getText().toString().equals(getResources().getString(R.string
                .frag_confer_type_same_split_screen))) {
            // Any mode text other than the same-split-screen resource gives confType "1".
            request.setConfType("0");
        } else {
            request.setConfType("1");
        }
        //会议类型,按modul_type0~modul_type4对应0~4
        if (meetting_meet_conferencing_type.getText().toString().equals(getResources().getString(R.string
                .modul_type0))) {
            request.setMediaType("0");
        } else if (meetting_meet_conferencing_type.getText().toString().equals(getResources().getString(R.string
                .modul_type1))) {
            request.setMediaType("1");
        } else if (meetting_meet_conferencing_type.getText().toString().equals(getResources().getString(R.string
                .modul_type2))) {
            request.setMediaType("2");
        } else if (meetting_meet_conferencing_type.getText().toString().equals(getResources().getString(R.string
                .modul_type3))) {
            request.setMediaType("3");
        } else if (meetting_meet_conferencing_type.getText().toString().equals(getResources().getString(R.string
                .modul_type4))) {
            request.setMediaType("4");
        }

        // Duration in whole minutes from the two fields, read with seconds: 10:00:00 to 12:00:00
        // is 7,200,000 ms, which divided by 60,000 gives 120. If parsing fails, any value not yet
        // parsed stays 0.
        String startTime = meetting_quick_meet_start_time_show.getText().toString() + ":00";                    //获取开始时间
        String endTime = meetting_quick_meet_end_time_show.getText().toString() + ":00";
        long start = 0;
        long end = 0;
        //会议持续时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            start = sdf.parse(startTime).getTime();   //获取毫秒
            end = sdf.parse(endTime).getTime();
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        int diff = (int) ((end - start) / (1000 * 60));
        request.setDuration(diff);
        //会议口令
        if (input_pass.getText().toString().trim() == null) {
            // The password set in this if/else is replaced by the password-switch block further
            // down before the request is sent.
            request.setConfPassword("");
        } else {
            request.setConfPassword(input_pass.getText().toString().trim());
        }

        //按会议形式组装会议室和主会场
        if (meetting_meet_conferencing_mode.getText().toString().trim().equals(getResources().getString(R.string.frag_confer_type_same_split_screen))) {
            // In same-split-screen mode, every room id and every PpId is joined with commas in
            // list order, and the chair room is the first room's id. backOnWay moves the main
            // place to index 0, so that is normally the main place: ids 11, 12, 13 give "11,12,13"
            // with chair "11".
            if (mListback == null) {
                request.setMeetingRoom("");//设置会议室编号
                request.setChairRoom("");//设置主会场
            } else {
                // Marks the list for clearing once the server answers.
                isClean = true;
                String meet_rooms = "";
                String meet_TermId = "";
                String linshi = "";
                for (int i = 0; i < mListback.size(); i++) {
                    if (i == 0) {
                        meet_rooms = mListback.get(i).getId();
                        meet_TermId = mListback.get(i).getPpId();
                        linshi = mListback.get(i).getId();
                    } else if (i > 0) {
                        meet_rooms = meet_rooms + "," + mListback.get(i).getId();
                        meet_TermId = meet_TermId + "," + mListback.get(i).getPpId();

                    }
                }
                //设置会议室编号
                request.setMeetingRoom(meet_rooms);
                request.setTermIds(meet_TermId);
                Log.e("--提交主会场--", "" + mainPlace);

                request.setChairRoom(linshi);
            }

        } else if (meetting_meet_conferencing_mode.getText().toString().trim().equals(getResources().getString
                (R.string.frag_order_speaker))) {
            //演讲者模式，至少1个，并且要从里面指定一个主会场
            if (mListback.size() < 1 || mListback.size() == 0) {
                Toast.makeText(getContext(), getResources().getString(R.string.type_modul_need_meet), Toast
                        .LENGTH_SHORT).show();
                return;
            }
            // Speaker mode joins the rooms the same way but looks up the chair room by mainPlace's
            // name. If no room matches, mainPlaceId keeps whatever value it held before. When the
            // mode text matches neither mode, no rooms are set at all.
            isClean = true;
            String meet_rooms = "";
            String meet_TermId = "";
            for (int i = 0; i < mListback.size(); i++) {
                if (i == 0) {
                    meet_rooms = mListback.get(i).getId();
                    meet_TermId = mListback.get(i).getPpId();
                } else if (i > 0) {
                    meet_rooms = meet_rooms + "," + mListback.get(i).getId();
                    meet_TermId = meet_TermId + "," + mListback.get(i).getPpId();
                }
            }
            //设置会议室编号
            request.setMeetingRoom(meet_rooms);
            //终端的id
            request.setTermIds(meet_TermId);
            Log.e("--提交主会场--", "" + mainPlace);
            for (int i = 0; i < mListback.size(); i++) {
                if (mListback.get(i).getName().equals(mainPlace)) {
                    mainPlaceId = mListback.get(i).getId();
                    break;
                }
            }
            //设置主会场
            request.setChairRoom(mainPlaceId);
        }


        //用于密码的开关
        if (meetting_push_set_warm_switchview.isChecked()) {
            // The room form's switch decides the password sent: its text when the switch is on and
            // the text has 4 or more characters, an empty string when the switch is off. An empty
            // or short password stops the submission here.
            if (meetting_input_pass.getText().toString().trim().isEmpty()) {
                Toast.makeText(getContext(), getResources().getText(R.string.frag_order_confer_hint_pass), Toast
                        .LENGTH_SHORT).show();
                return;
            } else if (meetting_input_pass.getText().toString().trim().length() < 4) {
                Toast.makeText(getContext(), getResources().getText(R.string.frag_order_confer_hint_pass), Toast
                        .LENGTH_SHORT).show();
                return;
            } else {
                //会议密码
                request.setConfPassword(meetting_input_pass.getText().toString().trim());
            }
        } else {
            //会议密码
            request.setConfPassword("");
        }


        //参会人数
        request.setParticipantsNum(meetting_quick_et_meet_number.getText().toString().trim());
        // Sends the room form. The callback returns early when the fragment is no longer attached
        // to an activity; otherwise it moves to the UI thread before touching any views.
        showDialog();
        ManagerData instance = ManagerData.getInstance(getActivity());
        instance.setActivity(getActivity());
        instance.moOAConfer(request, new OnFectchListener() {

            @Override
            public void onFetchFinish(boolean isSuccess, final Object errorMsg) {
                disDialog();
                if (getActivity() == null) {
                    return;
                }
                if (isSuccess) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The OK button handles the result. A return message equal to
                            // creat_success gives codes 0 and the ORDER tag in the broadcast; any
                            // other message gives codes 1 and the CURRENT tag. Then the inputs are
                            // cleared and, if isClean is set, the room list is emptied.
                            SubmitDialog dialog = new SubmitDialog(getActivity(), true);
                            dialog.show();
                            dialog.setOkListener(new SubmitDialog.SumbitOkListener() {
                                @Override
                                public void clickOk() {
                                    ConferceMeetRoomsResponse response = (ConferceMeetRoomsResponse) errorMsg;
                                    String infoMsg = response.getReturnMesg();
                                    int codes;
                                    if (!infoMsg.equals(getResources().getString(R.string.creat_success))) {
                                        codes = 1;
                                    } else {
                                        codes = 0;
                                    }
                                    Intent intent = new Intent();
                                    intent.setAction(MainActivity.MAIN_RECEVIER_ACTION);
                                    intent.putExtra(MainActivity.MAIN_CONFERCE_CODE,
                                            (codes == 0 ? MainActivity.MAIN_CINFERCE_ORDER_TAG :
                                                    MainActivity.MAIN_CONFERCE_CURRENT_TAG));
                                    getActivity().sendBroadcast(intent);

                                    //清空录入框的数据
                                    clearDate();


                                    //将提交的数据清空，或者跳转；
                                    if (isClean) {
                                        mListback.clear();
                                        if (mListback.size() == 0) {
                                            meetting_lv_act_conf_control.setVisibility(View.GONE);
                                        }
                                        radapter.notifyDataSetChanged();
                                        isClean = false;
                                    }
                                }
                            });
                            // These lines run right after the dialog is shown, without waiting for
                            // OK: the tab index is stored, the host switches screens, and a
                            // MessagesEvent "Second" is posted.
                            pref.setCFIndex("1");
                            ac = (MainActivity) getActivity();
                            ac.onJumpApp();
                            EventBus.getDefault().post(new MessagesEvent("Second"));//跳轉
                        }
                    });
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 显示失败原因
                            String backErrorInfo = errorMsg.toString();
                            String errorInfo = getResourcesString(R.string.control_frag_take_up);
                            String errorInfo1 = getResourcesString(R.string.creat_512);
                            String showEerrorInfo = getResourcesString(R.string.control_show_error_info);
                            // A message containing the take-up text is shortened to its first
                            // space-separated word followed by the control_show_error_info text.
                            if (backErrorInfo.indexOf(errorInfo) != -1) {
                                String PersonName = backErrorInfo.substring(0, backErrorInfo.indexOf(" "));
                                String err = PersonName + " " + showEerrorInfo;
                                Toast.makeText(getActivity(), "" + err, Toast.LENGTH_SHORT).show();
                            }else  if (backErrorInfo.contains(errorInfo1)) {
                                // A message containing the creat_512 text lists clashing bookings.
                                // The marker is removed (replaceAll treats it as a regex), and the
                                // rest is split at commas into room, meeting-name and booker parts
                                // with their labels stripped. Each part is split at "||" and
                                // matched by index into backErrList, which is emptied first.
                                // Example: "会议室:A||B,会议名称:M1||M2,预约人:P1||P2" gives (A,M1,P1) and
                                // (B,M2,P2), shown through code 6.
                                Log.e("----q----",backErrorInfo);
                                String[] str;
                                String s2;
                                String s1 = backErrorInfo;
                                s2 = errorInfo1;
                                System.out.println("编译前：" + s1);
                                //把正则表达式s2用""替换，结果保存在s3中
                                String s3 = s1.replaceAll(s2, "");
                                System.out.println("编译后：" + s3);
                                //以逗号“,”为分割点获得信息的数组
                                str = s3.split(",");
                                for (int i = 0; i < str.length; i++) {
                                    System.out.println(str[i]);
                                }
                                System.out.println("=======3========");
                                //会议室
                                String h1 = str[0];
                                String h2 = "会议室:", h3;

                                System.out.println(h1);
                                h3 = h1.replaceAll(h2, "");
                                System.out.println(h3);
                                //会议名称
                                String h4 = str[1];
                                String h5 = "会议名称:", h6;

                                System.out.println(h4);
                                h6 = h4.replaceAll(h5, "");
                                System.out.println(h6);
                                //预约人
                                String h7 = str[2];
                                String h8 = "预约人:", h9;

                                System.out.println(h7);
                                h9 = h7.replaceAll(h8, "");
                                System.out.println(h9);
                                //每次错误前先清空上次次错误提示
                                backErrList.clear();
                                //以“||”为分割点获得信息的数组
                                String str2[] = h3.split("\\|\\|");
                                String str4[] = h6.split("\\|\\|");
                                String str5[] = h9.split("\\|\\|");

                                for (int i = 0; i < str2.length; i++) {
                                    Back512Info iNfo = new Back512Info();
                                    System.out.println(str2[i]);
                                    System.out.println(str4[i]);
                                    System.out.println(str5[i]);
                                    iNfo.setMeetRoom(str2[i]);
                                    iNfo.setMeetName(str4[i]);
                                    iNfo.setMeetPeople(str5[i]);
                                    backErrList.add(iNfo);
                                }

                                Message message = new Message();
                                message.what = 6;
                                handler.sendMessage(message);
                            } else {
                                // Any other failure text is shown whole in the dialog of code 8.
                                OAERRORInfo = "" + errorMsg;
                                Message message = new Message();
                                message.what = 8;
                                handler.sendMessage(message);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 创建会议，末端数据组合
     */
    private void onAddConference() {
        // Builds and sends the quick form's request. The name is rechecked against limitEx, the
        // 16-character limit and emptiness; start and end get ":00"; rooms and terminal ids come
        // from dataLists; confFromType is "2"; duration is in minutes; the site count comes from
        // meet_num. The password is added, then modifyConfer is called.
        DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date strbeginDate = null;
        ModifyConferRequest request = new ModifyConferRequest();

        //验证名称
        Pattern pattern = Pattern.compile(BaseActivity.limitEx);
        Matcher m = pattern.matcher(quick_meet_name.getText().toString().trim());
        if (m.find()) {
            Toast.makeText(getActivity(), getResourcesString(R.string.order_name_hint), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!TextUtils.isEmpty(quick_meet_name.getText().toString().trim())
                && quick_meet_name.getText().toString().trim().length() > 16) {
            Toast.makeText(getActivity(), getResourcesString(R.string.order_name_hint_long), Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        if (TextUtils.isEmpty(quick_meet_name.getText().toString().trim())) {
            Toast.makeText(getActivity(), getResourcesString(R.string.order_name_frag_name_null), Toast
                    .LENGTH_SHORT).show();
            return;
        }
        if (quick_meet_name.getText().toString().trim() != null) {
            request.setConferName(quick_meet_name.getText().toString().trim());
        }
        //设置开始时间
        String trim = quick_meet_start_time_show.getText().toString().trim();
        if (!TextUtils.isEmpty(trim)) {
            request.setStartTime(trim + ":00");
        }
        //设置结束时间
        String trim1 = quick_meet_end_time_show.getText().toString().trim();
        if (!TextUtils.isEmpty(trim1)) {
            request.setEndTime(trim1 + ":00");
        }
        //请求时，验证时间
        Date date = new Date();
        date.getTime();
        // The start is compared with a Date created in this call, so against the moment of
        // submission, unlike the room form.
        try {
            strbeginDate = fmt.parse(quick_meet_start_time_show.getText().toString().trim());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (strbeginDate.getTime() - date.getTime() < 0) {
            Toast.makeText(getContext(), getResources().getText(R.string.time_minus_error_time), Toast
                    .LENGTH_SHORT).show();
            return;
        }
        //判断是否有会议室
        if (dataLists.size() > 0) {
            // The first terminal's termId doubles as the meeting room, and all termIds are joined
            // with commas: termIds 5, 7, 9 give room "5" and termIds "5,7,9". With no terminals,
            // both are sent as "0".
            isClean = true;
            String MeetingRoom = dataLists.get(0).termId;

            //设置会议室编号
            request.setMeetingRoom(MeetingRoom);
            String TermIdsInfo = "";
            for (int i = 0; i < dataLists.size(); i++) {
                if (i == 0) {
                    TermIdsInfo = dataLists.get(i).termId;
                } else if (i > 0) {
                    TermIdsInfo = TermIdsInfo + "," + dataLists.get(i).termId;
                }
            }
            //终端的id
            request.setTermIds(TermIdsInfo);
        } else {
            request.setMeetingRoom(0 + "");
            request.setTermIds(0 + "");
        }

        Log.e("---2323---3--", request.getStartTime() + "/" + request.getEndTime());

        request.setConfFromType("2");

        //会议持续时间（分）
        String startTime = quick_meet_start_time_show.getText().toString();                    //获取开始时间
        String endTime = quick_meet_end_time_show.getText().toString();
        long start = 0;
        long end = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            start = sdf.parse(startTime).getTime();   //获取毫秒
            end = sdf.parse(endTime).getTime();
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        // Whole minutes between the two fields: 10:00 to 10:45 is 2,700,000 ms, which gives 45.
        int diff = (int) ((end - start) / (1000 * 60));
        //会议口令
        request.setConfPassword(input_pass.getText().toString().trim());

        //会议时间
        request.setDuration(diff);
        //预定的会场数目
        request.setSoftTerminalNum(meet_num + "");


        // confPassword above always carries the password text, while meetpassword carries it only
        // when the switch is on and is empty otherwise.
        if (push_set_warm_switchview.isChecked()) {
            //会议密码
            request.setMeetpassword("" + input_pass.getText().toString().trim());
        } else {
            //会议密码
            request.setMeetpassword("");
        }
        showDialog();
        ManagerData instance = ManagerData.getInstance(getActivity());
        instance.setActivity(getActivity());
        instance.modifyConfer(request, new OnFectchListener() {
            @Override
            public void onFetchFinish(boolean isSuccess, final Object errorMsg) {
                disDialog();
                if (getActivity() == null) {
                    return;
                }
                if (isSuccess) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On success: a toast, then a broadcast with the ORDER tag when
                            // response.realOpen is 0 and the CURRENT tag otherwise, then both
                            // terminal lists and the inputs are cleared.
                            Toast.makeText(getActivity(), getResourcesString(R.string.order_name_frag_hint_successful),
                                    Toast.LENGTH_SHORT).show();

                            ModifyConferResponse response = (ModifyConferResponse) errorMsg;
                            Intent intent = new Intent();
                            intent.setAction(MainActivity.MAIN_RECEVIER_ACTION);
                            intent.putExtra(MainActivity.MAIN_CONFERCE_CODE,
                                    (response.realOpen == 0 ? MainActivity.MAIN_CINFERCE_ORDER_TAG :
                                            MainActivity.MAIN_CONFERCE_CURRENT_TAG));
                            getActivity().sendBroadcast(intent);

                            // adapter wraps this same dataLists object, so after the clear its
                            // refresh shows no rows.
                            dataList.clear();
                            dataLists.clear();
                            //清空录入框的数据
                            clearDate();
                            if (isClean) {
                                if (adapter != null) adapter.notifyDataSetChanged();
                                isClean = false;
                            }
                            // Same navigation as the room form's success path: tab index "1",
                            // onJumpApp, then the "Second" event.
                            pref.setCFIndex("1");
                            ac = (MainActivity) getActivity();
                            ac.onJumpApp();
                            //跳轉
                            EventBus.getDefault().post(new MessagesEvent("Second"));
                        }
                    });
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 显示失败原因
                            String backErrorInfo = errorMsg.toString();
                            String errorInfo = getResourcesString(R.string.control_frag_take_up);
                            String showEerrorInfo = getResourcesString(R.string.control_show_error_info);
                            // Same take-up shortening as in onSubmitMeetRoom; any other failure is
                            // toasted as the raw text.
                            if (backErrorInfo.indexOf(errorInfo) != -1) {
                                String PersonName = backErrorInfo.substring(0, backErrorInfo.indexOf(" "));
                                String err = PersonName + " " + showEerrorInfo;
                                Toast.makeText(getActivity(), "" + err, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), "" + errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 清空输入框数据
     */
    private void clearDate() {
        // Empties both forms' text inputs and mainPlace, and resets the quick form's times to now
        // plus five minutes and two hours after that. The room form's time fields keep their text.
        // Example: at 09:58 the start becomes 10:03 and the end 12:03.
        quick_et_meet_number.setText("");
        meetting_quick_meet_name.setText("");
        meetting_quick_et_meet_number.setText("");
        meetting_input_pass.setText("");
        quick_meet_name.setText("");
        mainPlace = "";
        input_pass.setText("");
        Date startDate = new Date();
        long l = startDate.getTime() + 1000L * 60 * 5;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // l is boxed to a Long here; DateFormat.format(Object) accepts a Number and treats it as
        // epoch millis.
        quick_meet_start_time_show.setText(sdf.format(l));
        long l1 = l + 1000 * 3600 + 1000 * 3600;
        Date endDate = new Date(l1);
        quick_meet_end_time_show.setText(sdf.format(endDate));

    }

    /**
     * 返回获取的数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Three replies are handled. Request 1 with result 2, and request 3 with result 4, merge
        // picked terminals into dataLists. Request 21 with result 31 replaces the room list and
        // the main place. Any other pair is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == 2) {
                // The clean-jump flag is cleared before the "query_select_code" list is read.
                pref.setCleanJump(false);
                dataList = data.getParcelableArrayListExtra("query_select_code");
                for (int i = 0; i < dataList.size(); i++) {
                    // contains relies on the element type's equals; the termId pass below removes
                    // any same-termId entries that still get through.
                    if (!dataLists.contains(dataList.get(i))) {
                        dataLists.add(dataList.get(i));
                    }
                }

                Log.e("--返回的数据--", "dataList:" + dataList.size());
                for (int i = 0; i < dataLists.size(); i++) {
                    String info = dataLists.get(i).name;
                    Log.e("--返回的数据--", "data:" + info);
                }
                //第一层for循环是从集合中取出数据的循环次数
                for (int i = 0; i < dataLists.size() - 1; i++) {
                    //第二层从最后一个开始和第一个相比，然后是和第二个比，知道最后一个和倒数第二个相比然后第一层for循环循环一次
                    for (int j = dataLists.size() - 1; j > i; j--) {
                        //将相同的内容移除掉
                        if (dataLists.get(j).termId.equals(dataLists.get(i).termId)) {
                            // Removing from the back keeps the indexes still to be compared valid
                            // and keeps the first occurrence: termIds [5, 7, 5, 9, 7] become [5,
                            // 7, 9].
                            dataLists.remove(j);
                        }
                    }
                }
                // A new adapter over dataLists is set each time so the list view shows the merged
                // result.
                adapter = new ControlsAdapter(dataLists);
                lv_act_conf_control.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        } else if (requestCode == 3) {
            if (resultCode == 4) {
                pref.setCleanJump(false);
                dataList = data.getParcelableArrayListExtra("query_select_code");
                for (int i = 0; i < dataList.size(); i++) {
                    if (!dataLists.contains(dataList.get(i))) {
                        dataLists.add(dataList.get(i));
                    }
                }

                Log.e("--返回的数据--", "dataList:" + dataList.size());
                for (int i = 0; i < dataLists.size(); i++) {
                    String info = dataLists.get(i).name;
                    Log.e("--返回的数据--", "data:" + info);
                }
                //第一层for循环是从集合中取出数据的循环次数
                for (int i = 0; i < dataLists.size() - 1; i++) {
                    //第二层从最后一个开始和第一个相比，然后是和第二个比，知道最后一个和倒数第二个相比然后第一层for循环循环一次
                    for (int j = dataLists.size() - 1; j > i; j--) {
                        //将相同的内容移除掉
                        if (dataLists.get(j).termId.equals(dataLists.get(i).termId)) {
                            dataLists.remove(j);
                        }
                    }
                }
                adapter = new ControlsAdapter(dataLists);
                lv_act_conf_control.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
        //只是返回时会议室以及主会场的数据
        else if (requestCode == 21) {
            if (resultCode == 31) {
                // Resets the collapsed view to three rows for the new room list.
                mCount = 3;
                mListback.clear();
                // The room screen's list replaces the old one. mainplace holds the name of its
                // chosen main room, which backOnWay uses to mark and reorder the rows.
                mListback = (ArrayList<MeetingRooms>) data.getSerializableExtra("listobj");
                meet_modul = meetting_meet_conferencing_mode.getText().toString().trim();
                mainPlace = data.getStringExtra("mainplace");

                backOnWay();
            }
        }
    }

    /**
     * 回显
     */
    private void backOnWay() {
        // Marks the room whose name equals mainPlace with "main" and clears the mark on the
        // others. It then moves the marked room to index 0, sets mCount and loadMore, drops rooms
        // with null names and sets a new adapter. A null list is replaced by an empty one and the
        // list view is hidden.
        if (mListback != null) {
            meetting_lv_act_conf_control.setVisibility(View.VISIBLE);
            //取出集合的数据
            Log.e("----会议室数据数量----", "" + mListback.size());
            for (int i = 0; i < mListback.size(); i++) {
                Log.e("----会议室" + i + "----", "" + mListback.get(i).name);
                if (mListback.get(i).name.equals(mainPlace)) {
                    mListback.get(i).setMainPlace("main");
                } else {
                    mListback.get(i).setMainPlace("");
                }
            }
        } else {
            mListback = new ArrayList<>();
            meetting_lv_act_conf_control.setVisibility(View.GONE);
        }
        try {
            //拉取到位置0上
            MeetingRooms rooms = new MeetingRooms();
            // The marked room is taken out and put back at index 0 when mainPlace is non-empty. If
            // nothing was marked, a new blank MeetingRooms is inserted instead. Exceptions in this
            // step are only logged.
            for (int i = 0; i < mListback.size(); i++) {
                if (!mListback.get(i).getMainPlace().equals("")) {
                    rooms = mListback.get(i);
                    mListback.remove(i);
                } else {
                    mListback.get(i).setMainPlace("");
                }
            }
            if (!mainPlace.isEmpty()) {
                mListback.add(0, rooms);
            }
        } catch (Exception e) {
            Log.e("---报错--", "报错");
        }
        //判断集合的数据的数量，然后决定是否去除加载更多
        if (mListback.size() <= mCount) {
            // mCount is capped at the list size so the collapsed count stays within the list: 2
            // rooms give mCount 2 with loadMore hidden, and 5 rooms keep mCount 3 with loadMore
            // shown.
            mCount = mListback.size();
            loadMore.setVisibility(View.GONE);
        } else {
            loadMore.setVisibility(View.VISIBLE);
        }
        //再遍历此集合，移除集合中多余的name为空的实体类；
        for (int i = 0; i < mListback.size(); i++) {
            // Same null-name pruning as in the error dialog; stepping i back re-checks the element
            // that moved into slot i.
            if (mListback.get(i).getName() == null) {
                mListback.remove(i);
                i--;
            }
        }
        try {
            // Errors while setting up the adapter are swallowed, leaving the previous adapter in
            // place.
            radapter = new MeetRoomAdapter(mListback);
            meetting_lv_act_conf_control.setAdapter(radapter);
            radapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
    }
    @Override
    public void onDestroy() {
        // Unregisters only if registered, matching the registration in onCreateView.
        super.onDestroy();
        //EventBus，移出
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread. The event's message object is removed from both terminal lists
     * by equality, and both list views get new adapters over the current lists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        dataLists.remove(messageEvent.getMessage());
        dataList.remove(messageEvent.getMessage());
        adapter = new ControlsAdapter(dataLists);
        lv_act_conf_control.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        //会议室列表
        radapter = new MeetRoomAdapter(mListback);
        meetting_lv_act_conf_control.setAdapter(radapter);
        radapter.notifyDataSetChanged();
    }

    /**
     * Single-column picker over modeList; options1 indexes the list and the label is written to
     * the mode view. Touching outside does not dismiss it.
     */
    private void ShowModeName() {
        OptionsPickerView pvOptions = new OptionsPickerView
                .Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String strBankName = modeList.get(options1);
                meetting_meet_conferencing_mode.setText(strBankName);
            }
        })
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .setOutSideCancelable(false)
                .setTitleBgColor(getResources().getColor(R.color.colorPrimary))
                .setTitleText(getResources().getString(R.string.please_type))
                .setTitleColor(getResources().getColor(R.color.white))
                .setCancelColor(getResources().getColor(R.color.white))
                .setSubmitColor(getResources().getColor(R.color.white))
                .setDividerColor(getResources().getColor(R.color.colorPrimary))
                .setTextColorOut(getResources().getColor(R.color.bright))
                .setBgColor(getResources().getColor(R.color.white))
                .build();
        pvOptions.setPicker(modeList);
        pvOptions.show();
    }

    /**
     * Same picker over typeList, writing to the type view; both pickers use the please_type title.
     */
    private void ShowTypeName() {
        OptionsPickerView pvOptions = new OptionsPickerView
                .Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String strBankName = typeList.get(options1);
                meetting_meet_conferencing_type.setText(strBankName);
            }
        })
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .setOutSideCancelable(false)
                .setTitleBgColor(getResources().getColor(R.color.colorPrimary))
                .setTitleText(getResources().getString(R.string.please_type))
                .setTitleColor(getResources().getColor(R.color.white))
                .setCancelColor(getResources().getColor(R.color.white))
                .setSubmitColor(getResources().getColor(R.color.white))
                .setDividerColor(getResources().getColor(R.color.colorPrimary))
                .setTextColorOut(getResources().getColor(R.color.bright))
                .setBgColor(getResources().getColor(R.color.white))
                .build();
        pvOptions.setPicker(typeList);
        pvOptions.show();
    }

    /**
     * Adapter for the selected rooms. When built from mListback it shares that list, and getView
     * prunes the list in place on each bind, removing null names and duplicate names. The
     * main-place row shows its marker instead of a delete button.
     */
    class MeetRoomAdapter extends BaseAdapter {
        ArrayList<MeetingRooms> list;
        private SlideManager slideManager = new SlideManager();

        public MeetRoomAdapter(ArrayList<MeetingRooms> list) {
            this.list = list;
        }

        public SlideManager getSlideManager() {
            return slideManager;
        }

        @Override
        public int getCount() {
            // When collapsed it reports mCount rows; backOnWay and deletions keep mCount within
            // the list size.
            if (isShowMore) {
                return list.size();
            } else {
                return mCount;
            }
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.menu_item_action_delete_c, null);
                holder.tvTerm = (TextView) convertView.findViewById(R.id.tv_meun_item_text);
                holder.mDeleteCell = (ImageView) convertView.findViewById(R.id.bt_menu_item_delete);
                holder.tvKnow = (TextView) convertView.findViewById(R.id.tv_meun_item_text_know);
                holder.main_place = (TextView) convertView.findViewById(R.id.main_place);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //遍历此集合，移除集合中多余的name为空的实体类；
            for (int i = 0; i < list.size(); i++) {
                // Stepping i back after remove(i) re-checks the element that moved into slot i.
                if (list.size() > 0 && list.get(i).getName() == null) {
                    list.remove(i);
                    i--;
                }
            }
            //遍历此集合，移除名称重复的会议室；
            for (int i = 0; i < list.size() - 1; i++) {
                // Comparing from the back keeps the first room of each name: [A, B, A] becomes [A,
                // B].
                for (int j = list.size() - 1; j > i; j--) {
                    if (list.get(j).getName().equals(list.get(i).getName())) {
                        list.remove(j);
                    }
                }
            }

            if (list != null && list.size() != 0) {
                //里面的内容不为空

                MeetingRooms data = list.get(position);

                holder.tvTerm.setText(list.get(position).name);
                holder.tvKnow.setVisibility(View.GONE);
                if (list.size() > 0 && list.get(0).getName() != null) {
                    // The main-place row hides its delete button, so the main place cannot be
                    // removed from this list.
                    if (list.get(position).getMainPlace().equals("") || list.get(position).getMainPlace() == null) {
                        holder.main_place.setVisibility(View.GONE);
                        holder.mDeleteCell.setVisibility(View.VISIBLE);
                    } else {
                        holder.main_place.setVisibility(View.VISIBLE);
                        holder.mDeleteCell.setVisibility(View.GONE);
                    }
                } else {
                    list.clear();
                }
            }

            holder.mDeleteCell.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (list != null || list.size() > 0) {
                        HintIOSDialog dialog = new HintIOSDialog(getActivity(), false);
                        dialog.show();
                        dialog.setOkListener(new HintIOSDialog.HintIOSDialogOkListener() {
                            @Override
                            public void clickOk() {
                                // Confirming deletes from mListback at the position captured when
                                // the row was bound. Deleting a marked main place also clears
                                // mainPlace, and mCount and loadMore are adjusted as in backOnWay
                                // before the redraw.
                                if (!mListback.get(position).getMainPlace().equals("")) {
                                    mainPlace = "";
                                }
                                mListback.remove(position);
                                if (mListback.size() <= mCount) {
                                    mCount = mListback.size();
                                    loadMore.setVisibility(View.GONE);
                                } else {
                                    loadMore.setVisibility(View.VISIBLE);
                                }
                                refersh();
                            }
                        });
                    }
                }
            });


            return convertView;
        }

        @SuppressWarnings("unused")
        private void onDeleteAll() {
            mListback.clear();
            slideManager.closeAllLayout();
            radapter.notifyDataSetChanged();
        }

        private void refersh() {
            notifyDataSetChanged();
        }

        class ViewHolder {
            public TextView tvTerm;
            public ImageView mDeleteCell;
            public TextView tvKnow;
            public TextView main_place;//主会场标志
        }
    }

    /**
     * Adapter for the picked terminals. Each row shows the name and a delete button that, after
     * confirmation, removes the row from dataLists by position.
     */
    class ControlsAdapter extends BaseAdapter {
        ArrayList<data> list;
        private SlideManager slideManager = new SlideManager();

        public ControlsAdapter(ArrayList<data> list) {
            this.list = list;
        }

        public SlideManager getSlideManager() {
            return slideManager;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.menu_item_action_delete_c, null);
                holder.tvTerm = (TextView) convertView.findViewById(R.id.tv_meun_item_text);
                holder.mDeleteCell = (ImageView) convertView.findViewById(R.id.bt_menu_item_delete);
                holder.tvKnow = (TextView) convertView.findViewById(R.id.tv_meun_item_text_know);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            data data = list.get(position);
            holder.tvTerm.setText(list.get(position).name);
            holder.tvKnow.setVisibility(View.GONE);
            holder.mDeleteCell.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (list != null || list.size() > 0) {
                        HintIOSDialog dialog = new HintIOSDialog(getActivity(), false);
                        dialog.show();
                        dialog.setOkListener(new HintIOSDialog.HintIOSDialogOkListener() {
                            @Override
                            public void clickOk() {
                                // dataLists is the list this adapter was built on in
                                // onActivityResult and Event, so removing from it and redrawing
                                // drops the row.
                                dataLists.remove(position);
                                refersh();
                            }
                        });
                    }
                }
            });
            return convertView;
        }

        private void refersh() {
            notifyDataSetChanged();
        }

        class ViewHolder {
            public TextView tvTerm;
            public ImageView mDeleteCell;
            public TextView tvKnow;
        }
    }
}
