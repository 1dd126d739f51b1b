/*
 * Listens to every sliding row of a list and remembers which rows are fully open. When one row
 * begins to open, it closes all the others, and closeAllLayout shuts them all at once.
 */
package com.ralreria.huarun.cust;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps at most one sliding row open in a list: a row starting to open closes the others.
 */
public class SlideManager implements OnSlideItemListener {

	private Set<SlidingItemLayout> openLayouts = new HashSet<SlidingItemLayout>();

	@Override
	public void onStartOpen(SlidingItemLayout slideItemLayout) {
		// Loops over a copy, so any change the closing rows' callbacks make to openLayouts cannot
		// disturb the loop.
		for (SlidingItemLayout layout : new HashSet<SlidingItemLayout>(openLayouts)) {
			if (layout != slideItemLayout) {
				layout.close();
			}
		}
	}

	@Override
	public void onStartClose(SlidingItemLayout slideItemLayout) {
	}

	@Override
	public void onOpen(SlidingItemLayout slideItemLayout) {
		openLayouts.add(slideItemLayout);
	}

	@Override
	public void onClose(SlidingItemLayout slideItemLayout) {
		openLayouts.remove(slideItemLayout);
	}

	public void closeAllLayout() {
		for (SlidingItemLayout layout : new HashSet<SlidingItemLayout>(openLayouts)) {
			layout.close();
		}
		// Cleared at once, since each row reports onClose only when its slide reaches 0.
		openLayouts.clear();
	}
}
