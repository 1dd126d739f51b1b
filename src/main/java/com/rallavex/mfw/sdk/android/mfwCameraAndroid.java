/*
 * Drives the legacy android.hardware.Camera preview and passes each preview frame to native code.
 * start() creates a background HandlerThread and posts OPEN, and CameraHandler then runs stopImpl
 * and startImpl under mLock. startImpl opens the camera, has setupCamera negotiate the preview
 * size and queue callback buffers, applies the display orientation and starts the preview.
 * onPreviewFrame hands each frame to onPreviewFrameNative and then requeues the buffer. stop()
 * posts RELEASE, waits for the thread to end and calls stopImpl again; setLocalDisplayAngle posts
 * ROTATION so the new orientation is applied on the handler thread.
 */
package com.rallavex.mfw.sdk.android;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;

import com.rallavex.mfw.sdk.Log;

import java.util.Iterator;
import java.util.List;

class mfwCameraAndroid implements Camera.PreviewCallback, Camera.ErrorCallback {

	/**
	 * Receives each filled preview buffer. onPreviewSize reports the size the camera accepted,
	 * which can differ from the size that was requested.
	 */
	public native void onPreviewFrameNative(byte[] yuv, Camera camera);
	public native void onPreviewSize(int width, int height);
	
	private int mCameraType;
	private int mCoreHandle;

	private Looper mServiceLooper = null;
	private CameraHandler mHandler = null;
	private HandlerThread mThread = null;
	/**
	 * Serializes camera open, release and orientation changes between the caller's thread, the
	 * handler thread and finalize.
	 */
	private Object mLock = new Object();
	/**
	 * Message codes that CameraHandler dispatches on.
	 */
	private static final int OPEN = 0;
	private static final int RELEASE = 1;
	private static final int ROTATION = 2;
	/**
	 * Number of callback buffers queued. With setPreviewCallbackWithBuffer a frame is delivered
	 * only while a queued buffer is free, so two buffers let the camera fill one while native code
	 * holds the other.
	 */
	private static final int BUFFER_SIZE = 2;

	/**
	 * Used to disable 320x180 capture on the rear camera of DEVICE_MODEL_S5
	 * devices.
	 */
	String mDeviceModel = "";
	String DEVICE_MODEL_S5 = "SM-G900";
	String DEVICE_MODEL_GT_P5100 = "GT-P5100";
	private boolean isCameraSupport180P;

	public mfwCameraAndroid(int mfwHandle) {
		mLocalRotationAngle = 0;
		// -1 means no display angle has been supplied yet, so startImpl skips
		// setCameraDisplayOrientation.
		mLocalDisplayAngle = -1;
	}

	private boolean isSupportMultiCamera() {
		return Camera.getNumberOfCameras() > 1;
	}

