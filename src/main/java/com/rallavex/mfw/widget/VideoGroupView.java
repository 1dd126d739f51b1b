/*
 * Arranges the video surfaces of a call and keeps them in step with call events. There are four
 * cells, held in cellList at fixed indexes: local camera, one remote, received content, and a PDF
 * send-content cell. A count refresh followed by one addChannal per stream maintains
 * remoteChannals and ssrcCellIdMap; the last addChannal of a round renames and resizes the remote
 * cells and shows them through setVisibleViews. Tapping a cell toggles it fullscreen, pauses or
 * resumes the others, and passes the stream to the call handle, which setCallHandle must supply
 * first. Cell rectangles come from fractional tables via reLayout, while onLayout and the touch,
 * Scroller and gesture handlers treat the child views as horizontal pages that snap to a page
 * index.
 */
package com.rallavex.mfw.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.ralreria.huarun.R;
import com.rallavex.mfw.apps.mfwContentView;
import com.rallavex.mfw.apps.mfwLocalView;
import com.rallavex.mfw.apps.mfwRemoteView;
import com.rallavex.mfw.apps.mfwVideoPlayer;
import com.rallavex.mfw.sdk.PLCM_MFW_CallHandle;
import com.rallavex.mfw.sdk.PLCM_MFW_WndSize;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 自定义 柱视频控件
 *
 */

public class VideoGroupView extends ViewGroup implements View.OnClickListener {
    private static String TAG = "VideoGroup";

    /**
     * Loops bounded by this constant index cellList directly, so it must match the number of cells
     * initCell creates.
     */
    private static final int TOTALVIDEONUM = 4;

    /**
     * LOCAL_VIEW_ID is one-based, so the local cell is index LOCAL_VIEW_ID - 1 = 0, whereas the
     * two content ids below are used directly as cellList indexes and view ids.
     */
    private static final int LOCAL_VIEW_ID = 1;
    private static final int CONTENT_VIEW_ID = 2;
    private static final int SENDCONTENT_VIEW_ID = 3;

    /**
     * Tags set on the cells in initCell; the child-reordering methods at the end compare them
     * through getTag().toString() to decide whether to move a child, and the send-content cell
     * gets no tag.
     */
    public static final String SECOND_VIDEO_TAG = "second";
    public static final String LOCAL_TAG = "local";
    public static final String NET_TAG = "net";

    /**
     * While either flag is set, one more slot is added to the layout key and the last layout row
     * goes to the matching content cell; where both are set, the receiving cell is preferred by
     * the else-if chains.
     */
    private boolean isReceivingContent = false;
    private boolean isSendingContent = false;

    /**
     * Maps a remote stream id to the index of the cell showing it; cleared by
     * onRefreshChannalCount and refilled when addChannal completes a round, so lookups in between
     * return null and the callers return early.
     */
    private HashMap<Integer, Integer> ssrcCellIdMap = new HashMap<Integer, Integer>();

    /**
     * Index, view id and role coincide: 0 local, 1 remote, 2 received content, 3 send content;
     * removing or reordering child views does not change this list.
     */
    private ArrayList<VideoCell> cellList = new ArrayList<VideoCell>();
    private int activeCellId = -1;
    /**
     * currentChanNum counts addChannal calls since the last onRefreshChannalCount and totalChanNum
     * is the count announced there; when the two become equal, addChannal rebuilds the cell
     * assignment.
     */
    private int currentChanNum;
    private int totalChanNum;

    private boolean isPortrait = false;

    /**
     * Cell currently toggled fullscreen, or null; it is set from the return value of
     * VideoCell.toggleFullscreen so it follows the cell's own state.
     */
    VideoCell mFullScreenCell = null;
    
    /**
     * Number of visible main cells (local plus remotes) last passed to setVisibleViews; the
     * effective layout key is this plus one while content is shown.
     */
    private int currentLayoutMode = 1;
    /**
     * Stream id of the last active speaker, -1 if none; onClick passes whether the tapped stream
     * equals it.
     */
    private int currentActiveStreamId = -1;
    
    /**
     * Channel records keyed by stream id; unlike the cells they survive onRefreshChannalCount,
     * being only marked expired, and carry name and size into the next addChannal rebuild.
     */
    private HashMap<Integer, RemoteVideoChannal> remoteChannals = new HashMap<Integer, RemoteVideoChannal>();

    /**
     * Per-stream record of display name and last known video size; mExpired marks a record not
     * confirmed by addChannal since the last count refresh, and such records are dropped when the
     * round completes.
     */
    class RemoteVideoChannal
    {
    	private int mStreamId;    
    	private String mDisplayName  = "Remote";
    	
    	private boolean mExpired = false;
    	
    	/**
    	 * Copied onto the remote player when the stream is assigned to a cell, so a previously
    	 * reported resolution is kept after reassignment.
    	 */
    	public boolean isResolutionSet = false;
    	
    	private PLCM_MFW_WndSize mWndSize;
    	
    	RemoteVideoChannal(int streamid)
    	{
    		setStreamId(streamid);
    		setDisplayName("Remote");
    		// 320x240 is used until onRefreshRemoteResolution reports a real size.
    		mWndSize = new PLCM_MFW_WndSize(320,240);
    		mExpired = false;
    		isResolutionSet = false;
    	}
    	
    	RemoteVideoChannal(int streamid, String displayName)
    	{
    		setStreamId(streamid);
    		// An empty name falls back to "Remote", as in the one-argument constructor.
    		setDisplayName(displayName.equals("")?"Remote":displayName);
    		mWndSize = new PLCM_MFW_WndSize(320,240);
    		mExpired = false;
    		isResolutionSet = false;
    	}
    	
		public int getStreamId() {
			return mStreamId;
		}

		public void setStreamId(int mStreamId) {
			this.mStreamId = mStreamId;
		}

		public String getDisplayName() {
			return mDisplayName;
		}

		public void setDisplayName(String mDisplayName) {
			this.mDisplayName = mDisplayName;
		}

		public PLCM_MFW_WndSize getWndSize() {
			return mWndSize;
		}

		public void setWndSize(PLCM_MFW_WndSize mWndSize) {
			this.mWndSize = mWndSize;
		}

		public boolean isExpired() {
			return mExpired;
		}

		public void setExpired(boolean mExpired) {
			this.mExpired = mExpired;
		}
	
    }

    /**
     * Landscape layout tables: the key is the number of slots to place, the value one row per slot
     * of {left, top, right, bottom} as fractions of the drawing area. Row i goes to cellList index
     * i, except that the last row goes to the content cell while content is active. A key missing
     * from the table makes the refresh methods leave the cells where they are.
     */
    private static HashMap<Integer, Float[][]> autoLayoutQuotaMap = new HashMap<Integer, Float[][]>();

