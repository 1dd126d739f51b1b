/*
 * A terminal record of nineteen fields that can be passed between Android components as a
 * Parcelable. It also has two extras, isChecked and conferenceList, that are never written to the
 * parcel, so a copy rebuilt through CREATOR has isChecked false and conferenceList null.
 */
package com.ralreria.huarun.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Term implements Parcelable {

    public String       termId;
    public String       termName;
    public String       mcuId;
    public String       mcuName;
    public String       frame1Id;
    public String       frame1Name;
    public String       frame2Id;
    public String       frame2Name;
    public String       frame3Id;
    public String       frame3Name;
    public String       sip;
    public String       type;
    public String       vcFullName;
    /**
     * apporve is the only int among the parceled fields and goes through writeInt and readInt; all
     * the others use writeString and readString.
     */
    public int          apporve;
    public String       sex;
    public String       termAddress;
    public String       detailedAddress;
    public String       isDepartment;
    public String       level;

    // 与会终端详情数据
    public boolean       isChecked;                               // 与会选中状态
    /**
     * Not parceled, so after a Term has passed through a Parcel this list must be set again if it
     * is needed.
     */
    public ArrayList<Conference> conferenceList;

    public static final Parcelable.Creator<Term> CREATOR = new Creator<Term>() {

                                                             @Override
                                                             public Term[] newArray(int size) {
                                                                 return new Term[size];
                                                             }

                                                             @Override
                                                             public Term createFromParcel(Parcel source) {
                                                                 return new Term(source);
                                                             }
                                                         };

    /**
     * Reads the nineteen values in exactly the order writeToParcel writes them, which here is the
     * declaration order from termId to level. A change on one side must be made on the other as
     * well, or every later value lands in the wrong field.
     */
    public Term(Parcel source) {

        this.termId = source.readString();
        this.termName = source.readString();
        this.mcuId = source.readString();
        this.mcuName = source.readString();

        this.frame1Id = source.readString();
        this.frame1Name = source.readString();
        this.frame2Id = source.readString();
        this.frame2Name = source.readString();
        this.frame3Id = source.readString();
        this.frame3Name = source.readString();

        this.sip = source.readString();
        this.type = source.readString();
        this.vcFullName = source.readString();
        this.apporve = source.readInt();
        this.sex = source.readString();
        this.termAddress = source.readString();
        this.detailedAddress = source.readString();
        this.isDepartment = source.readString();
        this.level = source.readString();

    }


    /**
     * Leaves every String null, apporve 0, isChecked false and conferenceList null.
     */
    public Term() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.termId);
        dest.writeString(this.termName);
        dest.writeString(this.mcuId);
        dest.writeString(this.mcuName);

        dest.writeString(this.frame1Id);
        dest.writeString(this.frame1Name);
        dest.writeString(this.frame2Id);
        dest.writeString(this.frame2Name);
        dest.writeString(this.frame3Id);
        dest.writeString(this.frame3Name);

        dest.writeString(this.sip);
        dest.writeString(this.type);
        dest.writeString(this.vcFullName);
        dest.writeInt(this.apporve);
        dest.writeString(this.sex);
        dest.writeString(this.termAddress);
        dest.writeString(this.detailedAddress);
        dest.writeString(this.isDepartment);
        dest.writeString(this.level);
    }
}
