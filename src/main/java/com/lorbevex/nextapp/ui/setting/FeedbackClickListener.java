package com.lorbevex.nextapp.ui.setting;

import android.view.View;

/**
 * Forwards a click on any view to feedbackUI.submitFeedback.
 */
class FeedbackClickListener implements View.OnClickListener{
	
	final FeedbackUI feedbackUI;
	
	FeedbackClickListener(FeedbackUI ui){
		feedbackUI = ui;
	}

	@Override
	public void onClick(View view) {
		feedbackUI.submitFeedback();
	}

}
