/*
 * Wraps an integer native error code in a small value object. The constants name the codes: 0
 * means success, and the failures run from -1 down to -34 with no gaps. An instance holds a single
 * code that is read and written through its getter and setter. Equality and hashing depend only on
 * that code, so two instances holding the same code are equal and hash alike, and toString prints
 * just the number.
 */
package com.rallavex.mfw.sdk;

/**
 * Encapsulate the error number java bean.
 * 
 */
public final class PLCM_MFW_ErrorNumber {

	public final static int PLCM_MFW_OK 									= 0;
	public final static int PLCM_MFW_ERR_INVALID_HANDLE 					= -1;
	public final static int PLCM_MFW_ERR_MOREDATA 						= -2;
	public final static int PLCM_MFW_ERR_INVALID_DEVICETYPE               = -3;
	public final static int PLCM_MFW_ERR_NOTIMPLEMENTED  				    = -4;
	public final static int PLCM_MFW_ERR_NOTSUPPORTED                     = -5;
	public final static int PLCM_MFW_ERR_INVALID_MESSAGEQ	 			    = -6;
	public final static int PLCM_MFW_ERR_INVALID_STREAMINFO				= -7;
	public final static int PLCM_MFW_ERR_INVALID_WND						= -8;
	public final static int PLCM_MFW_ERR_INTERNAL							= -9;
	public final static int PLCM_MFW_ERR_INVALIDCALL						= -10;
	public final static int PLCM_MFW_ERR_INVALID_PARAMETER				= -11;
	public final static int PLCM_MFW_ERR_WARNING_SENDING_CONTENT				    = -12;
    public final static int PLCM_MFW_ERR_INVALID_DEVICE = -13;
    public final static int PLCM_MFW_ERR_INVALID_CAPS = -14;
	public final static int PLCM_MFW_ERR_INVALID_KVLIST = -15;
	public final static int PLCM_MFW_ERR_UNSUPPORT_NEON = -16;
	public final static int PLCM_MFW_ERR_GENERIC = -17;
	public final static int PLCM_MFW_ERR_ENCRYPTION_CONFIG = -18;
	public final static int PLCM_MFW_ERR_CALL_EXCEED_MAXIMUM_CALLS = -19;
	public final static int PLCM_MFW_ERR_CALL_IN_REGISTERING = -20;
	public final static int PLCM_MFW_ERR_CALL_INVALID_FORMAT = -21;
	public final static int PLCM_MFW_ERR_CALL_NO_CONNECT = -22;
	public final static int PLCM_MFW_ERR_CALL_HOST_UNKNOWN = -23;
	public final static int PLCM_MFW_ERR_CALL_EXIST = -24;
	public final static int PLCM_MFW_ERR_INVALID_OPERATION = -25;
	public final static int PLCM_MFW_ERR_INVOKEAPI_INCALLBACK = -26;
	public final static int PLCM_MFW_ERR_FILE_NON_EXIST = -27;
	public final static int PLCM_MFW_ERR_INVALID_RECPLY_ACTION = -28;
	public final static int PLCM_MFW_ERR_INVALID_PIPEID = -29;
	public final static int PLCM_MFW_ERR_UNSUPPORTED_FORMAT = -30;
	public final static int PLCM_MFW_ERR_KVLIST_INVALID_NAME = -31;
	public final static int PLCM_MFW_ERR_KVLIST_INVALID_PORT = -32;
	public final static int PLCM_MFW_ERR_KVLIST_INVALID_PORTRANGE = -33;
	public final static int PLCM_MFW_ERR_KVLIST_INVALID_TLSOFFLOAD = -34;
	
	/**
	 * Starts at 0, the same value as PLCM_MFW_OK, until setErrorCode is called.
	 */
	private int errorCode;

	/**
	 * get native error code.
	 *
	 * @return the error code.
	 */
	public int getErrorCode() {
		return errorCode;
	}

	public void  setErrorCode(int errorCode){
		this.errorCode = errorCode;
	}

	@Override
	public String toString(){
		
		// Concatenating with an empty string turns the int into its decimal text, so a code of -11
		// prints as "-11".
		return errorCode + "";
	}

	@Override
	public boolean equals(Object o) {

		// instanceof is false for null, so null and objects of other types reach super.equals,
		// which compares identity and therefore returns false for them.
		PLCM_MFW_ErrorNumber error = (o instanceof PLCM_MFW_ErrorNumber) ? (PLCM_MFW_ErrorNumber)o : null;
		
		if(error != null){
			return error.errorCode == this.errorCode;
		}else{
			return super.equals(o);
		}
	}

	@Override
	public int hashCode() {
		// Returning the code itself keeps the hash consistent with equals, which compares only
		// errorCode.
		return errorCode;
	}
}
