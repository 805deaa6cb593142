/*
 * Handles the choices in a dynamic's action popup. Menu 0 toggles praise, 1 opens the reply input,
 * 2 toggles collection and 3 shows the share grid. The popup is always dismissed at the end. For a
 * reply, it measures list rows into shared SocialCircleUI fields (targetOffset and itemHeights).
 * When a keyboard height is already known, it posts a ScrollToItemTask that uses these values to
 * bring the target row above the keyboard.
 */
package com.lorbevex.nextapp.ui.socialcircle;

import android.os.Handler;
import android.view.View;

import com.lorbevex.nextapp.custom.MenuCallback;
import com.lorbevex.nextapp.util.AppUtils;

import java.util.HashMap;

/**
 * class:            PopupActionListener
 * Description:      弹出操作事件监听
 */
class PopupActionListener implements MenuCallback {

    private final int position;
    final SocialCircleUI ui;

    PopupActionListener(SocialCircleUI ui, int position) {
        this.ui = ui;
        this.position = position;
    }

    @Override
    public void onMenuItemSelected(int menuId) {

        // Praise and cancel act on ui.currentDynamic as it stands. Only menu 1 reassigns
        // currentDynamic from position.
        if(menuId == 0 && !ui.currentDynamic.isPraised()){
            ui.praiseDynamic(ui.actionPopup);
        }else if(menuId == 0 && ui.currentDynamic.isPraised()){
            ui.cancelPraise(ui.actionPopup);
        }
        if(menuId == 1){
            ui.actionPopup.setFocusable(false);
            ui.currentDynamic = ui.dynamicList.get(position);
            ui.overlayView.setVisibility(View.VISIBLE);
            ui.faceLayout.setVisibility(View.VISIBLE);
            ui.footerSpace.setVisibility(View.VISIBLE);

            int startPos = ui.listView.getFirstVisiblePosition();
            // targetOffset is the pixel height of the target row. getChildAt only indexes rows on
            // screen, so targetPosition must lie between the first visible position and the last
            // one.
            ui.targetOffset = ui.listView.getChildAt(ui.targetPosition - startPos).getBottom() - ui.listView.getChildAt(ui.targetPosition - startPos).getTop();
            // Row heights are cached once, keyed by the adapter position as a string, and only
            // while the map is null. A second reply reuses the first measurement.
            if(ui.itemHeights == null){
                ui.itemHeights = new HashMap<String, String>();
                for(int i = startPos; i <= ui.targetPosition; i++){
                    int height = ui.listView.getChildAt(i - startPos).getBottom() - ui.listView.getChildAt(i - startPos).getTop();
                    ui.itemHeights.put(String.valueOf(i), String.valueOf(height));
                }
            }
            // The scroll runs only when ui.keyboardHeight is positive. The task is posted with
            // zero delay, so it runs on a later pass of this thread's message loop, after the
            // visibility changes above have been queued.
            if (ui.keyboardHeight > 0) {
                final Handler handler = new Handler();
                handler.postDelayed(new ScrollToItemTask(this), 0);
            }
            AppUtils.hideKeyboard(ui.replyEdit);
            // Clears any earlier reply-to target, so the text entered goes to the dynamic itself
            // rather than to a previous reply.
            ui.replyTargetId = null;
            ui.replyTargetUser = null;
            ui.replyEdit.setText("");
            ui.replyEdit.setHint("");
        }
        if(menuId == 2){
            if(ui.currentDynamic.isFavored()){
                ui.cancelCollect(ui.actionPopup);
            }else{
                ui.collectDynamic(ui.actionPopup);
            }
        }
        if(menuId == 3){
            ui.showShareGrid();
        }
        // Runs for every menuId, including values outside 0 to 3.
        ui.actionPopup.dismiss();

    }
}
