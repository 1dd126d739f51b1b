/*
 * Shows one PDF page at a time as a bitmap in a matrix-scaled ImageView, with a page-number label
 * overlaid in the top-left, and flips pages on fast horizontal flings. initPDF sets up the native
 * PDF library and opens the document. On attach, showCurrentPage sizes the page image with
 * calculatePage2ImgSize, fits it to the window with calculateImgDefaultMatrix, and renders it into
 * a static bitmap with renewBitmap. On detach, uninitPDF closes the document and frees library
 * memory under pdfLibLock, and pdfReleased makes the next attach reopen it at the same page.
 */
package com.rallavex.mfw.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.rallavex.mfw.pdf.FoxitEMBSDK.EMBJavaSupport;
import com.rallavex.mfw.pdf.exception.invalidLicenseException;
import com.rallavex.mfw.pdf.exception.parameterException;
import com.rallavex.mfw.pdf.service.FoxitDoc;
import com.rallavex.mfw.pdf.service.WrapPDFFunc;

@SuppressLint("ViewConstructor")
public class PDFRenderView extends ViewGroup {
	private static String TAG = "PDFRenderView";
	/**
	 * 20 MiB, passed to InitFoxitFixedMemory in initPDF.
	 */
	private static int FOXIT_LIB_INITIAL_MEMORY = 20 * 1024 * 1024;
	
	private String pdfFilePath;
	private ImageView mPDFView;
	private TextView mPageView;
	private FoxitDoc mDoc;
	private WrapPDFFunc mFunc;
	private float mTextFont;
	
	
	private int totalPages = 0;
	private int currentPage = 0;

	private int currentImgWidth = 0;
	private int currentImgHeight = 0;
	
	private int minImgWidth = 0;
	private int minImgHeight = 0;
	private int maxImgWidth = 0;
	private int maxImgHeight = 0;
	/**
	 * Static, so every instance shares one MaxWidth × MaxHeight ARGB bitmap; it is created on
	 * first render and is not freed on detach.
	 */
	private static Bitmap bitmapCache = null;
	private float swapSizeScale = 1.0f;

	/**
	 * These values form the image matrix: a uniform scale, then a screen-pixel offset of the
	 * image's top-left corner.
	 */
	private float currentScale = 1.0f;
	private float currentXStart = 0.0f;
	private float currentYStart = 0.0f;
	private float maxScale = 1.0f;
	private float minScale = 1.0f;

	/**
	 * On-screen size of the rendered page area, currentScale × currentImgWidth/Height;
	 * postCurrentStatusToMP divides by these values.
	 */
	private float imgViewWidth = 0.0f;
	private float imgViewHeight = 0.0f;

	/**
	 * Set as a side effect of getAdjustedSize; onPageViewLayout uses it to turn the label's
	 * measured text size into pixels.
	 */
	private float density = 0.0f;

	private OnMotionEventListener motionEventListener = null;
	private PDFLoadingProgressInterface loadingProgress = null;
	/**
	 * Held by uninitPDF and by the background render, so the document cannot be closed while that
	 * render is running.
	 */
	private Object pdfLibLock = new Object();

	private boolean supportLargeImageStyle = true;
	private boolean pdfReleased = false;

	public interface PDFLoadingProgressInterface {
		void showPDFLoadingFlag();

		void hidePDFLoadingFlag();
	}

	/**
	 * Box that the rendered page is fitted into, and the fixed size of bitmapCache.
	 */
	int MaxWidth = 1280, MaxHeight = 768;

	/**
	 * Opens the document at page 0; nothing is rendered until the view is attached.
	 */
	public PDFRenderView(Context context, String pdfFilePath) {
		super(context);
		initView(context);
		initPDF(pdfFilePath);
	}

	/**
	 * page is zero-based (the label shows page + 1) and is not range-checked here.
	 */
	public PDFRenderView(Context context, String pdfFilePath, int page) {
		super(context);
		initView(context);
		initPDF(pdfFilePath, page);
	}

