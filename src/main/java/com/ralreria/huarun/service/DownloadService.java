/*
 * A foreground service that downloads an APK from the URL in its start intent and then opens the
 * system installer on the file. onStartCommand accepts only ACTION_DOWNLOAD_APK with a URL while
 * no download is running. A new thread posts a foreground notification, streams the POST response
 * into the app folder while updating a percent progress bar, and then installs the file or reports
 * a cancel. Toasts go to the main thread through myHandler. The finally block always clears
 * downloading and calls stopSelf, whatever the outcome.
 */
package com.ralreria.huarun.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.ralreria.huarun.R;
import com.ralreria.huarun.net.HttpClientHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;

public class DownloadService extends BaseService {
	public static final String ACTION_DOWNLOAD_APK = "cn.com.ralreria.huarun.action.APK_DOWNLOAD";
	public static final String KEY_APK_URL = "url_4_apk_download";

	private String currAction;
	private File tempFile;
	/**
	 * Guards against starting a second download; it is reset only in the worker's finally block.
	 */
	private boolean downloading = false;
	private boolean downCancel = false;
	/**
	 * The last percent pushed to the notification. The notification is updated only when a new
	 * percent exceeds it, so there is at most one update per percent step.
	 */
	private int downloadPercent = 0;
	NotificationCompat.Builder mNotifyBuilder = null;
	String title = null;
	PendingIntent pendingintent;

	@Override
	public void onCreate() {
		super.onCreate();
		title = getString(R.string.update_download) + getString(R.string.app_name);
		pendingintent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		currAction = intent.getAction();
		String apkUrl = intent.getStringExtra(KEY_APK_URL);
		System.out.println("DownloadService[新版本地址]=" + apkUrl);
		Log.e("---3300--", "currAction:" + currAction + "/apkUrl:" + apkUrl);
		// Any other start, including a second one while a download is running, falls through to
		// stopSelf. START_NOT_STICKY means the system does not recreate the service after it is
		// killed.
		if (currAction != null && ACTION_DOWNLOAD_APK.equals(currAction) && apkUrl != null && !downloading) {
			downloading = true;
			downloadFile(apkUrl);
		} else {
			stopSelf();
		}
		return Service.START_NOT_STICKY;
	}

	@SuppressLint("HandlerLeak")
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				// arg1 == 1 selects a long toast. Any exception here, such as a null obj, is
				// swallowed.
				case MSG_ID_TOAST_MESSAGE: {
					String msgStr = msg.obj.toString();
					boolean longToast = msg.arg1 == 1;
					Toast.makeText(DownloadService.this, msgStr, longToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
				}
					break;
				}
			} catch (Exception e) {
			}
			super.handleMessage(msg);
		}
	};

	private void downloadFile(final String url) {
		new Thread() {
			public void run() {
				InputStream is = null;
				FileOutputStream fos = null;
				BufferedOutputStream bos = null;
				BufferedInputStream bis = null;
				try {
					setUpAsForeground(getString(R.string.update_toast_completed) + "0%");
					// Spaces become %20 for the request, but the file name below uses underscores
					// instead. For example, ".../a b.apk" is requested as ".../a%20b.apk" and
					// saved as "a_b.apk".
					String urlPath = url.replaceAll(" ", "%20");
					HttpClient client = HttpClientHelper.getHttpClient();
					HttpPost post = new HttpPost(urlPath);
					HttpResponse response = client.execute(post);
					HttpEntity entity = response.getEntity();
					// The length can be -1 when the server does not send it. Then percent comes
					// out negative, never exceeds downloadPercent, and the bar never advances.
					long length = entity.getContentLength();
					is = entity.getContent();
					if (is != null) {
						String appPath = getAppFolderPath();
						String[] tempPath = url.split("/");
						String apkName = tempPath[tempPath.length - 1].replaceAll(" ", "_");
						tempFile = new File(appPath, apkName);
						// Any earlier file with the same name is deleted so the new download
						// starts from an empty file.
						if (tempFile.exists()) {
							tempFile.delete();
						}
						tempFile.createNewFile();
						bis = new BufferedInputStream(is);
						fos = new FileOutputStream(tempFile);
						bos = new BufferedOutputStream(fos);
						long count = 0;
						byte[] buffer = new byte[1024];
						int read;
						while ((read = bis.read(buffer)) != -1 && !downCancel) {
							bos.write(buffer, 0, read);
							count += read;
							// For example, with length 2,048,000, count reaches 20,480 after
							// twenty 1 KB reads, giving 1% and one notification update.
							int percent = (int) (((double) count / length) * 100);
							// 更新进度
							if (percent - downloadPercent > 0) {
								downloadPercent = percent;
								updateNotifText(getString(R.string.update_toast_completed) + downloadPercent + "%", downloadPercent);
							}
						}
						bos.flush();
						bos.close();
						fos.flush();
						fos.close();
						is.close();
						bis.close();
					}
					if (downCancel) {
						tempFile.delete();
						toastMessage(false, getString(R.string.update_cancel));
					} else {
						instanllApk(tempFile);
					}
				} catch (Exception e) {
					e.printStackTrace();
					System.err.println("-->class DownLoadService line 147\t" + e.getMessage());
					toastMessage(true, getString(R.string.update_failure));
				} finally {
					// These streams may already be closed on the success path; closeQuietly
					// accepts a second close and ignores its errors.
					closeQuietly(bos);
					closeQuietly(fos);
					closeQuietly(bis);
					closeQuietly(is);
					downloading = false;
					stopSelf();
				}
			}

		}.start();
	}

	/**
	 * startForeground attaches this notification, and later progress updates reuse the same
	 * builder and NOTIFICATION_ID_DOWNLOAD to change it in place.
	 */
	private void setUpAsForeground(String text) {
		mNotifyBuilder = new NotificationCompat.Builder(this).setTicker(title).setContentTitle(title)
				.setContentText(text).setSmallIcon(R.drawable.hh_icon);
		Notification notif = mNotifyBuilder.build();
		notif.contentIntent = pendingintent;
		startForeground(NOTIFICATION_ID_DOWNLOAD, notif);
	}

	/**
	 * A precNum of 0 leaves the progress bar unset and changes only the text.
	 */
	private void updateNotifText(String text, int precNum) {
		mNotifyBuilder.setContentText(text);
		if (mNotificationManager == null) {
			mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		}
		if (precNum > 0) {
			mNotifyBuilder.setProgress(100, precNum, false);
		}
		Notification notif = mNotifyBuilder.build();
		notif.contentIntent = pendingintent;
		mNotificationManager.notify(NOTIFICATION_ID_DOWNLOAD, notif);
	}

	// 执行安装
	private void instanllApk(File file) {
		if (Build.VERSION.SDK_INT >= 24) {
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.addCategory(Intent.CATEGORY_DEFAULT);
			install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			install.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file), "application/vnd.android.package-archive");
			startActivity(install);
		} else {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setType("application/vnd.android.package-archive");
			intent.setData(Uri.fromFile(file));
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Called from the download thread. The message is handed to myHandler so the Toast is shown on
	 * the main looper.
	 */
	private void toastMessage(boolean longToast, String msgText) {
		Message msg = myHandler.obtainMessage(MSG_ID_TOAST_MESSAGE);
		msg.obj = msgText;
		msg.arg1 = (longToast) ? 1 : 0;
		myHandler.sendMessage(msg);
	}
}
