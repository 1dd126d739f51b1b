/*
 * Parcelable record for one contact or terminal entry: name, mail, sip, type, online flag, termId,
 * pinyin sort key, several descriptive strings and a checked flag. writeToParcel and the Parcel
 * constructor move the same thirteen fields in the same order, and the CREATOR field is what
 * Android uses to rebuild instances and arrays from a parcel.
 */
package com.ralreria.huarun.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class data implements Parcelable
{  
    public String name;
    public String mail;//邮箱地址
    public String  sip;//sip
    public int type;//0 摄像头终端 1 语音终端
    public int online;//1 在线 0 不在线
    public String termId;
    public String sortLetters; // 显示数据拼音的首字母
    public String isSip;
    public String vcFullName;
    public String sex;
    public String detailedAddress;//地址
    public String isDepartment;//是否是部门
    public String level;
    /**
     * Not written to the parcel, so a copy rebuilt through CREATOR always starts unchecked.
     */
    public boolean isChecked;
    
  
    
    @Override
    public int describeContents()
    {  
        // Zero means the parcel carries no file descriptors.
        return 0;
    }  
  
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {  
       // The reads in data(Parcel) must follow this order field for field; a change on only one
       // side shifts every later value into the wrong field.
       dest.writeString(name);
       dest.writeString(mail);
       dest.writeString(sip);
       dest.writeInt(type);
       dest.writeInt(online);
       dest.writeString(termId);
       dest.writeString(sortLetters);
       dest.writeString(isSip);
       dest.writeString(vcFullName);
       dest.writeString(sex);
       dest.writeString(detailedAddress);
       dest.writeString(isDepartment);
       dest.writeString(level);
    }
    
    public data(Parcel source)
    {
        name=source.readString(); 
        mail=source.readString(); 
        sip=source.readString(); 
        type=source.readInt();
        online=source.readInt();
        termId=source.readString();
        sortLetters=source.readString();
        isSip=source.readString();
        vcFullName=source.readString();
        sex=source.readString();
        detailedAddress=source.readString();
        isDepartment=source.readString();
        level=source.readString();
       
    }
    
    /**
     * Leaves isSip, vcFullName and detailedAddress null and isChecked false.
     */
    public data(String name, String mail, String sip, int type, int online, String termId,String sortLetters,String sex,
    		String isDepartment,String level) {  
        this.name = name;
        this.mail = mail;  
        this.sip = sip;  
        this.type = type;  
        this.online = online; 
        this.termId = termId;
        this.sortLetters=sortLetters;
        this.sex=sex;
        this.isDepartment=isDepartment;
        this.level=level;
       
    }
    
    /**
     * Leaves every String null and both ints 0, for callers that fill the public fields directly.
     */
    public data()
	{
		
	}
    
    //序列化反序列化使用CREATOR字段
   public static final Parcelable.Creator<data> CREATOR=new Parcelable.Creator<data>()
   {

	@Override
	public data[] newArray(int size) {
		return new data[size];
	}

	@Override
	public data createFromParcel(Parcel source) {
		return new data(source);
	}

    }; 
  
}
