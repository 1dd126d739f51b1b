/*
 * A broadcast receiver with an empty onReceive, so any intent delivered to it is accepted and
 * ignored.
 */
package com.ralreria.huarun.poly;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MovcReceiver extends BroadcastReceiver {

    public MovcReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
