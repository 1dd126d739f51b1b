/*
 * Orders SelectData entries by the sortLetters of their wrapped data: "@" first, "#" last, and all
 * other keys by String.compareTo.
 */
package com.ralreria.huarun.cust;

import com.ralreria.huarun.bean.SelectData;

import java.util.Comparator;

public class PinyinSelectComparator implements Comparator<SelectData>
{
   

    public int compare(SelectData o1, SelectData o2)
    {
       
    	//这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
        if (o1.getData().sortLetters.equals(o2.getData().sortLetters))
        {
            return 0;
        }
        if (o1.getData().sortLetters.equals("@")
                || o2.getData().sortLetters.equals("#"))
        {
            return -1;
        } else if (o1.getData().sortLetters.equals("#")
                || o2.getData().sortLetters.equals("@"))
        {
            return 1;
        } else
        {
            return o1.getData().sortLetters.compareTo(o2.getData().sortLetters);
        }

    }

}