    static {
        autoLayoutQuotaMap.put(1, new Float[][] {
                {
                        0f, 0f, 1f, 1f
                }
        }); // Local + Remote(Full Screen)

        autoLayoutQuotaMap.put(2, new Float[][] {
                {
                        0.5f, 0.25f, 1.0f, 0.75f
                }, {
                        0.0f, 0.25f, 0.5f, 0.75f
                }
        }); // Local + Remote(4:3)

        autoLayoutQuotaMap.put(-2, new Float[][] {
                {
                        0.75f, 0f, 1f, 0.25f
                }, {
                        0f, 0f, 0.75f, 1f
                }
        }); // Remote + Local (4:3)
       
        autoLayoutQuotaMap.put(3, new Float[][] {
                {
                        0.5f, 0.5f, 1.0f, 1.0f
                }, {
                        0.0f, 0.5f, 0.5f, 1.0f
                }, {
                        0.25f, 0f, 0.75f, 0.5f
                }
        }); // Local + Remote*2

        autoLayoutQuotaMap.put(-3, new Float[][] {
                {
                        0.75f, 0f, 1f, 0.25f
                }, {
                        0f, 0f, 0.75f, 1f
                }, {
                        0.75f, 0.25f, 1.0f, 0.5f
                }
        }); // Remote*2 + Local

        autoLayoutQuotaMap.put(-4, new Float[][] { //Local + Content + Remote*3
                {
                        0.667f, 0.667f, 1f, 1f
                }, {
                        0.167f, 0f, 0.833f, 0.667f //left right to ensure the same screen area of left and right
                }, {
                        0f, 0.667f, 0.333f, 1f
                }, {
                        0.333f, 0.667f, 0.667f, 1f
                }
        });        
        
        autoLayoutQuotaMap.put(4, new Float[][] {
                {
                        0.5f, 0.5f, 1.0f, 1.0f
                }, {
                        0.5f, 0f, 1.0f, 0.5f
                }, {
                        0f, 0.5f, 0.5f, 1.0f
                }, {
                        0.0f, 0f, 0.5f, 0.5f
                }
        }); // Local + Remote*3

        autoLayoutQuotaMap.put(5, new Float[][] {
                {
                        0.667f, 0f, 1f, 0.333f
                }, {
                        0f, 0f, 0.667f, 0.667f
                }, {
                        0f, 0.667f, 0.333f, 1f
                }, {
                        0.333f, 0.667f, 0.667f, 1f
                }, {
                        0.667f, 0.333f, 1f, .667f
                }
        }); // Local + Remote*4

        autoLayoutQuotaMap.put(-5, new Float[][] {
                {
                        0.667f, 0f, 1f, 0.333f
                }, {
                        0f, 0f, 0.667f, 0.667f
                }, {
                        0f, 0.667f, 0.333f, 1f
                }, {
                        0.333f, 0.667f, 0.667f, 1f
                }, {
                        0.667f, 0.333f, 1f, .667f
                }
        });  //Remote*4 + local
        autoLayoutQuotaMap.put(6, new Float[][] {
                {
                        0.667f, 0f, 1f, 0.333f
                }, {
                        0f, 0f, 0.667f, 0.667f
                }, {
                        0f, 0.667f, 0.333f, 1f
                }, {
                        0.333f, 0.667f, 0.667f, 1f
                }, {
                        0.667f, 0.333f, 1f, .667f
                }, {
                        0.667f, 0.667f, 1f, 1f
                }
        }); // Local + Remote*5
    }

    /**
     * Portrait tables, chosen by getLayout while isPortrait is set; only the two-slot entry
     * differs from landscape, putting cell 1 across the top 70% and cell 0 in the lower right
     * corner.
     */
    private static HashMap<Integer, Float[][]> autoLayoutQuotaMap_Portrait = new HashMap<Integer, Float[][]>();

    static {
        autoLayoutQuotaMap_Portrait.put(1, new Float[][] {
                {
                        0f, 0f, 1f, 1f
                }
        }); // Local + Remote(Full Screen)

        autoLayoutQuotaMap_Portrait.put(2, new Float[][] {
                {
                        0.83125f, 0.7f, 1.0f, 1.0f
                }, {
                        0.0f, 0.0f, 1.0f, 0.7f
                }
        }); // Remote + Local (4:3)

        autoLayoutQuotaMap_Portrait.put(-2, new Float[][] {
                {
                        0.75f, 0f, 1f, 0.25f
                }, {
                        0f, 0f, 0.75f, 1f
                }
        }); // Local + Remote (4:3)
       
        autoLayoutQuotaMap_Portrait.put(3, new Float[][] {
                {
                        0.5f, 0.5f, 1.0f, 1.0f
                }, {
                        0.0f, 0.5f, 0.5f, 1.0f
                }, {
                        0.25f, 0f, 0.75f, 0.5f
                }
        }); // Local + Remote*2

        autoLayoutQuotaMap_Portrait.put(-3, new Float[][] {
                {
                        0.75f, 0f, 1f, 0.25f
                }, {
                        0f, 0f, 0.75f, 1f
                }, {
                        0.75f, 0.25f, 1.0f, 0.5f
                }
        }); // Remote*2 + Local

        autoLayoutQuotaMap_Portrait.put(-4, new Float[][] { // Local + Remote*3
                {
                        0.667f, 0.667f, 1f, 1f
                }, {
                        0.167f, 0f, 0.833f, 0.667f //left right to ensure the same screen area of left and right
                }, {
                        0f, 0.667f, 0.333f, 1f
                }, {
                        0.333f, 0.667f, 0.667f, 1f
                }
        });        
        
        autoLayoutQuotaMap_Portrait.put(4, new Float[][] {
                {
                        0.5f, 0.5f, 1.0f, 1.0f
                }, {
                        0.5f, 0f, 1.0f, 0.5f
                }, {
                        0f, 0.5f, 0.5f, 1.0f
                }, {
                        0.0f, 0f, 0.5f, 0.5f
                }
        }); // Local + Remote*3

        autoLayoutQuotaMap_Portrait.put(5, new Float[][] {
                {
                        0.667f, 0f, 1f, 0.333f
                }, {
                        0f, 0f, 0.667f, 0.667f
                }, {
                        0f, 0.667f, 0.333f, 1f
                }, {
                        0.333f, 0.667f, 0.667f, 1f
                }, {
                        0.667f, 0.333f, 1f, .667f
                }
        }); // Local + Remote*4

        autoLayoutQuotaMap_Portrait.put(-5, new Float[][] { //Remote*4 + local
                {
                        0.667f, 0f, 1f, 0.333f
                }, {
                        0f, 0f, 0.667f, 0.667f
                }, {
                        0f, 0.667f, 0.333f, 1f
                }, {
                        0.333f, 0.667f, 0.667f, 1f
                }, {
                        0.667f, 0.333f, 1f, .667f
                }
        });

        autoLayoutQuotaMap_Portrait.put(6, new Float[][] {
                {
                        0.667f, 0f, 1f, 0.333f
                }, {
                        0f, 0f, 0.667f, 0.667f
                }, {
                        0f, 0.667f, 0.333f, 1f
                }, {
                        0.333f, 0.667f, 0.667f, 1f
                }, {
                        0.667f, 0.333f, 1f, .667f
                }, {
                        0.667f, 0.667f, 1f, 1f
                }
        }); // Local + Remote*5
    }

