/*
 * Each show() builds a bottom dialog with Cancel and OK plus two or three NumberPicker columns
 * filled from the DataProvider. The first column is filled once. updateSecond refills the second
 * column from the first's value and then calls updateThird, which refills the third from the first
 * two, so a change in one column resets only the columns to its right. Setters must run before
 * show(), which reads labels, padding, weight, the cycle flag and start indexes at that point. OK
 * maps the pickers' values back to list entries for the listener.
 */
package com.ralreria.huarun.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Two- or three-column linked wheel picker: the second column's items depend on the first
 * column's choice, the third on the first two. OK hands the chosen strings to the listener.
 */
public class LinkagePicker {

	private Activity activity;
	private DataProvider provider;
	/**
	 * True by default, so the wheels stop at their ends instead of wrapping.
	 */
	private boolean cycleDisable = true;
	private boolean useWeight = true;
	private String firstLabel = "";
	private String secondLabel = "";
	/**
	 * Start positions for the first two columns; fill clamps out-of-range values.
	 */
	private int selectedFirstIndex;
	private int selectedSecondIndex;
	private int paddingLeftRight;
	private int paddingTopBottom;
	private OnStringPickListener onStringPickListener;

	private NumberPicker firstView;
	private NumberPicker secondView;
	private NumberPicker thirdView;
	/**
	 * Kept in step with what each picker shows, so OK can map a picker value back to its string.
	 */
	private List<String> firstList = new ArrayList<>();
	private List<String> secondList = new ArrayList<>();
	private List<String> thirdList = new ArrayList<>();

	public LinkagePicker(Activity activity, DataProvider provider) {
		this.activity = activity;
		this.provider = provider;
	}

	/** Supplies the items; provideThirdData is not called when isOnlyTwo is true, and a null third list shows an empty column. */
	public interface DataProvider {
		boolean isOnlyTwo();

		List<String> provideFirstData();

		List<String> provideSecondData(int firstIndex);

		List<String> provideThirdData(int firstIndex, int secondIndex);
	}

	/** third is "" in two-column mode. */
	public interface OnStringPickListener {
		void onPicked(String first, String second, String third);
	}

	public void setCycleDisable(boolean cycleDisable) {
		this.cycleDisable = cycleDisable;
	}

	/** true: the columns share the width equally; false: each column is as wide as its items. */
	public void setUseWeight(boolean useWeight) {
		this.useWeight = useWeight;
	}

	public void setLabel(String firstLabel, String secondLabel) {
		this.firstLabel = firstLabel;
		this.secondLabel = secondLabel;
	}

	public void setSelectedIndex(int firstIndex, int secondIndex) {
		selectedFirstIndex = firstIndex;
		selectedSecondIndex = secondIndex;
	}

	/** In dp around the wheels. */
	public void setContentPadding(int leftAndRight, int topAndBottom) {
		paddingLeftRight = leftAndRight;
		paddingTopBottom = topAndBottom;
	}

	public void setOnStringPickListener(OnStringPickListener listener) {
		onStringPickListener = listener;
	}

	public void show() {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		LinearLayout bar = new LinearLayout(activity);
		TextView cancel = barText(activity.getString(android.R.string.cancel));
		TextView ok = barText(activity.getString(android.R.string.ok));
		bar.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(bar);

		LinearLayout wheels = new LinearLayout(activity);
		wheels.setGravity(Gravity.CENTER);
		wheels.setPadding(dp(paddingLeftRight), dp(paddingTopBottom), dp(paddingLeftRight), dp(paddingTopBottom));
		firstView = addColumn(wheels, firstLabel);
		secondView = addColumn(wheels, secondLabel);
		if (!provider.isOnlyTwo()) {
			// The third column gets no label.
			thirdView = addColumn(wheels, "");
		}
		root.addView(wheels);

		firstList = provider.provideFirstData();
		fill(firstView, firstList, selectedFirstIndex);
		// Only the opening fill uses the preset second index; the third column starts at 0.
		updateSecond(selectedSecondIndex, 0);
		firstView.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// Changing the first column resets the second and third columns to their first
				// item.
				updateSecond(0, 0);
			}
		});
		secondView.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateThird(0);
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (onStringPickListener != null) {
					// An empty third list is shown as a single blank row, so its value 0 is not
					// looked up.
					String third = thirdView == null || thirdList.isEmpty() ? "" : thirdList.get(thirdView.getValue());
					onStringPickListener.onPicked(firstList.get(firstView.getValue()), secondList.get(secondView.getValue()), third);
				}
			}
		});
		dialog.setContentView(root);
		// Anchored to the bottom of the screen and stretched to full width.
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		dialog.show();
	}

	private void updateSecond(int secondIndex, int thirdIndex) {
		secondList = provider.provideSecondData(firstView.getValue());
		fill(secondView, secondList, secondIndex);
		updateThird(thirdIndex);
	}

	private void updateThird(int thirdIndex) {
		if (thirdView == null) {
			return;
		}
		thirdList = provider.provideThirdData(firstView.getValue(), secondView.getValue());
		if (thirdList == null) {
			thirdList = new ArrayList<>();
		}
		fill(thirdView, thirdList, thirdIndex);
	}

	private void fill(NumberPicker picker, List<String> items, int index) {
		// Clearing the old labels first lets the range shrink or grow without the old array
		// disagreeing with the new min and max.
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		// An empty list still gets one row (max 0) with a blank label; 3 items give the range
		// 0..2.
		picker.setMaxValue(Math.max(items.size() - 1, 0));
		picker.setDisplayedValues(items.isEmpty() ? new String[]{""} : items.toArray(new String[items.size()]));
		// Clamps the index into the list: index 5 with 3 items gives 2, and any index on an empty
		// list gives 0.
		picker.setValue(Math.max(0, Math.min(index, items.size() - 1)));
		// Reapplied after every refill, so each new range uses the chosen wrap mode.
		picker.setWrapSelectorWheel(!cycleDisable);
	}

	private NumberPicker addColumn(LinearLayout parent, String label) {
		NumberPicker picker = new NumberPicker(activity);
		// Blocks the picker's inner edit field from taking focus, so no keyboard opens and values
		// change only by scrolling.
		picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		LinearLayout.LayoutParams params = useWeight
				? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1)
				: new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		parent.addView(picker, params);
		// A label sits as a separate view to the right of its column.
		if (label != null && label.length() > 0) {
			TextView labelView = new TextView(activity);
			labelView.setText(label);
			labelView.setTextColor(Color.BLACK);
			labelView.setPadding(dp(4), 0, dp(4), 0);
			parent.addView(labelView);
		}
		return picker;
	}

	private TextView barText(String text) {
		TextView view = new TextView(activity);
		view.setText(text);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		view.setTextColor(Color.BLACK);
		view.setGravity(Gravity.CENTER);
		view.setPadding(dp(12), dp(12), dp(12), dp(12));
		return view;
	}

	private int dp(int value) {
		// Converts dp to pixels for the activity's screen density; 12 dp at density 2.0 gives 24
		// px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
	}
}
