/*
 * Response that carries the list of terminals currently available.
 */
package com.ralreria.huarun.bean;

import java.util.ArrayList;

/**
 * 实时时间获取可用列表
 *
 */
public class AvailableHallResponse extends Response{

	
	public ArrayList<Term> termList;
}
