/*
 * Response for releasing a conference in an exception state; here conferId is an int, not a
 * String.
 */
package com.ralreria.huarun.bean;

/**
 * 释放异常会议
 *
 */
public class ExceptionReleaseResponse extends Response{

	public int conferId;
}
