/*
 * Lowest level of the item chain, adding nothing beyond id and name.
 */
package com.ralreria.huarun.framework.entity;

public interface LinkageThird extends LinkageItem
{
	
}
