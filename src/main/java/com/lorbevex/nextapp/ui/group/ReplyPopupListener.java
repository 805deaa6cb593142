/*
 * Handles the post popup menu in the group space. Item 0 likes or unlikes the selected post
 * depending on its praised flag, and item 1 opens the reply input for the post at the stored
 * position. Opening the reply measures the selected row, caches row heights on first use, scrolls
 * if the keyboard height is known and resets the reply target. The menu is dismissed for every
 * index.
 */
package com.lorbevex.nextapp.ui.group;

import android.os.Handler;
import android.view.View;

import com.lorbevex.nextapp.custom.MenuCallback;
import com.lorbevex.nextapp.util.AppUtils;

import java.util.HashMap;

class ReplyPopupListener implements MenuCallback {
	final GroupSpaceUI spaceUi;
    private final int position;
	ReplyPopupListener(GroupSpaceUI in, final int position) {
		this.spaceUi = in;
		this.position = position;
	}

    @Override
    public void onMenuItemSelected(int index){
        if(index == 0 && !spaceUi.selectedPost.isPraised()){
            //赞
            spaceUi.sendLike(spaceUi.moreMenu);
        }else if(index == 0 && spaceUi.selectedPost.isPraised()){
            //取消赞
            spaceUi.sendDislike(spaceUi.moreMenu);
        }
        if(index == 1){
            //回复
            spaceUi.moreMenu.setFocusable(false);
            spaceUi.selectedPost = spaceUi.postList.get(position);
            spaceUi.tempView.setVisibility(View.VISIBLE);
            spaceUi.faceLayout.setVisibility(View.VISIBLE);
            spaceUi.footerBg.setVisibility(View.VISIBLE);
            int entryFirstListItemPosition = spaceUi.listView.getFirstVisiblePosition();

            // Child views are indexed from the first visible row, so selectedIndex must be on
            // screen for getChildAt to return its row.
            spaceUi.selectedHeight = spaceUi.listView.getChildAt(spaceUi.selectedIndex - entryFirstListItemPosition).getBottom() - spaceUi.listView.getChildAt(spaceUi.selectedIndex - entryFirstListItemPosition).getTop();
			// Heights are cached only once, as strings keyed by list position, from the first
			// visible row down to the selected one.
			if (spaceUi.childHeights == null) {
				spaceUi.childHeights = new HashMap<>();
				int height;
				for (int i = entryFirstListItemPosition; i <= spaceUi.selectedIndex; i++) {
					height = spaceUi.listView.getChildAt(i - entryFirstListItemPosition).getBottom() - spaceUi.listView.getChildAt(i - entryFirstListItemPosition).getTop();
					spaceUi.childHeights.put(String.valueOf(i), String.valueOf(height));
				}
			}
            // With no keyboard height known yet, no scroll is posted.
            if(spaceUi.keyboardHeight > 0){
                new Handler().postDelayed(new ScrollToReplyRunnable(this), 0);
            }
            AppUtils.showKeyboard(spaceUi.replyEdit);
            // Clearing the discuss id and target makes the next send a reply to the post itself
            // rather than to a comment.
            spaceUi.replyDiscussId = null;
            spaceUi.replyTarget = null;
            spaceUi.replyEdit.setText("");
            spaceUi.replyEdit.setHint("");
        }
        spaceUi.moreMenu.dismiss();
    }
}
