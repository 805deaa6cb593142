package com.lorbevex.nextapp.ui.fragment;

/**
 * The long-press menu of a friend row (R.array.delete_friend_array): item 0 deletes the friend.
 */
class ItemClickCallback implements OptionSelectListener {

    final MainContactFragmentUI fragment;
    private final String uid;
    private final int index;

    ItemClickCallback(MainContactFragmentUI fragment, String uid, int index) {
        this.fragment = fragment;
        this.uid = uid;
        this.index = index;
    }

    @Override
    public void onSelect(int which) {
        if (which == 0) {
            fragment.deleteFriend(uid, index);
        }
    }
}
