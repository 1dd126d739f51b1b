/*
 * Response for disconnecting a terminal; it adds nothing to Response.
 */
package com.ralreria.huarun.bean;

public class DisconnectTermResponse extends Response {

}
