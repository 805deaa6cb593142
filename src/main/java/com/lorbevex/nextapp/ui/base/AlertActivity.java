/*
 * Hosts a single non-cancelable dialog chosen by the Intent extra "type": 0 offers an optional
 * update, 1 a forced update, and 2 a message whose confirmation logs the user out. Other type
 * values show no dialog. The activity has an empty layout and ignores the back key, so closing it
 * depends on the dialog buttons' listeners.
 */
package com.lorbevex.nextapp.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.SubmitDialogBuilder;

public class AlertActivity extends Activity {
	
	/**
	 * Left empty so the back key cannot close the dialog host.
	 */
	@Override
	public void onBackPressed() {
		
	}
	
	/**
	 * Literal backslash-n pairs in describe become real line breaks. The updatelater button
	 * finishes the activity, and updatenow passes the url to UpdateNowListener.
	 */
	private void showUpdateDialog(String versionId,String describe,String url) {
		SubmitDialogBuilder alertDialog = new SubmitDialogBuilder(this);
		alertDialog.setTitle("检测到新版本("+versionId+")")
		.setMessage(describe.replace("\\n", "\n"))
		.setPositiveButton(getString(R.string.updatelater),new AlertFinishListener(this))
		.setNegativeButton(getString(R.string.updatenow), new UpdateNowListener(this,url));
		alertDialog.show();
		alertDialog.setCancelable(false);
	}
	
	/**
	 * The same dialog with only the updatenow button, handled by ForceUpdateListener, so the
	 * update cannot be postponed.
	 */
	private void showForceUpdateDialog(String versionId,String describe,String url) {
		SubmitDialogBuilder alertDialog = new SubmitDialogBuilder(this);
		alertDialog.setTitle("检测到新版本("+versionId+")")
		.setMessage(describe.replace("\\n", "\n"))
		.setPositiveButton(getString(R.string.updatenow), new ForceUpdateListener(this,url));
		alertDialog.show();
		alertDialog.setCancelable(false);
	}
	
	/**
	 * The dialog's only button runs LogoutDialogListener.
	 */
	private void showMessageDialog(String msg) {
		SubmitDialogBuilder alertDialog = new SubmitDialogBuilder(this);
		alertDialog.setTitle("提示")
		.setMessage(msg)
		.setPositiveButton("确定",new LogoutDialogListener(this));
		alertDialog.show();
		alertDialog.setCancelable(false);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alert_null_layout);
        // A missing type defaults to 0, the optional update dialog.
        int type = getIntent().getIntExtra("type", 0);
        if(type == 0){
        	showUpdateDialog(getIntent().getStringExtra("version"),getIntent().getStringExtra("describe"),getIntent().getStringExtra("url"));
        } else if(type == 1){
        	showForceUpdateDialog(getIntent().getStringExtra("version"),getIntent().getStringExtra("describe"),getIntent().getStringExtra("url"));
        } else if(type == 2){
        	showMessageDialog(getIntent().getStringExtra("msg"));
        }
    }
	
}
