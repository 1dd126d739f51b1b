/*
 * Defines int codes 1 to 9, each distinct, that label the result of adding a meeting number,
 * adding a channel number, or adding other entries, including success, failure, reordering and
 * cleanup outcomes.
 */
package com.ralreria.huarun.data;

public class Constant {
	//添加会议号
	//添加会议号校验成功
	public static final int CON_ROOM_NAME_VER_SUCC = 1;
	//添加会议号校验失败
	public static final int CON_ROOM_NAME_VER_ERR = 2;
	
	//添加通道号
	//添加通道号校验成功
	public static final int CON_ROOM_CHANNEL_VER_SUCC = 3;
	//添加通道号校验失败
	public static final int CON_ROOM_CHANNEL_VER_ERR = 4;
	//添加通道号成功后排序
	public static final int CON_ROOM_CHANNEL_ORDER = 5;
	//添加失败，删除信息
	public static final int CON_ROOM_BACKERR_INFO = 6;
	//添加成功
	public static final int CON_OTHER_NAMR_VER_SUCC = 7;
	//添加失败
	public static final int CON_OTHER_ACCOUNT_OA_ERROR = 8;
	//需求不存在
	public static final int CON_OTHER_ERROR_OA_ERROR = 9;
}