	protected void initView(Context context) {
		mPDFView = new ImageView(context);
		addView(mPDFView);
		mPDFView.setBackgroundColor(Color.BLACK);
		mPDFView.setScaleType(ScaleType.MATRIX);

		mPageView = new TextView(context);
		// Added after mPDFView, so the label draws on top of the page image.
		addView(mPageView);
		mTextFont = getAdjustedSize(context);
		mPageView.setTextSize(mTextFont);
		mPageView.setBackgroundColor(Color.GRAY);
		mPageView.setTextColor(Color.WHITE);
		mPageView.setGravity(Gravity.CENTER);
		mPageView.setVisibility(View.VISIBLE);

		// The hosting context must implement PDFLoadingProgressInterface, or this cast throws.
		loadingProgress = (PDFLoadingProgressInterface) context;
	}

	/**
	 * Picks a text size that is about 0.1875 inch tall on screen. It measures the line height of
	 * the default Paint at sizes 10 and 30, linearly interpolates the size that gives
	 * fontHeightPix, and divides by density because TextView.setTextSize takes sp. Example: ydpi
	 * 320 gives 60 px; with heights 14 and 37 the size is 20·(60−14)/(37−14)+10 = 50, and at
	 * density 2 that is 25.
	 */
	protected float getAdjustedSize(Context context) {
		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		float fontHeightInch = 0.1875f;
		float fontHeightPix = displayMetrics.ydpi * fontHeightInch;

		Paint paint = new Paint();
		paint.setTextSize(10);
		FontMetrics metrics = paint.getFontMetrics();
		float font10HeightPix = (float) (Math.ceil(metrics.descent
				- metrics.top) + 2);

		paint = new Paint();
		paint.setTextSize(30);
		metrics = paint.getFontMetrics();
		float font30HeightPix = (float) (Math.ceil(metrics.descent
				- metrics.top) + 2);

		density = displayMetrics.density;
		float adjustFont = ((20.0f * (fontHeightPix - font10HeightPix))
				/ (font30HeightPix - font10HeightPix) + 10.0f)
				/ density;
		return adjustFont;
	}

	/**
	 * Library-setup and open failures are only logged; callers must check isValid(), and
	 * totalPages keeps its old value if the document fails to open.
	 */
	protected void initPDF(String filePath) {
		Log.i(TAG, "initPDF, filePath: " + filePath);
		pdfFilePath = filePath;
		try {
			mFunc = new WrapPDFFunc();
			mFunc.InitFoxitFixedMemory(FOXIT_LIB_INITIAL_MEMORY);
			mFunc.LoadJbig2Decoder();
			mFunc.LoadJpeg2000Decoder();
			mFunc.LoadCNSFontCMap();
			mFunc.LoadKoreaFontCMap();
			mFunc.LoadJapanFontCMap();
			// Points the library at a fallback font file under the app's native library directory.
			mFunc.SetFontFileMap("/data/data/" + getContext().getPackageName()
					+ "/lib/lib_DroidSansFallback.so");
		} catch (parameterException e) {
			Log.e(TAG, "initPDF parameterException: " + e.getMessage());
		} catch (invalidLicenseException e) {
			Log.e(TAG, "initPDF invalidLicenseException: " + e.getMessage());
		}

		try {
			mDoc = mFunc.createFoxitDoc(pdfFilePath, "");
			if (mDoc.isValid()) {
				totalPages = mDoc.CountPages();
			}
		} catch (Exception e) {
			Log.e(TAG, "initPDF eception: " + e.getMessage());
		}
		// The two-argument overload overwrites this reset with the requested page.
		currentPage = 0;
	}

	public boolean isValid() {
		return mDoc != null && mDoc.isValid();
	}

	protected void initPDF(String filePath, int page) {
		initPDF(filePath);
		currentPage = page;
	}

	/**
	 * Runs under pdfLibLock so it cannot interleave with a locked background render; any exception
	 * is logged and the lock is still released.
	 */
	protected void uninitPDF() {
		try {
			synchronized (pdfLibLock) {
				EMBJavaSupport.closeDoc();
				if (mDoc != null) {
					mFunc.closeFoxitDoc(mDoc);
					mDoc = null;
				}
				mFunc.DestroyFoxitFixedMemory();
			}
		} catch (Exception e) {
			Log.e(TAG, "onDetachedFromWindow exception: " + e.getMessage());
		}
		System.gc();
	}

