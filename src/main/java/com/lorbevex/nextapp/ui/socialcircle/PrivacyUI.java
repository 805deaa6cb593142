/*
 * Menu screen that opens four visibility list screens. The activity registers itself as click
 * listener on four rows, and onClick first passes the view to the base class. Each row then starts
 * its screen and calls AppUtils.applyTransition(this, false).
 */
package com.lorbevex.nextapp.ui.socialcircle;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.util.AppUtils;

public class PrivacyUI extends BaseFragmentActivity {
    private RelativeLayout titleLayout = null;

    @Override
    protected void initLayout() {
        setContentView(R.layout.privacy_layout);
    }

    @Override
    protected void initViews() {
        this.titleLayout = (RelativeLayout) findViewById(R.id.privacyTitle);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.doNotLetSee).setOnClickListener(this);
        findViewById(R.id.doSeeRel).setOnClickListener(this);
        findViewById(R.id.dontLetSeeMF).setOnClickListener(this);
        findViewById(R.id.dontLetMFSeeOther).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitleText(getString(R.string.my_setting_privacy));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Mapping: dontLetMFSeeOther opens DontLetMyFriendSeeTaUI, dontLetSeeMF opens
        // DontLetTaSeeMyFriendUI, doNotLetSee opens DontLetSeeUI (also reachable from
        // PrivacySettingUI), and doSeeRel opens DontSeeOtherUI. Any other id does nothing here
        // beyond the base class call.
        switch (view.getId()) {
            case R.id.dontLetMFSeeOther:
                startActivity(new Intent(this, DontLetMyFriendSeeTaUI.class));
                AppUtils.applyTransition(this, false);
                return;
            case R.id.dontLetSeeMF:
                startActivity(new Intent(this, DontLetTaSeeMyFriendUI.class));
                AppUtils.applyTransition(this, false);
                return;
            case R.id.doNotLetSee:
                startActivity(new Intent(this, DontLetSeeUI.class));
                AppUtils.applyTransition(this, false);
                return;
            case R.id.doSeeRel:
                startActivity(new Intent(this, DontSeeOtherUI.class));
                AppUtils.applyTransition(this, false);
                return;
            default:
                return;
        }
    }
}
