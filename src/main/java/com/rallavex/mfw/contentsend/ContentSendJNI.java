/*
 * Shares content frames in a call: native code renders a page into a direct buffer, and a timer
 * copies each frame into a byte array and hands it to mfwApplication.SetContentBuffer.
 * startSendContent starts the call's content stream, sets up the native side and starts the timer.
 * stopSendContent, onContentIdle and onCallClosed cancel the timer and tear the native side down,
 * while onContentSending restarts only the timer. All state is static and is read by the timer
 * thread as well as by callers.
 */
package com.rallavex.mfw.contentsend;

import com.rallavex.mfw.apps.mfwApplication;
import com.rallavex.mfw.pdf.service.FoxitDoc;
import com.rallavex.mfw.sdk.PLCM_MFW_CallHandle;

import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;

public class ContentSendJNI {
		
	
	static native void setPageChanged();
	public native static int getContentBuffer(ByteBuffer bytebuffer, int buffertype);
	public native static void initContentSend(int p2,int p3);
	public native static void unInitContentSend();
	public native static void setContentSize(int width,int height);
	public native static void setContentType(int type);
	
	static int mMAX_CONTENT_ENC_WIDTH = 1920;
	static int mMAX_CONTENT_ENC_HEIGHT = 1088;
	static int mMAX_CONTENT_WIDTH = mMAX_CONTENT_ENC_WIDTH;
	static int mMAX_CONTENT_HEIGHT = 1080;
	
	/**
	 * Same size as mByteBuffer, so a full RGB32 frame at the encoder maximum fits in it.
	 */
	static byte[] mContentBytes = new byte[mMAX_CONTENT_ENC_WIDTH*mMAX_CONTENT_ENC_HEIGHT*4];
	static boolean mIsContentSend = false;
	
	static SetContentTask mSetContentTask = null;
	static Timer mContentTimer = null;	
	
	// 1 = RGB32, otherwise YUV420
	static int mBufferType =  1;
	static int mWidth = mMAX_CONTENT_WIDTH;
	static int mHeight = mMAX_CONTENT_HEIGHT;
	static Object mSyncObj = new Object();
	
	/**
	 * This is a direct buffer so native code can fill it. It holds 1920 x 1088 x 4 = 8,355,840
	 * bytes, one full RGB32 frame at the encoder maximum size.
	 */
	static ByteBuffer mByteBuffer = ByteBuffer.allocateDirect(mMAX_CONTENT_ENC_WIDTH*mMAX_CONTENT_ENC_HEIGHT*4);
	public static class SetContentTask extends TimerTask{
		@Override
		public void run(){
			setContentBuffer();			
		}		
	}
	
	public static void initContent(){
		ContentSendJNI.setContentType(0);
	}
	
	public static void setBufferType(int bufferType){
		mBufferType = bufferType;
		if(mIsContentSend){
			// Native code is told only while a send is active; otherwise the new type is simply
			// used by the next timer run.
			ContentSendJNI.setPageChanged();
		}
	}
	
	public static void setContentBuffer(){
		int bufType = mBufferType;
		if(!mIsContentSend){
			return;
		}
		int length, Type;
		// At 1920 x 1080, RGB32 gives 1920*1080*4 = 8,294,400 bytes and YUV420 gives 1920*1080*3/2
		// = 3,110,400. mWidth*mHeight must stay within 1920*1088, or the get below runs past both
		// buffers and throws.
		if (1 == bufType) {
			length = mWidth * mHeight * 4;
			Type = 1;
		} else {
			length = mWidth * mHeight * 3 / 2;
			Type = 0;
		}
		mByteBuffer.clear();
		int retlen = getContentBuffer(mByteBuffer, bufType);
		// A return of zero or less means no frame, so nothing is sent on this run.
		if(retlen>0){
			mByteBuffer.get(mContentBytes, 0, length);
			long timestamp = System.currentTimeMillis();
			// The timestamp is the current time in milliseconds, cut to its low 32 bits by the int
			// cast.
			mfwApplication.instance().SetContentBuffer(Type, mContentBytes, 0, length,
					mWidth, mHeight, (int)timestamp);
		}		
	}
	public static void startSendContent(PLCM_MFW_CallHandle callhanle){
		// A send that is already running is stopped and torn down first, so the native side is set
		// up once at a time.
		if(mIsContentSend){
			callhanle.StopContent();
			unInitContentSend();
		}
		callhanle.StartBFCPContent();			
		// Native setup always uses the 1920 x 1080 maximum, while setContentSize then passes the
		// current size, which onContentIdle may have changed.
		initContentSend(mMAX_CONTENT_WIDTH,mMAX_CONTENT_HEIGHT);
		setContentSize(mWidth, mHeight);
		setPageChanged();
		mIsContentSend = true;	
		if(mSetContentTask!=null){
			mSetContentTask.cancel();
			mSetContentTask = null;
		}
		if(mContentTimer!=null){
			mContentTimer.cancel();
			mContentTimer = null;
		}
		mSetContentTask = new SetContentTask();
		mContentTimer = new Timer();
		// The first run is immediate (delay 0), then one every 3000 ms on the timer's own thread.
		mContentTimer.schedule(mSetContentTask, 0, 3000);		
	}
	
	public static void stopSendContent(PLCM_MFW_CallHandle callhanle){
		if(mSetContentTask!=null){
			mSetContentTask.cancel();
			mSetContentTask = null;
		}
		if(mContentTimer!=null){
			mContentTimer.cancel();
			mContentTimer = null;
		}
		if(mIsContentSend){
			callhanle.StopContent();
			unInitContentSend();
			mIsContentSend = false;
		}
	}
	
	public static void onContentSending(){
		if(mSetContentTask!=null){
			mSetContentTask.cancel();
			mSetContentTask = null;
		}
		if(mContentTimer!=null){
			mContentTimer.cancel();
			mContentTimer = null;
		}
		// Native state and mIsContentSend are left alone, so frames go out only if a send is
		// already active.
		mSetContentTask = new SetContentTask();
		mContentTimer = new Timer();
		mContentTimer.schedule(mSetContentTask, 0, 3000);
	}
	
	public static void onContentIdle(int width, int height){
		if(mSetContentTask!=null){
			mSetContentTask.cancel();
			mSetContentTask = null;
		}
		if(mContentTimer!=null){
			mContentTimer.cancel();
			mContentTimer = null;
		}
		
		// The new size is kept for the next startSendContent and for setContentBuffer. The native
		// side is torn down here without calling StopContent on the call.
		mWidth = width;
		mHeight = height;
		FoxitDoc.setContentSize(mWidth, mHeight);
		if(mIsContentSend){
			unInitContentSend();
			mIsContentSend = false;
		}		
	}
	
	public static void onCallClosed(){
		if(mSetContentTask!=null){
			mSetContentTask.cancel();
			mSetContentTask = null;
		}
		if(mContentTimer!=null){
			mContentTimer.cancel();
			mContentTimer = null;
		}
		if(mIsContentSend){
			unInitContentSend();
			mIsContentSend = false;
		}
	}
	
}