	/**
	 * Decides whether the selected camera supports 180P capture, based on the
	 * device model and the camera facing
	 */
	private void setDeviceModel() {
		mDeviceModel = Build.MODEL;
		if (mDeviceModel.contains(DEVICE_MODEL_S5)) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			// Reads nCamIndex, so it must already hold the requested index; start assigns it
			// before calling here.
			Camera.getCameraInfo(nCamIndex, info);
			// On SM-G900 models only the rear camera is flagged. setupCamera then sends a 320x180
			// request to getBestResolution instead of keeping it.
			if (info.facing == 0) // 0 for facing rear, 1 for facing front
			{
				isCameraSupport180P = false;
				Log.d("MFWSdk", "[mfwCameraAndroid] current device is SamSung S5. ");
			} else {
				isCameraSupport180P = true;
				Log.d("MFWSdk", "[mfwCameraAndroid] current device is not SamSung S5. ");
			}
		} else {
			isCameraSupport180P = true;
		}
	}

	private int videoWidth = 320;
	private int videoHeight = 240;
	private int nCamIndex;
	private android.view.SurfaceHolder mholder;
	private Camera mCamera = null;

	public boolean start(android.view.SurfaceHolder holder, int nIndex, int w, int h) {
		// A second start while the thread exists changes nothing and returns false; stop clears
		// mThread.
		if(mThread != null) {
			return false;
		}
		mThread = new HandlerThread("LocalPreviewThread", android.os.Process.THREAD_PRIORITY_BACKGROUND);
		mThread.start();
		mServiceLooper = mThread.getLooper();
		mHandler = new CameraHandler(mServiceLooper);
		videoWidth = w;
		videoHeight = h;
		mholder = holder;
		nCamIndex = nIndex;
		Log.e("MFWSdk", "[mfwCameraAndroid] start tid = " + android.os.Process.myTid());

		/**
		 * Used to only use the 180P resolution when supported
		 */
		setDeviceModel();

		try{
			// The open is posted so that it runs on the handler thread. start therefore returns
			// true before the camera is open, and a failure in startImpl never reaches the caller.
			Message msg = new Message();
			msg.what = OPEN;
			if(mHandler != null) {
				mHandler.sendMessage(msg);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}

		Log.d("MFWSdk", "[mfwCameraAndroid] leave start");
		return true;
	}

	public boolean startImpl(android.view.SurfaceHolder holder, int nIndex, int w,
			int h) {

		// The OPEN handler calls stopImpl first, so this guard only rejects direct repeat calls.
		if (mCamera != null) {
			Log.e("MFWSdk", "[mfwCameraAndroid] startCam reopened");
			return false;
		}

		Log.e("MFWSdk", "[mfwCameraAndroid] startImpl tid = " + android.os.Process.myTid());

		// With a single camera, any requested index falls back to 0.
		if (!isSupportMultiCamera()) {
			nIndex = 0;
		}
		this.videoWidth = w;
		this.videoHeight = h;
		Log.d("MFWSdk", "[mfwCameraAndroid] enter  startCam nIndex=" + nIndex);

		try {
			mCamera = Camera.open(nIndex);
		} catch (Exception e) {
			Log.e("MFWSdk", "[mfwCameraAndroid] Camera open Exception ");
			e.printStackTrace();
		}
		if (mCamera == null)
			return false;

		try {
			setupCamera();

			if (mLocalDisplayAngle != -1) {
				setCameraDisplayOrientation();
			}

			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
		} catch (Exception e) {
			// Releasing the camera and clearing the field lets a later OPEN reopen it.
			mCamera.release();
			mCamera = null;
			e.printStackTrace();
			return false;
		}

		Log.d("MFWSdk", "[mfwCameraAndroid] leave  startCam nIndex=" + nIndex);

		return true;
	}

	private void setupCamera() {

		try {
			// First pass requests the exact size. A failure here is only logged, and the second
			// block checks what the camera actually kept.
			Camera.Parameters parameters = mCamera.getParameters();
			dumpSupportedPreviewSizes(parameters);
			int minValue, maxValue;
			minValue = parameters.getMinExposureCompensation();
			maxValue = parameters.getMaxExposureCompensation();
			Log.d("MFWSdk", "[mfwCameraAndroid] ExposureCompensation: " + minValue
					+ "<-->" + maxValue);
			Log.d("MFWSdk", "[mfwCameraAndroid]  setPreviewSize,  videoWidth = " + videoWidth
					+ ", videoHeight=" + videoHeight);

			parameters.setPreviewSize(videoWidth, videoHeight);
			Log.d("MFWSdk", "[VideoRecorder] Zoom: 0<-->" + maxValue);
			mCamera.setParameters(parameters);
		} catch (Exception e) {
			Log.e("MFWSdk", "[mfwCameraAndroid] setupCamera setParameters  Exception ");
		}

		try {
			Camera.Parameters parameters = mCamera.getParameters();
			Camera.Size sz = parameters.getPreviewSize();

			// Searches for another size when the driver did not keep the requested size, or when
			// 320x180 is disallowed. Example: 320x180 on an S5 rear camera matches exactly but is
			// still replaced, for instance by 640x360 if that size is listed.
			if (sz.width != videoWidth || sz.height != videoHeight
					|| ((!isCameraSupport180P) && (320 == videoWidth) && (180 == videoHeight)))
			{
				sz = getBestResolution(parameters);
				Log.d("MFWSdk", "[mfwCameraAndroid]  getBestResolution,  videoWidth = " + sz.width
						+ ", videoHeight=" + sz.height);

				parameters.setPreviewSize(sz.width, sz.height);
				try {
					mCamera.setParameters(parameters);
				} catch (Exception e) {
					Log.e("MFWSdk", "[mfwCameraAndroid]  setParameters best resolution Exception ");
					// If the chosen size is rejected, the code uses whatever size the camera
					// currently reports.
					parameters = mCamera.getParameters();
					sz = parameters.getPreviewSize();
				}
			}

			onPreviewSize(sz.width, sz.height);

			int format = parameters.getPreviewFormat();
			if(format == 0) // ImageFormat.UNKNOWN
				format = ImageFormat.NV21;

			// Example: NV21 uses 12 bits per pixel, so 640x480 needs 640*480*12/8 = 460800 bytes
			// per buffer.
			int bufSize = sz.width * sz.height * ImageFormat.getBitsPerPixel(format) / 8;

			Log.d("MFWSdk", String.format("frame format is %d, width is %d, height is %d, buf size is %d", 
					format, sz.width, sz.height, bufSize));
			for (int i = 0; i < BUFFER_SIZE; i++)
				mCamera.addCallbackBuffer(new byte[bufSize]);
		} catch (Exception e) {
			Log.e("MFWSdk", "[mfwCameraAndroid]  setParameters  Exception ");
		}

		// Registered even when the blocks above threw, so a camera that opened still reports
		// frames and errors.
		mCamera.setErrorCallback(this);
		mCamera.setPreviewCallbackWithBuffer(this);
		

	}

	boolean IsSpecificDevice() {
		boolean istrue = false;
		if (mDeviceModel.contains(DEVICE_MODEL_GT_P5100)) {
			istrue = true;
		}
		return istrue;
	}

	/**
	 * First searches for sizes whose width is 2x or 4x the requested width and whose aspect ratio
	 * matches; the ratio check is skipped on GT-P5100. It takes the first and the last match in
	 * the list and returns the narrower one. Example: requesting 320x180 with 1280x720 and 640x360
	 * listed returns 640x360.
	 */
	Camera.Size getBestResolution(Camera.Parameters parameters) {
		List<Camera.Size> size = parameters.getSupportedPreviewSizes();
		Object[] objectSize = (Object[]) size.toArray();
		android.hardware.Camera.Size minSize = null;
		android.hardware.Camera.Size maxSize = null;
		Log.d("MFWSdk", "[mfwCameraAndroid]  getBestResolution");

		for (int i = 0; i < objectSize.length; i++) {
			Camera.Size tempSize = (Camera.Size) objectSize[i];
			if (((!IsSpecificDevice())
					&& (tempSize.width * videoHeight == tempSize.height
							* videoWidth) && ((tempSize.width == videoWidth * 2) || (tempSize.width == videoWidth * 4)))
					|| ((IsSpecificDevice()) && ((tempSize.width == videoWidth * 2) || (tempSize.width == videoWidth * 4)))) {
				Log.d("MFWSdk", "[getBestResolution] Support size is "
						+ tempSize.width + "*" + tempSize.height + " .");
				minSize = tempSize;
				break;
			}
		}
		for (int i = objectSize.length - 1; i >= 0; i--) {
			Camera.Size tempSize = (Camera.Size) objectSize[i];
			if (((!IsSpecificDevice())
					&& (tempSize.width * videoHeight == tempSize.height
							* videoWidth) && ((tempSize.width == videoWidth * 2) || (tempSize.width == videoWidth * 4)))
					|| ((IsSpecificDevice()) && ((tempSize.width == videoWidth * 2) || (tempSize.width == videoWidth * 4)))) {
				Log.d("MFWSdk", "[getBestResolution] Support size is "
						+ tempSize.width + "*" + tempSize.height + " .");
				maxSize = tempSize;
				break;
			}
		}

		// Both ends of the list are scanned because the driver's ordering is not assumed to be
		// ascending.
		if (minSize != null && maxSize != null) {
			Log.d("MFWSdk", "[mfwCameraAndroid]  getBestResolution aspect ratio");
			if (minSize.width > maxSize.width) {
				return maxSize;
			} else {
				return minSize;
			}
		}

		// Fallback: a size with the requested width or a greater height. Of the first and last
		// such size, the shorter one is returned.
		for (int i = 0; i < objectSize.length; i++) {
			Camera.Size tempSize = (Camera.Size) objectSize[i];
			if (tempSize.width == videoWidth || tempSize.height > videoHeight) {
				minSize = tempSize;
				Log.d("MFWSdk", "[getBestResolution] Support size is "
						+ tempSize.width + "*" + tempSize.height + " .");
				break;
			}
		}
		for (int i = objectSize.length - 1; i >= 0; i--) {
			Camera.Size tempSize = (Camera.Size) objectSize[i];
			if (tempSize.width == videoWidth || tempSize.height > videoHeight) {
				maxSize = tempSize;
				Log.d("MFWSdk", "[getBestResolution] Support size is "
						+ tempSize.width + "*" + tempSize.height + " .");
				break;
			}
		}

		if (minSize != null && maxSize != null) {
			Log.d("MFWSdk", "[mfwCameraAndroid]  getBestResolution near size");
			if (minSize.height > maxSize.height) {
				return maxSize;
			} else {
				return minSize;
			}
		}
		// Reached when no supported size passes either test.
		return parameters.getPreviewSize();
	}

	public void stop() {
		Log.d("MFWSdk", "[mfwCameraAndroid] enter stop");
		try{
			Message msg = new Message();
			msg.what = RELEASE;
			if(mHandler != null) {
				mHandler.sendMessage(msg);
				// Joining from the handler thread would make it wait on itself. The join is capped
				// at 3000 ms.
				if (Thread.currentThread() != mThread) {
					mThread.join(3000);
				}
				synchronized(mLock) {
					Log.d("MFWSdk", "[mfwCameraAndroid] stop stopImpl");
					// Runs again in case RELEASE has not been handled yet; stopImpl does nothing
					// once mCamera is null.
					stopImpl();
				}
				mThread = null;
				mHandler = null;
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		Log.d("MFWSdk", "[mfwCameraAndroid] leave stop");
	}

	public void stopImpl() {

		try {
			if (mCamera != null) {
				Log.d("MFWSdk", "[mfwCameraAndroid] enter  stopCam");

				// Callbacks are detached before stopPreview so that no frame or error reaches this
				// object during teardown.
				mCamera.setErrorCallback(null);
				mCamera.setPreviewCallbackWithBuffer(null);

				mCamera.stopPreview();
				mCamera.release();
				mCamera = null;

				Log.d("MFWSdk", "[mfwCameraAndroid] leave stopCam");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Native code must take what it needs before returning, because the same array is handed
		// back to be refilled.
		onPreviewFrameNative(data, camera);
		if(mCamera != null)
			mCamera.addCallbackBuffer(data);
	}

	
	@Override
	public void onError(int errorCode, Camera camera) {
		// Any camera error tears down both the camera and the handler thread.
		stop();
	}

	private void dumpSupportedPreviewSizes(Camera.Parameters param) {
		Log.d("MFWSdk", "[mfwCameraAndroid] Start dump.");
		List<Camera.Size> size = param.getSupportedPreviewSizes();
		for (int i = 0; i < size.size(); i++) {
			Iterator<Camera.Size> itor = size.iterator();
			if (!itor.hasNext()) {
				break;
			}

			if (size.get(i) != null) {
				Log.d("MFWSdk", "[mfwCameraAndroid] Support size is "
						+ size.get(i).width + "*" + size.get(i).height + " .");
			}
		}

		Log.d("MFWSdk", "[mfwCameraAndroid] Stop dump.");
	}

	/**
	 * Used to set the camera display orientation to mLocalDisplayAngle, the
	 * angle that the device is rotated from its natural orientation
	 * (clock-wise)
	 */
	protected void setCameraDisplayOrientation() {

		Log.d("MFWSdk", "[mfwCameraAndroid] setCameraDisplayOrientation, " + mLocalDisplayAngle);

		// Example: 450 becomes 90. Values that are not a multiple of 90, such as 45, become 0, and
		// so do negatives, since -90 % 360 stays -90.
		int angle = mLocalDisplayAngle;
		angle = angle % 360;
		int adjustedDisplayAngle;
		if (angle != 0 && angle != 90 && angle != 270 && angle != 180) {
			angle = 0;
		}
		adjustedDisplayAngle = 0;

		if (mCamera != null) {
			boolean frontCamera = true;
			int cameraAngle = 0;

			Camera.CameraInfo info = new Camera.CameraInfo();
			try {
				Camera.getCameraInfo(nCamIndex, info);
				frontCamera = (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
				cameraAngle = info.orientation;
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Front-facing cameras are mirrored, so the rotation is inverted. Example: orientation
			// 270 with angle 90 gives temp 0, so the result is 0. A back camera with orientation
			// 90 and angle 0 gives 90.
			if (frontCamera) {
				int temp = (cameraAngle + angle) % 360;
				adjustedDisplayAngle = (360 - temp) % 360;
			} else {
				adjustedDisplayAngle = (cameraAngle - angle + 360) % 360;
			}
		}

		try {
			// setDisplayOrientation is only called on ICE_CREAM_SANDWICH or later with an open
			// camera.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
					&& mCamera != null) {
				mCamera.setDisplayOrientation(adjustedDisplayAngle);
				Log.d("MFWSdk", "[mfwCameraAndroid] camera display degreee set to "
						+ adjustedDisplayAngle);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

	}
	
	private int mLocalRotationAngle = 0;
	private int mLocalDisplayAngle = -1;

	public void setLocalRotationAngle(int mLocalRotationAngle){
		Log.d("MFWSdk", "[mfwCameraAndroid] setLocalRotationAngle, " + mLocalRotationAngle);

		this.mLocalRotationAngle = mLocalRotationAngle;
	}

	public void setLocalDisplayAngle(int mLocalDisplayAngle){
		Log.d("MFWSdk", "[mfwCameraAndroid] setLocalDisplayAngle, " + mLocalDisplayAngle);

		// Only a change posts ROTATION. Before start, mHandler is null, so the angle is just
		// stored and applied by the next startImpl.
		if(this.mLocalDisplayAngle != mLocalDisplayAngle){
			this.mLocalDisplayAngle = mLocalDisplayAngle;

			try {
				Message msg = new Message();
				msg.what = ROTATION;
				if (mHandler != null) {
					mHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		// Releases the camera under mLock if it is still open when the object is collected.
		synchronized (mLock) {
			Log.d("MFWSdk", "[mfwCameraAndroid] finalize stopImpl");
			stopImpl();
		}
		super.finalize();
	}

	class CameraHandler extends Handler {
		public CameraHandler(Looper looper) {
			super(looper);
		}

		@Override
		synchronized public void handleMessage(Message msg) {
			Log.d("MFWSdk", String.format("[mfwCameraAndroid] handleMessage %d", msg.what));
			switch (msg.what) {
			case OPEN:
				synchronized(mLock) {
					Log.d("MFWSdk", String.format("[mfwCameraAndroid] startImpl index %d, width %d, height %d", nCamIndex, videoWidth, videoHeight));
					// Closing first keeps startImpl's already-open guard from rejecting a repeated
					// OPEN.
					stopImpl();
					startImpl(mholder, nCamIndex, videoWidth, videoHeight);
					Log.d("MFWSdk", String.format("[mfwCameraAndroid] startImpl done"));
				}
				break;

			case RELEASE:
				synchronized(mLock) {
					Log.d("MFWSdk", "[mfwCameraAndroid] stopImpl");
					stopImpl();
					// Quitting the looper ends the thread, which lets the join in stop return.
					mServiceLooper.quit();
				}
				break;

			case ROTATION:
				synchronized(mLock) {
					Log.d("MFWSdk", "[mfwCameraAndroid] setCameraDisplayOrientation");
					setCameraDisplayOrientation();
				}
				break;

			default:
				break;
			}
		}
	}
}
