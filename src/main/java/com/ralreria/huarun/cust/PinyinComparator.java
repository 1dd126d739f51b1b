/*
 * Orders data entries by their sortLetters key: "#" first, then other keys by String.compareTo,
 * then "0", with "@" last.
 */
package com.ralreria.huarun.cust;

import com.ralreria.huarun.bean.data;

import java.util.Comparator;

public class PinyinComparator implements Comparator<data>
{
   

    public int compare(data o1, data o2)
    {
       
    	//这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
        if (o1.sortLetters.equals(o2.sortLetters))
        {
            return 0;
        }
        if (o1.sortLetters.equals("@")
                || o2.sortLetters.equals("#"))
        {
            return 1;
        } else if (o1.sortLetters.equals("#")
                || o2.sortLetters.equals("@"))
        {
            return -1;
        } else
        {
            // Once "#" and "@" are settled above, this branch places "0" after every other key.
            if (o1.sortLetters.equals("@")
                    || o2.sortLetters.equals("0"))
            {
                return -1;
            } else if (o1.sortLetters.equals("0")
                    || o2.sortLetters.equals("@"))
            {
                return 1;
            } else
            {
                return o1.sortLetters.compareTo(o2.sortLetters);
            }
        }

    }

}
