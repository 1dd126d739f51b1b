package com.rallavex.mfw.sdk;

/**
 * Log sink type accepted by the SDK initialisation. The application passes null, so the SDK keeps
 * its own logging.
 */
public interface PLCM_MFW_LogCallback {
}
