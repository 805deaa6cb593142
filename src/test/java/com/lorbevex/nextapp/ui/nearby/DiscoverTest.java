package com.lorbevex.nextapp.ui.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Parcel;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbevex.nextapp.AppTestSupport;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.city.CityEntry;
import com.lorbevex.nextapp.city.SelectCityUI;
import com.lorbevex.nextapp.model.GeoLocation;
import com.lorbevex.nextapp.model.ShopBrief;
import com.lorbevex.nextapp.model.ShopDetail;
import com.lorbevex.nextapp.model.UserInfo2;
import com.lorbevex.nextapp.roam.RoamUI;
import com.lorbevex.nextapp.service.LoadDataService;
import com.lorbevex.nextapp.ui.EventDetailUI;
import com.lorbevex.nextapp.ui.StartTest;
import com.lorbevex.nextapp.ui.contact.FriendInfoUI;
import com.lorbevex.nextapp.ui.dating.HelpDatingLauncherUI;
import com.lorbevex.nextapp.ui.dating.HelpDatingUI;
import com.lorbevex.nextapp.ui.fragment.MainFragmentUI;
import com.lorbevex.nextapp.ui.fragment.MainScreenTest;
import com.lorbevex.nextapp.ui.login.LoginTest;
import com.lorbevex.nextapp.ui.login.RegisterTest;
import com.lorbevex.nextapp.ui.message.ChattingLocationUI;
import com.lorbevex.nextapp.ui.share.DatingUtils;

import java.util.Calendar;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Nearby;
import stubserver.Store;
import stubserver.StubServer;

public class DiscoverTest extends AppTestSupport {

    /** Logged in as Alice, located by the device at the West Lake in Hangzhou. */
    @Before
    public void logInAndLocate() throws Exception {
        LoginTest.logIn("13800000001", "secret1");
        nextStarted();
        locate(30.2600, 120.1400);
    }

    /** The device reports a GPS fix; the app's location service stores it. */
    static void locate(double lat, double lng) throws Exception {
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Robolectric.buildService(LoadDataService.class,
                new Intent("com.lorbevex.nextapp.service.loaddataservice.location")).create().startCommand(0, 1);
        until(() -> pref("userinfo", "location").startsWith(lat + ","));
    }

    /** Opens a screen directly, with the intent its caller would send. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(app(), screen)).setup().get();
    }

    /** The intent as another screen gets it: its extras copied through a Parcel, as the system does. */
    public static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** Waits (running the main looper) until the condition holds; fails if it never does. */
    static void until(Callable<Boolean> condition) throws Exception {
        assertNotNull(waitFor(() -> condition.call() ? true : null));
    }

