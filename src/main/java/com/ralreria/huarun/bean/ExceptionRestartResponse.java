package com.ralreria.huarun.bean;

/**
 * 重启异常会议
 *
 */
public class ExceptionRestartResponse extends Response{

}
