/*
 * Runs a background dispatcher over one static list of SampleAppEvent objects that every instance
 * shares. addEvent queues under the list's monitor, and dispatchEvents wakes the thread. run then
 * hands each event that is not dirty to the mfwApplication listeners. It frees and removes events
 * that are dirty or timed out, and sleeps one second between passes until the list is empty.
 */
package com.rallavex.mfw.apps;

import android.util.Log;

import java.util.ArrayList;

class SendEventThread extends Thread {
	private final static String LOG = "SendEventThread";
	/**
	 * The list is also the monitor for wait/notify, and being static it is shared by every
	 * SendEventThread.
	 */
	private static ArrayList<SampleAppEvent> appEventList = new ArrayList<SampleAppEvent>();

	private volatile boolean isRunning = false;
	
	SendEventThread() {
		isRunning = true;

	}

	void stopThread() {
		// A thread blocked in wait does not see this until it is notified or interrupted, and it
		// finishes the current batch first.
		isRunning = false;
	}

	/**
	 * Does not wake the thread, so callers follow it with dispatchEvents or the event waits for
	 * the next notify.
	 */
	void addEvent(SampleAppEvent ev) {
		synchronized (appEventList) {
			appEventList.add(ev);
			Log.d(LOG, "AddEvent: type is  " + ev.getEvent().GetEventType());

		}
	}

	void dispatchEvents() {
		synchronized (appEventList) {
			appEventList.notify();
		}
	}

	@Override
	public void run() {

		while (isRunning) {
			if (appEventList.isEmpty())
				try {
					synchronized (appEventList) {
						Log.d(LOG, "No event, wait...");
						// Re-checked under the lock so a notify sent between the unlocked check
						// and here is not lost: the list is then non-empty and the wait is
						// skipped.
						if (appEventList.isEmpty())
							appEventList.wait();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			do {
				synchronized (appEventList) {
					// Locks are taken list first, then listener set; other code that holds both
					// must use the same order or it can deadlock.
					synchronized (mfwApplication.mfwEvListenerSet) {
						// An event that is neither dirty nor timed out stays in the list and is
						// dispatched again on every pass.
						for (SampleAppEvent ev : appEventList) {
							// check if it is valid event
							if (!ev.isDirty()) {
								mfwApplication.dispatchMfwEventListener(ev);
								// mark the event to expire time
								ev.setExpired();
							}
						}
					}
				}

				synchronized (appEventList) {
					// Iterates a snapshot so that removing from the live list inside the loop
					// cannot throw ConcurrentModificationException.
					SampleAppEvent evClean[] = appEventList.toArray(new SampleAppEvent[0]);
					for (int i = 0; i < evClean.length; i++) {
						if (evClean[i].isDirty() || evClean[i].TimeOut()) {
							Log.d(LOG, "RemoveEvent: type is  "
									+ evClean[i].getEvent().GetEventType());
							mfwApplication.instance().FreeEvent(
									evClean[i].getEvent());
							appEventList.remove(evClean[i]);
							Log.d(LOG,
									"appEventList size is "
											+ appEventList.size());

						}
					}
				}
				// sleep thread for 1 second if there are events cannot be dispatched now.
				if (appEventList.size() != 0) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} while (appEventList.size() != 0); // we still have events unprocessed, continue processing
		}
	}

}
