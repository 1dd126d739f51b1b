// Stand-in for the Foxit EMB PDF SDK's JNI bridge: takes the page and visible section handed over for content sending (see README).
package com.rallavex.mfw.pdf.FoxitEMBSDK;

/**
 * The library is never unlocked in the stand-in (WrapPDFFunc.InitFoxitFixedMemory refuses), so it
 * renders and sends no page and has nothing to do with what it is handed.
 */
public class EMBJavaSupport {

    /** visible section in thousandths: x0, x1, y0, y1 */
    public static synchronized void setPage(int handle, int x0, int x1, int y0, int y1) {
    }

    public static synchronized void closeDoc() {
    }
}
