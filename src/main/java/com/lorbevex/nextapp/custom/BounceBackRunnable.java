package com.lorbevex.nextapp.custom;

import android.os.SystemClock;
import android.view.ViewGroup;

/**
 * Animates the header from its stretched height back to headerHeight over duration ms, reposting
 * itself each frame until finished.
 */
class BounceBackRunnable implements Runnable {
	boolean finished;
	long duration;
	long startTimeMillis;
	float startScale;
	final PullToZoomListView view;

	BounceBackRunnable(PullToZoomListView pullToZoomListView) {
		this.view = pullToZoomListView;
		finished = true;
	}

	public void stop() {
		finished = true;
	}

	public void start(long time) {
		// Elapsed time uses uptimeMillis, the monotonic time since boot, not the thread's running
		// time.
		startTimeMillis = SystemClock.uptimeMillis();
		duration = time;
		// Start scale is the stretched height over the normal height. A bottom of 600 with a
		// headerHeight of 400 gives 1.5.
		startScale = (float) view.headerView.getBottom() / (float) view.headerHeight;
		finished = false;
		view.post(this);
	}

	public void run() {
		if (!finished) {
			// Nothing is animated when the header is not stretched past headerHeight.
			if (startScale > 1.0D) {
				float progress = ((float) SystemClock.uptimeMillis() - (float) startTimeMillis)
						/ (float) duration;
				float scale = startScale;
				float scaleRange = startScale - 1.0F;
				// Scale drops by (startScale-1) times eased progress. For example, 1.5 with eased
				// progress 0.5 gives 1.25, a height of 500 for headerHeight 400.
				scale -= scaleRange * PullToZoomListView.interpolator.getInterpolation(progress);
				ViewGroup.LayoutParams layoutParams = view.headerView.getLayoutParams();
				// Reposting stops once the scale reaches 1.0 or below.
				if (scale > 1.0F) {
					layoutParams.height = view.headerHeight;
					layoutParams.height = (int) ((float) view.headerHeight * scale);
					view.headerView.setLayoutParams(layoutParams);
					view.post(this);
				} else {
					finished = true;
				}
			}
		}
	}
}
