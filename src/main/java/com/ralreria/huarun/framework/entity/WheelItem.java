/*
 * Serializable item that exposes a name string; every chain level extends it.
 */
package com.ralreria.huarun.framework.entity;

import java.io.Serializable;

public interface WheelItem extends Serializable
{
	String getName();
}
