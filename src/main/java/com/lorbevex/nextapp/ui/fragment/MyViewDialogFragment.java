/*
 * Custom-layout dialog with a title, a body and OK and cancel buttons, in one of two forms picked
 * by layoutType. A layoutType of 0 inflates a text-entry layout with two edit fields, and any
 * other value inflates a message layout. Callers must supply texts through the constructors or
 * setTexts, and callbacks through the setters, before the dialog is shown, because onCreateView
 * reads them only once. Cancel always comes back to onClick; OK does too for the message layout,
 * but in the text-entry layout it goes to InputDialogConfirmListener.
 */
package com.lorbevex.nextapp.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorbevex.nextapp.R;

public class MyViewDialogFragment extends DialogFragment implements View.OnClickListener {

    private View rootView = null;

    private View titleBody = null;
    private TextView titleView;
    private View contentBody = null;
    private TextView contentView;

    private Button okButton;
    private Button cancelButton;

    /**
     * Run by the OK button of the message layout only; the text-entry layout's OK button does not
     * use it.
     */
    private CancelCallback okListener = null;
    /**
     * Run by the cancel button in both layouts.
     */
    private ActionCallback cancelListener = null;
    TextInputCallback viewListener = null;
    
    // 是否默认隐藏 titleBody
    private boolean hideTitle = false;

    // 0: alert_dialog_text_entry
    private int   layoutType = -1;

    private String title;
    private String content;

    private String hint;
    private String text;
    //默认false使用第一个
    boolean useSecondEditText = false;

    EditText editText;
    EditText editText2;
    boolean cancelable = false;

    /**
     * Creates a text-entry dialog when layoutType is 0; hint and text prefill the first edit
     * field.
     */
    public MyViewDialogFragment(int layoutType, String title, String hint, String text) {
        this.layoutType = layoutType;
        this.title = title;
        this.hint = hint;
        this.text = text;
    }

    public MyViewDialogFragment() {}

    /**
     * Same as the four-argument form, except that useSecondEditText set to true moves hint and
     * text to the second edit field and hides the first.
     */
    public MyViewDialogFragment(int layoutType, String title, String hint, String text, boolean useSecondEditText) {
    	  this.layoutType = layoutType;
          this.title = title;
          this.hint = hint;
          this.text = text;
          this.useSecondEditText = useSecondEditText;
	}

	public void setCancelListener(ActionCallback cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setViewListener(TextInputCallback viewListener) {
        this.viewListener = viewListener;
    }

    public void setOkListener(CancelCallback okListener) {
        this.okListener = okListener;
    }

    /**
     * content is shown only by the message layout, while title is used by both layouts.
     */
    public void setTexts(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public void setCancelableFlag(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        // Both buttons dismiss the dialog first and then run their callback. The callback is
        // skipped if the fragment is no longer added, has no activity, or has no callback set.
        switch (view.getId()) {
            case R.id.okBtn:
                dismiss();
                if (isAdded() && getActivity() != null && okListener != null) {
                    okListener.onCancel();
                }
                break;
            case R.id.cancelBtn:
                dismiss();
                if (isAdded() && getActivity() != null && cancelListener != null) {
                    cancelListener.onConfirm();
                }
                break;
        }
    }

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes the window's title bar so only the layout's own title row shows; this has to
        // happen before the dialog's content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
       
        switch(layoutType) {
            case 0:
                rootView = inflater.inflate(R.layout.alert_dialog_text_entry, container);
                titleBody = rootView.findViewById(R.id.titleBody);
                titleView = (TextView) rootView.findViewById(R.id.titleTv);
                editText = (EditText) rootView.findViewById(R.id.editText);
                editText2 = (EditText) rootView.findViewById(R.id.editText2);
                okButton = (Button) rootView.findViewById(R.id.okBtn);
                // Exactly one of the two fields is visible. hint and text are applied only when
                // non-empty, so otherwise the layout's own defaults stay in place.
                if(useSecondEditText){
                	editText.setVisibility(View.GONE);
                	editText2.setVisibility(View.VISIBLE);
                	if(!TextUtils.isEmpty(hint)){editText2.setHint(hint);}
                	if(!TextUtils.isEmpty(text)){editText2.setText(text);}
                }else{
                	editText.setVisibility(View.VISIBLE);
                	editText2.setVisibility(View.GONE);
                	if(!TextUtils.isEmpty(hint)){editText.setHint(hint);}
                	if(!TextUtils.isEmpty(text)){editText.setText(text);}
                }
                okButton.setOnClickListener(new InputDialogConfirmListener(this));
                break;
            default:
                rootView = inflater.inflate(R.layout.my_dialog_fragment, container);
                contentBody = rootView.findViewById(R.id.contentBody);
                titleBody = rootView.findViewById(R.id.titleBody);
                titleView = (TextView) rootView.findViewById(R.id.titleTv);
                contentView = (TextView) rootView.findViewById(R.id.contentTv);
                okButton = (Button) rootView.findViewById(R.id.okBtn);
                okButton.setOnClickListener(this);
                // Empty content keeps whatever text the message layout defines.
                if (!TextUtils.isEmpty(content)) {
                	 contentView.setText(content);
                }
                break;
        }
        // 都有这个按钮
        cancelButton = (Button) rootView.findViewById(R.id.cancelBtn);
        cancelButton.setOnClickListener(this);

        // An empty title keeps the layout's default title text.
        if (!TextUtils.isEmpty(title)) {
        	titleView.setText(title);
        }
        if(hideTitle) {
            titleBody.setVisibility(View.GONE);
        }
        return rootView;
    }  
    
}
