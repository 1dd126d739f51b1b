// Stand-in for the Foxit EMB PDF SDK: one open PDF document, read and drawn with android.graphics.pdf.PdfRenderer (see README).
package com.rallavex.mfw.pdf.service;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class FoxitDoc {

    private static final String TAG = "FoxitDoc";

    /** size of the content stream the pages are sent in, set when the far end reports it */
    private static int contentWidth;
    private static int contentHeight;

    /** null when the file could not be opened as a PDF */
    private PdfRenderer renderer;

    FoxitDoc(String filePath) {
        ParcelFileDescriptor fd = null;
        try {
            fd = ParcelFileDescriptor.open(new File(filePath), ParcelFileDescriptor.MODE_READ_ONLY);
            // from here on the renderer owns fd and closes it in close()
            renderer = new PdfRenderer(fd);
        } catch (IOException | RuntimeException e) {
            // not a readable PDF, or an encrypted one (SecurityException): the document is invalid
            Log.e(TAG, "cannot open " + filePath + ": " + e.getMessage());
            if (fd != null) {
                try {
                    fd.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static synchronized void setContentSize(int width, int height) {
        contentWidth = width;
        contentHeight = height;
    }

    public boolean isValid() {
        return renderer != null;
    }

    public synchronized int CountPages() {
        return renderer == null ? 0 : renderer.getPageCount();
    }

    /** page width in points (1/72 inch); 0 for an invalid document */
    public float GetPageSizeX(int page) {
        return pageSize(page)[0];
    }

    /** page height in points (1/72 inch); 0 for an invalid document */
    public float GetPageSizeY(int page) {
        return pageSize(page)[1];
    }

    private synchronized float[] pageSize(int page) {
        if (renderer == null) {
            return new float[]{0, 0};
        }
        PdfRenderer.Page p = renderer.openPage(page);
        float[] size = {p.getWidth(), p.getHeight()};
        p.close();
        return size;
    }

    /** pages are addressed by their index */
    public int getPageHandles(int page) {
        return page;
    }

    /**
     * Draws the whole page on white, scaled into the width*scaleX x height*scaleY rectangle at
     * (startX, startY) of the bitmap. rotate, flags, clip and pause are Foxit render options
     * the callers leave at 0/null.
     */
    public synchronized void RenderPageWithSize(int page, Bitmap bitmap, int startX, int startY,
            float scaleX, float scaleY, int rotate, int flags, Object clip, int pause,
            int width, int height) {
        if (renderer == null) {
            return;
        }
        Rect dest = new Rect(startX, startY, startX + Math.round(width * scaleX),
                startY + Math.round(height * scaleY));
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(dest);
        canvas.drawColor(Color.WHITE);
        PdfRenderer.Page p = renderer.openPage(page);
        p.render(bitmap, dest, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        p.close();
    }

    synchronized void close() {
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
    }
}
