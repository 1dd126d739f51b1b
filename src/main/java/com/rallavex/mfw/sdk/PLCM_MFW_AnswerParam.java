/*
 * Empty parameter type that CallHandle.AnswerCall hands through to the core handle.
 */
package com.rallavex.mfw.sdk;

public class PLCM_MFW_AnswerParam {
}
