// Stand-in for jzxiang TimePickerDialog: which columns the picker shows (see README).
package com.jzxiang.pickerview.data;

public enum Type {
    /** year, month, day, hour and minute */
    ALL
}
