/*
 * Buffers SDK events and forwards them to a Handler. AppendEvent queues each event under the list
 * lock. Notify drains the list in arrival order and posts each event as a Message with what =
 * ADDID, so it is handled on the Handler's thread.
 */
package com.rallavex.mfw.apps;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.rallavex.mfw.sdk.PLCM_MFW_Event;
import com.rallavex.mfw.sdk.PLCM_MFW_EventQ;

import java.util.ArrayList;

public class mfwEventQueueUI implements PLCM_MFW_EventQ{

	public static final int ADDID = 100000;
	public static final int NOTIFYID = 200000;
	private Handler mComHandler;
	private ArrayList<PLCM_MFW_Event> eventList = new ArrayList<PLCM_MFW_Event>(10);
	/**
	 * The communication handler of controller thread
	 * @param c
	 */
	public mfwEventQueueUI(Handler c){
		// Every event drained by Notify goes to this handler, so it must be non-null whenever
		// Notify runs with events queued.
		this.mComHandler = c;
	}
	
	/**
	 * Append an event to the event queue
	 * @param event
	 */
	@Override
	public void AppendEvent(PLCM_MFW_Event event) {
		synchronized(eventList){
			Log.d("mfwEventQueueUI", "AppendEvent: type is  " + event.GetEventType());
			eventList.add(event);
			Log.d("mfwEventQueueUI", "AppendEvent: current total = " + eventList.size());
		}
		
	}

	/**
	 * Notify the UI thread to process the events
	 */
	@Override
	public void Notify() {
		synchronized(eventList){
		Log.d("mfwEventQueueUI", "Notify: current total = " + eventList.size());
		// Sends, then removes from the front, which keeps arrival order. Events appended by other
		// threads meanwhile wait for the lock and go out on the next Notify.
		while(eventList.size() > 0){
			Message msg = new Message();
			msg.obj = eventList.get(0);	
			Log.d("mfwEventQueueUI", "Notify: type is  " + eventList.get(0).GetEventType());
			msg.what = ADDID;
			mComHandler.sendMessage(msg);
			eventList.remove(0);
		}
		}
		
	}

}
