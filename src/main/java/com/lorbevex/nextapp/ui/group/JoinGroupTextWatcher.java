/*
 * Limits the join note to 50 characters and shows a count such as "12/50". onTextChanged stores
 * the text in wordText, and afterTextChanged checks it against the cursor positions.
 */
package com.lorbevex.nextapp.ui.group;

import android.text.Editable;
import android.text.TextWatcher;

class JoinGroupTextWatcher implements TextWatcher{

	final JoinGroupUI joinGroupUI;
	
	JoinGroupTextWatcher(JoinGroupUI joinGroupUI) {
		this.joinGroupUI = joinGroupUI;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		joinGroupUI.wordText = s;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String series = String.valueOf(s.length()) + "/" + 50;
		joinGroupUI.wordCountView.setText(series);
		// maxLength and currentLength hold the selection start and end here, not lengths.
		joinGroupUI.maxLength = joinGroupUI.contentEdit.getSelectionStart();
		joinGroupUI.currentLength = joinGroupUI.contentEdit.getSelectionEnd();
		if(joinGroupUI.wordText.length() > 50){
			// Over the limit, this deletes from one before the selection start up to the selection
			// end. For example, with the cursor at 51 after typing the 51st character, delete(50,
			// 51) removes that character.
			s.delete(joinGroupUI.maxLength - 1, joinGroupUI.currentLength);
			int tempSelection = joinGroupUI.currentLength;
			joinGroupUI.contentEdit.setText(s);
			joinGroupUI.contentEdit.setSelection(tempSelection);
		}
	}

}
