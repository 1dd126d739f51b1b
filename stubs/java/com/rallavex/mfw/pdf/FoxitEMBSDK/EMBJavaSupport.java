// Stand-in for the Foxit EMB PDF SDK's JNI bridge: keeps the page and visible section handed over for content sending (see README).
package com.rallavex.mfw.pdf.FoxitEMBSDK;

public class EMBJavaSupport {

    /** page handle last shown (-1: none) and its visible section in thousandths: x0, x1, y0, y1 */
    private static int pageHandle = -1;
    private static final int[] section = new int[4];

    public static synchronized void setPage(int handle, int x0, int x1, int y0, int y1) {
        pageHandle = handle;
        section[0] = x0;
        section[1] = x1;
        section[2] = y0;
        section[3] = y1;
    }

    public static synchronized void closeDoc() {
        pageHandle = -1;
    }
}
