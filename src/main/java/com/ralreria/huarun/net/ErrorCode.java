/*
 * Maps numeric error codes to message text shown to the user. getValue scans the constants in
 * declaration order and returns the text of the first one whose index matches. It returns an empty
 * string when none matches. Some codes share text, for example 90005 and 10301.
 */
package com.ralreria.huarun.net;

public enum ErrorCode {
	JSONError("网站拒绝访问，请联系管理人员", 404), 
	WebException("数据请求失败，请联系管理人员", 10300), 
	Vaildated("用户身份标识丢失，请重新登录", 20501),
	NOUSERORPWD("用户名或密码为空", 20301),
	NOUSER("用户不存在", 20302),
	NOMATCHUSER("用户名和密码不匹配", 20303),
	VIDEOERROR("拨号失败", 90005),
	VIDEOWRONG("拨号失败", 10301),
	NoNetWork("当前网络不稳，请检查网络", 9001),
	NULLLOGINMESSAGE("请检查账户信息是否输入", 9002),
	VIDEOFAILED("呼叫失败", 50003),
	VIDEOFAIL("呼叫失败", 50009);

	private ErrorCode(String name, int index) {
		this.name = name;
		this.index = index;
	}

	private String name;
	private int index;

	public String getName() {
		return name;
	}

	/**
	 * Each constant exists once, so this setter changes the text that every later lookup sees.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public static String getValue(int index) {
		for (ErrorCode c : ErrorCode.values()) {
			if (c.getIndex() == index) {
				return c.name;
			}
		}
		return "";
	}
}
