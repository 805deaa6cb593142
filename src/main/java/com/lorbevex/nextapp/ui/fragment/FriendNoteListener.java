/*
 * Passes the text entered in the note dialog to the fragment's editNote.
 */
package com.lorbevex.nextapp.ui.fragment;

class FriendNoteListener implements TextInputCallback {

    final FriendFragment fragment;

    FriendNoteListener(FriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInput(String content) {
        fragment.editNote(content);
    }
}
