/*
 * Conference record that can be passed between Android components as a Parcelable. writeToParcel
 * writes the fields in a fixed sequence, and the Parcel constructor reads them back in exactly the
 * same sequence and with the same types. Any field added to one side must be added at the same
 * place on the other, or every later field will be read wrong. CREATOR is how the platform
 * rebuilds instances, through the Parcel constructor. Lists in the response classes hold these
 * objects, and the list adapter reads status, conferName, conferNumber, startTime, endTime,
 * accountName, confFromType and canControl from them.
 */
package com.ralreria.huarun.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Conference implements Parcelable {
    /**
     * The platform finds this field by its name, CREATOR, so it must stay public, static and keep
     * that name.
     */
    public static final Creator<Conference> CREATOR = new Creator<Conference>() {

        @Override
        public Conference[] newArray(int size) {
            return new Conference[size];
        }

        @Override
        public Conference createFromParcel(Parcel source) {
            return new Conference(source);
        }
    };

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
    public String telephone;
    // 是否支持闭音（1为支持）ok
    public int debugType;
    // 某些会议使用的号码(在手动接听会议时使用)
    public String joinNum;
    // 主持人会议室
    public String chairRoom;
    // 1实时会议，2预约会议，3周期-普通会议，4周期-讨论组会议
    public String conferenceType;
    // 会议控制权限
    public String canControl;
    // 会议会议记录权限，月主持人权限，1为具有会议记录权限，0为没有会议记录权限
    public String recordStatus;
    // 会议切屏权限，月主持人权限，1为具有会议切屏权限，0为没有会议切屏权限
    public String ifSiwtchScreen;
    // 会议旋转权限，月主持人权限，1为具有会议旋转权限，0为没有会议旋转权限
    public String rotateStatue;
    // 操作者会议室号码
    public String meetingRoom;
    // 1语音，2视频、3游客
    public int type;
    // 主持人口令
    public String confPassword;
    // 支持的媒体采集编解码的格式(0:语音，1:视频)
    public int mediaType;
    // 会议类型 1网呼，2电话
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

    /**
     * termIds is neither written nor read by the parcel code, so it is null in any copy rebuilt
     * from a Parcel.
     */
    public String termIds;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // status and the other int fields use writeInt, and the rest use writeString; the
        // constructor must call the matching read method at the same position.
        dest.writeString(conferId);
        dest.writeString(conferName);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeInt(status);
        dest.writeString(accountName);
        dest.writeInt(isManualConf);
        dest.writeInt(conferType);
        dest.writeInt(mediaType);
        dest.writeInt(debugType);
        dest.writeString(conferNumber);
        dest.writeString(canControl);
        dest.writeString(meetingRoom);
        dest.writeString(accountId);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(useableType);
        dest.writeString(useableSpeaker);
        dest.writeString(useableLecturer);
        dest.writeString(privateTalking);
        dest.writeString(recordStatus);
        dest.writeString(ifSiwtchScreen);
        dest.writeString(rotateStatue);
        dest.writeString(conferMemo);
        dest.writeInt(type);
        // 与读取顺序保持一致
        dest.writeInt(confType);
        dest.writeInt(participantsNum);
        dest.writeString(confPassword);
        dest.writeString(telephone);
        dest.writeString(confFromType);
        dest.writeInt(softTerminalNum);
        dest.writeString(conferenceType);
        dest.writeString(joinNum);
        dest.writeString(chairRoom);
    }

    /**
     * No-arg constructor for building an empty record and filling its public fields directly.
     */
    public Conference() {
    }

    /**
     * Reads fields in the same sequence writeToParcel wrote them, starting with conferId and
     * ending with chairRoom.
     */
    public Conference(Parcel in) {
        conferId = in.readString();
        conferName = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        status = in.readInt();
        accountName = in.readString();
        isManualConf = in.readInt();
        conferType = in.readInt();
        mediaType = in.readInt();
        debugType = in.readInt();
        conferNumber = in.readString();
        canControl = in.readString();
        meetingRoom = in.readString();
        accountId = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        useableType = in.readString();
        useableSpeaker = in.readString();
        useableLecturer = in.readString();
        privateTalking = in.readString();
        recordStatus = in.readString();
        ifSiwtchScreen = in.readString();
        rotateStatue = in.readString();
        conferMemo = in.readString();
        type = in.readInt();
        confType = in.readInt();
        participantsNum = in.readInt();
        confPassword = in.readString();
        telephone = in.readString();
        confFromType = in.readString();
        softTerminalNum = in.readInt();
        conferenceType = in.readString();
        joinNum = in.readString();
        chairRoom = in.readString();
    }
}
