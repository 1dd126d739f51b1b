/*
 * Draws one day of conferences as a horizontal strip of time slots and shows a conference's
 * details in a dialog when its slot is tapped. The four-argument constructor loads slot labels,
 * sizes and colors from resources, splits the conferences into three status groups and sorts each
 * group by start. Each onDraw paints the groups in a fixed order, finds slots through
 * getStartTimeIndex and getTimeIndex, and records in map which conference was painted last in each
 * slot. onTouchEvent reads map, so a tap finds a conference only after a draw has run.
 */
package com.ralreria.huarun.cust;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ralreria.huarun.R;
import com.ralreria.huarun.bean.Conference;
import com.ralreria.huarun.bean.Term;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyScheduleView extends View {

    public static final String TAG = MyScheduleView.class.getSimpleName();

    private String[] times;
    /**
     * Width in pixels of the divider bar drawn at each slot boundary.
     */
    private int intervalWidth;
    /**
     * Width in pixels of one slot; slot i starts at x = smallRectWidth * i, which onTouchEvent
     * inverts to find the tapped slot.
     */
    private int smallRectWidth;
    private int smallRectHeight;
    private int intervalColor;
    private int backColor;
    private int waitApproveColor;
    private int reserveSuccessColor;
    private int isHoldingColor;

    /**
     * Source list from the constructor; initConf copies its entries into the three groups below.
     */
    private ArrayList<Conference> conferenceList;
    private List<Conference> waitApproveConfs = new ArrayList<Conference>();
    private List<Conference> reserveSuccessConfs = new ArrayList<Conference>();
    private List<Conference> isHolding = new ArrayList<Conference>();
    /**
     * Slot index to the conference painted there last, filled by drawSmallRect while drawing and
     * read by onTouchEvent.
     */
    private Map<Integer, Conference> map = new HashMap<Integer, Conference>();

    private Context context;
    private Paint paint = new Paint();
    private Resources resources;
    /**
     * Receives the runnable that builds the detail dialog after a tap.
     */
    private Handler handler;
    private Term termInfo;
    /**
     * The day shown, as yyyy-MM-dd; drawSmallRect compares it only with conferences whose start
     * and end dates differ.
     */
    private String searchTime;

    /**
     * 用会议列表和查询日期创建日程视图
     * @param context
     * @param handler
     * @param conferenceList
     * @param searchTime
     */
    public MyScheduleView(Context context, Handler handler, ArrayList<Conference> conferenceList, String searchTime) {
        this(context);
        this.context = context;
        this.handler = handler;

        // resources must be set before initProperties, which reads it.
        resources = context.getResources();

        this.conferenceList = conferenceList;
        this.searchTime = searchTime;

        // initConf reads conferenceList assigned above, and both calls must finish before the
        // first measure or draw, which use times and the groups.
        initProperties();
        initConf();
    }

    /**
     * The XML-style constructors leave times and conferenceList null; only the four-argument
     * constructor prepares the view for measuring and drawing.
     */
    public MyScheduleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyScheduleView(Context context) {
        this(context, null);
    }

    public MyScheduleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

 
    public String getSearchTime() {
        return searchTime;
    }

    /**
     * Does not request a redraw; the new day takes effect at the next onDraw.
     */
    public void setSearchTime(String searchTime) {
        this.searchTime = searchTime;
    }

    /**
     * 初始化属性
     */
    private void initProperties() {
        // Labels must be HH:mm strings in ascending order. Slot i spans from times[i] up to
        // times[i+1], the last slot up to 24:00.
        times = resources.getStringArray(R.array.schedule_times);
        // getDimensionPixelOffset truncates each dimension to whole pixels.
        intervalWidth = resources.getDimensionPixelOffset(R.dimen.schedule_interval);
        smallRectWidth = resources.getDimensionPixelOffset(R.dimen.schedule_smallRectWidth);
        smallRectHeight = resources.getDimensionPixelOffset(R.dimen.schedule_smallRectHeight);

        intervalColor = getResources().getColor(R.color.schedule_interval);
        backColor = getResources().getColor(R.color.schedule_back);
        waitApproveColor = getResources().getColor(R.color.wait);
        reserveSuccessColor = getResources().getColor(R.color.order);
        isHoldingColor = getResources().getColor(R.color.being);
    }

    

	/**
     * 将会议按状态分为三组
     */
    private void initConf() {
        // conferenceList must be non-null; an empty list leaves every group empty and the strip
        // shows only background and dividers.
        ArrayList<Conference> allConf = conferenceList;

        for (Conference tempConfInfo : allConf) {
            if (tempConfInfo.status == 1) {
                reserveSuccessConfs.add(tempConfInfo);
            } else if (tempConfInfo.status == 10 || tempConfInfo.status == 15) {
                isHolding.add(tempConfInfo);
            } else {
                // Any status other than 1, 10 or 15, unknown values included, lands in this group.
                waitApproveConfs.add(tempConfInfo);
            }
        }

        // Each group is sorted on its own, and that order is the painting order within the group,
        // so among overlapping conferences of one group the later-starting one keeps the slot in
        // map.
        sortConfByTime(reserveSuccessConfs);
        sortConfByTime(waitApproveConfs);
        sortConfByTime(isHolding);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored: e.g. 24 labels of 40 px plus a 2 px divider give 962 px,
        // leaving room for the last divider at x = 960.
        viewWidth = smallRectWidth * times.length + intervalWidth;
        viewHeight = smallRectHeight;

        setMeasuredDimension(viewWidth, viewHeight);
    }

    public int viewWidth;
    public int viewHeight;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        try {
            //画背景
            canvas.drawColor(backColor);

            // Painting in this order puts holding conferences over reserved ones and reserved over
            // waiting ones, and map ends up holding the conference of the last group painted in
            // each slot.
            paint.setColor(waitApproveColor);
            drawSmallRect(waitApproveConfs, canvas, paint);

            paint.setColor(reserveSuccessColor);
            drawSmallRect(reserveSuccessConfs, canvas, paint);

            paint.setColor(isHoldingColor);
            drawSmallRect(isHolding, canvas, paint);

            // Dividers come last so they lie on top of the colored slots; the loop runs to
            // times.length inclusive, giving one more bar than there are slots.
            paint.setColor(intervalColor);

            for (int i = 0; i <= times.length; i++) {
                int left = smallRectWidth * i;
                int top = 0;
                int right = left + intervalWidth;
                int bottom = top + smallRectHeight;

                canvas.drawRect(left, top, right, bottom, paint);
            }
        } catch (Exception ex) {
            // An exception ends the rest of this frame; whatever was already drawn stays.
            Log.e(TAG, ex.getMessage());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            // Integer division maps x back to a slot, e.g. x = 130 with 40 px slots gives slot 3.
            int clickIndex = (int) (x / smallRectWidth);

            // Slots never painted have no entry, so a tap there does nothing.
            final Conference confInfo = (Conference) map.get(Integer.valueOf(clickIndex));
            
            if (confInfo != null) {
                handler.post(new Runnable() {
                    public void run() {
                        View confInfoView = LayoutInflater.from(context).inflate(R.layout.item_schedule_confinfo, null);

                        ((TextView) confInfoView.findViewById(R.id.tv_title))
                                .setText(getResources().getString(R.string.schedule_room_terminal_title));
                        ((TextView) confInfoView.findViewById(R.id.tv_confName))
                                .setText(confInfo.conferName);
                        ((TextView) confInfoView.findViewById(R.id.tv_applicant))
                                .setText(confInfo.accountName);
                        ((TextView) confInfoView.findViewById(R.id.tv_applicant_phone))
                                .setText(confInfo.telephone);

                        try {
                            SimpleDateFormat tsdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Calendar tcal = null;
                            
                            Date startTime, endTime;

                            String startMinute, endMinute;
                            String time = "";

                            tcal = Calendar.getInstance();
                            // Dates come as yyyy-MM-dd and times as HH:mm, so ":00" is appended to
                            // fit the seconds in the pattern.
                            startTime = tsdf.parse(confInfo.startDate + " " + confInfo.startTime + ":00");
                            tcal.setTime(startTime);
                            // Minutes are zero-padded but months, days and hours are not, and
                            // Calendar.MONTH counts from zero, hence the + 1: March 5 at 9:05
                            // becomes "3.5 9:05".
                            startMinute = (tcal.get(Calendar.MINUTE) < 10 ? ("0" + tcal.get(Calendar.MINUTE)) : (tcal.get(Calendar.MINUTE) + ""));

                            time += (tcal.get(Calendar.MONTH) + 1) + "." + tcal.get(Calendar.DAY_OF_MONTH) + " " + tcal.get(Calendar.HOUR_OF_DAY)
                                    + ":" + startMinute;

                            
                            tcal = Calendar.getInstance();
                            // The end is formatted the same way, giving text such as "3.5 9:05 -
                            // 3.5 10:30".
                            endTime = tsdf.parse(confInfo.endDate + " " + confInfo.endTime + ":00");
                            tcal.setTime(endTime);
                            endMinute = (tcal.get(Calendar.MINUTE) < 10 ? ("0" + tcal.get(Calendar.MINUTE)) : (tcal.get(Calendar.MINUTE) + ""));

                            time += " - " + (tcal.get(Calendar.MONTH) + 1) + "." + tcal.get(Calendar.DAY_OF_MONTH) + " " + tcal.get(Calendar.HOUR_OF_DAY)
                                    + ":" + endMinute;
                            
                            ((TextView) confInfoView.findViewById(R.id.tv_confTime)).setText(time);
                        } catch (Exception ex) {
                            // If either parse fails, tv_confTime keeps its layout text and the
                            // dialog is still shown.
                            Log.e(TAG, ex.getMessage());
                        }

                        AlertDialog dialog = new AlertDialog.Builder(context).setView(confInfoView).create();
                        dialog.show();
                    }
                });
            }
        }

        // Returning true for every event, ACTION_DOWN included, keeps the gesture with this view
        // so that its ACTION_UP arrives here.
        return true;
    }

    /**
     * 画时间段
     * 
     * @param confInfos
     * @param canvas
     * @param paint
     */
    private void drawSmallRect(List<Conference> confInfos, Canvas canvas, Paint paint) {
        // The try wraps the whole loop, so a parse failure on one conference leaves the rest of
        // this list undrawn.
        try {
        	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
            Date startTime, endTime, currentDate,startTime2;
            String initStartTime;
            String initEndTime;
            String startDate;
            String endDate;
           
            // Parses only the day, so the multi-day comparisons below ignore the clock.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");		 
            Calendar calendar = Calendar.getInstance();         
        	 int i = 0; 
        	 int startIndex;
        	 int endIndex;
        	 
        		        	

            for (Conference ci : confInfos) {            	

            	 startDate = ci.startDate;
            	 endDate = ci.endDate;            	
            	 initStartTime = ci.startTime;
            	 initEndTime = ci.endTime;
            	 
            	 // Start and end on different days are placed by how searchTime relates to that
            	 // range; a null startDate goes to the single-day branch instead.
            	 if(startDate != null && !startDate.equals(endDate))
            	 {
            		startTime = df.parse(startDate);
            		endTime = df.parse(endDate);           		
            		// searchTime must parse as yyyy-MM-dd, otherwise the catch ends drawing for
            		// this list.
            		currentDate=df.parse(searchTime);
           			// A day strictly inside the range fills every slot.
           			if(currentDate.getTime()>startTime.getTime() && currentDate.getTime()<endTime.getTime())
           			{
           				for(i=0;i < times.length; i++)
                    	{
                        	int left = smallRectWidth * i;
                        	int top = 0;
                        	int right = left + smallRectWidth;
                        	int bottom = top + smallRectHeight;
                        	canvas.drawRect(left, top, right, bottom, paint);
                        	 map.put(Integer.valueOf(i), ci);
                    	}
           			}else if(currentDate.getTime()==startTime.getTime())
           			{
           				// On the start day the slots run from the start slot through the last one.
           				startTime2=sdf.parse(""+startDate+" "+initStartTime+":00");
           				calendar.setTime(startTime2);
           				int hour = calendar.get(Calendar.HOUR_OF_DAY);
           				int minute = calendar.get(Calendar.MINUTE);
           				startIndex = getStartTimeIndex(hour + ":" + minute);
           				
           				for(i=startIndex;i < times.length; i++)
                    	{
                        	int left = smallRectWidth * i;
                        	int top = 0;
                        	int right = left + smallRectWidth;
                        	int bottom = top + smallRectHeight;
                        	canvas.drawRect(left, top, right, bottom, paint);
                        	map.put(Integer.valueOf(i), ci);
                    	}         	 
           				
           			}else if(currentDate.getTime()==endTime.getTime())
           			{
           				// On the end day the slots run from the first slot through the end slot; a
           				// searchTime outside the range matches none of these branches and paints
           				// nothing.
           				endTime=sdf.parse(""+endDate+" "+initEndTime+":00");
           				calendar.setTime(endTime);
           				int hour = calendar.get(Calendar.HOUR_OF_DAY);
           				int minute = calendar.get(Calendar.MINUTE);
           				endIndex = getTimeIndex(hour + ":" + minute);
           				
           				for(i=0;i <= endIndex; i++)
                    	{
                        	int left = smallRectWidth * i;
                        	int top = 0;
                        	int right = left + smallRectWidth;
                        	int bottom = top + smallRectHeight;
                        	canvas.drawRect(left, top, right, bottom, paint);
                        	map.put(Integer.valueOf(i), ci);
                    	}	
           			}
           		
            	}else
            	{
            		// Single-day case: searchTime is not consulted, and the slots come from the
            		// clock times alone.
            		String startTimeString = ci.startDate + " " + ci.startTime + ":" + "00";
                    startTime = sdf.parse(startTimeString);		 
                    calendar.setTime(startTime);
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int minute = calendar.get(Calendar.MINUTE);
                    // The string is not zero-padded, e.g. "9:5", which the HH:mm parser in
                    // getStartTimeIndex still reads as 09:05.
                    startIndex = getStartTimeIndex(hour + ":" + minute);
                    
                // A start before the first label gives -1, and the conference is skipped.
                if (startIndex != -1) { 
                    String endTimeString = ci.endDate + " " + ci.endTime + ":" + "00";
                    endTime = sdf.parse(endTimeString);
                    calendar.setTime(endTime);
                    hour = calendar.get(Calendar.HOUR_OF_DAY);
                    minute = calendar.get(Calendar.MINUTE);
                    endIndex = getTimeIndex(hour + ":" + minute);
                    
                    handler.post(new Runnable() {
						public void run() {
						}
					});
                    
                    // 画当天
                    for (i = startIndex; i <= endIndex; i++) {                    	
                        // Both ends are inclusive: with hourly labels from 08:00, a meeting from
                        // 08:30 to 10:00 gets start slot 0 and end slot 1, so two slots are
                        // painted.
                        int left = smallRectWidth * i;
                        int top = 0;
                        int right = left + smallRectWidth;
                        int bottom = top + smallRectHeight;
                      

                        canvas.drawRect(left, top, right, bottom, paint);
                        map.put(Integer.valueOf(i), ci);
                    }
                    
                  
                
                }
            }                             
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
    }

    /**
     * 获取时间索引
     * 
     * @param currentTime
     * @return
     */
    private int getTimeIndex(String currentTime) {
        // Finds the slot an end time falls in; a time equal to a slot's closing boundary returns
        // that slot, so an end of 09:00 with labels 08:00 and 09:00 gives slot 0, not 1.
        try {
            SimpleDateFormat hmSdf = new SimpleDateFormat("HH:mm");

            Date tempTime, timeBefore,timeAfter;

            tempTime = hmSdf.parse(currentTime);

            for (int i = 0; i < times.length; i++) {
                timeBefore = hmSdf.parse(times[i]);
                // Under default lenient parsing, "24:00" becomes midnight of the next day, so the
                // last slot's end still compares after every time of the day.
                timeAfter = hmSdf.parse(i + 1 < times.length ? times[i + 1] : "24:00");
                // Date.compareTo returns exactly -1, 0 or 1, which the == 1 and == -1 tests below
                // depend on.
                int b=tempTime.compareTo(timeAfter);              
                if(b==0)
                {
                	return  i;
                }else if ((b = tempTime.compareTo(timeBefore)) == 0 || tempTime.compareTo(timeBefore) == 1) {
                    if ((b = tempTime.compareTo(timeAfter)) == -1) {
                        return i;
                    }
                }

            }
          
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        } 

        // -1 for a time before the first label or an unparsable one; the callers' loops then paint
        // nothing.
        return -1;
    }
    
    /**
     * 获取开始时间索引
     * 
     * @param currentTime
     * @return
     */
    private int getStartTimeIndex(String currentTime) {
        // Finds the slot where times[i] <= t < times[i+1]; unlike getTimeIndex, a boundary time
        // goes to the slot it opens, so 09:00 with labels 08:00 and 09:00 gives slot 1.
        try {
            SimpleDateFormat hmSdf = new SimpleDateFormat("HH:mm");

            Date tempTime, timeBefore, timeAfter;

            tempTime = hmSdf.parse(currentTime);

            for (int i = 0; i < times.length; i++) {
                timeBefore = hmSdf.parse(times[i]);
                timeAfter = hmSdf.parse(i + 1 < times.length ? times[i + 1] : "24:00");

                int b;
                if ((b = tempTime.compareTo(timeBefore)) == 0 || tempTime.compareTo(timeBefore) == 1) {
                    if ((b = tempTime.compareTo(timeAfter)) == -1) {
                        return i;
                    }
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }

        return -1;
    }
   
    /**
     * 按时间排序
     * 
     * @param confInfos
     */
    private void sortConfByTime(List<Conference> confInfos) {
        // Exchange sort in place, ascending by start date and time; it swaps only when the earlier
        // position starts strictly later, so equal starts keep their order, and each pair is
        // parsed afresh.
        try {
            SimpleDateFormat tempSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String after;
            String before;
            Date afterDate;
            Date beforeDate;

            Conference tempi;

            for (int i = 0; i < confInfos.size() - 1; i++) {
                for (int j = i + 1; j < confInfos.size(); j++) {
                    after = confInfos.get(i).startDate + " " + confInfos.get(i).startTime + ":" + "00";
                    before = confInfos.get(j).startDate + " " + confInfos.get(j).startTime + ":" + "00";

                    afterDate = tempSdf.parse(after);
                    beforeDate = tempSdf.parse(before);

                    if(afterDate.after(beforeDate))
                    {
                        tempi = confInfos.get(i);

                        confInfos.set(i, confInfos.get(j));
                        confInfos.set(j, tempi);
                    }
                }
            }
        } catch (Exception ex) {
            // A parse failure stops sorting where it is, leaving the list partly ordered.
            Log.e(TAG, ex.getMessage());
        }
    }
}
