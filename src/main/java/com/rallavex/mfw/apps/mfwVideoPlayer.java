/*
 * Base for views that draw a call's video on an Android surface: the SurfaceHolder callbacks track
 * the current holder, and the fields carry the window size, call handle and display name a
 * subclass draws with. Each surfaceChanged stores the new holder and then calls startView.
 */
package com.rallavex.mfw.apps;

import android.view.SurfaceHolder;

import com.rallavex.mfw.sdk.PLCM_MFW_CallHandle;
import com.rallavex.mfw.sdk.PLCM_MFW_WndSize;

public abstract class mfwVideoPlayer implements SurfaceHolder.Callback
{    
	
	protected SurfaceHolder mSurfaceHolder = null; 
	protected PLCM_MFW_WndSize mSurfaceSize;    
	protected PLCM_MFW_CallHandle mCallHandle; 
	protected String mDisplayName;
	
	
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
	    			int height) {
    	mSurfaceHolder = holder; 
    	startView();
    }
    
    public void surfaceCreated(SurfaceHolder holder) {    	
    }    
    
    public void surfaceDestroyed(SurfaceHolder holder) {   
    	// From here on the holder is null, so subclass code that runs after the surface is gone
    	// must check it before drawing.
    	mSurfaceHolder = null; 
    }   
        
    public PLCM_MFW_WndSize getSurfaceSize()
    {
		return mSurfaceSize;
	}
    
    public void setSurfaceSize(PLCM_MFW_WndSize size){
    	mSurfaceSize = size;
    }	
    
    public String getDisplayName()
    {
		return mDisplayName;
	}

	public void setDisplayName(String displayName) 
	{
		this.mDisplayName = displayName;
	}

	public PLCM_MFW_CallHandle getCallHandle()
    {
		return mCallHandle;
	}
    
	public void setCallHandle(PLCM_MFW_CallHandle callHandle)
    {
		mCallHandle = callHandle;
	}
	
	public abstract void startView();

	public abstract void stopView();
}
