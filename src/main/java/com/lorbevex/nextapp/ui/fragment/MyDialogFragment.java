/*
 * DialogFragment that builds one of three stock dialogs, chosen by the type passed to its
 * constructor: a plain item menu (3), a titled single-choice list with a preselected item (5), or
 * a spinner progress dialog (14). Item clicks go to DialogPositiveClickListener or
 * DialogDismissClickListener, and each of them receives this fragment. Callers register an
 * OptionSelectListener through setListener.
 */
package com.lorbevex.nextapp.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

//主要是使用原始dialog
public class MyDialogFragment extends DialogFragment {
	/**
	 * Assigned only when type 14 is built, so it stays null for the other types.
	 */
	public ProgressDialog progressDialog;
	/**
	 * -1 marks an instance created without a type; onCreate turns such an instance into a fragment
	 * that shows no dialog.
	 */
	private int dialogType = -1;
	OptionSelectListener listener = null;
	//数组 menu，true,false,等对话框
	private int itemsResId = 0;
	//默认选中项
	private int checkedItem = 0;
	//提示框title
	private String title = "提示...";
	public MyDialogFragment(int type,String title,int itemsResId){
		this.dialogType = type;
		this.itemsResId = itemsResId;
		this.title = title;
	}
	public MyDialogFragment(int type,String title,int itemsResId,int checkedItem){
		this.dialogType = type;
		this.itemsResId = itemsResId;
		this.title = title;
		this.checkedItem = checkedItem;
	}
	
	public MyDialogFragment( ){
	
	}
	
	public void setListener(OptionSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Lets a tap outside the dialog close it; the checks skip this when the fragment is
		// detached or shows no dialog.
		if (isAdded() && getDialog() != null)getDialog().setCanceledOnTouchOutside(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Recreated by the system through the no-argument constructor: no type and no listener,
		// so no dialog is shown.
		if (dialogType == -1) setShowsDialog(false);
	}
	

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog dialog = null;
		// Only types 3, 5 and 14 build a dialog; any other type falls through to the end and
		// returns null.
		switch (dialogType) {
		case 3: 
			dialog =  new AlertDialog.Builder(getActivity())
		       .setItems(itemsResId, new DialogPositiveClickListener(this))
		       .create();
			break;
		case 5:
			dialog =  new AlertDialog.Builder(getActivity())
		       .setTitle(title)
		       .setSingleChoiceItems(itemsResId, checkedItem, new DialogDismissClickListener(this))
		       .create();
			break;
		case 14:
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setTitle("加载中...");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			return progressDialog;
		default:
			break;
		}
		return dialog;
	}

	
}
