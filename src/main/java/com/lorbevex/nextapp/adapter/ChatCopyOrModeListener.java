/*
 * Acts on a choice from a chat message's selection menu. The raw menu index is remapped by message
 * type and read-only state into one of three actions: 0 copies the text, 1 toggles audio mode for
 * type 2 or otherwise enters multi-select, and 2 enters forward mode. Selection state lives on the
 * adapter, and its actionListener hears of mode changes through onToggle.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Context;
import android.text.ClipboardManager;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.OnSelectionListener;
import com.lorbevex.nextapp.model.ChatMessage;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.util.ToastHelper;

/** 选择复制 or 多选模式
 */
class ChatCopyOrModeListener implements OnSelectionListener {

    final ChatMessageAdapter adapter;
    private final ChatMessage message;

    ChatCopyOrModeListener(ChatMessageAdapter adapter, ChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onSelectionChanged(int selectPosition) {
        // Selections are cleared before any action, so a new mode starts with only this message.
        adapter.selectedMessages.clear();
        // In read-only lists, index 1 and any type-1 message become forward (2); for example a
        // type 3 message with index 0 stays 0 and copies.
        if(adapter.readOnly){
            if(selectPosition == 1){selectPosition = 2;}
            if(message.getType() == 1){selectPosition = 2;}
        }else{
            // Type 2 is shifted up by one, so item 0 toggles audio mode and item 1 forwards.
            if(message.getType() == 2){
                selectPosition = selectPosition + 1;
            }else if(message.getType() == 7 || message.getType() == 8 || message.getType() == 9 || message.getType() == 100 || message.getType() == 101 || message.getType() == 102){
                selectPosition = 2;
            }else if(message.getType() != 0){
                selectPosition = selectPosition + 1;
            }
        }
        switch (selectPosition) {
            case 0:
                ClipboardManager clipboard = (ClipboardManager) adapter.context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(message.getContent());
                ToastHelper.show(adapter.context, adapter.context.getString(R.string.copy_success));
                return;
            case 1:
                // Toggling flips the preference that AudioPlayClickListener reads and returns
                // without calling onToggle.
                if(message.getType() == 2){
                    if(PrefsHelper.getBooleanDefaultFalse(adapter.context, "userinfo", "audio_mode")) {
                        PrefsHelper.putBoolean(adapter.context, "userinfo", "audio_mode", false);
                        ToastHelper.show(adapter.context, adapter.context.getString(R.string.change_speaker_mode));
                    } else{
                        PrefsHelper.putBoolean(adapter.context, "userinfo", "audio_mode", true);
                        ToastHelper.show(adapter.context, adapter.context.getString(R.string.change_receiver_mode));
                    }
                    return;
                }else{
                    adapter.multiSelectMode = true;
                    adapter.forwardMode = false;
                    adapter.toggleSelection(message);
                    adapter.notifyDataSetChanged();
                    break;
                }
            case 2:
                adapter.multiSelectMode = false;
                adapter.forwardMode = true;
                adapter.toggleSelection(message);
                adapter.notifyDataSetChanged();
                break;
        }
        // Reached after multi-select or forward; onToggle receives forwardMode, false for
        // multi-select and true for forward.
        if(adapter.actionListener != null){
            adapter.actionListener.onToggle(adapter.forwardMode);
        }
    }
}
