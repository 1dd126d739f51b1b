/*
 * Device orientation listener that, while system auto-rotate is on and the angle is known, reads
 * the display rotation and hands it in degrees to a CameraOrientationChangeListener. Static
 * helpers convert the display rotation to 0, 90, 180 or 270 and compute a camera's display
 * orientation for a camera id.
 */
package com.rallavex.mfw.activity;

import android.content.Context;
import android.hardware.Camera;
import android.provider.Settings;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

public class CMadOrientationEventListener extends OrientationEventListener {  
	private Context        mContext;
	private CameraOrientationChangeListener mCustomerListener=null;
    public CMadOrientationEventListener(Context context,CameraOrientationChangeListener listener) {
		 super(context);
		 this.mContext = context;
         mCustomerListener = listener;
	}  
    @Override  
    public void onOrientationChanged(int orientation) {  
       // -1 is the unknown angle, reported when the device lies flat.
       if(orientation!=-1 && 1 == android.provider.Settings.System.getInt(this.mContext.getContentResolver(),Settings.System.ACCELEROMETER_ROTATION, 0)){       
    	   setCameraOrientation();
       }
    }
    public static int getDisplayRotation(Context mContext) {
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0: return 0;
            case Surface.ROTATION_90: return 90;
            case Surface.ROTATION_180: return 180;
            case Surface.ROTATION_270: return 270;
        }
        // Any unrecognised rotation value falls back to 0.
        return 0;
    }
    /**
     * Front camera at 270 with display 90 gives (270+90)%360=0, then (360-0)%360=0; back camera at
     * 90 with display 90 gives (90-90+360)%360=0, the added 360 keeping the result non-negative.
     */
    public static int getCameraDisplayOrientationDegree(Context mContext,int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = getDisplayRotation(mContext);
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
        	
            result = (info.orientation +  degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }
    public static int getCameraVideoOrientationDegree(Context mContext) {
    	int degrees = getDisplayRotation(mContext);
    	
    	return degrees;
    }
    /**
     * Reports the display rotation, not getCameraDisplayOrientationDegree; any exception is
     * swallowed so the callback is skipped, and a null callback is simply not called.
     */
    public void setCameraOrientation(){
    	
    	try
		{
            int videoDegree = 0;
		    videoDegree = CMadOrientationEventListener.getCameraVideoOrientationDegree(mContext);    		     
		    if(mCustomerListener!=null)
		    	mCustomerListener.onChanged(videoDegree);
		} catch (Exception e)
		{
		}
    }
}