	@Override
	protected void onAttachedToWindow() {
		// Reopens the document released by the last detach, at the page that was showing.
		if (pdfReleased) {
			initPDF(pdfFilePath, currentPage);
			pdfReleased = false;
		}
		showCurrentPage(false);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Frees native resources on every detach; pdfReleased tells the next attach to
		// reinitialize.
		uninitPDF();
		pdfReleased = true;
		super.onDetachedFromWindow();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The page image always fills this view; the label is then placed over it.
		mPDFView.layout(0, 0, r - l, b - t);
		onPageViewLayout();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Only refits the matrix to the new size; the bitmap is not re-rendered here.
		calculateImgDefaultMatrix();
	}

	/**
	 * lay out the page number label in the top-left corner
	 */
	private void onPageViewLayout() {
		String pageStr = (String) mPageView.getText();
		// The label is empty until showCurrentPage sets its text, so no label is laid out before
		// the first page.
		if (pageStr != null && !pageStr.isEmpty()) {
			Paint paint = new Paint();
			paint.setTextSize(mTextFont);
			// paint measures mTextFont as raw pixels, while the TextView treated it as sp, so
			// multiplying by density matches the label's real size.
			int width = (int) (paint.measureText(pageStr) * density);
			FontMetrics metrics = paint.getFontMetrics();
			int height = (int) (Math.ceil(metrics.bottom - metrics.top) * density);
			mPageView.layout(10, 10, 10 + width, 10 + height);
		}
	}

