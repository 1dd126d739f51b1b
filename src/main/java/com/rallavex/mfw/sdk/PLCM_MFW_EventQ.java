package com.rallavex.mfw.sdk;

/**
 * Event sink handed to the SDK at initialisation. The SDK appends each event it raises and then
 * calls Notify so the application can process what was appended.
 */
public interface PLCM_MFW_EventQ {
	void AppendEvent(PLCM_MFW_Event event);

	void Notify();
}
