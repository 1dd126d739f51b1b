// Stand-in for xUtils 2.x: marks a method(View) that ViewUtils.inject binds as click handler of the ids (see README).
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
    /** ids of the views whose clicks call the method */
    int[] value();
}
