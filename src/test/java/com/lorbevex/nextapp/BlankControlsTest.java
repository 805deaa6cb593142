package com.lorbevex.nextapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.im.AppInitializer;
import com.lorbevex.nextapp.model.P2pUserInfo;
import com.lorbevex.nextapp.model.UserInfo;
import com.lorbevex.nextapp.model.UserInfo2;
import com.lorbevex.nextapp.service.UpdateVersionService;
import com.lorbevex.nextapp.ui.EventDetailUI;
import com.lorbevex.nextapp.ui.fragment.MainScreenTest;
import com.lorbevex.nextapp.ui.group.GroupActivityDetailUI;
import com.lorbevex.nextapp.ui.group.GroupSpaceUI;
import com.lorbevex.nextapp.ui.message.ChatTest;
import com.lorbevex.nextapp.ui.nearby.DiscoverTest;
import com.lorbevex.nextapp.ui.nearby.LauncherNearByPeopleUI;
import com.lorbevex.nextapp.ui.offline.AppNetService;
import com.lorbevex.nextapp.ui.offline.OffLineChatSetUI;
import com.lorbevex.nextapp.ui.offline.OfflineTest;
import com.lorbevex.nextapp.ui.setting.ShowGroupImageUI;
import com.lorbevex.nextapp.ui.share.DatingUtils;
import com.lorbevex.nextapp.util.AppUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import stubserver.ActivityApi;
import stubserver.FriendApi;
import stubserver.GroupApi;
import stubserver.StubServer;