    /** Picks an item of the option dialog the screen just showed. */
    static void pick(int item) {
        idleFor(100);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** The list's own adapter, without the load-more footer. */
    static Adapter data(ListView list) {
        Adapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** From the main screen's discover tab: taps the entry and builds the screen it opens. */
    static <T extends Activity> T fromDiscover(int entry, Class<T> screen) throws Exception {
        MainFragmentUI main = MainScreenTest.openMainScreen();
        main.findViewById(R.id.main_tab_found).performClick();
        idleFor(300);
        forgetStarted();
        main.findViewById(entry).performClick();
        return next(screen);
    }

    /** Forgets the screens started so far (those opened for a result were handled already). */
    static void forgetStarted() {
        while (nextStarted() != null) {
        }
    }

    /** Builds the screen the app just started. */
    static <T extends Activity> T next(Class<T> screen) throws Exception {
        Intent intent = waitFor(() -> nextStarted());
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, parcelled(intent)).setup().get();
    }

    static ListView loadedList(Activity screen, int id) throws Exception {
        ListView list = (ListView) screen.findViewById(id);
        idleFor(600);
        until(() -> data(list).getCount() > 0);
        return list;
    }

    /** The row view the list shows for the position. */
    static View row(ListView list, int position) {
        idleFor(100);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps the view and picks 19:30 on 15 January next year in the date and time dialogs. */
    static void chooseEndTime(View view) {
        view.performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(500);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(19, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** On the custom place screen (the map): searches the keyword, takes the result row, gives the screen's result. */
    static Intent pickPlace(Intent intent, String keyword, int row) throws Exception {
        CustomSceneSelectUI map = Robolectric.buildActivity(CustomSceneSelectUI.class, intent).setup().get();
        ListView list = (ListView) map.findViewById(R.id.refreshListView);
        // the map screen names the place it stands on (reverse geocode) before it can search
        until(() -> ((GeoLocation) data(list).getItem(0)).getName() != null);
        EditText search = (EditText) map.findViewById(R.id.custom_input_search_query);
        search.setText(keyword);
        map.onEditorAction(search, EditorInfo.IME_ACTION_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        until(() -> data(list).getCount() > row);
        shadowOf(list).performItemClick(row);
        map.findViewById(R.id.app_btn_right).performClick();
        return shadowOf(map).getResultIntent();
    }

    @Test
    public void nearbyPeopleFilteredByGenderAndPagedOpenTheProfile() throws Exception {
        NearByPeopleUI screen = fromDiscover(R.id.nearbyPeopleRela, NearByPeopleUI.class);
        ListView list = (ListView) screen.findViewById(R.id.refreshListView);
        idleFor(600);
        until(() -> data(list).getCount() >= 10); // page 1: ten people
        list.setSelection(list.getCount() - 1); // scrolling to the end asks for page 2 (the other two)
        until(() -> data(list).getCount() == 12);
        assertEquals("Chen", ((UserInfo2) data(list).getItem(0)).getNickname());
        assertEquals("0.3", ((UserInfo2) data(list).getItem(0)).getDistance());

        screen.findViewById(R.id.app_btn_right).performClick();
        pick(1); // men only
        idleFor(600);
        until(() -> data(list).getCount() == 6);
        for (int i = 0; i < 6; i++) {
            assertEquals("1", ((UserInfo2) data(list).getItem(i)).getGender());
        }

        shadowOf(list).performItemClick(0);
        Intent profile = nextStarted();
        assertEquals(FriendInfoUI.class.getName(), profile.getComponent().getClassName());
        assertEquals("Liu", ((UserInfo2) parcelled(profile).getSerializableExtra("info")).getNickname());
    }

    @Test
    public void fateCardsLikeAndSkipPeopleAndTheLikedListClears() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        NearbyFateUI fate = fromDiscover(R.id.fateRela, NearbyFateUI.class);
        until(() -> fate.profiles.size() == 6 && !fate.loading); // a woman sees men
        UserInfo2 top = fate.profiles.get(5);
        fate.topCard.findViewById(R.id.hall_praise_linear).performClick();
        until(() -> Nearby.has("supports", "uid", "10001", "destid", top.getUid()));

        fate.findViewById(R.id.hall_like_linear).performClick();
        idleFor(700);
        assertEquals(5, (int) waitFor(() -> fate.profiles.size() == 5 ? 5 : null));
        fate.findViewById(R.id.hall_unlike_linear).performClick();
        idleFor(700);
        assertEquals(4, (int) waitFor(() -> fate.profiles.size() == 4 ? 4 : null));

        fate.findViewById(R.id.more).performClick();
        ((ViewGroup) shadowOf(app()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        LikePeopleUI liked = Robolectric.buildActivity(LikePeopleUI.class, nextStarted()).setup().get();
        ListView list = (ListView) liked.findViewById(R.id.like_list);
        assertEquals(1, data(list).getCount());
        assertEquals(top.getNickname(), ((UserInfo2) data(list).getItem(0)).getNickname());

        liked.findViewById(R.id.app_btn_right).performClick();
        pick(0);
        assertEquals(0, data(list).getCount());
        assertEquals(View.VISIBLE, liked.findViewById(R.id.empty_like_rela).getVisibility());
    }

    @Test
    public void theLikedListIsTheAccountsOwnAfterAnotherLogsIn() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        NearbyFateUI fate = fromDiscover(R.id.fateRela, NearbyFateUI.class);
        until(() -> fate.profiles.size() == 6 && !fate.loading);
        fate.findViewById(R.id.hall_like_linear).performClick();
        idleFor(700);
        until(() -> fate.profiles.size() == 5);

        // Alice logs out, and Bob logs in on the same phone and opens the people he liked
        RegisterTest.logOutFromSettings(RegisterTest.openSettings(MainScreenTest.openMainScreen()));
        waitFor(() -> nextStarted());
        LoginTest.logIn("13800000002", "secret2");
        MainFragmentUI main = Robolectric.buildActivity(MainFragmentUI.class, StartTest.runSplash()).setup().get();
        idleFor(500);
        main.findViewById(R.id.main_tab_found).performClick();
        idleFor(300);
        forgetStarted();
        main.findViewById(R.id.fateRela).performClick();
        NearbyFateUI bobs = next(NearbyFateUI.class);
        bobs.findViewById(R.id.more).performClick();
        ((ViewGroup) shadowOf(app()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        LikePeopleUI liked = Robolectric.buildActivity(LikePeopleUI.class, nextStarted()).setup().get();
        assertEquals(0, data((ListView) liked.findViewById(R.id.like_list)).getCount());
        assertEquals(View.VISIBLE, liked.findViewById(R.id.empty_like_rela).getVisibility());
    }

    @Test
    public void aFateCardDraggedToTheSkipSideSkipsThatPerson() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        NearbyFateUI fate = fromDiscover(R.id.fateRela, NearbyFateUI.class);
        until(() -> fate.profiles.size() == 6 && !fate.loading);
        UserInfo2 top = fate.profiles.get(5);
        dragTopCardToSkip(fate);

        until(() -> Nearby.has("dislikes", "uid", "10001", "destid", top.getUid()));
        idleFor(700);
        assertEquals(5, (int) waitFor(() -> fate.profiles.size() == 5 ? 5 : null));

        // the other five dragged away too: no one is left to show, and the screen stops asking for cards
        for (int left = 5; left > 0; left--) {
            String next = fate.profiles.get(left - 1).getUid();
            dragTopCardToSkip(fate);
            until(() -> Nearby.has("dislikes", "uid", "10001", "destid", next));
            idleFor(700);
            int shown = left - 1;
            until(() -> fate.profiles.size() == shown && !fate.loading);
        }
        until(() -> "都被你挑光了哦，正在为你重新加载.(*^__^*) 嘻嘻……".equals(ShadowToast.getTextOfLatestToast()));
        int asked = -1; // the requests settle once the reload it announces is answered (within 20 s)
        for (int tries = 0; tries < 10 && asked != java.util.Collections.frequency(StubServer.requests(), "friend/index"); tries++) {
            asked = java.util.Collections.frequency(StubServer.requests(), "friend/index");
            for (int i = 0; i < 20; i++) {
                idleFor(50);
                Thread.sleep(50);
            }
        }
        assertEquals(asked, java.util.Collections.frequency(StubServer.requests(), "friend/index"));
        assertTrue(fate.profiles.isEmpty());
    }

    /** A finger dragging the top card to the right, where its "Pass" shows, and lifted there. */
    static void dragTopCardToSkip(NearbyFateUI fate) {
        int[] at = new int[2];
        fate.topCard.getLocationInWindow(at);
        float x = at[0] + fate.topCard.getWidth() / 2f, y = at[1] + fate.topCard.getHeight() / 2f;
        View screen = fate.getWindow().getDecorView();
        long down = android.os.SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            x += fate.topCard.getWidth() / 15f;
            screen.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + step * 16, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        }
        assertEquals(View.VISIBLE, fate.topCard.findViewById(R.id.hall_header_item_unlike).getVisibility()); // "Pass"
        screen.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 200, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void nearbyInvitesAndShopActivitiesThenCreateAnOpenInvite() throws Exception {
        NearbyInviteUI invites = fromDiscover(R.id.nearbyInviteRela, NearbyInviteUI.class);
        ListView people = (ListView) invites.findViewById(R.id.refreshListView);
        idleFor(600);
        until(() -> data(people).getCount() == 2); // the two public invites nearby
        assertEquals("Hot pot after work", ((UserInfo2) data(people).getItem(0)).getActivity().getMessage());
        invites.findViewById(R.id.app_tab_left_btn).performClick();
        idleFor(300);
        ListView shopActivities = (ListView) invites.findViewById(R.id.refreshListView_shop);
        until(() -> data(shopActivities).getCount() == 2);
        assertEquals("Latte art night", ((ShopBrief) data(shopActivities).getItem(0)).getTitle());
        invites.findViewById(R.id.app_tab_right_btn).performClick();

        invites.findViewById(R.id.app_btn_right).performClick();
        LauncherInviteUI create = next(LauncherInviteUI.class);
        ((EditText) create.findViewById(R.id.inviteWord)).setText("Reading club");
        chooseEndTime(create.findViewById(R.id.timeBody));

        create.findViewById(R.id.customSence).performClick();
        ShadowActivity.IntentForResult forPlace = shadowOf(create).getNextStartedActivityForResult();
        shadowOf(create).receiveResult(forPlace.intent, 10, pickPlace(forPlace.intent, "Library", 1));
        assertEquals("Zhejiang Library", ((TextView) create.findViewById(R.id.customShopAddress)).getText().toString());

        create.findViewById(R.id.invitePepBody).performClick();
        pick(1); // from nearby people
        ShadowActivity.IntentForResult forGuests = shadowOf(create).getNextStartedActivityForResult();
        LauncherNearByPeopleUI guests = Robolectric.buildActivity(LauncherNearByPeopleUI.class, parcelled(forGuests.intent)).setup().get();
        ListView nearby = (ListView) guests.findViewById(R.id.refreshListView);
        idleFor(600);
        until(() -> data(nearby).getCount() > 0);
        shadowOf(nearby).performItemClick(0);
        guests.findViewById(R.id.contact_select_finish).performClick();
        shadowOf(create).receiveResult(forGuests.intent, Activity.RESULT_OK, parcelled(shadowOf(guests).getResultIntent()));
        assertEquals("1 invited", ((TextView) create.findViewById(R.id.invite_people_count)).getText().toString());

        create.findViewById(R.id.visibleScopeRel).performClick();
        Dialog scope = ShadowDialog.getLatestDialog();
        scope.findViewById(R.id.publicRbBg).performClick();
        scope.findViewById(R.id.positiveButton).performClick();

        forgetStarted();
        create.findViewById(R.id.startActivity).performClick();
        Intent detail = waitFor(() -> nextStarted());
        assertEquals(EventDetailUI.class.getName(), detail.getComponent().getClassName());
        JSONObject event = Store.find("events", "invite", "Reading club");
        assertEquals(String.valueOf(detail.getIntExtra("tid", 0)), event.getString("tid"));
        assertEquals("Zhejiang Library", event.getString("scenename"));
        assertEquals("20001", event.getString("destlist")); // Chen, the nearest
        assertEquals("100", event.getString("gid"));
    }

    @Test
    public void inviteOneFriendDirectlyGivesTheInviteCard() throws Exception {
        UserInfo2 friend = new UserInfo2();
        friend.setUid("20002");
        friend.setNickname("Liu");
        DatingUtils.getInstance().setUser(friend); // what the friend's profile menu does before opening the screen
        DatingUtils.getInstance().setDatingWithMe(true);
        LauncherInviteSimpleUI invite = open(LauncherInviteSimpleUI.class, new Intent());
        ((EditText) invite.findViewById(R.id.inviteTheme)).setText("Tea by the lake");
        chooseEndTime(invite.findViewById(R.id.dialog_dating_endtime));
        invite.findViewById(R.id.customSence).performClick();
        ShadowActivity.IntentForResult forPlace = shadowOf(invite).getNextStartedActivityForResult();
        shadowOf(invite).receiveResult(forPlace.intent, 10, pickPlace(forPlace.intent, "Bridge", 1));
        forgetStarted();
        invite.findViewById(R.id.startActivity).performClick();

        Intent card = waitFor(() -> nextStarted());
        assertEquals(DatingCardUI.class.getName(), card.getComponent().getClassName());
        JSONObject event = Store.find("events", "tid", card.getStringExtra("tid"));
        assertEquals("Tea by the lake", event.getString("invite"));
        assertEquals("20002", event.getString("destlist"));
        assertEquals("Broken Bridge", event.getString("scenename"));
        DatingCardUI shown = open(DatingCardUI.class, card);
        assertEquals("Liu", ((TextView) shown.findViewById(R.id.dating_card_nickname)).getText().toString());
        assertEquals("Broken Bridge", ((TextView) shown.findViewById(R.id.customSceneName)).getText().toString());
    }

    @Test
    public void pickAVenueByCategoryAndKeywordThenFavouriteItAndSeeItsDeals() throws Exception {
        DatingSceneUI categories = fromDiscover(R.id.nearbySceneRela, DatingSceneUI.class);
        categories.findViewById(R.id.dating_scene_drink_icon).performClick();
        DatingSceneSecondUI second = next(DatingSceneSecondUI.class);
        ListView subcategories = loadedList(second, R.id.refreshListView);
        assertEquals(3, data(subcategories).getCount()); // coffee, tea house, bar
        shadowOf(subcategories).performItemClick(0);
        DatingSceneListUI shopList = next(DatingSceneListUI.class);
        ListView shops = loadedList(shopList, R.id.refreshListView);
        assertEquals(2, data(shops).getCount());
        assertEquals("Blue Cup Coffee", ((ShopDetail) data(shops).getItem(0)).getName());

        shopList.findViewById(R.id.detail_set).performClick();
        DatingSearchUI search = next(DatingSearchUI.class);
        EditText keyword = (EditText) search.findViewById(R.id.include_friends_search_content);
        keyword.setText("roast");
        search.onEditorAction(keyword, EditorInfo.IME_ACTION_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ListView found = loadedList(search, R.id.refreshListView);
        assertEquals(1, data(found).getCount());
        shadowOf(found).performItemClick(0);

        ShopDetailUI shop = next(ShopDetailUI.class);
        TextView name = (TextView) shop.findViewById(R.id.shop_detail_name);
        until(() -> name.getText().length() > 0);
        assertEquals("Morning Roast", name.getText().toString());
        shop.findViewById(R.id.shop_detail_heart).performClick();
        until(() -> Nearby.has("favourites", "uid", "10001", "shop_id", "506"));

        shop.findViewById(R.id.shop_detail_event_more).performClick();
        ShopProductListUI deals = next(ShopProductListUI.class);
        ListView dealList = loadedList(deals, R.id.refreshListView);
        assertEquals(3, data(dealList).getCount());
        shadowOf(dealList).performItemClick(1);
        ShopProductDetailUI deal = next(ShopProductDetailUI.class);
        TextView intro = (TextView) deal.findViewById(R.id.shop_product_detail_content);
        until(() -> intro.getText().length() > 0);
        assertEquals("Morning Roast set for two #2", intro.getText().toString());
    }

    @Test
    public void favouritingAShopTwiceShowsTheServersAnswer() throws Exception {
        ShopDetailUI shop = open(ShopDetailUI.class, new Intent().putExtra("category", 2).putExtra("shop_id", "505")
                .putExtra("shop_name", "Blue Cup Coffee").putExtra("shop_price", "38")); // as a shop list row sends
        TextView name = (TextView) shop.findViewById(R.id.shop_detail_name);
        until(() -> name.getText().length() > 0);
        shop.findViewById(R.id.shop_detail_heart).performClick();
        until(() -> "Added to favourites".equals(ShadowToast.getTextOfLatestToast()));
        shop.findViewById(R.id.shop_detail_heart).performClick();
        until(() -> "Already in your favourites".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void shopActivityDetailApplyFavouriteAndApplicants() throws Exception {
        NearbyInviteUI invites = fromDiscover(R.id.nearbyInviteRela, NearbyInviteUI.class);
        invites.findViewById(R.id.app_tab_left_btn).performClick();
        ListView shopActivities = loadedList(invites, R.id.refreshListView_shop);
        shadowOf(shopActivities).performItemClick(0);
        ShopActivityUI activity = next(ShopActivityUI.class);
        TextView theme = (TextView) activity.findViewById(R.id.themeTv);
        until(() -> theme.getText().length() > 0);
        assertEquals("Latte art night", theme.getText().toString());
        assertEquals("Blue Cup Coffee", ((TextView) activity.findViewById(R.id.shopNameTv)).getText().toString());

        activity.findViewById(R.id.addInBody).performClick();
        until(() -> Nearby.has("shop_applies", "id", "301", "uid", "10001"));
        TextView applied = (TextView) activity.findViewById(R.id.addInTv);
        until(() -> applied.getText().toString().equals(activity.getString(R.string.event_detail_added)));
        activity.findViewById(R.id.markBody).performClick();
        until(() -> Nearby.has("favourites", "uid", "10001", "tid", "301"));

        GridView applicants = (GridView) activity.findViewById(R.id.event_detail_apply_grid);
        idleFor(100);
        shadowOf(applicants).performItemClick(applicants.getChildCount() - 1); // the "all applicants" cell
        ShopActivityApplyListUI list = next(ShopActivityApplyListUI.class);
        ListView people = loadedList(list, R.id.refreshListView);
        until(() -> data(people).getCount() == 2); // Wang and now Alice
    }

    @Test
    public void eventGuestListApproveRejectAndInviteMore() throws Exception {
        // Alice's event 9003: two people asked to join, Zhao is invited (the event page's applicant cell)
        InviteListUI applicants = open(InviteListUI.class, new Intent().putExtra("tid", 9003).putExtra("uid", "10001")
                .putExtra("isInvite", false).putExtra("hideBtn", true).putExtra("canCtrl", true));
        ListView list = loadedList(applicants, R.id.refreshListView);
        assertEquals(2, data(list).getCount());
        row(list, 0).findViewById(R.id.acceptTv).performClick();
        until(() -> "1".equals(Store.find("events", "tid", "9003").getJSONArray("applies").getJSONObject(0).getString("verified")));
        row(list, 1).findViewById(R.id.disagreeTv).performClick();
        until(() -> "2".equals(Store.find("events", "tid", "9003").getJSONArray("applies").getJSONObject(1).getString("verified")));
        // The rows change when the replies arrive, which is after the server has stored the choices.
        until(() -> row(list, 0).findViewById(R.id.disagreeTv).getVisibility() == View.GONE);

        InviteListUI invited = open(InviteListUI.class, new Intent().putExtra("tid", 9003).putExtra("uid", "10001")
                .putExtra("isInvite", true));
        ListView guests = loadedList(invited, R.id.refreshListView);
        assertEquals("Zhao", ((UserInfo2) data(guests).getItem(0)).getNickname());
        invited.findViewById(R.id.invite_continue_btn).performClick();
        pick(1); // from nearby people
        ShadowActivity.IntentForResult forMore = shadowOf(invited).getNextStartedActivityForResult();
        LauncherNearByPeopleUI nearby = Robolectric.buildActivity(LauncherNearByPeopleUI.class, parcelled(forMore.intent)).setup().get();
        ListView people = loadedList(nearby, R.id.refreshListView);
        people.setSelection(0);
        shadowOf(people).performItemClick(0); // Chen
        nearby.findViewById(R.id.contact_select_finish).performClick();
        shadowOf(invited).receiveResult(forMore.intent, Activity.RESULT_OK, parcelled(shadowOf(nearby).getResultIntent()));
        until(() -> "Invited".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Nearby.contains(Store.find("events", "tid", "9003").getJSONArray("invited"), "20001"));
        idleFor(600); // the list reloads half a second later
        until(() -> data(guests).getCount() == 2);
    }

    @Test
    public void matchmakingAskAFriendToHelpThenInviteOnTheirBehalf() throws Exception {
        // On Bob's profile Alice picks a contact, Chen, for Bob to meet (what the profile screen sets up)
        UserInfo2 bob = new UserInfo2();
        bob.setUid("10002");
        bob.setNickname("Bob");
        DatingUtils.getInstance().setUser(bob);
        DatingUtils.getInstance().setDatingWithMe(false);
        DatingUtils.getInstance().setFriendId("20001");
        DatingUtils.getInstance().setMainTitleAndContact("", "Chen");
        DatingUtils.getInstance().setGuestType("2");
        HelpDatingUI help = open(HelpDatingUI.class, new Intent());
        assertEquals("Bob", ((TextView) help.findViewById(R.id.help_dating_invite_name)).getText().toString());

        help.findViewById(R.id.help_dating_ask_help).performClick();
        idleFor(100);
        View note = ((DialogFragment) help.getSupportFragmentManager().findFragmentByTag("mdf")).getView();
        ((EditText) note.findViewById(R.id.editText2)).setText("Could you introduce us?");
        note.findViewById(R.id.okBtn).performClick();
        until(() -> Nearby.has("help_asks", "auid", "20001", "ruid", "10002"));
        assertEquals("Could you introduce us?", Store.find("help_asks", "auid", "20001").getString("content"));

        help.findViewById(R.id.help_dating_send_invite).performClick();
        HelpDatingLauncherUI launch = next(HelpDatingLauncherUI.class);
        ((EditText) launch.findViewById(R.id.inviteWord)).setText("Dinner for two");
        chooseEndTime(launch.findViewById(R.id.dialog_dating_endtime));
        launch.findViewById(R.id.customSence).performClick();
        ShadowActivity.IntentForResult forPlace = shadowOf(launch).getNextStartedActivityForResult();
        shadowOf(launch).receiveResult(forPlace.intent, 10, pickPlace(forPlace.intent, "Stadium", 1));
        forgetStarted();
        launch.findViewById(R.id.startActivity).performClick();

        Intent detail = waitFor(() -> nextStarted());
        assertEquals(EventDetailUI.class.getName(), detail.getComponent().getClassName());
        JSONObject event = Store.find("events", "tid", String.valueOf(detail.getIntExtra("tid", 0)));
        assertEquals("1", event.getString("type")); // on a friend's behalf
        assertEquals("20001", event.getString("fuid"));
        assertEquals("10002", event.getString("destlist"));
        assertEquals("Huanglong Stadium", event.getString("scenename"));
    }

    @Test
    public void roamToAnotherCityAndBrowseItsPeopleInvitesAndPlaces() throws Exception {
        ChattingLocationUI map = fromDiscover(R.id.roamRela, ChattingLocationUI.class); // the map at the device's location
        map.findViewById(R.id.select_city).performClick();
        ShadowActivity.IntentForResult forCity = shadowOf(map).getNextStartedActivityForResult();
        SelectCityUI cities = Robolectric.buildActivity(SelectCityUI.class, parcelled(forCity.intent)).setup().get();
        ListView cityList = (ListView) cities.findViewById(R.id.listview);
        CityEntry first = (CityEntry) cityList.getAdapter().getItem(0);
        CityEntry second = (CityEntry) cityList.getAdapter().getItem(1);
        assertTrue(first.getSortKey().compareTo(second.getSortKey()) <= 0); // sorted by pinyin, with index letters
        assertEquals(View.VISIBLE, row(cityList, 0).findViewById(R.id.sectionTextView).getVisibility());
        ((EditText) cities.findViewById(R.id.input_search_query)).setText("SHANGHAI");
        until(() -> cityList.getAdapter().getCount() == 1);
        shadowOf(cityList).performItemClick(0);
        shadowOf(map).receiveResult(forCity.intent, shadowOf(cities).getResultCode(), parcelled(shadowOf(cities).getResultIntent()));
        until(() -> pref("userinfo", "roamlat").startsWith("31.24"));

        map.findViewById(R.id.select_roam).performClick();
        RoamUI roam = next(RoamUI.class);
        ListView people = loadedList(roam, R.id.refreshListView);
        assertEquals("Qian", ((UserInfo2) data(people).getItem(0)).getNickname()); // nearest to the Bund
        assertEquals(2, data(people).getCount());

        ViewPager pages = (ViewPager) roam.findViewById(R.id.pager);
        pages.setCurrentItem(1);
        idleFor(600);
        ListView invites = (ListView) ((Fragment) pages.getAdapter().instantiateItem(pages, 1)).getView().findViewById(R.id.refreshListView);
        until(() -> data(invites).getCount() == 1);
        assertEquals("Walk along the Bund", ((UserInfo2) data(invites).getItem(0)).getActivity().getMessage());
        pages.setCurrentItem(2);
        idleFor(600);
        ListView places = (ListView) ((Fragment) pages.getAdapter().instantiateItem(pages, 2)).getView().findViewById(R.id.refreshListView);
        until(() -> data(places).getCount() > 0);
        assertEquals("Bund Hot Pot", ((ShopDetail) data(places).getItem(0)).getName()); // the first subcategory: hot pot
    }
}
