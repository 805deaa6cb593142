/*
 * Lets the user pick one of four values for the "readperm" string passed in by the caller and
 * returns the choice as the activity result. initLayout reads the incoming extra, and initData
 * marks the matching row's icon through applyPermission. Each row tap stores a new value and
 * redraws the icons, and the right-hand title button returns the current value with RESULT_OK and
 * closes the screen. One further row opens DontLetSeeUI and leaves the value unchanged.
 */
package com.lorbevex.nextapp.ui.socialcircle;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.util.AppUtils;

public class PrivacySettingUI extends BaseFragmentActivity {
    private ImageView allIcon;
    private RelativeLayout allBodyLayout;
    private TextView privacySetText;
    private RelativeLayout personalBodyLayout;
    /**
     * This "0" lasts only until readExtras runs. If the intent lacks "readperm", getStringExtra
     * gives null, no icon is shown, and finishing without a tap returns null.
     */
    private String readPermission = "0";
    private RelativeLayout publicBodyLayout;
    private ImageView friendsIcon;
    private RelativeLayout friendsBodyLayout;
    private TextView rightButton;
    private ImageView personalIcon;
    private RelativeLayout visibleSetLayout;
    private ImageView publicIcon;

    /**
     * Hides all four icons and then shows one. "0" is public, "1" friends, "2" all, and any other
     * non-empty value personal. Null or empty shows none.
     */
    private void applyPermission(String permission) {
        this.publicIcon.setVisibility(View.INVISIBLE);
        this.friendsIcon.setVisibility(View.INVISIBLE);
        this.allIcon.setVisibility(View.INVISIBLE);
        this.personalIcon.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(permission)) {
            if (TextUtils.equals("0", permission)) {
                this.publicIcon.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals("1", permission)) {
                this.friendsIcon.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals("2", permission)) {
                this.allIcon.setVisibility(View.VISIBLE);
            } else {
                this.personalIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    private void readExtras() {
        if (getIntent() != null) {
            // The extra replaces the "0" default whether or not it is present. When the intent has
            // no "readperm", readPermission becomes null.
            this.readPermission = getIntent().getStringExtra("readperm");
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.privacy_setting_layout);
        // The extra is read here so that readPermission is set before initData draws the icons
        // from it.
        readExtras();
    }

    @Override
    protected void initViews() {
        this.publicBodyLayout = (RelativeLayout) findViewById(R.id.publicBody);
        this.friendsBodyLayout = (RelativeLayout) findViewById(R.id.friendsBody);
        this.allBodyLayout = (RelativeLayout) findViewById(R.id.allBody);
        this.personalBodyLayout = (RelativeLayout) findViewById(R.id.peraonalBody);
        this.visibleSetLayout = (RelativeLayout) findViewById(R.id.visibleSetBody);
        this.publicIcon = (ImageView) findViewById(R.id.privacy_public);
        this.friendsIcon = (ImageView) findViewById(R.id.privacyFriendsIv);
        this.allIcon = (ImageView) findViewById(R.id.privacyAll);
        this.personalIcon = (ImageView) findViewById(R.id.privacyPersonal);
        this.rightButton = (TextView) findViewById(R.id.app_btn_right);
        this.privacySetText = (TextView) findViewById(R.id.privacySetTv);
    }

    @Override
    protected void initListeners() {
        this.publicBodyLayout.setOnClickListener(this);
        this.friendsBodyLayout.setOnClickListener(this);
        this.allBodyLayout.setOnClickListener(this);
        this.personalBodyLayout.setOnClickListener(this);
        this.visibleSetLayout.setOnClickListener(this);
        // The activity is the click listener for all six views, and onClick tells them apart by
        // id.
        this.rightButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitleText(getString(R.string.privacy_setting));
        this.rightButton.setVisibility(View.VISIBLE);
        this.rightButton.setText(getString(R.string.finish));
        // The first drawing uses the incoming value. For example, "readperm" = "1" lights only
        // friendsIcon.
        applyPermission(this.readPermission);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Tapping a row maps it to a value: allBody gives "2", friendsBody gives "1", peraonalBody
        // gives "3" and publicBody gives "0".
        switch (view.getId()) {
            case R.id.allBody:
                this.readPermission = "2";
                break;
            case R.id.app_btn_right:
                // The value returned is the last option tapped, or the incoming one if nothing was
                // tapped.
                setResult(RESULT_OK, new Intent().putExtra("readperm", this.readPermission));
                finish();
                break;
            case R.id.friendsBody:
                this.readPermission = "1";
                break;
            case R.id.peraonalBody:
                // "3" matches none of the explicit cases in applyPermission and falls to the last
                // branch, which lights personalIcon.
                this.readPermission = "3";
                break;
            case R.id.publicBody:
                this.readPermission = "0";
                break;
            case R.id.visibleSetBody:
                // Opening the visibility list keeps readPermission as it was, so returning from it
                // shows the same selection.
                startActivity(new Intent(this, DontLetSeeUI.class));
                AppUtils.applyTransition(this, false);
                break;
            default:
                break;
        }
        // Runs after every id, including the finish button and the visibility row, so the icons
        // are redrawn even when the value did not change.
        applyPermission(this.readPermission);
    }
}
