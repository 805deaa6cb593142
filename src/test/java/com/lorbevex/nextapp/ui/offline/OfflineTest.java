package com.lorbevex.nextapp.ui.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lorbevex.nextapp.AppTestSupport;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.ui.fragment.MainFragmentUI;
import com.lorbevex.nextapp.ui.fragment.MainScreenTest;

import stubserver.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiP2pManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The offline social runs over Wi-Fi Direct. Robolectric has no radio: the test plays the system's
 * part (the P2P broadcasts, the DNS-SD answer, the group's connection info) and the other phone is a
 * plain socket peer on this machine's loopback, speaking the app's own wire format on its TCP port.
 */
@Config(shadows = OfflineTest.ShadowServiceDiscovery.class)
public class OfflineTest extends AppTestSupport {

    /**
     * Robolectric's WifiP2pManager shadow has groups and connection info but not DNS-SD service
     * discovery: this adds it. The calls the app makes are recorded and succeed; the response
     * listener is kept, so the test can answer the discovery as the framework would.
     */
    @Implements(WifiP2pManager.class)
    public static class ShadowServiceDiscovery extends ShadowWifiP2pManager {
        static final List<String> calls = new CopyOnWriteArrayList<String>();
        static WifiP2pManager.DnsSdServiceResponseListener dnsSdListener;

        static void done(String call, WifiP2pManager.ActionListener listener) {
            calls.add(call);
            if (listener != null) {
                listener.onSuccess();
            }
        }

        @Implementation
        protected void addLocalService(WifiP2pManager.Channel c, android.net.wifi.p2p.nsd.WifiP2pServiceInfo info,
                WifiP2pManager.ActionListener listener) {
            done("addLocalService " + info, listener);
        }

        @Implementation
        protected void removeLocalService(WifiP2pManager.Channel c, android.net.wifi.p2p.nsd.WifiP2pServiceInfo info,
                WifiP2pManager.ActionListener listener) {
            done("removeLocalService", listener);
        }

        @Implementation
        protected void addServiceRequest(WifiP2pManager.Channel c, android.net.wifi.p2p.nsd.WifiP2pServiceRequest request,
                WifiP2pManager.ActionListener listener) {
            done("addServiceRequest", listener);
        }

        @Implementation
        protected void removeServiceRequest(WifiP2pManager.Channel c, android.net.wifi.p2p.nsd.WifiP2pServiceRequest request,
                WifiP2pManager.ActionListener listener) {
            done("removeServiceRequest", listener);
        }

        @Implementation
        protected void setDnsSdResponseListeners(WifiP2pManager.Channel c,
                WifiP2pManager.DnsSdServiceResponseListener service, WifiP2pManager.DnsSdTxtRecordListener txt) {
            calls.add("setDnsSdResponseListeners");
            dnsSdListener = service;
        }

        @Implementation
        protected void discoverServices(WifiP2pManager.Channel c, WifiP2pManager.ActionListener listener) {
            done("discoverServices", listener);
        }

        @Implementation
        protected void discoverPeers(WifiP2pManager.Channel c, WifiP2pManager.ActionListener listener) {
            done("discoverPeers", listener);
        }

        @Implementation
        protected void cancelConnect(WifiP2pManager.Channel c, WifiP2pManager.ActionListener listener) {
            done("cancelConnect", listener);
        }
    }

    static final int PEER_PORT = 18988;
    ServiceController<AppNetService> service;
    ServerSocket peerServer;

    @After
    public void stopService() throws Exception {
        if (service != null) {
            service.destroy();
        }
        if (peerServer != null) {
            peerServer.close();
        }
    }

    /** What the other phone received on its port: the leading kind byte, then the JSON header, then the rest. */
    static String[] readFrame(Socket socket) throws Exception {
        InputStream in = socket.getInputStream();
        int kind = in.read();
        int digits = in.read();
        byte[] len = new byte[digits];
        in.read(len);
        byte[] head = new byte[Integer.parseInt(new String(len))];
        int got = 0;
        while (got < head.length) {
            got += in.read(head, got, head.length - got);
        }
        ByteArrayOutputStream rest = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) != -1;) {
            rest.write(buf, 0, n);
        }
        socket.close();
        return new String[] {String.valueOf(kind), new String(head, "utf-8"), rest.toString("utf-8")};
    }

    /** The other phone sends a frame to the app's port 8988 (kind 100 profile, 102 room message). */
    static void sendFrame(int kind, JSONObject head, byte[] rest) throws Exception {
        Socket socket = new Socket("127.0.0.1", 8988);
        OutputStream out = socket.getOutputStream();
        byte[] json = head.toString().getBytes("utf-8");
        String len = String.valueOf(json.length);
        out.write(kind);
        out.write(len.length());
        out.write(len.getBytes());
        out.write(json);
        out.write(rest);
        out.close();
        socket.close();
    }

    static JSONObject peerProfile() throws Exception {
        return new JSONObject().put("type", "0").put("userid", "20001").put("host", "127.0.0.1")
                .put("port", String.valueOf(PEER_PORT)).put("deviceaddress", "02:00:00:00:20:01").put("username", "Chen")
                .put("usergender", "1").put("age", "27").put("constellation", "").put("interest", "")
                .put("sightml", "Hiking on weekends").put("address", "");
    }

    /** From the discover tab: the offline social screen, with its service running as the system would run it. */
    OffLineSocialUI openOfflineSocial() throws Exception {
        MainFragmentUI main = MainScreenTest.openMainScreen();
        main.findViewById(R.id.main_tab_found).performClick();
        while (nextStarted() != null) {
        }
        main.findViewById(R.id.offlineSocialRela).performClick();
        Intent open = nextStarted();
        assertEquals(OffLineSocialUI.class.getName(), open.getComponent().getClassName());
        service = Robolectric.buildService(AppNetService.class).create();
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), AppNetService.class),
                service.get().onBind(null));
        OffLineSocialUI social = Robolectric.buildActivity(OffLineSocialUI.class, open).setup().get();
        idleFor(1500); // the service registers its DNS-SD service and listeners a second after it starts
        return social;
    }

    @Test
    public void findsAPeerByServiceDiscoveryExchangesProfilesAndRoomMessages() throws Exception {
        OffLineSocialUI social = openOfflineSocial();
        assertEquals("Looking for people nearby...", ((TextView) social.findViewById(R.id.jumpTv)).getText().toString());
        AppNetService net = service.get();
        // Wi-Fi Direct is on: the service starts listening on its TCP port
        app().sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION)
                .putExtra(WifiP2pManager.EXTRA_WIFI_STATE, WifiP2pManager.WIFI_P2P_STATE_ENABLED));
        idleFor(100);
        // the other phone's "nextapp" service answers the discovery: the app asks to connect to it
        assertTrue(ShadowServiceDiscovery.calls.contains("addServiceRequest"));
        assertTrue(ShadowServiceDiscovery.calls.contains("discoverPeers"));
        WifiP2pDevice other = new WifiP2pDevice();
        other.deviceAddress = "02:00:00:00:20:01";
        ShadowServiceDiscovery.dnsSdListener.onDnsSdServiceAvailable("nextapp", "_nextapp._tcp.local.", other);
        idleFor(100);
        assertTrue(net.connecting);

        // the group forms with this phone as its owner (on loopback here)
        WifiP2pInfo group = new WifiP2pInfo();
        group.groupFormed = true;
        group.isGroupOwner = true;
        group.groupOwnerAddress = InetAddress.getByName("127.0.0.1");
        net.onConnectionInfoAvailable(group);

        // the other phone introduces itself; the app answers with its own profile on the peer's port
        peerServer = new ServerSocket(PEER_PORT, 5, InetAddress.getByName("127.0.0.1"));
        peerServer.setSoTimeout(15000);
        sendFrame(100, peerProfile(), new byte[0]);
        String[] answer = readFrame(peerServer.accept());
        assertEquals("100", answer[0]);
        assertEquals("10001", new JSONObject(answer[1]).getString("userid"));
        assertEquals("Alice", new JSONObject(answer[1]).getString("username"));
        TextView online = (TextView) social.findViewById(R.id.onlinePepCount);
        assertNotNull(waitFor(() -> social.getString(R.string.online_pep_count, 1).equals(online.getText().toString()) ? true : null));

        // a room message from the other phone is stored in the room chat
        sendFrame(102, peerProfile(), "Anyone up for a walk?".getBytes("utf-8"));
        assertNotNull(waitFor(() -> {
            List<?> room = com.lorbevex.nextapp.contact.db.ChatDatabaseManager.getInstance().queryChatPage("offline", 0, 20);
            for (Object m : room) {
                if ("Anyone up for a walk?".equals(((com.lorbevex.nextapp.model.ChatMessage) m).getContent())) {
                    return true;
                }
            }
            return null;
        }));

        // this phone writes in the room: the other phone gets it
        social.findViewById(R.id.includeRoomEmpty).performClick();
        Intent roomIntent = nextStarted();
        assertEquals(OffLineChattingUI.class.getName(), roomIntent.getComponent().getClassName());
        OffLineChattingUI room = Robolectric.buildActivity(OffLineChattingUI.class, roomIntent).setup().get();
        ((EditText) room.findViewById(R.id.chatting_bottom_input)).setText("Me! At the bridge?");
        room.findViewById(R.id.chatting_bottom_send).performClick();
        String[] said = readFrame(peerServer.accept());
        assertEquals("102", said[0]);
        assertEquals("Me! At the bridge?", said[2]);
        android.view.View mine = room.chatAdapter.getView(room.chatAdapter.getCount() - 1, null, room.messageList);
        assertEquals("Me! At the bridge?", ((TextView) mine.findViewById(R.id.item_chatting_text)).getText().toString());
        // the more button has a place of its own beside Send: a touch there opens the panel
        tapOver(room.findViewById(R.id.chatting_bottom_more));
        idleFor(200);
        assertTrue(room.findViewById(R.id.chatting_more_picture).isShown());
    }

    /** Wi-Fi Direct is on, then Chen's phone introduces itself (a profile frame). */
    static void chenInRange() throws Exception {
        app().sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION)
                .putExtra(WifiP2pManager.EXTRA_WIFI_STATE, WifiP2pManager.WIFI_P2P_STATE_ENABLED));
        idleFor(100);
        sendFrame(100, peerProfile(), new byte[0]);
    }

    @Test
    public void theOnlineListOpensWithThePeerInRange() throws Exception {
        OffLineSocialUI social = openOfflineSocial();
        chenInRange();
        TextView online = (TextView) social.findViewById(R.id.onlinePepCount);
        assertNotNull(waitFor(() -> social.getString(R.string.online_pep_count, 1).equals(online.getText().toString()) ? true : null));
        while (nextStarted() != null) {
        }
        social.findViewById(R.id.onLineBody).performClick();
        OnLineListUI list = Robolectric.buildActivity(OnLineListUI.class, nextStarted()).setup().get();
        android.widget.ListView people = (android.widget.ListView) list.findViewById(R.id.onLineLv);
        android.view.View chen = waitFor(() -> people.getAdapter().getCount() == 1 ? people.getAdapter().getView(0, null, people) : null);
        assertEquals("27", ((TextView) chen.findViewById(R.id.sexIcon)).getText().toString()); // Chen's age
        assertEquals("Chen", ((TextView) chen.findViewById(R.id.name)).getText().toString());
    }

    /** Waits until the room chat's row shows the text: its last message, or who joined or left. */
    static void roomSays(OffLineSocialUI social, String notice) throws Exception {
        TextView said = (TextView) social.findViewById(R.id.chatRoomSigh);
        assertNotNull(waitFor(() -> notice.equals(said.getText().toString()) ? true : null));
    }

    @Test
    public void aPeerWhoComesBackUnderANewNameIsShownAsHeIsNow() throws Exception {
        OffLineSocialUI social = openOfflineSocial();
        chenInRange();
        roomSays(social, "Chen joined the chat room");
        sendFrame(100, peerProfile().put("type", "1"), new byte[0]); // Chen walks off
        roomSays(social, "Chen left the chat room");
        JSONObject renamed = peerProfile().put("username", "Chen Wei").put("sightml", "Cycling these days");
        sendFrame(100, renamed, new byte[0]); // and comes back under a new name, with a new signature
        roomSays(social, "Chen Wei joined the chat room");
        sendFrame(101, renamed.put("touserid", "10001"), "Hi again".getBytes("utf-8")); // he writes to this phone

        // his chat is listed; a tap on it shows his profile as he is now
        assertNotNull(waitFor(() -> social.listView.getAdapter().getCount() == 2 ? true : null));
        while (nextStarted() != null) {
        }
        shadowOf(social.listView).performItemClick(1);
        OffLineUserInfoUI profile = Robolectric.buildActivity(OffLineUserInfoUI.class, nextStarted()).setup().get();
        assertEquals("Chen Wei", ((TextView) profile.findViewById(R.id.name)).getText().toString());
        assertEquals("Cycling these days", ((TextView) profile.findViewById(R.id.signTv)).getText().toString());
    }

    @Test
    public void aPictureChatWithAPeerWhoLeftIsNotListedAmongThePassersBy() throws Exception {
        com.lorbevex.nextapp.ui.message.ChatTest.cameraPicture("lake.jpg", 120, 90);
        OffLineSocialUI social = openOfflineSocial();
        app().sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION)
                .putExtra(WifiP2pManager.EXTRA_WIFI_STATE, WifiP2pManager.WIFI_P2P_STATE_ENABLED));
        idleFor(100);
        sendFrame(102, peerProfile(), "Anyone up for a walk?".getBytes("utf-8")); // Chen speaks in the room
        roomSays(social, "Anyone up for a walk?");

        // from the online list, a chat with Chen: this phone sends him a picture from the album
        while (nextStarted() != null) {
        }
        social.findViewById(R.id.onLineBody).performClick();
        OnLineListUI online = Robolectric.buildActivity(OnLineListUI.class, nextStarted()).setup().get();
        android.widget.ListView people = (android.widget.ListView) online.findViewById(R.id.onLineLv);
        assertNotNull(waitFor(() -> people.getAdapter().getCount() == 1 ? true : null));
        shadowOf(people).performItemClick(0);
        OffLineChattingUI chat = Robolectric.buildActivity(OffLineChattingUI.class, nextStarted()).setup().get();
        chat.findViewById(R.id.chatting_bottom_more).performClick();
        idleFor(200);
        chat.findViewById(R.id.chatting_more_picture).performClick();
        com.lorbevex.nextapp.ui.setting.PhotoGroupUI albums = Robolectric.buildActivity(
                com.lorbevex.nextapp.ui.setting.PhotoGroupUI.class, nextStarted()).setup().get();
        android.widget.GridView albumGrid = (android.widget.GridView) albums.findViewById(R.id.gridAlbum);
        albumGrid.performItemClick(albumGrid.getAdapter().getView(0, null, albumGrid), 0, 0); // the camera album
        com.lorbevex.nextapp.ui.setting.ShowGroupImageUI album = Robolectric.buildActivity(
                com.lorbevex.nextapp.ui.setting.ShowGroupImageUI.class, shadowOf(albums).getNextStartedActivityForResult().intent).setup().get();
        android.widget.GridView pictures = (android.widget.GridView) album.findViewById(R.id.gridGallery);
        pictures.performItemClick(pictures.getAdapter().getView(0, null, pictures), 0, 0);
        album.findViewById(R.id.app_btn_right).performClick(); // "OK"
        assertNotNull(waitFor(() -> chat.chatAdapter.getCount() == 1 ? true : null));
        sendFrame(100, peerProfile().put("type", "1"), new byte[0]); // then Chen walks off
        roomSays(social, "Chen left the chat room");

        // the offline screen opened again from the discover tab (the same intent): the chat with Chen is listed
        OffLineSocialUI again = Robolectric.buildActivity(OffLineSocialUI.class, social.getIntent()).setup().get();
        assertNotNull(waitFor(() -> again.listView.getAdapter() != null && again.listView.getAdapter().getCount() == 2 ? true : null));
        // the passers-by tab: nobody has been met here; a tap on each row it lists
        again.findViewById(R.id.app_tab_left_btn).performClick();
        idleFor(100);
        for (int row = 1; row < again.listView.getAdapter().getCount(); row++) {
            shadowOf(again.listView).performItemClick(row);
        }
        assertEquals(1, again.listView.getAdapter().getCount()); // only the room chat's row, hidden here
    }

    @Test
    public void aPasserAddedAsFriendWithoutNetworkIsSentWhenTheNetworkIsBack() throws Exception {
        OffLineSocialUI social = openOfflineSocial();
        chenInRange();
        social.tabGroup.check(R.id.app_tab_left_btn); // passers-by
        assertNotNull(waitFor(() -> social.listView.getAdapter() != null && social.listView.getAdapter().getCount() == 2 ? true : null));
        idleFor(100);
        assertEquals(0, social.listView.getChildAt(0).getHeight()); // the room chat's row, hidden here, leaves no band
        while (nextStarted() != null) {
        }
        shadowOf(social.listView).performItemClick(1);
        Intent profile = nextStarted();
        assertEquals(OffLineUserInfoUI.class.getName(), profile.getComponent().getClassName());
        OffLineUserInfoUI chen = Robolectric.buildActivity(OffLineUserInfoUI.class, profile).setup().get();

        // no network: the request cannot go out, the add is kept for later (the stand-in's HTTP port is closed
        // meanwhile; it keeps its sessions, as the real server would)
        java.lang.reflect.Field tokens = stubserver.Store.class.getDeclaredField("tokens");
        tokens.setAccessible(true);
        java.util.Map<String, String> sessions = new java.util.HashMap<String, String>((java.util.Map<String, String>) tokens.get(null));
        StubServer.stop();
        try {
            chen.findViewById(R.id.addBody).performClick();
            assertNotNull(waitFor(() -> "20001".equals(pref("userinfo", "OffLine_AddFriends_10001")) ? true : null));
        } finally {
            StubServer.start();
            ((java.util.Map<String, String>) tokens.get(null)).putAll(sessions);
        }
        // the network is back: the system's connectivity broadcast
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        new com.lorbevex.nextapp.receiver.OffLineNetworkReceiver().onReceive(app(),
                new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        assertNotNull(waitFor(() -> stubserver.Nearby.has("friend_requests", "uid", "10001", "fuid", "20001") ? true : null));
        assertEquals("", pref("userinfo", "OffLine_AddFriends_10001"));
    }
}
