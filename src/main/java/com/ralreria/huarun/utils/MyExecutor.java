/*
 * Declares an empty class with no members or behaviour.
 */
package com.ralreria.huarun.utils;

public class MyExecutor {

}
