/*
 * Callbacks that receive the SlidingItemLayout whose opening or closing starts or finishes.
 */
package com.ralreria.huarun.cust;

public interface OnSlideItemListener {

    void onStartOpen(SlidingItemLayout slideItemLayout);

    void onStartClose(SlidingItemLayout slideItemLayout);

    void onOpen(SlidingItemLayout slideItemLayout);

    void onClose(SlidingItemLayout slideItemLayout);

}
