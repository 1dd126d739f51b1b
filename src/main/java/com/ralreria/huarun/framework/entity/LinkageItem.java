/*
 * Shared base for chain levels: a name plus an identifier object.
 */
package com.ralreria.huarun.framework.entity;

interface LinkageItem extends WheelItem
{
	Object getId();
}
