package com.ralreria.huarun.bean;

import java.util.ArrayList;

/**
 * The field conference is typed by the top-level Conference bean, not by the inner class below.
 */
public class ConferenceDetailResponses extends Response {
    public Conference conference;
    public ArrayList<Term> termList;

    /**
     * Non-static, so an instance needs an enclosing ConferenceDetailResponses. It holds a subset
     * of Conference's fields: telephone, joinNum, chairRoom, conferenceType and type are absent.
     */
    public class conference {
        // 会议id ok
        public String conferId;
        // 会议状态
        public int status;
        // 会议名ok
        public String conferName;
        // 会议号码ok
        public String conferNumber;
        // 会议开始时间ok
        public String startTime;
        // 会议开始日期
        public String startDate;
        // 会议结束时间ok
        public String endTime;
        // 会议结束日期
        public String endDate;
        // 发起人ok
        public String accountName;
        // 发起人ID
        public String accountId;
        // 手动接听(1为手动接听)
        public int isManualConf;
        // 是否支持闭音（1为支持）ok
        public int debugType;

        // 会议控制权限
        public String canControl;

        // 操作者会议室号码
        public String meetingRoom;

        // 主持人口令
        public String confPassword;
        // 支持的媒体采集编解码的格式(0:语音，1:视频)
        public int mediaType;
        // 会议类型
        public int conferType;
        // 会议来源（1 苹果 ，2安卓）
        public String confFromType;
        // 软件端数量
        public int softTerminalNum;
        // 硬件端数量
        public int participantsNum;
        // 隐私通话 0为不支持，1为支持 ok
        public String privateTalking;
        // 讲话者广播通知 -1:开启语音激励 正整数的数字代表指定与会终端开启语音激励保持的相应秒数>0:代表关闭会议语音
        // 激励的相应秒数
        public String useableSpeaker;
        // 是否可以查看讲话者，1为可以，0为不属于
        public String useableLecturer;
        // 是否可以成为讲话者 1为可以，0为不属于 ok
        public String useableType;
        // 会议类型 0：演示会议，1：正常会议 ok
        public int confType;


        // 备注
        public String conferMemo;
        // 会议记录是否开启
        public String recordStatus;
        // 会议切屏 是否开启
        public String ifSiwtchScreen;
        // 会议旋转 是否开启
        public String rotateStatue;

        public String termIds;
    }
}
