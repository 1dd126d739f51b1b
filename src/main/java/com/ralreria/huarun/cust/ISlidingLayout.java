/*
 * Contract for a sliding item: report its SlidingStatus, and open or close it.
 */
package com.ralreria.huarun.cust;

public interface ISlidingLayout {

    SlidingItemLayout.SlidingStatus getCurrentStaus();

    void open();

    void close();

}
