package com.lorbevex.nextapp.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.SectionIndexer;

/**
 * The letter index of a ContactListView: the adapter's section labels stacked along the right edge.
 * Touching or dragging over a letter scrolls the list to that section's first row and shows the letter
 * large in the middle of the list. Sections come from a SectionIndexer adapter, or from a
 * CityListAdapter's CitySectionIndex.
 */
public class FastScroller {

	private static final long AUTO_HIDE_DELAY = 1500;

	private final ContactListView listView;
	private final float density;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private SectionIndexer indexer;
	private String[] sections = new String[0];
	private RectF indexRect = new RectF();
	private int listWidth;
	private int listHeight;
	private boolean autoHide;
	private boolean showIndexContainer = true;
	private int indexColor = Color.WHITE;
	private boolean visible;
	private boolean touching;
	private int currentSection = -1;

	private final Runnable hideRunnable = new Runnable() {
		public void run() {
			hide();
		}
	};

	public FastScroller(Context context, ContactListView listView) {
		this.listView = listView;
		this.density = context.getResources().getDisplayMetrics().density;
	}

	public void setAutoHide(boolean autoHide) {
		this.autoHide = autoHide;
	}

	/** Whether a dark rounded box is drawn behind the letters. */
	public void setShowIndexContainer(boolean show) {
		showIndexContainer = show;
		listView.invalidate();
	}

	public void setIndexColor(int color) {
		indexColor = color;
		listView.invalidate();
	}

	public void show() {
		visible = true;
		listView.removeCallbacks(hideRunnable);
		listView.invalidate();
		if (autoHide && !touching) {
			listView.postDelayed(hideRunnable, AUTO_HIDE_DELAY);
		}
	}

	public void hide() {
		visible = false;
		listView.invalidate();
	}

	void setAdapter(Adapter adapter) {
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		indexer = null;
		if (adapter instanceof SectionIndexer) {
			indexer = (SectionIndexer) adapter;
		} else if (adapter instanceof CityListAdapter) {
			indexer = ((CityListAdapter) adapter).getSectionIndex();
		}
		Object[] labels = indexer != null ? indexer.getSections() : null;
		sections = new String[labels != null ? labels.length : 0];
		for (int i = 0; i < sections.length; i++) {
			sections[i] = String.valueOf(labels[i]);
		}
		layout();
	}

	void onSizeChanged(int w, int h) {
		listWidth = w;
		listHeight = h;
		layout();
	}

	private void layout() {
		float margin = 4 * density;
		float width = 20 * density;
		indexRect = new RectF(listWidth - margin - width, margin, listWidth - margin, listHeight - margin);
		listView.invalidate();
	}

	boolean contains(float x, float y) {
		return visible && sections.length > 0 && indexRect.contains(x, y);
	}

	void draw(Canvas canvas) {
		if (!visible || sections.length == 0) {
			return;
		}
		if (showIndexContainer) {
			paint.setColor(Color.argb(96, 0, 0, 0));
			canvas.drawRoundRect(indexRect, 5 * density, 5 * density, paint);
		}
		float cell = indexRect.height() / sections.length;
		paint.setColor(indexColor);
		paint.setTextSize(Math.min(cell * 0.8f, 12 * density));
		for (int i = 0; i < sections.length; i++) {
			float tw = paint.measureText(sections[i]);
			float y = indexRect.top + cell * i + (cell + paint.getTextSize()) / 2 - paint.descent() / 2;
			canvas.drawText(sections[i], indexRect.centerX() - tw / 2, y, paint);
		}
		if (touching && currentSection >= 0) {
			float box = 64 * density;
			RectF preview = new RectF((listWidth - box) / 2, (listHeight - box) / 2, (listWidth + box) / 2, (listHeight + box) / 2);
			paint.setColor(Color.argb(160, 0, 0, 0));
			canvas.drawRoundRect(preview, 6 * density, 6 * density, paint);
			paint.setColor(Color.WHITE);
			paint.setTextSize(40 * density);
			String letter = sections[currentSection];
			canvas.drawText(letter, preview.centerX() - paint.measureText(letter) / 2,
					preview.centerY() + paint.getTextSize() / 3, paint);
		}
	}

	/** True when the event belongs to the index. */
	boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (!contains(ev.getX(), ev.getY())) {
				return false;
			}
			touching = true;
			show();
			jumpTo(ev.getY());
			return true;
		case MotionEvent.ACTION_MOVE:
			if (touching) {
				jumpTo(ev.getY());
				return true;
			}
			return false;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (touching) {
				touching = false;
				currentSection = -1;
				show();
				return true;
			}
			return false;
		default:
			return touching;
		}
	}

	private void jumpTo(float y) {
		int section = (int) ((y - indexRect.top) / (indexRect.height() / sections.length));
		section = Math.max(0, Math.min(sections.length - 1, section));
		currentSection = section;
		int position = indexer.getPositionForSection(section);
		if (position >= 0) {
			listView.setSelection(position + listView.getHeaderViewsCount());
		}
		listView.invalidate();
	}
}
