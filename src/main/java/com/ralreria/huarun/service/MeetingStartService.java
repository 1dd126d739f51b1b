/*
 * A sticky service that polls the booked conferences every five minutes and posts a notification
 * when one starts within the next 15 minutes. onStartCommand fetches once right away and schedules
 * runnable, which reposts itself before each fetch. Each fetch result is sent to handler, which
 * runs reducedTime on the main thread. notifiedStartTimes remembers start-time strings already
 * notified, so each start time triggers only once for the life of this service instance.
 */
package com.ralreria.huarun.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.ralreria.huarun.R;
import com.ralreria.huarun.act.MainActivity;
import com.ralreria.huarun.bean.BookConferenceResponse;
import com.ralreria.huarun.bean.Conference;
import com.ralreria.huarun.bean.ManagerData;
import com.ralreria.huarun.net.OnFectchListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class MeetingStartService extends Service {

    private ManagerData instance;
    private String TAG = MeetingStartService.class.getSimpleName();
    /**
     * Polling interval in milliseconds: 1000 × 60 × 5 = 300,000, or five minutes.
     */
    private int TIME = 1000 * 60 * 5;
    private int CONFER_LIST_WHAT = 1024;     // 预约会议消息的what
    /**
     * add returns false for a start time already present, so conferences that share a start time
     * produce only one notification.
     */
    private Set<String> notifiedStartTimes = new HashSet<String>();

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == CONFER_LIST_WHAT){
                ArrayList<Conference> list = (ArrayList<Conference>) msg.obj;
                reducedTime(list);
            }
        }
    };

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Reposting before fetching keeps the polling loop alive even if getData throws.
            handler.postDelayed(this,TIME);
            getData();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        instance = ManagerData.getInstance(getApplication());
    }

    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        System.out.print(TAG + "开始服务");
        getData();
        // Removing any pending runnable first means repeated starts leave just one scheduled poll
        // instead of piling them up.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable,TIME);
        // START_STICKY is passed as the flags argument. The base implementation returns
        // START_STICKY for modern target SDKs, so the system recreates the service after it is
        // killed.
        return super.onStartCommand(intent, Service.START_STICKY,startId);
    }

    @Override
    public void onDestroy() {
        // Drops the pending poll and any undelivered conference-list message, so reducedTime
        // cannot run after the service is destroyed.
        handler.removeCallbacks(runnable);
        handler.removeMessages(CONFER_LIST_WHAT);
        super.onDestroy();
    }

    @Override public IBinder onBind(Intent intent) {
        return null;
    }

    private void getData(){
        instance.bookConference(new OnFectchListener() {
            @Override public void onFetchFinish(boolean isSuccess, Object errorMsg) {
                if(isSuccess){
                    System.out.print(TAG + "获取预约会议数据成功");
                    // On success the callback's second argument carries the response, not an
                    // error, and the cast assumes it is a BookConferenceResponse. A null list
                    // sends nothing.
                    BookConferenceResponse response = (BookConferenceResponse)errorMsg;
                    if(response.conferenceList != null){
                        System.out.print(TAG + "向handele发送消息");
                        Message msg = new Message();
                        msg.obj = response.conferenceList;
                        msg.what = CONFER_LIST_WHAT;
                        handler.sendMessage(msg);
                    }
                }else{
                    System.out.print(TAG + "获取预约会议数据失败啊");
                }
            }
        });
    }

    // 开始时间与当前时间相减剩余15分钟之久时,向手机发生推送消息
    private void reducedTime(ArrayList<Conference> list){
        System.out.print(TAG + "对比时间");
        for(int i=0;i<list.size();i++){
            Conference conference = list.get(i);
            String startTime = conference.startTime;

            System.out.print(TAG + " startTime == " + startTime);

            // Uses the default locale and time zone, so startTime must match "yyyy-MM-dd HH:mm" in
            // that same zone.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try{
                Date localData = new Date(System.currentTimeMillis());
                String localTime = format.format(localData);
                Date date1 = format.parse(localTime);
                Date date2 = format.parse(startTime);
                long times = date2.getTime() - date1.getTime();
                long days = times / (1000 * 60 * 60 * 24);
                long hours = (times - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                long mins = (times - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000* 60);
                if(days == 0 && hours == 0 && mins >= 0 && mins <= 15 && notifiedStartTimes.add(startTime)){
                    sendMessage();
                    return;
                }
            }catch (Exception e){
                Log.i(TAG,e.getMessage());
                System.out.print(TAG + "发送消息推送失败");
            }
        }
    }

    /**
     * Always uses notification id 0, so each new reminder replaces the previous one. Tapping it
     * opens MainActivity, and FLAG_CANCEL_CURRENT replaces any earlier pending intent.
     */
    private void sendMessage(){
        NotificationCompat.Builder  builder = new NotificationCompat.Builder(this);
        Intent intent = new Intent(this,MainActivity.class);
        builder.setAutoCancel(true);  // 点击消息后消失
        builder.setSmallIcon(R.drawable.hh_icon); //设置状态栏的小图标
        builder.setDefaults(Notification.DEFAULT_SOUND);//设置通知的提示音
        builder.setTicker(getString(R.string.meeting_start_hint_info));//设置在status bar 上面显示的提示文字
        builder.setContentText(getString(R.string.meeting_start_hint_text));  //设置详细内容的文字信息
        builder.setContentTitle(getString(R.string.app_name));//设置详细内容的标题文字
        PendingIntent intentPend = PendingIntent.getActivity(this,0,intent, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(intentPend);//设置点击事件
        NotificationManager manager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        manager.notify(0,builder.build());
        System.out.print(TAG + "发送推送");
    }
}
