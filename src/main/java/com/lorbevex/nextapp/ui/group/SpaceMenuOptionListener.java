/*
 * Dispatches the post menu choice. Index 0 toggles the top state, index 1 deletes the post, and
 * other values do nothing.
 */
package com.lorbevex.nextapp.ui.group;

class SpaceMenuOptionListener implements
		com.lorbevex.nextapp.ui.fragment.OptionSelectListener {
	final GroupSpaceDetailUI owner;

	SpaceMenuOptionListener(GroupSpaceDetailUI owner) {
		this.owner = owner;
	}

	@Override
	public void onSelect(int index) {
		if (index == 0) {
			owner.toggleTop();
		} else if (index == 1) {
			owner.deletePost();
		}
	}
}
