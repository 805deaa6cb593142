/*
 * Screen for sending a dating invitation on a friend's behalf. It shows avatars for the current
 * user, the friend and the invited user, and lets the user choose a scene, guest count, end time,
 * topic and content. The friend and invitee come from the DatingUtils singleton, and the roaming
 * flag and coordinates come from the launching intent. Scene choices come back through
 * onActivityResult from the custom scene picker and through a local broadcast receiver. On submit
 * every value is copied into DatingUtils before submit() is called. initListeners and initData use
 * the views that initViews looks up.
 */
package com.lorbevex.nextapp.ui.dating;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.fragment.MyDialogFragment;
import com.lorbevex.nextapp.ui.share.DateTimePicker;
import com.lorbevex.nextapp.ui.share.DatingUtils;
import com.lorbevex.nextapp.ui.nearby.CustomSceneSelectUI;
import com.lorbevex.nextapp.ui.nearby.DatingSceneUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.model.UserInfo;
import com.evnolor.custom.AlwaysMarqueeTextView;

/**
 * 帮好友发起邀约，包含主题，时间，地点
 */

public class HelpDatingLauncherUI extends BaseFragmentActivity {
    /**
     * Sent as the "isLauncher" extra when DatingSceneUI is opened from here.
     */
    public static String launcherTag = "LauncherInviteUI";
    private ImageView thirdAvatar, helpAvatar, inviteAvatar;
    private EditText inviteWordInput;
    private AlwaysMarqueeTextView thirdNameText, helpNameText, inviteNameText;
    private DateTimePicker countdown;
    private TextView endTimeText;
    /**
     * Read from the intent in initData; when roaming, lat and lon replace the stored location for
     * scene search, and they are always submitted as the roam coordinates.
     */
    boolean isRoam = false;
    double lon, lat;
    private EditText inviteTopicEdit;
    TextView choiceSenceText = null;
    TextView customSenceText = null;
    /**
     * Becomes true once a custom scene returns; after that the scene button opens a scene-type
     * dialog instead of DatingSceneUI.
     */
    boolean hasScene = false;

    /**
     * These scene fields are package-private, so SceneChangeReceiver and the dialog listeners in
     * this package can set them.
     */
    String sceneName = null;
    String shopId = null;
    int category = 0;
    String shopPrice = null;
    // 详细地址
    String address = null;
    /**
     * Stays 0.0 until a returned scene supplies coordinates; submitted as the activity location.
     */
    double sceneLat = 0.0;
    double sceneLon = 0.0;
    String shopName = null;
    ImageView sceneImage = null;
    TextView sceneAverageText = null;
    private String inviteTag = null;

    // 场景
    AlwaysMarqueeTextView shopNameText = null;
    /**
     * Submitted as the guest count; it starts at 100, and GuestCountListener can reach it because
     * the field is package-private.
     */
    int maxGuests = 100;
    TextView inviteMethodText, activityAddressText;
    private TextView startActivityButton;
    View sceneItem = null;

    private UserInfo helpUser, inviteUser;
    private StringBuffer sceneBuffer = null;
    private StringBuffer inviteBuffer = null;
    TextView sceneNameText = null;

    @Override
    protected void initLayout() {
        setContentView(R.layout.launcher_help_invite);
    }

