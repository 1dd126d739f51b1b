/*
 * Wraps an SDK event with a dirty flag and an expiry counter. setExpired adds one per call and
 * TimeOut turns true once the counter passes 5, that is, after the sixth call. equals and hashCode
 * use the wrapped event and the dirty flag but not the counter, so setDirty changes the hash code.
 * Both require a non-null event.
 */
package com.rallavex.mfw.apps;

import com.rallavex.mfw.sdk.PLCM_MFW_Event;

public class SampleAppEvent {
    private static final int TIMEOUT = 5;
    
    private PLCM_MFW_Event mEvent = null;
    private boolean mDirty = false;
    private int mExpired = 0;
    
    public SampleAppEvent(PLCM_MFW_Event event) {
        mEvent = event;
        mExpired = 0;
        mDirty = false;
    }
    
    public PLCM_MFW_Event getEvent() {
        return mEvent;
    }
    
    public void setDirty() {
        mDirty = true;
    }
    
    public boolean isDirty() {
        return mDirty;
    }
    
    public void setExpired() {
        mExpired++;
    }
    
    public boolean TimeOut() {
        return (mExpired > TIMEOUT);
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + mEvent.hashCode();
        result = prime * result + Boolean.toString(mDirty).hashCode();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        SampleAppEvent other = (SampleAppEvent) obj;
        if (!mEvent.equals(other.mEvent))
            return false;
        if (mDirty != other.mDirty)
            return false;
        return true;
    }
}
