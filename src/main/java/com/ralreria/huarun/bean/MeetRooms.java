/*
 * A flat record of ten String fields that can cross Android component boundaries as a Parcelable
 * and can also be written with Java serialization. Writing to and reading from a Parcel use one
 * fixed field order that differs from the declaration order.
 */
package com.ralreria.huarun.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MeetRooms implements Parcelable, Serializable {

    public String     flag;
    public String     name;
    public String     id;
    public String     gen;
    public String     level;
    public String     ppId;
    public String     pId;
    public String     parent;
    public String     have;
    public String     ischeck;

    /**
     * Android rebuilds parceled instances through this CREATOR. Because it is static, it is not
     * part of the serialized state.
     */
    public static final Parcelable.Creator<MeetRooms> CREATOR = new Creator<MeetRooms>() {

                                                             @Override
                                                             public MeetRooms[] newArray(int size) {
                                                                 return new MeetRooms[size];
                                                             }

                                                             @Override
                                                             public MeetRooms createFromParcel(Parcel source) {
                                                                 return new MeetRooms(source);
                                                             }
                                                         };

    /**
     * Reads in the same order writeToParcel writes: name, id, pId, ppId, flag, parent, gen, level,
     * have, ischeck. Adding or reordering a field on only one side shifts every later value into
     * the wrong field.
     */
    public MeetRooms(Parcel source) {

        this.name = source.readString();
        this.id = source.readString();
        this.pId = source.readString();
        this.ppId = source.readString();
        this.flag = source.readString();
        this.parent = source.readString();
        this.gen = source.readString();
        this.level = source.readString();
        this.have = source.readString();
        this.ischeck = source.readString();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.name);
        dest.writeString(this.id);
        dest.writeString(this.pId);
        dest.writeString(this.ppId);
        dest.writeString(this.flag);
        dest.writeString(this.parent);
        dest.writeString(this.gen);
        dest.writeString(this.level);
        dest.writeString(this.have);
        dest.writeString(this.ischeck);
    }

    public MeetRooms() {
    }

    /**
     * Parameters follow the parcel order, not the declaration order, so flag is the fifth
     * parameter even though it is declared first.
     */
    public MeetRooms(String name, String id, String pId, String ppId, String flag, String parent, String gen,
            String level, String have, String ischeck) {
        this.name = name;
        this.id = id;
        this.pId = pId;
        this.ppId = ppId;
        this.flag = flag;
        this.parent = parent;
        this.gen = gen;
        this.level = level;
        this.have = have;
        this.ischeck = ischeck;
    }

}