/**
 * Opens every screen of the manifest as the app opens it and lists the controls a person could not see at
 * 720x1280 (xhdpi): a control with a click listener that has no size or shows no text, image or background,
 * or a switch with no label. Logged in, with the chat and offline services running as the system runs them
 * and others' requests waiting in the messages tab, it starts at the main screen and the launcher, taps every
 * control and list row of each screen it opens and follows the screens they start; a few screens the taps
 * cannot reach here get the intents the app's code builds for them; the rest open with the plain intent most
 * screens are started with. The list printed at the end must be empty.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = OfflineTest.ShadowServiceDiscovery.class)
public class BlankControlsTest extends AppTestSupport {

    /** Screen name to its blank controls, for each screen opened; null for a screen not reached. */
    final Map<String, List<String>> screens = new TreeMap<String, List<String>>();
    /** Intents whose screen is looked at again, with rows that the taps did not bring it. */
    final Set<Intent> again = Collections.newSetFromMap(new IdentityHashMap<Intent, Boolean>());

    static boolean shows(View v) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v.getBackground() != null) return true;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.getText().length() > 0 || t.getHint() != null && t.getHint().length() > 0) return true;
            for (Drawable d : t.getCompoundDrawables()) if (d != null) return true;
        }
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) return true;
        if (v instanceof CompoundButton) return true; // a switch draws itself
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (shows(g.getChildAt(i))) return true;
        }
        return false;
    }

    /** A switch says what it is in its own text or in a text beside it. */
    static boolean labelled(CompoundButton button) {
        if (button.getText().length() > 0) return true;
        ViewGroup parent = (ViewGroup) button.getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            if (v instanceof TextView && !(v instanceof CompoundButton) && ((TextView) v).getText().length() > 0) return true;
        }
        return false;
    }

    /** Lists the blank controls under v, and collects the controls and lists a person can tap. */
    static void walk(View v, List<String> blank, List<View> taps) {
        if (v.getVisibility() != View.VISIBLE) return;
        // a bare View is a touch area, which shows nothing by design (the overlays that close a panel when tapped)
        if (v.getId() != View.NO_ID && v.getClass() != View.class && (v.hasOnClickListeners() || v instanceof CompoundButton)) {
            String name;
            try { name = v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { name = "#" + v.getId(); }
            if (v.getWidth() == 0 || v.getHeight() == 0) blank.add(name + "(0px)");
            else if (!shows(v)) blank.add(name + "(blank)");
            else if (v instanceof CompoundButton && !labelled((CompoundButton) v)) blank.add(name + "(no label)");
        }
        if (v.hasOnClickListeners() && v.getId() != R.id.app_back || v instanceof AdapterView && ((AdapterView<?>) v).getOnItemClickListener() != null) taps.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) walk(g.getChildAt(i), blank, taps);
        }
    }

    /** Lays the screen out at 720x1280 and adds its blank controls not listed yet; collects what can be tapped. */
    static void look(View decor, List<String> blank, List<View> taps) {
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        List<String> found = new ArrayList<String>();
        walk(decor, found, taps);
        for (String control : found) if (!blank.contains(control)) blank.add(control);
    }

    /** Lets the screen take the server's replies, runs its clock on by millis, and lets it take what that asked. */
    static void settle(long millis) throws Exception {
        quiet();
        idleFor(millis);
        quiet();
    }

    /** Lets the screen take the server's replies until it asks nothing more (a few rounds at most). */
    static void quiet() throws Exception {
        for (int round = 0, asked = -1; round < 5 && asked != StubServer.requests().size(); round++) {
            asked = StubServer.requests().size();
            for (int i = 0; i < 10; i++) {
                idleFor(30);
                Thread.sleep(10);
            }
            waitFor(() -> StubServer.active() == 0 ? true : null);
        }
    }

    /** Queues the screens of the app that were started since the last call. */
    void takeStarted(Deque<Intent> queue) {
        for (Intent next = nextStarted(); next != null; next = nextStarted()) {
            if (next.getComponent() != null && screens.containsKey(next.getComponent().getClassName())
                    && screens.get(next.getComponent().getClassName()) == null) {
                queue.add(DiscoverTest.parcelled(next)); // as the system hands it on
            }
        }
    }

    static void tap(View tap) {
        try {
            if (tap instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) tap;
                for (int i : new int[] {0, 1, list.getChildCount() - 1}) { // the last may be a "more" cell
                    if (i < 0 || i >= list.getChildCount()) continue;
                    int position = list.getFirstVisiblePosition() + i;
                    list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                }
            } else {
                tap.performClick();
            }
            idleFor(50);
        } catch (Throwable t) {
            // a tap that fails is no concern of this check
        }
    }

    /** Opens each queued screen not opened yet (or to look at again), checks it, taps everything on it and checks it again. */
    void crawl(Deque<Intent> queue) throws Exception {
        while (!queue.isEmpty()) {
            Intent intent = queue.poll();
            String name = intent.getComponent().getClassName();
            if (screens.get(name) != null && !again.remove(intent)) continue;
            ActivityController<? extends Activity> screen;
            try {
                screen = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().visible();
                settle(500);
            } catch (Throwable t) {
                continue; // the app starts it otherwise elsewhere
            }
            View decor = screen.get().getWindow().getDecorView();
            List<String> blank = screens.get(name) != null ? screens.get(name) : new ArrayList<String>();
            List<View> taps = new ArrayList<View>();
            look(decor, blank, taps);
            screens.put(name, blank);
            takeStarted(queue);
            // a tap may show more to tap (a tab, a panel, a list it loads): three rounds
            Set<View> tapped = Collections.newSetFromMap(new IdentityHashMap<View, Boolean>());
            for (int round = 0; round < 3; round++) {
                for (View tap : taps) {
                    if (!tapped.contains(tap)) {
                        tap(tap);
                        // a list tapped before its rows came in is tapped again in the next round
                        if (!(tap instanceof AdapterView) || ((AdapterView<?>) tap).getChildCount() > 0) tapped.add(tap);
                    }
                    takeStarted(queue);
                }
                try {
                    settle(300);
                } catch (Throwable t) {
                    // what a tap set going may fail: no concern of this check
                }
                takeStarted(queue);
                taps.clear();
                look(decor, blank, taps); // again, once its rows are in
            }
            try {
                takeStarted(queue);
                screen.pause().stop().destroy();
            } catch (Throwable t) {
                // as above
            }
        }
    }

    /**
     * Screens that open from what the crawl does not play here (a dialog's choice, the device's photos, a peer met
     * offline, a dating card, a shop's activity): started with the intents the app's own code builds for them
     * (InviteChoiceListener, PhotoGroupItemClickListener, OffLineChattingUI, AppUtils.openDatingCard,
     * AppUtils.openShopActivityDetail); and screens looked at again with rows the taps here do not bring them (a
     * group's space with its posts, as GroupDetailUI opens it, one's own event, as My activities does, and one's own
     * group activity, as the group's activity list opens it).
     */
    void startAsTheAppDoes(Deque<Intent> queue) {
        queue.add(new Intent(app(), LauncherNearByPeopleUI.class).putExtra("isContinue", true)
                .putExtra("alreadySelected", new ArrayList<String>()));
        queue.add(new Intent(app(), ShowGroupImageUI.class).putExtra("comeFrom", "ChattingUI").putExtra("maxNum", 9)
                .putExtra("canSelected", 9).putExtra("list", new ArrayList<String>()).putExtra("id", "1"));
        P2pUserInfo peer = new P2pUserInfo();
        peer.setUid("20001");
        peer.setNickname("Chen");
        queue.add(new Intent(app(), OffLineChatSetUI.class).putExtra("vo", peer));
        UserInfo2 friend = new UserInfo2();
        friend.setUid("20002");
        friend.setNickname("Liu");
        DatingUtils.getInstance().setUser(friend);
        AppUtils.openDatingCard(app(), new UserInfo(), new UserInfo(), new UserInfo(), 9001, 0, 1, 0, false);
        AppUtils.openShopActivityDetail(app(), 301);
        takeStarted(queue);
        for (Intent rows : new Intent[] {new Intent(app(), GroupSpaceUI.class).putExtra("gid", 2002).putExtra("manager_type", 0),
                new Intent(app(), EventDetailUI.class).putExtra("tid", 9003),
                new Intent(app(), GroupActivityDetailUI.class).putExtra("tid", "9901")}) {
            again.add(rows);
            queue.add(rows);
        }
    }

    @Test
    public void everyControlOfEveryScreenShows() throws Exception {
        for (ActivityInfo info : app().getPackageManager().getPackageInfo(app().getPackageName(),
                PackageManager.GET_ACTIVITIES).activities) {
            screens.put(info.name, null);
        }
        Deque<Intent> queue = new ArrayDeque<Intent>();
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "device-a");
        queue.add(MainScreenTest.openMainScreen().getIntent());
        queue.add(launcherIntent());
        MainScreenTest.runChatService();
        // what others do reaches the messages tab: a friend request, an event invitation, a group invitation
        ChatTest.asUser("10101", FriendApi::add_friend, "fuid", "10001");
        ChatTest.asUser("10002", ActivityApi::actcreate, "invite", "Dinner by the lake", "type", "1", "fuid", "10001",
                "guest", "0", "endtime", System.currentTimeMillis() / 1000 + 86400);
        ChatTest.asUser("10002", GroupApi::group_invite, "gid", "2001", "invite_uid", "10001");
        waitFor(() -> ChatDatabaseManager.getInstance().queryChatEvents().size() == 3 ? true : null);
        // the splash's version check, and the offline social's service (Wi-Fi Direct played by OfflineTest's shadow)
        Robolectric.buildService(UpdateVersionService.class, new Intent(app(), UpdateVersionService.class)).create();
        ServiceController<AppNetService> offline = Robolectric.buildService(AppNetService.class).create();
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), AppNetService.class),
                offline.get().onBind(null));
        try {
            crawl(queue);
            startAsTheAppDoes(queue);
            crawl(queue);
            for (String name : new ArrayList<String>(screens.keySet())) {
                if (screens.get(name) == null) {
                    queue.add(new Intent().setClassName(app(), name)); // as the app starts most screens
                    crawl(queue);
                }
            }
        } finally {
            offline.destroy(); // its port
            AppInitializer.getInstance().disconnect();
        }
        List<String> found = new ArrayList<String>();
        for (Map.Entry<String, List<String>> screen : screens.entrySet()) {
            String name = screen.getKey().replace("com.lorbevex.nextapp.", "");
            System.out.println(name + " | " + (screen.getValue() == null ? "not reached" : screen.getValue()));
            if (screen.getValue() == null || !screen.getValue().isEmpty()) found.add(name + " " + screen.getValue());
        }
        assertEquals(new ArrayList<String>(), found);
    }
}
