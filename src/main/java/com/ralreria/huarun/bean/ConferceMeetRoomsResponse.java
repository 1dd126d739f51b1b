package com.ralreria.huarun.bean;

import com.ralreria.huarun.net.XmlNetDataTransferWork;

/**
 * Reply of AddOaConference. It carries the same returnCode/returnMesg pair that
 * XmlNetDataTransferWork.StatusOA checks, so it extends that class.
 */
public class ConferceMeetRoomsResponse extends XmlNetDataTransferWork.StatusOA {

    public String getReturnMesg() {
        return returnMesg;
    }
}
