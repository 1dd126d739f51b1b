/*
 * A plain holder for one terminal's detail values, including contact, room, location and frame
 * fields. Each field is public and also exposed through a getter and setter that store and return
 * it unchanged. Unlike Term, it implements no Parcel support of its own.
 */
package com.ralreria.huarun.bean;

public class TermDetailsData{

    public String termId;
    public String email;
    public String mobile;
    public String termName;
    public String sip;
    public String roomName;
    /**
     * ENroomName keeps its uppercase prefix in its accessors, getENroomName and setENroomName, and
     * is separate from roomName.
     */
    public String ENroomName;
    /**
     * frameID and frameName are separate fields; setting one never updates the other.
     */
    public String frameID;
    public String area;
    public String roomProperty;
    public String roomLevel;
    /**
     * isVip, roomLevel, roomProperty and roomVideoCost are Strings, so the caller must parse them
     * before comparing or doing arithmetic.
     */
    public String isVip;
    public String roomVideoCost;
    public String provinceName;
    public String cityName;
    public String frameName;
    /**
     * type is the only int field and reads 0 when never set; every other field reads null until
     * assigned.
     */
    public int    type;

    public String getTermId(){
        return termId;
    }

    public void setTermId(String termId){
        this.termId = termId;
    }

    public String getEmail(){
        return email;
    }

    public void setEmail(String email){
        this.email = email;
    }

    public String getMobile(){
        return mobile;
    }

    public void setMobile(String mobile){
        this.mobile = mobile;
    }

    public String getTermName(){
        return termName;
    }

    public void setTermName(String termName){
        this.termName = termName;
    }

    public String getSip(){
        return sip;
    }

    public void setSip(String sip){
        this.sip = sip;
    }

    public String getRoomName(){
        return roomName;
    }

    public void setRoomName(String roomName){
        this.roomName = roomName;
    }

    public String getENroomName(){
        return ENroomName;
    }

    public void setENroomName(String ENroomName){
        this.ENroomName = ENroomName;
    }

    public String getFrameID(){
        return frameID;
    }

    public void setFrameID(String frameID){
        this.frameID = frameID;
    }

    public String getArea(){
        return area;
    }

    public void setArea(String area){
        this.area = area;
    }

    public String getRoomProperty(){
        return roomProperty;
    }

    public void setRoomProperty(String roomProperty){
        this.roomProperty = roomProperty;
    }

    public String getRoomLevel(){
        return roomLevel;
    }

    public void setRoomLevel(String roomLevel){
        this.roomLevel = roomLevel;
    }

    public String getIsVip(){
        return isVip;
    }

    public void setIsVip(String isVip){
        this.isVip = isVip;
    }

    public String getRoomVideoCost(){
        return roomVideoCost;
    }

    public void setRoomVideoCost(String roomVideoCost){
        this.roomVideoCost = roomVideoCost;
    }

    public String getProvinceName(){
        return provinceName;
    }

    public void setProvinceName(String provinceName){
        this.provinceName = provinceName;
    }

    public String getCityName(){
        return cityName;
    }

    public void setCityName(String cityName){
        this.cityName = cityName;
    }

    public String getFrameName(){
        return frameName;
    }

    public void setFrameName(String frameName){
        this.frameName = frameName;
    }

    /**
     * Returns the stored int as it is; no code here maps it to a named kind.
     */
    public int getType(){
        return type;
    }

    public void setType(int type){
        this.type = type;
    }
}
