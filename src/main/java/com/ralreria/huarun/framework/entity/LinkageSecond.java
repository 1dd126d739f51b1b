/*
 * Middle level of the item chain; getThirds lists its children.
 */
package com.ralreria.huarun.framework.entity;

import java.util.List;

public interface LinkageSecond<Trd> extends LinkageItem
{
	List<Trd> getThirds();
}
