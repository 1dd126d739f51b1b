/*
 * Response listing the conferences in an exception state.
 */
package com.ralreria.huarun.bean;

import java.util.ArrayList;

/**
 * 获得异常列表
 */
public class ExceptionListResponse extends Response {

    public ArrayList<Conference> conferenceList;
}
