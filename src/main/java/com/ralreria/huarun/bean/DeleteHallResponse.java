/*
 * Response for deleting a conference; it echoes the conference id.
 */
package com.ralreria.huarun.bean;

/**
 * 删除会议
 *
 */
public class DeleteHallResponse extends Response{

	public String conferId;
}
