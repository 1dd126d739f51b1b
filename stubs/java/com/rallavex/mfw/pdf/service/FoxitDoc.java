// Stand-in for the Foxit EMB PDF SDK: a document of the library (see README).
package com.rallavex.mfw.pdf.service;

import android.graphics.Bitmap;

/**
 * The library opens documents only once set-up has unlocked it with a licence key. The stand-in
 * holds no key (WrapPDFFunc.InitFoxitFixedMemory always refuses), so every document it opens is
 * invalid: no pages, nothing drawn.
 */
public class FoxitDoc {

    /** size of the content stream the pages are sent in; no page is ever sent, so it is not kept */
    public static synchronized void setContentSize(int width, int height) {
    }

    public boolean isValid() {
        return false;
    }

    public int CountPages() {
        return 0;
    }

    public float GetPageSizeX(int page) {
        return 0;
    }

    public float GetPageSizeY(int page) {
        return 0;
    }

    public int getPageHandles(int page) {
        return page;
    }

    public void RenderPageWithSize(int page, Bitmap bitmap, int startX, int startY, float scaleX,
            float scaleY, int rotate, int flags, Object clip, int pause, int width, int height) {
    }
}
