/*
 * Confirm-button handler for an input dialog that checks the active text field, dismisses the
 * dialog and passes the text to its listener.
 */
package com.lorbevex.nextapp.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

class InputDialogConfirmListener
  implements View.OnClickListener
{

  final MyViewDialogFragment owner;

  InputDialogConfirmListener(MyViewDialogFragment fragment){
	  owner = fragment;
  }
  
  @Override
  public void onClick(View view)
  {
	  if((!owner.isAdded()) || (owner.getActivity()==null)) return;
	  
    if(owner.viewListener == null) return;
    
	  if (owner.useSecondEditText)
	  {
	    // Blank here means empty after trimming, but the value delivered is the untrimmed text.
	    if (TextUtils.isEmpty(owner.editText2.getText().toString().trim()))
	    	Toast.makeText(owner.getActivity(), "输入内容不能为空", 0).show();
	    else
	    {
	    	// The dialog is dismissed before the listener runs.
	    	owner.dismiss();
	    	owner.viewListener.onInput(owner.editText2.getText().toString());
	    }
  }
  else
  {
    if (TextUtils.isEmpty(owner.editText.getText().toString().trim())){
    	   // In single-field mode blank input is accepted only from a cancelable dialog; otherwise
    	   // a toast asks for input and the dialog stays open.
    	   if (owner.cancelable){
    		  owner.dismiss();
    		  owner.viewListener.onInput(owner.useSecondEditText  ? owner.editText2.getText().toString():owner.editText.getText().toString());
    	   }else{
    		  Toast.makeText(owner.getActivity(), "输入内容不能为空", 0).show();
    	   } 	
      
    }else{
    	owner.dismiss();
    	owner.viewListener.onInput(owner.useSecondEditText  ? owner.editText2.getText().toString():owner.editText.getText().toString());
    }
    
  }
}
}