    @Override
    protected void initViews() {
        sceneNameText = (TextView) findViewById(R.id.customSceneName);
        thirdNameText = (AlwaysMarqueeTextView) findViewById(R.id.help_dating_third_name);
        helpNameText = (AlwaysMarqueeTextView) findViewById(R.id.help_dating_help_name);
        inviteNameText = (AlwaysMarqueeTextView) findViewById(R.id.help_dating_invite_name);
        thirdAvatar = (ImageView) findViewById(R.id.help_dating_third_avatar);
        helpAvatar = (ImageView) findViewById(R.id.help_dating_help_avatar);
        inviteAvatar = (ImageView) findViewById(R.id.help_dating_invite_avatar);
        endTimeText = (TextView) findViewById(R.id.dialog_dating_endtime);
        // The picker shows the chosen end time in endTimeText and is also that view's click
        // listener; submit reads the time from the static DateTimePicker.stopTimeToServer, not
        // from this instance.
        countdown = new DateTimePicker(endTimeText, this);
        AppUtils.setDrawable(this, R.drawable.help_dating_header_bg, findViewById(R.id.relativelayout));
        choiceSenceText = (TextView) findViewById(R.id.choice_sence);
        customSenceText = (TextView) findViewById(R.id.customSence);
        sceneImage = (ImageView) findViewById(R.id.dating_scenes_image);
        sceneAverageText = (TextView) findViewById(R.id.dating_scene_average);
        shopNameText = (AlwaysMarqueeTextView) findViewById(R.id.shopName);
        activityAddressText = (TextView) findViewById(R.id.activityAddress);
        sceneItem = findViewById(R.id.dating_scene_item);
        inviteMethodText = (TextView) findViewById(R.id.invite_method_text);
        startActivityButton = (TextView) findViewById(R.id.startActivity);
        inviteWordInput = (EditText) findViewById(R.id.inviteWord);
        inviteTopicEdit = (EditText) findViewById(R.id.inviteWordsEdit);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.invite_method).setOnClickListener(this);
        endTimeText.setOnClickListener(countdown);
        choiceSenceText.setOnClickListener(this);
        customSenceText.setOnClickListener(this);
        thirdAvatar.setOnClickListener(this);
        helpAvatar.setOnClickListener(this);
        inviteAvatar.setOnClickListener(this);
        startActivityButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitleText(getString(R.string.help_invite_send));
        // Both users are taken from the DatingUtils singleton, so they must be set there before
        // this screen opens.
        inviteUser = DatingUtils.getInstance().getUser();
        helpUser = new UserInfo();
        helpUser.setName(DatingUtils.getInstance().getContact());
        helpUser.setNickname(DatingUtils.getInstance().getMainTitle());
        helpUser.setUid(DatingUtils.getInstance().getFriendId());
        helpUser.setUserType(DatingUtils.getInstance().getGuestType());
        // Without an invitee or a friend uid, the screen closes before any view is filled or the
        // receiver is registered.
        if (inviteUser == null || TextUtils.isEmpty(helpUser.getUid())) {
            finish();
            return;
        }
        // stopTimeToServer is static, so it is reset here to clear any value set earlier; it stays
        // 0 until the picker sets a time.
        DateTimePicker.stopTimeToServer = 0L;
        isRoam = this.getIntent().getBooleanExtra("isRoam", false);
        // Missing coordinates default to 0.0.
        lat = this.getIntent().getDoubleExtra("lat", 0.0);
        lon = this.getIntent().getDoubleExtra("lon", 0.0);
        NextApplication.displayCircleAvatar(thirdAvatar, NextApplication.currentUser.getAvatar());
        NextApplication.displayCircleAvatar(helpAvatar, helpUser.getAvatar());
        NextApplication.displayCircleAvatar(inviteAvatar, inviteUser.getAvatar());
        thirdNameText.setText(NextApplication.currentUser.getNickname());
        helpNameText.setText(helpUser.getNickname());
        inviteNameText.setText(inviteUser.getNickname());
        // A scene name already in DatingUtils is shown at start; otherwise the label stays hidden
        // until a scene is chosen.
        if (!TextUtils.isEmpty(DatingUtils.getInstance().getSceneName())) {
            sceneNameText.setText(DatingUtils.getInstance().getSceneName());
            sceneNameText.setVisibility(View.VISIBLE);
        } else {
            sceneNameText.setVisibility(View.GONE);
        }
        // Both scene actions are delivered to localReceiver, which is created by the field
        // initializer below.
        IntentFilter filter = new IntentFilter("sence_broad_cast_action");
        filter.addAction("custom_sence_broad_cast_action");
        LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, filter);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored.
        if (data != null) {
            switch (requestCode) {
            // Request code 0 comes from the custom scene picker; choosing one sets the scene type
            // "1" in DatingUtils.
            case 0:
                DatingUtils.getInstance().setSceneType("1");
                // An empty scene name leaves the previous name and label as they were, but address
                // and coordinates are replaced every time, with 0.0 when missing.
                if (!TextUtils.isEmpty(data.getStringExtra("scenename"))) {
                    sceneName = data.getStringExtra("scenename");
                    sceneNameText.setVisibility(View.VISIBLE);
                    sceneNameText.setText(data.getStringExtra("scenename"));
                }
                address = data.getStringExtra("address");
                sceneLat = data.getDoubleExtra("lat", 0.0);
                sceneLon = data.getDoubleExtra("lon", 0.0);
                if (!TextUtils.isEmpty(address)) {
                    activityAddressText.setText(address);
                    activityAddressText.setVisibility(View.VISIBLE);
                } else {
                    activityAddressText.setVisibility(View.GONE);
                }

                // After a custom scene, the scene button offers to change it, the custom option
                // and the scene item are hidden, and hasScene sends the next click to the
                // scene-type dialog.
                choiceSenceText.setText(getResources().getString(R.string.change_sence));
                customSenceText.setVisibility(View.GONE);
                sceneItem.setVisibility(View.GONE);
                hasScene = true;
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.customSence:
            Intent intent = new Intent(HelpDatingLauncherUI.this, CustomSceneSelectUI.class);
            // When roaming, the intent coordinates are sent as strings.
            if (isRoam) {
                intent.putExtra("lat", lat + "");
                intent.putExtra("lon", lon + "");
            } else {
                // Otherwise the stored location is split as "lat,lon"; for example, "31.2,121.5"
                // gives "31.2" and "121.5". A missing value or one without a comma sends "0" for
                // both.
                String location = PrefsHelper.getString(NextApplication.appContext, "userinfo", "location");
                String currentLat = "0";
                String currentLon = "0";
                if (!TextUtils.isEmpty(location) && location.contains(",")) {
                    String[] arrStr = location.split(",");
                    currentLat = arrStr[0];
                    currentLon = arrStr[1];
                }
                intent.putExtra("lat", currentLat);
                intent.putExtra("lon", currentLon);
            }
            // Request code 0 matches the case that onActivityResult handles.
            startActivityForResult(intent, 0);
            AppUtils.applyTransition(this, false);
            break;
        case R.id.choice_sence:
            if (!hasScene) {
                // Roam extras are added only when roaming, and here as doubles, unlike the strings
                // sent to CustomSceneSelectUI.
                DatingUtils.getInstance().setDatingWithMe(false);
                Intent DatingSceneUIIntent = new Intent(HelpDatingLauncherUI.this, DatingSceneUI.class);
                DatingSceneUIIntent.putExtra("isLauncher", HelpDatingLauncherUI.launcherTag);

                if (isRoam) {
                    DatingSceneUIIntent.putExtra("isRoam", isRoam);
                    DatingSceneUIIntent.putExtra("lat", lat);
                    DatingSceneUIIntent.putExtra("lon", lon);
                }
                // Started without a result, so its choice cannot return through onActivityResult.
                startActivity(DatingSceneUIIntent);
                AppUtils.applyTransition(this, false);
            } else {
                // The dialog lists R.array.scene_array, and SceneTypeListener is given this
                // activity to apply the pick.
                MyDialogFragment d = new MyDialogFragment(3, null, R.array.scene_array);
                d.setListener(new SceneTypeListener(this));
                d.show(getSupportFragmentManager(), "mdf");
            }
            break;
        case R.id.invite_method:
            // Guest choices come from R.array.nearby_invite_guest; GuestCountListener is given
            // this activity.
            MyDialogFragment guestDialog = new MyDialogFragment(3, null,
                    R.array.nearby_invite_guest);
            guestDialog.setListener(new GuestCountListener(this));
            guestDialog.show(getSupportFragmentManager(), "mdf");

            break;
        case R.id.startActivity:
            // Only the topic from inviteWordInput is required; an empty or whitespace-only topic
            // shows a toast and nothing is submitted, while the content may be empty.
            if (null != inviteWordInput && TextUtils.isEmpty(inviteWordInput.getText().toString().trim())) {
                HelpDatingLauncherUI.this.showToast("请输入邀约主题....T_T...");
                break;
            }
            // Divided by 1000 below, e.g. 90000 becomes 90; it stays 0 when no time was picked.
            long endTime = DateTimePicker.stopTimeToServer;
            // Every setter must run before submit, since all values travel through the shared
            // singleton.
            DatingUtils.getInstance().setContext(this);
            DatingUtils.getInstance().setGuestCount(maxGuests);
            DatingUtils.getInstance().setInviteText(inviteWordInput.getText().toString().trim());
            DatingUtils.getInstance().setContent(inviteTopicEdit.getText().toString().trim());
            DatingUtils.getInstance().setEndTime(endTime / 1000);
            DatingUtils.getInstance().setAddress(address);
            DatingUtils.getInstance().setSceneName(sceneName);
            DatingUtils.getInstance().setRoaming(isRoam);
            DatingUtils.getInstance().setActiveLat(sceneLat);
            DatingUtils.getInstance().setActiveLng(sceneLon);
            // The roam coordinates are set even when not roaming, holding the intent values or
            // 0.0.
            DatingUtils.getInstance().setRoamLatitude(lat);
            DatingUtils.getInstance().setRoamLongitude(lon);
            DatingUtils.getInstance().logDebugInfo();
            DatingUtils.getInstance().submit();
            break;
        // Each avatar opens the profile of the user it shows.
        case R.id.help_dating_help_avatar:
            AppUtils.openUserInfo(this, helpUser, false);
            break;
        case R.id.help_dating_third_avatar:
            AppUtils.openUserInfo(this, NextApplication.currentUser, false);
            break;
        case R.id.help_dating_invite_avatar:
            AppUtils.openUserInfo(this, inviteUser, false);
            break;
        default:
            break;
        }
    }

    /**
     * Created at field initialization, so it exists before initData registers it; it is given this
     * activity so it can update the scene fields.
     */
    BroadcastReceiver localReceiver = new SceneChangeReceiver(this);

    @Override
    protected void onDestroy() {

        // This pairs with the registration in initData; removeActivity drops this screen from
        // DatingUtils.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
        DatingUtils.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
