/*
 * Carries the details returned when one terminal is looked up by its termId: room names in two
 * languages, contact fields, office area, frame, province and city, VIP and video-cost values, the
 * node approver, an address and an int type. Every value is a public field with a plain getter and
 * setter, so callers may use either path and reach the same state. The class extends Response and
 * adds no logic of its own.
 */
package com.ralreria.huarun.bean;

/**
 * 根据种子号查询终端详细信息 响应结果包
 * @Description: TermDetailsResponse
 */
public class TermDetailsResponse extends Response {

    /**
     * Fields are public, so direct assignment bypasses the setters; since the setters only store
     * the value, both paths give the same result.
     */
    public String roomName; // 会场名字
    public String termName; // 终端名字
    public String ENroomName;//英文会场名称
    public String sip; // sip
    public String mobile; // 电话
    public String email; // 邮箱
    public String termId; // 种子号
    public String area;//办公区域
    public String frameID;//框架ID（有序）
    public String roomProperty;//会场性质
    public String roomLevel;//会场级别
    /**
     * Held as a String rather than a boolean, which is why its accessors are getIsVip and
     * setIsVip.
     */
    public String isVip;//是否VIP
    /**
     * Kept as text; nothing in this class parses or checks it as a number.
     */
    public String roomVideoCost;//会场视频费用
    public String provinceName;//所属省份
    public String cityName;//所属城市
    public String frameName;
    /** 根据种子号查询中获取审批人 */
    public String approverMan; // 节点审批人
    public String detailedAddress;
    /**
     * The only primitive field, so it reads 0 until set, while every String field starts null.
     */
    public  int type;




    public String getApproverMan() {
		return approverMan;
	}

	public void setApproverMan(String approverMan) {
		this.approverMan = approverMan;
	}

    public String getDetailedAddress() {
		return detailedAddress;
	}

	public void setDetailedAddress(String detailedAddress) {
		this.detailedAddress = detailedAddress;
	}

   

    public String getTermId() {
        return termId;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

     
    public String getTermName() {
        return termName;
    }

    public void setTermName(String termName) {
        this.termName = termName;
    }

    public String getSip() {
        return sip;
    }

    public void setSip(String sip) {
        this.sip = sip;
    }

     

    public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String getENroomName() {
		return ENroomName;
	}

    /**
     * The parameter differs from the field only in the case of its first letter, so the assignment
     * reaches the field without this.
     */
    public void setENroomName(String eNroomName) {
        ENroomName = eNroomName;
    }
	public String getFrameID() {
		return frameID;
	}

	public void setFrameID(String frameID) {
		this.frameID = frameID;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getRoomProperty() {
		return roomProperty;
	}

	public void setRoomProperty(String roomProperty) {
		this.roomProperty = roomProperty;
	}

	public String getRoomLevel() {
		return roomLevel;
	}

	public void setRoomLevel(String roomLevel) {
		this.roomLevel = roomLevel;
	}

	public String getIsVip() {
		return isVip;
	}

	public void setIsVip(String isVip) {
		this.isVip = isVip;
	}

	public String getRoomVideoCost() {
		return roomVideoCost;
	}

	public void setRoomVideoCost(String roomVideoCost) {
		this.roomVideoCost = roomVideoCost;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	

	public String getFrameName() {
		return frameName;
	}

	public void setFrameName(String frameName) {
		this.frameName = frameName;
	}

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
