/*
 * Draws a half-transparent blue overlay listing overall call statistics from the application and,
 * when a call is set, a table of that call's media statistics. A handler created with the view
 * posts message 1 every 3 seconds, and each delivery invalidates the view so onDraw reads fresh
 * values. Attaching restarts that timer chain only if no message is pending, and detaching removes
 * the pending message, which ends the chain because the handler reposts only when a message
 * arrives.
 */
package com.rallavex.mfw.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.rallavex.mfw.apps.mfwApplication;
import com.rallavex.mfw.sdk.PLCM_MFW_CallHandle;
import com.rallavex.mfw.sdk.PLCM_MFW_CallStatistics;
import com.rallavex.mfw.sdk.PLCM_MFW_MediaStatistics;

public class StatisticView  extends View {

	private static int DEFAULT_TEXT_SIZE=16;
	private Paint paint;
	/**
	 * Width of a value column; labels are placed this far to the right of the x where their column
	 * starts.
	 */
	private int row0Width=300;
	/**
	 * Gap added before each label and between media statistic columns.
	 */
	private int row1Width=200;
	private MainHandler mMainHandler;
	/**
	 * Stays null until setCurrentCall is called; while null, onDraw stops after the overall
	 * statistics.
	 */
	private PLCM_MFW_CallHandle mCurrentCall=null;
	
	public StatisticView(Context context) {
		super(context);
		initPaint(context);
	}

	
	public StatisticView(Context context, AttributeSet attrs) {
		super(context,attrs);
		initPaint(context);
	}
	
	private void onTimer() {
		invalidate();
	}
	
	/**
	 * The Handler is built here with the no-argument constructor, so it runs on the looper of the
	 * thread constructing the view, and the first tick is queued at once.
	 */
	protected void initPaint(Context context) {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.YELLOW);
		paint.setTextSize(DEFAULT_TEXT_SIZE);
		mMainHandler=new MainHandler();
		Message msgNew = new Message();
		msgNew.what = 1;
		mMainHandler.sendMessageDelayed(msgNew, 3000);
	}
	
	public void setCurrentCall(PLCM_MFW_CallHandle call){
		mCurrentCall=call;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The check avoids a second parallel timer chain when the message queued by initPaint is
		// still pending.
		if (!mMainHandler.hasMessages(1)) {
			mMainHandler.sendEmptyMessageDelayed(1, 3000);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		mMainHandler.removeMessages(1);
		super.onDetachedFromWindow();
	}

	@Override 
	protected void onDraw(Canvas canvas) { 
		
		int top=0;
		float y=0;
		float t=0;
		int row0X=0;
		int length=0;
		// Size of the array handed to the call, so at most this many media statistic entries can
		// be filled.
		int dumps=10;
		
		canvas.drawARGB(128, 0, 0, 128);
		PLCM_MFW_CallStatistics callStatistics=mfwApplication.instance().GetCallStatistics();
		
		//row[0]
		row0X=getLeftPaddingOffset()+4;
		top=getTopPaddingOffset();	
		y = top + paint.getTextSize();
		// Each label sits 200 px right of the padded edge and its value 300 px further, so with
		// zero padding row 0 draws at x 204, 504, 704 and 1004.
		row0X=row0X+row1Width;
		canvas.drawText("Time In Last Call:", row0X, y, paint);
		row0X=row0X+row0Width;
		canvas.drawText(""+callStatistics.getTimeInLastCall(), row0X, y, paint);
		row0X=row0X+row1Width;
		canvas.drawText("Total Time:", row0X, y, paint);
		row0X=row0X+row0Width;
		canvas.drawText(""+callStatistics.getTotalTime(), row0X, y, paint);
		
		//row[1]
		y = y + DEFAULT_TEXT_SIZE + 4;
		row0X=getLeftPaddingOffset()+4;
		row0X=row0X+row1Width;
		canvas.drawText("Call Connected:", row0X, y, paint);
		row0X=row0X+row0Width;
		canvas.drawText(""+callStatistics.getCallConnected(), row0X, y, paint);
		row0X=row0X+row1Width;
		canvas.drawText("Call Received:", row0X, y, paint);
		row0X=row0X+row0Width;
		canvas.drawText(""+callStatistics.getCallReceived(), row0X, y, paint);
		
		//row[2]
		y = y + DEFAULT_TEXT_SIZE + 4;
		row0X=getLeftPaddingOffset()+4;
		row0X=row0X+row1Width;
		canvas.drawText("Call Placed:", row0X, y, paint);
		row0X=row0X+row0Width;
		canvas.drawText(""+callStatistics.getCallPlaced(), row0X, y, paint);
		
		//row[3]
		y = y + DEFAULT_TEXT_SIZE + 4;
		
		if(null==mCurrentCall){
			return;
		}
		else{
			PLCM_MFW_MediaStatistics[] mStatictis=new PLCM_MFW_MediaStatistics[dumps];
			length=mCurrentCall.GetMediaStatistics(mStatictis);
			// A negative count means no statistics; the names column is skipped as well.
			if (length<0) return;
		
			//statistic names
			row0X=getLeftPaddingOffset()+4;
			// Remembers the first baseline so that every value column can restart at the same
			// height as the names.
			t=y;
			for (int j=0;j<PLCM_MFW_MediaStatistics.getCount();j++){
				canvas.drawText(PLCM_MFW_MediaStatistics.getName(j), row0X, y, paint);
				y = y + DEFAULT_TEXT_SIZE + 4;
			}
			row0X=row0X+row0Width;
			
		
			//one column per media statistics entry
			for (int i=0;i<length;i++){
				y=t;
				for (int j=0;j<PLCM_MFW_MediaStatistics.getCount();j++){
					// A "(null)" value is shown as "N/A".
					canvas.drawText(mStatictis[i].getValue(j).equals("(null)")? "N/A" : mStatictis[i].getValue(j), row0X, y, paint);
					y = y + DEFAULT_TEXT_SIZE + 4;
				}
				row0X=row0X+row1Width;
			}
			return;
		}
	} 


	/**
	 * Every message handled queues the next one 3 seconds later, which makes this a repeating
	 * timer until removeMessages is called.
	 */
	public class MainHandler extends  Handler {

		public MainHandler() {
			super();
		}

		public MainHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			StatisticView.this.onTimer();
			Message msgNew = new Message();
			msgNew.what = 1;
			sendMessageDelayed(msgNew, 3000);
		}
	}

}