	public int getTotalPages() {
		return totalPages;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * calculate max & min width, height size to show current page
	 */
	public void calculatePage2ImgSize() {
		// Fits the page aspect into the MaxWidth × MaxHeight box, but the branch is chosen by the
		// window's aspect. Example: a 612×792 page in a 1280×720 window takes the else branch.
		// maxImgWidth is 1280 and maxImgHeight is 1656, which exceeds 768, so the min size is
		// 593×768. A 842×595 page in an 800×1280 window gives max = min = 1086×768.
		float currentPageWidth = mDoc.GetPageSizeX(currentPage);
		float currentPageHeight = mDoc.GetPageSizeY(currentPage);

		float winWidth = (float) getWidth();
		float winHeight = (float) getHeight();
		// Before layout, a 16:9 ratio stands in; only the ratio is used below.
		if (winWidth == 0 || winHeight == 0) {
			winWidth = 16;
			winHeight = 9;
			Log.w(TAG, "calculatePage2ImgSize when winWidth or winHeight is 0");
		}

		//compare max, min width, height whether equal
		if (currentPageWidth / currentPageHeight >= winWidth / winHeight) {
			maxImgHeight = MaxHeight;
			maxImgWidth = (int) (MaxHeight * 1.0f * currentPageWidth / currentPageHeight);
			if (maxImgWidth > MaxWidth) { //not equal win
				minImgWidth = MaxWidth;
				minImgHeight = (int) (MaxWidth * 1.0f * currentPageHeight / currentPageWidth);
				swapSizeScale = (float) maxImgWidth / minImgWidth;
				swapSizeScale = swapSizeScale > 1.1f ? 1.1f : 1000.0f;
			} else {//is equal win
				minImgWidth = maxImgWidth;
				minImgHeight = maxImgHeight;
				swapSizeScale = 1000.0f;
			}
		} else {
			maxImgWidth = MaxWidth;
			maxImgHeight = (int) (MaxWidth * 1.0f * currentPageHeight / currentPageWidth);
			if (maxImgHeight > MaxHeight) { //not equal win
				minImgHeight = MaxHeight;
				minImgWidth = (int) (MaxHeight * 1.0f * currentPageWidth / currentPageHeight);
				swapSizeScale = (float) maxImgWidth / minImgWidth;
				swapSizeScale = swapSizeScale > 1.1f ? 1.1f : 1000.0f;
			} else {//is equal win
				minImgHeight = maxImgHeight;
				minImgWidth = maxImgWidth;
				swapSizeScale = 1000.0f;
			}
		}

		Log.i(TAG, String.format(
				"calculatePage2ImgSize, "
						+ "(winW, winH, pageW, pageH, minW, minH, maxW, maxH), "
						+ "(%1.0f, %1.0f, %1.0f, %1.0f, %d, %d, %d, %d)", winWidth,
				winHeight, currentPageWidth, currentPageHeight, minImgWidth,
				minImgHeight, maxImgWidth, maxImgHeight));

		//set current img width & height
		currentImgWidth = minImgWidth;
		currentImgHeight = minImgHeight;

	}

	/**
	 * Fits the image inside the window and centres it. Example: a 1280×720 window and a 593×768
	 * image give minScale 0.9375, maxScale 2.16/0.618 ≈ 3.49, a view size of 556×720, xStart 362
	 * and yStart 0. It returns with nothing changed while the view has no size.
	 */
	public void calculateImgDefaultMatrix() {
		float winWidth = (float) getWidth();
		float winHeight = (float) getHeight();
		if (winWidth == 0 || winHeight == 0) {
			Log.w(TAG, "calculateImgMatrix when winWidth or winHeight is 0");
			return;
		}

		float xScale = winWidth / currentImgWidth;
		float yScale = winHeight / currentImgHeight;

		minScale = Math.min(xScale, yScale);
		maxScale = Math.max(xScale, yScale) / 0.618f;

		currentScale = minScale;
		imgViewWidth = currentScale * currentImgWidth;
		imgViewHeight = currentScale * currentImgHeight;
		// Clamped at 0, so an image larger than the window is pinned to the left or top edge.
		currentXStart = Math.max(0.0f, (winWidth - imgViewWidth) * 0.5f);
		currentYStart = Math.max(0.0f, (winHeight - imgViewHeight) * 0.5f);

		showCurrentStatus();

		postCurrentStatusToMP();
	}

	public void showCurrentStatus() {
		Matrix imgMatrix = new Matrix();
		// Scale comes before translate, so the start offsets stay in screen pixels.
		imgMatrix.reset();
		imgMatrix.postScale(currentScale, currentScale);

		// Places the page drawn in the top-left of the cache at the computed start offsets.
		imgMatrix.postTranslate(currentXStart, currentYStart);

		mPDFView.setImageMatrix(imgMatrix);
	}

	/**
	 * pass the visible section of the current page, in thousandths, to the renderer
	 */
	public void postCurrentStatusToMP() {
		// Maps the visible window onto the page image in 0..1000 units on each axis. Example:
		// xStart −200, image width 2000 and window width 1000 give a start of 100 and an end of
		// (1000+200)·1000/2000 = 600.
		float winWidth = (float) getWidth();
		float winHeight = (float) getHeight();

		int pageStartX = 0, pageStartY = 0;
		int pageEndX = 1000, pageEndY = 1000;

		//calculate start section position
		if (currentXStart >= 0.0f) {
			pageStartX = 0;
		} else {
			pageStartX = (int) ((0.0f - currentXStart) * 1000.0f / imgViewWidth);
		}

		//calculate end section position
		if (currentXStart + imgViewWidth <= winWidth) {
			pageEndX = 1000;
		} else {
			pageEndX = (int) ((winWidth - currentXStart) * 1000.0f / imgViewWidth);
		}

		if (currentYStart >= 0.0f) {
			pageStartY = 0;
		} else {
			pageStartY = (int) ((0.0f - currentYStart) * 1000.0f / imgViewHeight);
		}
		if (currentYStart + imgViewHeight <= winHeight) {
			pageEndY = 1000;
		} else {
			pageEndY = (int) ((winHeight - currentYStart) * 1000.0f / imgViewHeight);
		}

		//set page section
		EMBJavaSupport.setPage(mDoc.getPageHandles(currentPage), pageStartX,
				pageEndX, pageStartY, pageEndY);
		Log.i(TAG, "setPage start(%d, %d) (" + pageStartX + ", " + pageStartY
				+ "), end(%d, %d) (" + pageEndX + ", " + pageEndY + ")");
	}

	/**
	 * Order matters: the matrix divides by the image size computed first, and renewBitmap renders
	 * at that size. The label is re-laid out here because its text changes without a new onLayout
	 * pass.
	 */
	private void showCurrentPage(boolean inUIThread) {
		calculatePage2ImgSize();
		calculateImgDefaultMatrix();

		supportLargeImageStyle = true;
		renewBitmap(inUIThread);

		// One-based for display, e.g. " 3/10 ".
		mPageView.setText(String.format(" %d/%d ", currentPage + 1, totalPages));
		onPageViewLayout();
	}

	private void renewBitmap(boolean inUIThread) {
		renewBitmap(inUIThread, true);
	}

	private void renewBitmap(boolean inUIThread, boolean retry) {
		//init origin image width & height
		final int originBmpWidth = this.minImgWidth;
		final int originBmpHeight = this.minImgHeight;

		if (bitmapCache == null) {
			try {
				bitmapCache = Bitmap.createBitmap(
						MaxWidth,
						MaxHeight,
						Bitmap.Config.ARGB_8888);
			} catch (OutOfMemoryError e) {
				Log.e(TAG, "renewBitmap createBitmap OutOfMemoryError for "
						+ currentImgWidth + ":" + currentImgHeight);
				// Shrinking to the min size multiplies every scale by the old/new width ratio, so
				// the on-screen size stays the same. Example: width 1280 to 640 turns scale 0.5
				// into 1.0.
				bitmapCache = null;
				supportLargeImageStyle = false;

				float imgSizeRatio = (float) (currentImgWidth) / (float) (originBmpWidth);
				currentScale *= imgSizeRatio;
				maxScale *= imgSizeRatio;
				minScale *= imgSizeRatio;
				currentImgWidth = originBmpWidth;
				currentImgHeight = originBmpHeight;
				try {
					bitmapCache = Bitmap.createBitmap(
							MaxWidth,
							MaxHeight,
							Bitmap.Config.ARGB_8888);
				} catch (OutOfMemoryError e1) {
					Log.e(TAG,
							"renewBitmap createBitmap OutOfMemoryError 2 for "
									+ currentImgWidth + ":"
									+ currentImgHeight);
					// If the second attempt also fails, the view keeps whatever image it had
					// before.
					return;
				}
			}
		}
		// rendering always happens on the calling thread
		boolean renderInUIThread = true;
		if (renderInUIThread) {
			try {
				// Clears the previous page so a larger earlier page leaves no pixels behind; the
				// page is drawn into the top-left currentImgWidth × currentImgHeight area.
				bitmapCache.eraseColor(Color.TRANSPARENT);
				mDoc.RenderPageWithSize(currentPage, bitmapCache, 0, 0, 1.0f,
						1.0f, 0, 0, null, 0, currentImgWidth, currentImgHeight);
			} catch (OutOfMemoryError e) {
				Log.e(TAG, "renewBitmap renderPage outOfMemoryError");
				supportLargeImageStyle = false;
				float imgSizeRatio = (float) (currentImgWidth)
						/ (float) (minImgWidth);
				currentScale *= imgSizeRatio;
				maxScale *= imgSizeRatio;
				minScale *= imgSizeRatio;
				currentImgWidth = minImgWidth;
				currentImgHeight = minImgHeight;
				// render again at the smaller size
				if (retry) {
					renewBitmap(renderInUIThread, false);
				}
				return;
			}
			mPDFView.setImageBitmap(bitmapCache);
			Log.d(TAG, "renewBitmap set bitmapCache to image view.");
		} else {
			if (loadingProgress != null)
				loadingProgress.showPDFLoadingFlag();
			new AsyncTask<Void, Void, Void>() {
				protected Void doInBackground(Void[] param) {
					// Holding the lock keeps uninitPDF from closing the document during the
					// render.
					synchronized (pdfLibLock) {
						mDoc.RenderPageWithSize(currentPage, bitmapCache, 0, 0,
								1.0f, 1.0f, 0, 0, null, 0, currentImgWidth,
								currentImgHeight);
					}
					return null;
				}

				protected void onPostExecute(Void result) {
					mPDFView.setImageBitmap(bitmapCache);
					Log.d(TAG, "renewBitmap set bitmapCache to image view.");
					if (loadingProgress != null)
						loadingProgress.hidePDFLoadingFlag();
				}
			}.execute();
		}
	}

	public void setMotionEventListener(OnMotionEventListener listener) {
		motionEventListener = listener;
	}

	/**
	 * A horizontal speed above 1000 px/s turns the page: a positive velocity goes back and a
	 * negative one goes forward, clamped at the first and last page. It always returns false, so
	 * the fling is never reported as consumed.
	 */
	public boolean onViewFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		boolean pageChangeFlag = false;
		if (velocityX > 1000.0f) {
			if (currentPage > 0) {
				currentPage--;
				pageChangeFlag = true;
			}
		} else if (velocityX < -1000.0f) {
			if (currentPage < totalPages - 1) {
				currentPage++;
				pageChangeFlag = true;
			}
		}
		if (pageChangeFlag) {
			// Re-renders only when the page actually changed.
			showCurrentPage(true);
		}
		return false;
	}

}
