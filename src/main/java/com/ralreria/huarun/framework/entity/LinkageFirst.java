/*
 * Top level of a three-level item chain; getSeconds lists its children.
 */
package com.ralreria.huarun.framework.entity;

import java.util.List;

public interface LinkageFirst<Snd> extends LinkageItem
{
	List<Snd> getSeconds();
}