    /**
     * Both constructors set the background and build the cells, so a view inflated from XML has
     * its cells ready before any call event.
     */
    public VideoGroupView(Context context) {
        super(context);

        setBackgroundResource(R.drawable.background_1024x768);
        initCell();
    }

    public VideoGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setBackgroundResource(R.drawable.background_1024x768);
        initCell();
    }

    /**
     * Re-lays out only on an actual change, using the current size; if called before the view has
     * a size, every cell gets a zero-size rectangle.
     */
    public void setIsPortrait(boolean portrait) {
        if (isPortrait != portrait) {
            isPortrait = portrait;

            int w = this.getWidth();
            int h = this.getHeight();
            reLayout(0, 0, w, h);
        }
    }
    
    public VideoCell getVideoCell(String displayname) {
 	   VideoCell requestCell = null;
 	   // Searches cells 1 up to the effective layout key, so the local cell is never matched and
 	   // only slots that can be on screen are; returns null when no name matches.
 	   int currentLayoutMode = this.currentLayoutMode + (!isReceivingContent && !isSendingContent ? 0 : 1);
 	   for (int i = 1; i < currentLayoutMode; i++) {
			if(cellList.get(i).getDisplayName().equals(displayname))
			{
				requestCell = cellList.get(i);
				break;
		    }
 	   }
 	   return requestCell;
    }
        
    public VideoCell getLocalVideo() {
        VideoCell cell = cellList.get(0);
        return cell;
    }

    /**
     * Creates the scroller and gesture detector, then the four cells in cellList order, each with
     * view id equal to its index, hidden, black-backed and with this view as click listener, and
     * finally shows the first currentLayoutMode cells.
     */
    protected void initCell() {
    	mScrolier = new Scroller(getContext());
    	mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener(){

			@Override
			public void onLongPress(MotionEvent e) {
				super.onLongPress(e);
			}

			// Drags the pages horizontally by the finger's travel since the previous event;
			// snapping to a whole page is left to scrollToPager on ACTION_UP.
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				Log.e("hh", "onScroll: "+distanceX);
				VideoGroupView.this.scrollBy((int)distanceX, (int)VideoGroupView.this.getScrollY());
				return super.onScroll(e1, e2, distanceX, distanceY);
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				return super.onDoubleTap(e);
			}

			// A confirmed single tap, one not followed by a second tap, is reported to the item
			// click listener with the raw event.
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if(mItemClickListener!=null){
					mItemClickListener.onItemClick(e);
				}
				return super.onSingleTapConfirmed(e);
			}
    		
    	});
        for (int i = 0; i < TOTALVIDEONUM; ++i) {
            VideoCell newCell = null;
            if (i == LOCAL_VIEW_ID - 1) {// Local View
            	Log.e("----数据流---", "i=0");
                newCell = new VideoCell(getContext());
                newCell.attachPlay(new mfwLocalView((SurfaceView) newCell.getVideoView()));
                newCell.setZOrderMediaOverlay(false);

                newCell.setBackgroundColor(0xFF50BDDD);
                newCell.setTag(LOCAL_TAG);
            } else if (i == CONTENT_VIEW_ID) { // Receive Content View
            	Log.e("----数据流---", "CONTENT_VIEW_ID=2");
                newCell = new VideoCell(getContext());
                newCell.attachPlay(new mfwContentView());
                newCell.setZOrderMediaOverlay(true);
                newCell.setTag(SECOND_VIDEO_TAG);
            } else if (i == SENDCONTENT_VIEW_ID) { // Send Content View
            	Log.e("----数据流---", "SENDCONTENT_VIEW_ID=3");
                newCell = new PDFVideoCell(getContext());
                newCell.setZOrderMediaOverlay(true);
            } else {
            	Log.e("----数据流---", "else");
                newCell = new VideoCell(getContext());
                newCell.attachPlay(new mfwRemoteView());
                newCell.setZOrderMediaOverlay(true);
                newCell.setTag(NET_TAG);
            }

            // View id equals list index; onClick and closeFullCell compare getId() against loop
            // indexes and the content ids, relying on this.
            newCell.setId(i);
            cellList.add(newCell);
            this.addView(newCell);

            newCell.setBackgroundColor(Color.BLACK);
            newCell.setVisibility(View.GONE);
            newCell.setOnClickListener(this);
        }

        // With the initial currentLayoutMode of 1, only the local cell starts visible.
        for (int i = 0; i < currentLayoutMode; i++) {
            VideoCell newCell = cellList.get(i);
            newCell.setVisibility(View.VISIBLE);
        }
        // Detaches the send-content cell (child index 3) from the view tree while keeping it in
        // cellList, then moves the remote cell to the front, leaving the children ordered remote,
        // local, received content, which onLayout turns into pages 0, 1 and 2.
        this.removeViewAt(3);
        this.netVideoToFirst();
    }

    /**
     * Pausing also hides the cell and its inner video view, so paused cells take no screen space;
     * resumeView reverses both steps.
     */
    private void pauseView(VideoCell videoCell) {
        videoCell.onPause();
        videoCell.setVisibility(View.GONE);
        videoCell.getVideoView().setVisibility(View.GONE);
    }

    private void resumeView(VideoCell videoCell) {
        videoCell.onResume();
        videoCell.setVisibility(View.VISIBLE);
        videoCell.getVideoView().setVisibility(View.VISIBLE);
    }

    /**
     * Leaves fullscreen: resumes the remote cells and the active content cell other than the
     * fullscreen one, toggles that cell back and clears the reference. Does nothing when no cell
     * is fullscreen, which lets content and channel changes call it unconditionally.
     */
    public void closeFullCell() {
        if(mFullScreenCell == null)
        {
        	return;
        }
        
        for (int i = 1; i < currentLayoutMode; i++) {
            VideoCell newCell = cellList.get(i);
            if (mFullScreenCell.getId() != i) {
                resumeView(newCell);
            }
        }

        if (isReceivingContent && mFullScreenCell.getId() != CONTENT_VIEW_ID) {
            VideoCell newCell = cellList.get(CONTENT_VIEW_ID);
            resumeView(newCell);
        } else if (isSendingContent && mFullScreenCell.getId() != SENDCONTENT_VIEW_ID) {
            VideoCell newCell = cellList.get(SENDCONTENT_VIEW_ID);
            resumeView(newCell);
        }

        mFullScreenCell.toggleFullscreen();
        mFullScreenCell = null;
    }
    
    /**
     * Assigned only by setCallHandle; onClick on a remote cell and
     * requestSvcFullscreenByDisplayname call it, so it must be set before either runs.
     */
    private PLCM_MFW_CallHandle mCallHandle;

    @Override
    public void onClick(View view) {
        VideoCell newCell = null;

        int i = currentLayoutMode + (!isReceivingContent && !isSendingContent ? 0 : 1);

        // Entering fullscreen pauses the other remote cells, starting at index 1 so the local cell
        // keeps running, plus the active content cell; leaving resumes them. The choice uses
        // mFullScreenCell as it was before the toggle below.
        if (mFullScreenCell == null) {
            for (int j = 1; j < currentLayoutMode; j++) {
                newCell = cellList.get(j);
                if (view.getId() != j) {
                    pauseView(newCell);
                }
            }
            if (isReceivingContent && view.getId() != CONTENT_VIEW_ID) {
                VideoCell contentView = cellList.get(CONTENT_VIEW_ID);
                pauseView(contentView);
            } else if (isSendingContent && view.getId() != SENDCONTENT_VIEW_ID) {
                VideoCell contentView = cellList.get(SENDCONTENT_VIEW_ID);
                pauseView(contentView);
            }
        } else {
            for (int j = 1; j < currentLayoutMode; j++) {
                newCell = cellList.get(j);
                if (view.getId() != j) {
                    resumeView(newCell);
                }
            }
            if (isReceivingContent && view.getId() != CONTENT_VIEW_ID) {
                VideoCell contentView = cellList.get(CONTENT_VIEW_ID);
                resumeView(contentView);
            } else if (isSendingContent && view.getId() != SENDCONTENT_VIEW_ID) {
                VideoCell contentView = cellList.get(SENDCONTENT_VIEW_ID);
                resumeView(contentView);
            }
        }

        VideoCell fullScreenCell = (VideoCell) view;

        // toggleFullscreen reports the new state: true keeps the tapped cell as mFullScreenCell,
        // false clears it.
        mFullScreenCell = fullScreenCell.toggleFullscreen() ? fullScreenCell : null;

        if (fullScreenCell != null) {
            this.bringChildToFront(fullScreenCell);
        }

        this.invalidate();
        // A fullscreen cell then sizes itself, while leaving fullscreen reapplies the table
        // layout.
        reLayout(0, 0, getWidth(), getHeight());
        // only remote cells request an SVC stream change
        if (view.getId() != 0 && view.getId() != 2 && view.getId() != 3) {
        	VideoCell vCell = cellList.get(view.getId());
        	mfwRemoteView tempView = (mfwRemoteView) vCell.getPlayer();
			int streamId = tempView.getStreamId();
        	
			
			// Example: tapping the cell showing stream 7 while currentActiveStreamId is 7 sends
			// SetRemoteOneSVCVideoStream(1, 7, true); tapping it again sends (0, 7, true).
			boolean isActiveSpeaker = (streamId == currentActiveStreamId);
        	
            if (mFullScreenCell != null) {
                mCallHandle.SetRemoteOneSVCVideoStream(1, streamId,isActiveSpeaker);
            } else {
                mCallHandle.SetRemoteOneSVCVideoStream(0, streamId,isActiveSpeaker);
            }
        }
    }

    /**
     * Name-driven variant of onClick that returns a status text; unlike onClick it pauses or
     * resumes the active content cell without checking ids and always passes false as the speaker
     * flag. The success text ends with a newline, the failure text does not.
     */
    public String requestSvcFullscreenByDisplayname(String displayname) {
    	VideoCell requestCell = getVideoCell(displayname);
    	if(requestCell == null)
    	{
    		Log.d(TAG, "Request svcfullscreen failed. No matched user is found.");
    		return "Request svcfullscreen failed. No matched user is found.";
    	}

        if (mFullScreenCell == null) {
            for (int j = 1; j < currentLayoutMode; j++) {
                VideoCell newCell = cellList.get(j);
                if (requestCell != newCell) {
                    pauseView(newCell);
                }
            }
            if (isReceivingContent) {
                VideoCell contentView = cellList.get(CONTENT_VIEW_ID);
                pauseView(contentView);
            } else if (isSendingContent) {
                VideoCell contentView = cellList.get(SENDCONTENT_VIEW_ID);
                pauseView(contentView);
            }
        } else {
            for (int j = 1; j < currentLayoutMode; j++) {
                VideoCell newCell = cellList.get(j);
                if (requestCell != newCell) {
                    resumeView(newCell);
                }
            }
            if (isReceivingContent) {
                VideoCell contentView = cellList.get(CONTENT_VIEW_ID);
                resumeView(contentView);
            } else if (isSendingContent) {
                VideoCell contentView = cellList.get(SENDCONTENT_VIEW_ID);
                resumeView(contentView);
            }
        }

        mFullScreenCell = requestCell.toggleFullscreen() ? requestCell : null;

        if (requestCell != null) {
            this.bringChildToFront(requestCell);
        }

        this.invalidate();
        reLayout(0, 0, getWidth(), getHeight());
        mfwRemoteView tempView = (mfwRemoteView) requestCell.getPlayer();
		int streamId = tempView.getStreamId();
		boolean isActiveSpeaker = false;//useless, just fill the parameter
        if (mFullScreenCell != null) {
            mCallHandle.SetRemoteOneSVCVideoStream(1, streamId,isActiveSpeaker);
        } else {
            mCallHandle.SetRemoteOneSVCVideoStream(0, streamId,isActiveSpeaker);
        }
        
        String requestSucceedInfo = "Request svcfullscreen success.";
		Log.d(TAG, requestSucceedInfo);
		requestSucceedInfo = requestSucceedInfo + "\n";
		return requestSucceedInfo;
    }
    
    /**
     * 当界面resume时
     */
    public void onResume() {
        // Both lifecycle methods forward to all four cells in cellList, including the send-content
        // cell that is not a child view.
        for (VideoCell cell : cellList)
            cell.onResume();
    }

    /**
     * 当页面pause时  
     */
    public void onPause() {
        for (VideoCell cell : cellList)
            cell.onPause();
    }

    /**
     * 刷新正在说话的人时出发
     * @param streamid
     * @param isActiveSpeaker 
     */
    public void onRefreshActiveSpeaker(int streamid, Boolean isActiveSpeaker) {
    	// Clears the highlight on cells 1 to 3 first, so at most one cell carries it afterwards;
    	// an unknown stream id returns right after this clearing.
    	Log.d(TAG, "onRefreshActiveSpeaker: streamid " + streamid + ", isActiveSpeaker" + isActiveSpeaker);
        // check if the active speaker is exist already
        // if exist, exchange the view position(streamid)
        // draw or remove the border of the related view
    	 for (int i = 1; i < TOTALVIDEONUM; i++) {
             cellList.get(i).setBackgroundColor(0xFF004080);
         }
    	Integer c = ssrcCellIdMap.get(streamid);
    	if(c == null)
    		return;
    	int cellId = c.intValue();
    	
        // With four channels, an active speaker outside cell 1 is swapped into cell 1: stream ids
        // and names trade places between the two players while both cells are paused, and
        // ssrcCellIdMap is updated both ways. Example: stream 7 in cell 3 and stream 5 in cell 1
        // become 7 in cell 1 and 5 in cell 3, and cellId becomes 1 so the highlight follows.
        if (currentChanNum == 4 && cellId != 1) {
        	
        	
            mfwRemoteView tempView = (mfwRemoteView) cellList.get(1).getPlayer();
            mfwRemoteView activeView = (mfwRemoteView) cellList.get(cellId)
                    .getPlayer();

            cellList.get(1).onPause();
            cellList.get(cellId).onPause();

            int tempStreamId = tempView.getStreamId();
            int activeStreamId = activeView.getStreamId();

            tempView.setStreamId(activeStreamId);
            activeView.setStreamId(tempStreamId);

            String tempName = cellList.get(1).getDisplayName();
            String activeName = cellList.get(cellId).getDisplayName();

            cellList.get(1).setDisplayName(activeName);
            cellList.get(cellId).setDisplayName(tempName);
            
            ssrcCellIdMap.put(tempStreamId, cellId);
            ssrcCellIdMap.put(activeStreamId, 1);

            cellList.get(1).onResume();
            cellList.get(cellId).onResume();
            
            cellId = 1;
        }
	// Only a true flag records the stream as active and highlights its cell; false leaves the
	// background cleared above.
	if (isActiveSpeaker) {
	    currentActiveStreamId = streamid;
	    cellList.get(cellId).setBackgroundColor(0xFFFF6347);// draw活动框
	}
    }

    /**
     * Stops any previous send first so the PDF cell is destroyed before it is set up with the new
     * file; the receiving flag is cleared so the send cell takes the content slot.
     */
    public void startSendContent(String filePath) {
        Log.d(TAG, "startSendContent");
        stopSendContent();
        isReceivingContent = false;
        isSendingContent = true;

        VideoCell contentcell = cellList.get(SENDCONTENT_VIEW_ID);
        if (contentcell != null) {
            ((PDFVideoCell) contentcell).initView(getContext(), filePath);
            contentcell.setVisibility(View.VISIBLE);
            contentcell.getVideoView().setVisibility(View.VISIBLE);
            contentcell.setDisplayName("Send Content");
        }
        closeFullCell();
    }

    /**
     * Destroys the PDF view and hides the cell; fullscreen is closed only if this cell was the
     * fullscreen one.
     */
    public void stopSendContent() {
        Log.d(TAG, "stopSendContent");
        isSendingContent = false;

        VideoCell contentcell = cellList.get(SENDCONTENT_VIEW_ID);
        if (contentcell != null) {
            ((PDFVideoCell) contentcell).destroy();

            contentcell.getVideoView().setVisibility(View.GONE);
            contentcell.setVisibility(View.GONE);

            if (mFullScreenCell == contentcell) {
                closeFullCell();
            }
        }
    }

    /**
     * Sets the content surface size to w x h while the cell is paused, then resumes it and closes
     * any fullscreen cell. The send flag is not cleared here, and layout prefers the receiving
     * cell when both flags are set.
     */
    public void onContentIncoming(int w, int h) {
        Log.d(TAG, "onContentIncoming");
        isReceivingContent = true;

        VideoCell contentcell = cellList.get(CONTENT_VIEW_ID);
        if (contentcell != null) {
            contentcell.onPause();
            contentcell.setVisibility(View.VISIBLE);
            PLCM_MFW_WndSize resolution = new PLCM_MFW_WndSize(w, h);
            contentcell.getPlayer().setSurfaceSize(resolution);
            contentcell.getVideoView().setVisibility(View.VISIBLE);
            contentcell.getPlayer().setDisplayName("Content");
            contentcell.setDisplayName("Content");

            contentcell.onResume();
        }
        closeFullCell();
    }

    /**
     * Hides the content cell; fullscreen is closed only if this cell held it, otherwise the
     * current fullscreen cell stays.
     */
    public void onContentClose() {
        Log.d(TAG, "onContentClose");
        isReceivingContent = false;

        VideoCell contentcell = cellList.get(CONTENT_VIEW_ID);
        if (contentcell != null) {
            contentcell.onPause();
            contentcell.getVideoView().setVisibility(View.GONE);
            contentcell.setVisibility(View.GONE);

            if (mFullScreenCell == contentcell) {
                closeFullCell();
            }
        }
    }

    /**
     * Updates the cell, its player and the channel record; the record matters because addChannal
     * rewrites cell names from records on the next rebuild. Unknown stream ids are ignored.
     */
    public void onRefreshDispalyName(int streamid, String dispalyname) {
        Integer c = ssrcCellIdMap.get(streamid);
        if(c == null)
    		return;
    	int cellId = c.intValue();
        
        VideoCell cell = cellList.get(cellId);
        cell.getPlayer().setDisplayName(dispalyname);
        cell.setDisplayName(dispalyname);
        
        if(remoteChannals.containsKey(streamid))
        {
        	RemoteVideoChannal channal = remoteChannals.get(streamid);
        	channal.setDisplayName(dispalyname);
        }
    }

    /**
     * Pause, show, resume, the same order the other methods use when showing a cell, here for the
     * local camera cell.
     */
    public void showLocalPreview() {
        VideoCell localView = cellList.get(LOCAL_VIEW_ID - 1);
        localView.onPause();
        localView.setVisibility(View.VISIBLE);
        localView.getVideoView().setVisibility(View.VISIBLE);

        localView.onResume();
    }

    /**
     * The local surface size is changed while the cell is paused, then the cell re-lays itself out
     * for the new size.
     */
    public void onRefreshLocalResolution(PLCM_MFW_WndSize size) {
        VideoCell localView = cellList.get(LOCAL_VIEW_ID - 1);
        if (localView != null) {
            localView.onPause();

            mfwLocalView player = (mfwLocalView) localView.getPlayer();
            player.setSurfaceSize(size);

            localView.onResume();
            localView.reLayout();
        }
    }

    /**
     * Stores the size in the channel record as well as on the player, marking both as
     * resolution-set, so a later addChannal reassignment restores it instead of the 320x240
     * default.
     */
    public void onRefreshRemoteResolution(int streamid, PLCM_MFW_WndSize size) {
    	Integer c = ssrcCellIdMap.get(streamid);
    	if(c == null)
    		return;
    	int cellId = c.intValue();
        VideoCell remoteView = cellList.get(cellId);
        if (remoteView != null) {
            remoteView.onPause();
            
            int w =  size.getWidth();
            int h = size.getHeight();
            Log.d(TAG, "onRefreshRemoteResolution: streamid " + streamid + 
            							", Resolution " + w + "X" + h) ;
            PLCM_MFW_WndSize resolution = new PLCM_MFW_WndSize(w,h);
            
            RemoteVideoChannal videoChannal = remoteChannals.get(streamid);
            if(videoChannal !=null)
            {
            	videoChannal.setWndSize(resolution);
            	videoChannal.isResolutionSet = true;
            }
            

            mfwRemoteView player = (mfwRemoteView) remoteView.getPlayer();
            player.setSurfaceSize(resolution);
            player.isResolutionSet = true;

            remoteView.onResume();
        }
    }

    /**
     * 屏幕切换时，重新为子视图布局
     */
    public void reLayout(int l, int t, int r, int b) {
        // A visible fullscreen cell lays itself out; otherwise the key is currentLayoutMode plus
        // one while content is shown, and only key 2 uses the width-based method, every other key
        // the height-based one.
        if (mFullScreenCell != null && mFullScreenCell.getVisibility() == View.VISIBLE) {
            mFullScreenCell.reLayout();
        } else {
            int layout_mode = currentLayoutMode + (!isReceivingContent && !isSendingContent ? 0 : 1);

            if (layout_mode == 2) {
                refreshChildViewLayout_w(layout_mode);
            } else {
                refreshChildViewLayout_h(layout_mode);
            }
        }

        this.forceLayout();
        this.invalidate();
    }

    /**
     * Returns null for keys not present in the chosen table, which the refresh methods treat as
     * nothing to place.
     */
    public Float[][] getLayout(int layout_mode) {
        Float[][] layout;

        if (isPortrait) {
            layout = autoLayoutQuotaMap_Portrait.get(layout_mode);
        } else {
            layout = autoLayoutQuotaMap.get(layout_mode);
        }
        return layout;
    }

    /**
     * Width-based placement for the two-slot key. Fractions are shifted to the center (q - 0.5),
     * vertical ones scaled by 0.75, and all multiplied by the width, so these 0.5 by 0.5 rows
     * become 4:3 cells centered vertically. Example: width 1000, height 600 and row {0.5, 0.25,
     * 1.0, 0.75} give l = 0, t = -187, r = 500, b = 187, so the cell is laid out at (500, 113,
     * 1000, 487).
     */
    protected void refreshChildViewLayout_w(int layout_mode) {
        int width = getWidth();
        int height = getHeight();

        Float[][] quota = getLayout(layout_mode);
        if (quota == null) {
            return;
        }

        // The loop stops at the shorter of the table and cellList, so tables with five or six rows
        // still place only four cells.
        for (int i = 0; i < quota.length && i < cellList.size(); i++) {
            Float[] quota_point = quota[i];

            VideoCell cell = null;

            if (isReceivingContent && (i == quota.length - 1)) {
                cell = cellList.get(CONTENT_VIEW_ID);
            } else if (isSendingContent && (i == quota.length - 1)) {
                cell = cellList.get(SENDCONTENT_VIEW_ID);
            } else {
                cell = cellList.get(i);
            }

            if (quota_point != null && cell != null) {
                float ratio = 0.75f;
                float x0 = quota_point[0] - 0.5f;
                float y0 = (quota_point[1] - 0.5f) * ratio;
                float x1 = quota_point[2] - 0.5f;
                float y1 = (quota_point[3] - 0.5f) * ratio;
                int l = (int) (x0 * width);
                int t = (int) (y0 * width);
                int r = (int) (x1 * width);
                int b = (int) (y1 * width);
                cell.layout(width / 2 + l, height / 2 + t, width / 2 + r, height / 2 + b);
                cell.invalidate();
            }
        }
    }

    /**
     * Height-based placement for every other key. Horizontal offsets are scaled by width/height
     * and then by height, which equals the table fraction of the full width; vertical offsets use
     * 97% of the height, leaving a small margin. Example: width 1200, height 600 and row {0.5,
     * 0.5, 1.0, 1.0} give l = 0, t = 0, r = 600 and b about 291, so the cell spans (600, 300) to
     * (1200, about 591).
     */
    protected void refreshChildViewLayout_h(int layout_mode) {
        int width = getWidth();
        int height = getHeight();

        Float[][] quota = getLayout(layout_mode);
        if (quota == null) {
            return;
        }

        for (int i = 0; i < quota.length && i < cellList.size(); i++) {
            Float[] quota_point = quota[i];

            VideoCell cell = null;

            if (isReceivingContent && (i == quota.length - 1)) {
                cell = cellList.get(CONTENT_VIEW_ID);
            } else if (isSendingContent && (i == quota.length - 1)) {
                cell = cellList.get(SENDCONTENT_VIEW_ID);
            } else {
                cell = cellList.get(i);
            }

            if (quota_point != null && cell != null) {
                float ratio = (float) (width * 1.0 / height);
                float x0 = (quota_point[0] - 0.5f) * ratio;
                float y0 = (quota_point[1] - 0.5f) * 0.97f;
                float x1 = (quota_point[2] - 0.5f) * ratio;
                float y1 = (quota_point[3] - 0.5f) * 0.97f;

                int l = (int) (x0 * height);
                int t = (int) (y0 * height);
                int r = (int) (x1 * height);
                int b = (int) (y1 * height);

                cell.layout(width / 2 + l, height / 2 + t, width / 2 + r, height / 2 + b);
                cell.invalidate();
            }
        }
    }

    /**
     * The local cell and an active content cell are always shown and restarted by pause then
     * resume; other cells below viewNum are shown and resumed, the rest hidden. Example: viewNum 2
     * with no content shows cells 0 and 1 and hides 2 and 3. viewNum becomes currentLayoutMode,
     * but no relayout happens here.
     */
    public void setVisibleViews(int viewNum) {
        for (int i = 0; i < TOTALVIDEONUM; ++i) {
        	VideoCell newCell = cellList.get(i);
        	
            if ((CONTENT_VIEW_ID == i && isReceivingContent)
                    || (SENDCONTENT_VIEW_ID == i && isSendingContent)
                    || (i == LOCAL_VIEW_ID - 1)) {
                newCell.onPause();
                newCell.setVisibility(View.VISIBLE);
                newCell.getVideoView().setVisibility(View.VISIBLE);

                newCell.onResume();
            } else if (i < viewNum) {
                newCell.setVisibility(View.VISIBLE);
                newCell.getVideoView().setVisibility(View.VISIBLE);
                newCell.onResume();
            } else {
                newCell.getVideoView().setVisibility(View.GONE);
                newCell.setVisibility(View.GONE);
            }
        }
        currentLayoutMode = viewNum;
        Log.d(TAG, "currentLayoutMode " + currentLayoutMode);
    }

    public int getCurrentLayoutMode() {
        return currentLayoutMode;
    }

    /**
     * Starts a channel round and must precede the addChannal calls for the announced streams.
     * Cells 1 up to the old count (and below four) are paused, all get a plain background, the
     * stream map and counter reset, and every record is marked expired so streams not re-added are
     * dropped when the round completes. An activeStreamId of -1 keeps the previous active speaker.
     */
    public void onRefreshChannalCount(int channalNum, int activeStreamId) {
    	int oldChanNum = totalChanNum;
    	
        totalChanNum = channalNum;
        
        if(activeStreamId != -1)
        	currentActiveStreamId = activeStreamId;
        
        Log.d(TAG, "onRefreshChannalCount, channalNum " + channalNum + " activeStreamId " + activeStreamId);
        for (int i = 1; i < TOTALVIDEONUM; i++) {
            VideoCell newCell = cellList.get(i);
            if(i <= oldChanNum){//only pause cells that were used by the old channel count
            	newCell.onPause();
            }
            newCell.setBackgroundColor(0xFF000000);
        }
        ssrcCellIdMap.clear();
        currentChanNum = 0;
        
        //expire all existed channals
        for (RemoteVideoChannal channal : remoteChannals.values()) {
			channal.setExpired(true);
		}
    }

    public int getTotalChanNum() {
        return totalChanNum;
    }

    /**
     * Returns to the idle state: a zero-count round, which addChannal cannot complete because it
     * increments before comparing, then all records dropped, and every cell except the local and
     * send-content ones paused and hidden.
     */
    public void onCallHeld() {
        Log.d(TAG, "onCallHeld");
        
        isReceivingContent = false;
        
        onRefreshChannalCount(0, -1);
        
        remoteChannals.clear();

        currentLayoutMode = 1;
        for (int i = 0; i < TOTALVIDEONUM; i++) {
            VideoCell newCell = cellList.get(i);

            if (SENDCONTENT_VIEW_ID == i || i == LOCAL_VIEW_ID - 1) {
                continue;
            } else {
                newCell.onPause();
                newCell.getVideoView().setVisibility(View.GONE);
                newCell.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Zero is rejected before counting. A known stream only has its expiry cleared, a new one gets
     * a record, and either way currentChanNum advances. Example: after onRefreshChannalCount(2,
     * ...), the first addChannal only records, while the second closes fullscreen, drops expired
     * records, reassigns cells and calls setVisibleViews(3).
     */
    public void addChannal(int streamid, String displayName) {
        Log.d(TAG, "addChannal, streamid " + streamid);
        
        if(streamid == 0)
        {
        	Log.e(TAG, "addChannal, streamid is 0 ");
        	return;
        }
        
        if(remoteChannals.containsKey(streamid)) //reset expiration
        {
        	RemoteVideoChannal channal = remoteChannals.get(streamid);
        	channal.setExpired(false);
        	Log.d(TAG, "addChannal, set expire to false for streamid " + streamid);
        }
        else //new channal
        {
        	RemoteVideoChannal channal = new RemoteVideoChannal(streamid,displayName);
        	remoteChannals.put(streamid, channal);
        	Log.d(TAG, "addChannal, add streamid " + streamid);
        }
        
        currentChanNum++;
        Log.d(TAG, "addChannal, totalChanNum " + totalChanNum);
        Log.d(TAG, "addChannal, currentChanNum " + currentChanNum);

        if (currentChanNum == totalChanNum) {
        	//close full screen 
        	closeFullCell();
        	
        	//delete expired channals
        	Integer[] streamArray = remoteChannals.keySet().toArray(new Integer[0]);
        	// Keys are copied to an array first because removing from the map while iterating its
        	// key set would throw ConcurrentModificationException.
        	for(int i=0; i<streamArray.length; i++)
        	{
        		int streamId = streamArray[i];
        		RemoteVideoChannal videoChannal = remoteChannals.get(streamId);
        		if(videoChannal.isExpired())
        		{
        			remoteChannals.remove(streamId);
        		}
        	}
        	
            RemoteVideoChannal[] channals = remoteChannals.values().toArray(new RemoteVideoChannal[0]);
            Log.d(TAG, "channles length " + channals.length);
            VideoCell newCell = null;
            // Channels are matched to cells 1, 2, … in the HashMap's iteration order, not in the
            // order they were added; only cells with a remote player take a channel. Each such
            // cell's stream id, name and surface size are rewritten from the channel record, and
            // ssrcCellIdMap is rebuilt to match.
            for (int i = 0; i < channals.length && i + 1 < cellList.size(); i++) {
                newCell = cellList.get(i + 1);
                if (!(newCell.getPlayer() instanceof mfwRemoteView)) {
                    continue;
                }
                ssrcCellIdMap.put(channals[i].getStreamId(), newCell.getId());

               Log.d(TAG, "index: "+i +",streamId:"+channals[i].getStreamId());
                mfwVideoPlayer player =newCell.getPlayer();
               if(player instanceof mfwRemoteView){
                ((mfwRemoteView)player).setStreamId(channals[i].getStreamId());
                }
                newCell.getPlayer().setDisplayName(channals[i].getDisplayName());
                newCell.setDisplayName(channals[i].getDisplayName());
                newCell.getPlayer().setSurfaceSize(channals[i].getWndSize());
                
                boolean isResolutionSet = channals[i].isResolutionSet;
                
                ((mfwRemoteView)newCell.getPlayer()).isResolutionSet = isResolutionSet;
            }
            Log.d(TAG, "totalChanNum " + totalChanNum);
            Log.d(TAG, "currentChanNum " + currentChanNum);
            // One visible slot per channel plus the local cell.
            this.setVisibleViews(totalChanNum + 1);

            // Re-highlights the current speaker after reassignment, since the count refresh
            // cleared the backgrounds; with -1 the lookup fails and no cell is highlighted.
            this.onRefreshActiveSpeaker(currentActiveStreamId,true);
        }
    }

    public int getCurrentActiveStreamId() {
        return currentActiveStreamId;
    }
    
    /**
     * Stores the handle and passes it to the player of each of the four cells, including the
     * send-content cell.
     */
    public void setCallHandle(PLCM_MFW_CallHandle _callHandle) {
        mCallHandle = _callHandle;
        
        for(int i=0; i <TOTALVIDEONUM;i++){
        	
        	VideoCell newCell = cellList.get(i);
        	mfwVideoPlayer videoPlayer= newCell.getPlayer();
        	videoPlayer.setCallHandle(mCallHandle);
        	
        }
    }

    /**
     * Returns the send-content cell from cellList even though it is not a child view.
     */
    public VideoCell getSendContentCell() {
        if (cellList != null) {
            VideoCell cell = cellList.get(SENDCONTENT_VIEW_ID);
            return cell;
        }
        return null;
    }
    
    /**
     * 滑动事件传递操作
     * @param e1
     * @param e2
     * @param velocityX
     * @param velocityY
     * @return
     */
    public boolean onViewFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Forwards a fling to the PDF cell whether or not content is being sent, and always
        // returns false.
        if (cellList != null) {
            VideoCell cell = getSendContentCell();
            if (cell != null) {
                final PDFVideoCell l_PDFVideoView = (PDFVideoCell) cell;
                l_PDFVideoView.onViewFling(e1, e2, velocityX, velocityY);
            }
        }
        return false;
    }

    /**当前应该显示的控件下标*/
    int currentIndx;
    /**
     * 手指抬起后，平滑滑向指定的pager页
     */
    public void scrollToPager(int tempIndex){
    	//index越界判断 不能小于0  不能大于下标
    	tempIndex = tempIndex<0?0:tempIndex;
    	//不能大于最大的下标值
    	currentIndx = tempIndex>getChildCount()-1?getChildCount()-1:tempIndex;
    	//计算断距离  滚动到哪里去
    	int distanceX=currentIndx*getWidth()-getScrollX();//传入目标为位置 值
    	//手指抬起 滚动到指定位置  回调数据
    	if(mOnPagerChangListener!=null){
    		// The listener hears the clamped index before scrolling starts. Scroll duration equals
    		// the distance in milliseconds: with width 1000, scrollX 300 and target page 1,
    		// distanceX is 700 and the animation lasts 700 ms.
    		mOnPagerChangListener.onScrollToPager(currentIndx);
    	}
    	//开始滚动 mScrolier.getCurrX();
    	mScrolier.startScroll(getScrollX(), getScrollY(), distanceX, 0, Math.abs(distanceX));
    	//系统自己滑动 平滑滑动指定位置  onDraw中调用computeSroll() 
    	invalidate();
    }

    /**
     * Fed from both onInterceptTouchEvent and onTouchEvent; its listener is set up in initCell.
     */
    private GestureDetector mGestureDetector;
 
    /**
     * Drives the snap animation started by scrollToPager and advanced in computeScroll.
     */
    private Scroller mScrolier;
    //自定义一个监听 
    private OnpagerChangListener mOnPagerChangListener;
    
    
    public void setOnpagerChanglistenter(OnpagerChangListener l) {
		this.mOnPagerChangListener=l;
	}
    
    /**获取起始点*/
    private float mStarX;
    private float mStarY;

	//自定义一个监听 当前第几个pager
    public interface OnpagerChangListener{
    	
    	public void onScrollToPager(int indx);
    	
    }
    //自定义单击监听
    public interface OnItemClickListener{
    	
    	public void onItemClick(MotionEvent e);
    	
    }
    
    private OnItemClickListener mItemClickListener;
    
    public void setItemClickListener(OnItemClickListener l) {
		this.mItemClickListener = l;
	}
    
	/**
	 * Each frame scrolls to the scroller's current x with the vertical offset set to 0, and
	 * invalidates to get another frame until the scroller finishes.
	 */
	@Override
	public void computeScroll() {
		super.computeScroll();
		//手指抬起后 重写滑动逻辑  true表示还有距离要滑动  false 表示不需要调用
		if(mScrolier.computeScrollOffset()) {
			float currX=mScrolier.getCurrX();
			Log.e("hh", "computeScroll: "+currX);
			scrollTo((int)currX, 0);
			invalidate();//递归输出
		}
	}
	
	/**
	 * Every child is measured with this view's own specs, so each can take the full size of a
	 * page.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for(int i=0;i<this.getChildCount();i++) {
			View chid = getChildAt(i);
			chid.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}
	
	/**
	 * Places child j as page j, one full width to the right of the previous child; the horizontal
	 * scroll offset selects which page is seen.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for(int j = 0 ;j<getChildCount();j++) {
			View childAt = getChildAt(j);
			childAt.layout(getWidth()*j, 0, (j+1)*getWidth(), getHeight());
		}
	}
    /**
     * 事件消费在手指抬起时  进行重书
     */
    @Override
	public boolean onTouchEvent(MotionEvent event) {
			// Always consumes the event after passing it to the gesture detector.
			super.onTouchEvent(event);
			 mGestureDetector.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			break;
		case MotionEvent.ACTION_MOVE:
			break;
		// mStarX comes from onInterceptTouchEvent's ACTION_DOWN. Travel beyond width/3.5 moves one
		// page: width 1050 gives a 300 px threshold, so a 400 px swipe left goes to the next page
		// and a shorter one snaps back.
		case MotionEvent.ACTION_UP:
            float endx= event.getX();

			int tempIndex=currentIndx;
			//向左滑动到下一页 判断len>1/3

			if(mStarX-endx>getWidth()/3.5){
				tempIndex++;
			}else if(endx-mStarX>getWidth()/3.5){
				//向右滑动 到上一页
				tempIndex--;
			}
			//抬起后 滚动到置顶pager页
			scrollToPager(tempIndex);
			break;
		}
		//自定义View 要先将不需要特殊处理的先拦截
		return true;
	}

    /**
     * Returning true on ACTION_DOWN makes the framework send the rest of the gesture to
     * onTouchEvent instead of the cells. A move counts as horizontal only if it exceeds 10 px and
     * the vertical travel; otherwise the view snaps back to the current page.
     */
    @Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		mGestureDetector.onTouchEvent(ev);  //事件能传递 要做一定的拦截
		 boolean issorllX = false; //水平滚动吗
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mStarX = ev.getX();
			mStarY= ev.getY();
			issorllX = true;
			break;
		case MotionEvent.ACTION_MOVE:
			float endX=ev.getX();
		     float endY=ev.getY();
		    //通过拖动距离 与点击判断事件 包括水平滚动  竖直滚动 点击
		     float distanceX=Math.abs(mStarX-endX);
		     float distanceY=Math.abs(mStarY-endY);
		     if(distanceX>distanceY&&distanceX>10){
		    	 //判断水平滚动
		    issorllX=true;
		     }else{
		    	 issorllX=false; //垂直 其他 点击事件
		    	 //点击 滚到当前pager
		    	 scrollToPager(currentIndx);
		     }
			break;
		}
		return issorllX;
	}

	/**
	 * Moves the last child to index 0 if it carries the second-video tag, which makes it page 0 in
	 * onLayout; otherwise the order is unchanged.
	 */
	public void secondVideoToFirst() {
        View view = this.getChildAt(this.getChildCount() - 1);
        if (SECOND_VIDEO_TAG.equals(view.getTag().toString())) {
            this.removeView(view);
            this.addView(view, 0);
        }
    }

    /**
     * Moves child 0 to the end if it carries the second-video tag.
     */
    public void secondVideoToLast() {
        View view = this.getChildAt(0);
        if (SECOND_VIDEO_TAG.equals(view.getTag().toString())) {
            this.removeView(view);
            this.addView(view);
        }
    }

    /**
     * Moves child 1 to the front if it is a remote cell; initCell uses this to make the remote
     * cell page 0.
     */
    public void netVideoToFirst() {
        View view = this.getChildAt(1);
        if (NET_TAG.equals(view.getTag().toString())) {
            this.removeView(view);
            this.addView(view, 0);
        }
    }

    /**
     * Moves child 0 to the end, not to index 1, if it is a remote cell; with three children that
     * makes it the last page.
     */
    public void netVideoToSecond() {
        View view = this.getChildAt(0);
        if (NET_TAG.equals(view.getTag().toString())) {
            this.removeView(view);
            this.addView(view);
        }
    }
}
