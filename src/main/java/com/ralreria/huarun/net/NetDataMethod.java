/*
 * Queues XML requests onto one background thread. Each request goes to a shared
 * XmlNetDataTransferWork, and its outcome is passed through to the caller's listener. getInstance
 * creates the single instance on its first call and reuses it afterwards.
 */
package com.ralreria.huarun.net;

import android.support.v4.app.DialogFragment;

import com.ralreria.huarun.bean.NetIn;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetDataMethod {
	private final String TAG = NetDataMethod.class.getSimpleName();
	/**
	 * There is one worker thread, so a queued task starts only after the previous task's handle
	 * call has returned.
	 */
	private ExecutorService netThreads = Executors.newSingleThreadExecutor();
	private static NetDataMethod manager = null;
	private XmlNetDataTransferWork xmlTansfer;
	protected DialogFragment dlgFragment;

	private NetDataMethod() {
		if (xmlTansfer ==null) {
			xmlTansfer = new XmlNetDataTransferWork();
		}
	}

	public static NetDataMethod getInstance() {
		if (manager == null) {
			manager = new NetDataMethod();
		}
		return manager;
	}

	/**
	 * This variant always passes true to handle as the encryption flag, whatever the encryption
	 * argument says, so the request is encrypted and the reply decrypted.
	 */
	public  <T> void sendXMLMessage(boolean showDialog, final boolean encryption, final String message, final String address, final NetIn bean, final Class<T> outClass, final OnRequestListener<T> listener) {
		netThreads.execute(new Runnable() {
			@Override
			public void run() {
				xmlTansfer.handle(true, address, bean, outClass, new OnRequestListener<T>() {

					@Override
					public void onSuccess(T t) {
						listener.onSuccess(t);
					}

					@Override
					public void onFail(String error) {
						listener.onFail(error);
					}

				});
			}
		});
	}

	public  <T> void sendXMLMessages(boolean showDialog, final boolean encryption, final String message, final String address, final NetIn bean, final Class<T> outClass, final OnRequestListener<T> listener) {
		netThreads.execute(new Runnable() {
			@Override
			public void run() {
				// This variant forwards the caller's encryption flag, so it can send and read
				// plain XML.
				xmlTansfer.handle(encryption, address, bean, outClass, new OnRequestListener<T>() {
					@Override
					public void onSuccess(T t) {
						listener.onSuccess(t);
					}

					@Override
					public void onFail(String error) {
						listener.onFail(error);
					}
				});
			}
		});
	}


}
