package com.lorbevex.nextapp.ui.setting;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * Base of the date wheel (WheelPicker): a ViewGroup whose children come from an Adapter, with the
 * bookkeeping of the current and the pending selection. AdapterDataObserver keeps the counts and
 * the selection in step with the adapter; LayoutHandler delivers a selection change once pending
 * data changes are laid out.
 */
public abstract class CustomAdapterView extends ViewGroup {
	/** Adapter position of the first child view. */
	int firstPosition = 0;
	/** Set when the adapter's data changed and the children have not been rebuilt yet. */
	boolean dataChanged;
	int itemCount;
	int oldItemCount;
	/** Set when the next layout should try to keep the item remembered by rememberSyncState. */
	boolean needSync = false;
	int syncPosition;
	long syncRowId = Long.MIN_VALUE;
	int selectedPosition = -1;
	long selectedRowId = Long.MIN_VALUE;
	int nextSelectedPosition = -1;
	long nextSelectedRowId = Long.MIN_VALUE;
	/** True while onLayout runs; selection changes are then reported through LayoutHandler. */
	boolean inLayout = false;

	private int oldSelectedPosition = -1;
	private long oldSelectedRowId = Long.MIN_VALUE;
	private OnItemInteractionListener onItemSelectedListener;
	private OnItemClickListener onItemClickListener;
	private OnItemLongClickListener onItemLongClickListener;
	private LayoutHandler selectionNotifier;

	public CustomAdapterView(Context context) {
		super(context);
	}

	public CustomAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomAdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public abstract Adapter getAdapter();

	public abstract void setAdapter(Adapter adapter);

	public abstract void setSelection(int position);

	public void setOnItemSelectedListener(OnItemInteractionListener listener) {
		onItemSelectedListener = listener;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		onItemLongClickListener = listener;
	}

	public int getCount() {
		return itemCount;
	}

	public int getSelectedItemPosition() {
		return selectedPosition;
	}

	/** The child view showing the selected item, or null. */
	public View getSelectedView() {
		if (itemCount > 0 && selectedPosition >= 0) {
			return getChildAt(selectedPosition - firstPosition);
		}
		return null;
	}

	/** Reports a tap on the item at position; false when nobody listens. */
	boolean performItemClick(View view, int position, long id) {
		if (onItemClickListener != null) {
			playSoundEffect(android.view.SoundEffectConstants.CLICK);
			onItemClickListener.onItemClick(this, view, position, id);
			return true;
		}
		return false;
	}

	/** Reports a long press on the item at position, else offers the context menu. */
	boolean performItemLongClick(View view, int position, long id) {
		if (onItemLongClickListener != null && onItemLongClickListener.onItemLongClick(this, view, position, id)) {
			return true;
		}
		contextMenuInfo = new ViewContextMenuInfo(view, position, id);
		return showContextMenuForChild(this);
	}

	private ViewContextMenuInfo contextMenuInfo;

	@Override
	protected android.view.ContextMenu.ContextMenuInfo getContextMenuInfo() {
		return contextMenuInfo;
	}

	void setSelectedPositionInt(int position) {
		selectedPosition = position;
		selectedRowId = rowIdAt(position);
	}

	void setNextSelectedPositionInt(int position) {
		nextSelectedPosition = position;
		nextSelectedRowId = rowIdAt(position);
		// A pending sync to the old position would undo the new selection.
		if (needSync && position >= 0) {
			syncPosition = position;
			syncRowId = nextSelectedRowId;
		}
	}

	private long rowIdAt(int position) {
		Adapter adapter = getAdapter();
		if (adapter == null || position < 0 || position >= adapter.getCount()) {
			return Long.MIN_VALUE;
		}
		return adapter.getItemId(position);
	}

	/** Only a wheel with items can take focus. */
	void checkFocus() {
		Adapter adapter = getAdapter();
		boolean empty = adapter == null || adapter.getCount() == 0;
		setFocusable(!empty);
		setFocusableInTouchMode(!empty);
	}

	/** Reports the selection when it differs from the one last reported. */
	void checkSelectionChanged() {
		if (selectedPosition != oldSelectedPosition || selectedRowId != oldSelectedRowId) {
			selectionChanged();
			oldSelectedPosition = selectedPosition;
			oldSelectedRowId = selectedRowId;
		}
	}

	private void selectionChanged() {
		if (onItemSelectedListener == null) {
			return;
		}
		if (inLayout || dataChanged) {
			// Reported from the handler once the pending layout has run.
			if (selectionNotifier == null) {
				selectionNotifier = new LayoutHandler(this);
			}
			selectionNotifier.post(selectionNotifier);
		} else {
			fireSelectionChanged();
		}
	}

	void fireSelectionChanged() {
		if (onItemSelectedListener == null) {
			return;
		}
		int position = getSelectedItemPosition();
		if (position >= 0 && position < itemCount) {
			onItemSelectedListener.onItemSelected(this, getSelectedView(), position, rowIdAt(position));
		} else {
			onItemSelectedListener.onItemRemoved(this);
		}
	}

	/** Remembers the selected (or else the first shown) item so a relayout after a data change keeps it. */
	void rememberSyncState() {
		if (getChildCount() > 0) {
			needSync = true;
			if (selectedPosition >= 0) {
				syncPosition = selectedPosition;
				syncRowId = nextSelectedRowId;
			} else {
				syncPosition = firstPosition;
				syncRowId = rowIdAt(firstPosition);
			}
		}
	}

	/**
	 * After a data change: picks the position to show, the synced one when still valid, else the
	 * pending one, clamped to the new item count.
	 */
	void handleDataChanged() {
		int count = itemCount;
		if (count > 0) {
			int position = nextSelectedPosition;
			if (needSync) {
				needSync = false;
				position = syncPosition;
			}
			if (position < 0) {
				position = 0;
			}
			if (position >= count) {
				position = count - 1;
			}
			setNextSelectedPositionInt(position);
			setSelectedPositionInt(position);
		} else {
			setNextSelectedPositionInt(-1);
			setSelectedPositionInt(-1);
			needSync = false;
		}
		checkSelectionChanged();
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		return super.onSaveInstanceState();
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		super.onRestoreInstanceState(state);
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new CustomLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new CustomLayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new CustomLayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof CustomLayoutParams;
	}
}
