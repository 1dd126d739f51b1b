/*
 * Base activity that keeps the requested screen orientation in step with the system auto-rotate
 * setting, sends the current display rotation to a camera orientation callback, logs lifecycle
 * steps and offers small toast, view, network and answer-parameter helpers. A subclass calls
 * registerRotationContentObserver with its preferred orientation, which stores it, applies it at
 * once and watches the ACCELEROMETER_ROTATION setting so each change re-applies it and re-reports
 * the angle. lanchOrientationEventListener builds the single shared listener that
 * setCameraOrientation, onResume and the observer use. unRegisterRotationContentObserver disables
 * that listener and stops watching the setting.
 */
package com.rallavex.mfw.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.rallavex.mfw.sdk.PLCM_MFW_AnswerParam;

import java.util.logging.Logger;

public class BaseActivity extends Activity {
	private static final Logger LOGGER = Logger.getLogger(BaseActivity.class.getName());

	protected CMadOrientationEventListener mOrientationEventListener;
	
	/**
	 * Preferred orientation, read by setScreenOrientation on every re-apply; replaced only through
	 * registerRotationContentObserver.
	 */
	private int mScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;//default
	
	/**
	 * With auto-rotate on, a landscape preference becomes SENSOR_LANDSCAPE and any other
	 * preference becomes full SENSOR; with it off, USER is kept and anything else is forced to
	 * LANDSCAPE, so a portrait preference with rotation off still gives landscape.
	 */
	protected void setScreenOrientation(){
		// A missing setting reads as 0 and is treated as auto-rotate off.
		if(1 == android.provider.Settings.System.getInt(getContentResolver(),Settings.System.ACCELEROMETER_ROTATION, 0))
            {
				if(mScreenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				}else{
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				}

            }else
            {
            	if(mScreenOrientation == ActivityInfo.SCREEN_ORIENTATION_USER){
            		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            	}
            	else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
            }
	}

	/**
	 * Does nothing until lanchOrientationEventListener has created the listener, or after
	 * unLanchOrientationEventListener cleared it.
	 */
	protected void setCameraOrientation(){
		if(mOrientationEventListener!=null){
			mOrientationEventListener.setCameraOrientation();
		}
	}
	protected ContentObserver mAutoRotateObserver = new ContentObserver(new Handler())
	{
		@Override
		public void onChange(boolean selfChange)
		{
			// Posts to the UI thread so setRequestedOrientation and the camera callback run there.
			BaseActivity.this.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					setScreenOrientation();
					setCameraOrientation();
				}
			});
		}
	};
	/**
	 * The preference is stored before setScreenOrientation so the first apply already uses it;
	 * each register needs a matching unRegisterRotationContentObserver.
	 */
	protected void registerRotationContentObserver(int screenOrientation){
		mScreenOrientation = screenOrientation;
		setScreenOrientation();
		getApplication().getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), true,mAutoRotateObserver);
	}
	protected void unRegisterRotationContentObserver(){
		// Tearing down the orientation listener here means one call stops both rotation sources.
		unLanchOrientationEventListener();
		getApplication().getContentResolver().unregisterContentObserver(mAutoRotateObserver);
	}
	/**
	 * An existing listener is reused, so the listener argument is ignored until
	 * unLanchOrientationEventListener clears it; the current angle is reported once before sensor
	 * updates start.
	 */
	protected void lanchOrientationEventListener(CameraOrientationChangeListener listener){
		if(mOrientationEventListener == null){
			mOrientationEventListener = new CMadOrientationEventListener(this,listener);
		}
		mOrientationEventListener.setCameraOrientation();
		mOrientationEventListener.enable();
	}

	protected void unLanchOrientationEventListener(){
		if(mOrientationEventListener!=null){
			mOrientationEventListener.disable();
			mOrientationEventListener = null;
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		LOGGER.info(this + " onConfigurationChanged newConfig:"+newConfig);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		LOGGER.info(this + " onCreate ");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart()
	{
		LOGGER.info(this + " onStart ");
		
		super.onStart();
	}

	@Override
	protected void onResume()
	{
		LOGGER.info(this + " onResume ");
		// Re-reports the display rotation on resume, since it may have changed while paused.
		setCameraOrientation();
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		LOGGER.info(this + " onPause ");
		
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		LOGGER.info(this + " onStop ");
		
		super.onStop();
	}

	@Override
	public void finish()
	{
		super.finish();
	}

	@Override
	protected void onDestroy()
	{
		LOGGER.info(this + " onDestroy.");
		
		super.onDestroy();
	}

	@Override
	protected void finalize()
	{
	}
	
	protected void showTip(int resId){
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}
	
	protected void showTip(String str){
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * v must not be null; hideView and showView check for null before calling this.
	 */
	protected boolean isViewVisible(View v){
		return View.VISIBLE == v.getVisibility();
	}
	
	protected void hideView(View v){
		if(v != null && isViewVisible(v)){
			// INVISIBLE keeps the view's layout space, unlike GONE.
			v.setVisibility(View.INVISIBLE);
		}
	}
	
	protected void showView(View v){
		if(v != null && !isViewVisible(v)){
			v.setVisibility(View.VISIBLE);
		}
	}
	
	protected void showViewById(int id){
		showView(this.findViewById(id));
	}
	
	/**
	 * Any active network that is not Wi-Fi counts, so mobile or ethernet both return true; no
	 * active network returns false.
	 */
	protected final boolean isNetwork3G(){
		ConnectivityManager connec =  (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);  
		  
		// 获取网络状态  
		NetworkInfo info = connec.getActiveNetworkInfo();  
		  
		if (info == null) {
			return false;
		}
		int localNetworkType = info.getType();  
		boolean is3GNetwork = ConnectivityManager.TYPE_WIFI != localNetworkType;
		
		return is3GNetwork;
	}
	
	protected PLCM_MFW_AnswerParam getAnswerParam(){
		PLCM_MFW_AnswerParam answerParam = new PLCM_MFW_AnswerParam();
		return answerParam;
	}
}
