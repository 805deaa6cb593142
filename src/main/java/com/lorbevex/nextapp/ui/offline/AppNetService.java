/*
 * Runs a background Android service that finds nearby devices over Wi-Fi Direct and exchanges
 * profile data and chat messages with them as framed TCP streams. onCreate registers a broadcast
 * receiver, turns Wi-Fi on if needed, opens a P2P channel, builds the DNS-SD service info and
 * creates the socket server thread. The peer list, the local user record and the server thread are
 * shared across all senders and receivers. Incoming streams go through receiveRoomMessage or
 * receiveUserMessage, which update the peer list, then broadcast intents and store chat rows.
 * Outgoing sends queue tasks on the server thread, one per target peer.
 */
package com.lorbevex.nextapp.ui.offline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.net.wifi.p2p.WifiP2pManager.Channel;
import android.net.wifi.p2p.WifiP2pManager.ChannelListener;
import android.net.wifi.p2p.WifiP2pManager.ConnectionInfoListener;
import android.net.wifi.p2p.WifiP2pManager.PeerListListener;
import android.net.wifi.p2p.nsd.WifiP2pDnsSdServiceInfo;
import android.net.wifi.p2p.nsd.WifiP2pDnsSdServiceRequest;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.callback.WifiPeerListener;
import com.lorbevex.nextapp.contact.db.ChatDatabase;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.util.AppPaths;
import com.lorbevex.nextapp.util.ImageUtils;
import com.lorbevex.nextapp.util.Logger;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.model.ChatMessage;
import com.lorbevex.nextapp.model.P2pUserInfo;
import com.lorbevex.nextapp.model.UserInfo2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bound service that implements both the P2P channel callback and the peer callback interface; a
 * P2pBroadcastReceiver built in onCreate forwards system Wi-Fi Direct events to it, and the
 * activity reaches it through AppNetServiceBinder.
 */
@SuppressLint("NewApi")
public class AppNetService extends Service implements ChannelListener, WifiPeerListener {
	
	/**
	 * Allows exactly one channel re-initialisation in onChannelDisconnected; after that, a lost
	 * channel only shows a toast.
	 */
	private boolean channelRetried = false;
    /**
     * Handed out by onBind so the bound screen can call this service's public methods directly.
     */
    private AppNetServiceBinder binder = new AppNetServiceBinder(this);
    /**
     * Stays null if construction in onCreate throws, so the start and stop helpers check for null
     * first.
     */
    private ServerThread serverThread = null;
    WifiP2pManager p2pManager = null;
    Channel p2pChannel = null;
    private BroadcastReceiver receiver = null;
    private IntentFilter intentFilter = new IntentFilter();
    /**
     * Copy-on-write, so each iterator walks a snapshot: socket handlers and main-thread callers
     * can add or remove peers while another loop iterates, without a
     * ConcurrentModificationException.
     */
    List peerList = new CopyOnWriteArrayList();
    /**
     * DNS-SD record built in onCreate, then added and removed through addLocalService and
     * removeLocalService; it must be non-null before either is called.
     */
    private WifiP2pDnsSdServiceInfo serviceInfo;
    /**
     * Set while a group-info request from connectToDevice is pending and cleared by
     * refreshGroupInfo or onConnectionInfoAvailable; together with busy it stops overlapping
     * connect attempts.
     */
    boolean connecting = false;
    boolean busy = false;
    P2pUserInfo localUser;
    /**
     * Gates discoverPeers, so discovery starts only after setServiceEnabled(true) has started the
     * server thread.
     */
    private boolean serviceEnabled = false;
    boolean connected = false;
    /**
     * Set by bindActivity and cleared by detachActivity; while null, peer-list updates go out only
     * as broadcasts.
     */
    private OffLineSocialUI activity = null;
    private WifiManager wifiManager;
    
    private Timer timer;
    private TimerTask timerTask;
    
    /**
     * Fills in the local user's reachable address: a group owner reports the owner address, and
     * anyone else reports the first non-loopback IPv4 address from its own interfaces, which may
     * be null. A null info, as from sendPeerUpdates, takes the interface path and leaves the P2P
     * info and connected flag unchanged.
     */
    private void applyGroupInfo(WifiP2pInfo info) {
        localUser.setStatus(0);
        if((info != null) && (info.isGroupOwner)) {
            String host = info.groupOwnerAddress.getHostAddress();
            localUser.setIp(host);
        } else {
            String localIp = getLocalIpAddress();
            localUser.setIp(localIp);
        }
        // Same fixed port that the server thread listens on and that every send task targets.
        localUser.setPort(8988);
        if(info != null) {
            localUser.setP2pInfo(info);
            // Group owners are marked connected and clients are marked not connected. This flag
            // gates sendPeerUpdates calls and broadcastUserId.
            localUser.setConnected(info.isGroupOwner);
        }
    }
    
    /**
     * Saves the sender's identity as JSON in the "userinfo" prefs under "offlinenewmsg", but only
     * while the "OffLineSocialUI" flag in the "offlinechat" prefs is false or unset; each later
     * call overwrites the previous entry.
     */
    private void sendUserInfoMessage(String userId, String userName, String gender) {
    	SharedPreferences pref = getSharedPreferences("offlinechat", Context.MODE_PRIVATE);
        boolean opened = pref.getBoolean("OffLineSocialUI", false);
        if(!opened) {
            // The avatar URI is built from the offline directory and the user id, the same naming
            // receiveRoomMessage uses when it writes a peer avatar.
            File file = new File(AppPaths.getOfflineDir() + File.separator + userId + ".jpg");
            String avatarUri = "file://" + file.getAbsolutePath();
            JSONObject json = new JSONObject();
            try {
				json.put("userid", userId);
				json.put("username", userName);
	            json.put("usergender", gender);
	            json.put("userimage", avatarUri);
			} catch (JSONException e) {
				// A JSON error only drops that field; whatever was already put is still stored.
				e.printStackTrace();
			}
            PrefsHelper.putString(this, "userinfo", "offlinenewmsg", json.toString());
        }
    }
    
    /**
     * Stores one incoming message as a database row in the given chat. Types 0 and 12 keep the
     * text, type 1 keeps the image path plus a Base64 thumbnail, and any other type returns
     * without storing anything.
     */
    private void saveChatMessage(String content, String chatId, String userId, String userName, 
    		String imagePath, String userGender, int type, String msgId) {
		ChatMessage message = new ChatMessage();
        message.setUid(userId);
        // 0: text, 1: image, 12: system notice
        switch (type) {
        case 0:
            message.setContent(content);
            break;
        case 1:
        	message.setContent(imagePath);
        	message.setLocalPath(imagePath);
            // Thumbnail edge is 80 density-independent pixels, so on a density of 2.0 the image is
            // scaled to 160 by 160 pixels before encoding.
            int w = (int) (80 * getResources().getDisplayMetrics().density);
            int h = w;
            Bitmap bitmap = ImageUtils.compressImageFile(imagePath, w, h, 10);
            message.setThumbnail(ImageUtils.encodeBase64(bitmap));
            // The bitmap is recycled only after it has been encoded, and the null check covers an
            // image that could not be decoded.
            if (bitmap != null) bitmap.recycle();
            break;
        case 12:
        	message.setContent(content);
			break;
		default:
			return;
		}
		message.setUserName(userName);
		message.setChatId(chatId);
		message.setType(type);
		// Direction 1 marks the row as received; read is set true so the incoming message is not
		// counted as unread.
		message.setDirection(1);
		message.setMsgId(msgId); 
		try {
			// A non-numeric gender string is printed and ignored, so the message keeps whatever
			// gender ChatMessage defaults to.
			message.setGender(Integer.parseInt(userGender));
		} catch (Exception e) {
			e.printStackTrace();
		}     
		// Time is stored in whole seconds, like the login times set elsewhere in this class.
		message.setTime(System.currentTimeMillis() / 1000);
		message.setRead(true);
		
		File file = new File("" + AppPaths.getOfflineDir() + File.separator + userId + ".jpg");
		message.setAvatarUrl("file://" + file.getAbsolutePath());
		// The message id passed in is used as the row key, so callers supply a fresh UUID per
		// message.
		ChatDatabaseManager.getInstance().insertChatMessage(message, chatId, userName, message.getMsgId());
    }
    
    /**
     * The device list is not read; when the local user counts as connected, it only starts a
     * group-info request whose result goes to GroupClientSyncListener.
     */
    private void requestPeerGroup(List devices) {
        if((this.localUser != null) && (this.localUser.isConnected())) {
            this.p2pManager.requestGroupInfo(this.p2pChannel, new GroupClientSyncListener(this));
        }
    }
    
    /**
     * Starts at most one connect attempt at a time and arms the 20-second peer timer before the
     * group-info request whose listener receives the target device.
     */
    void connectToDevice(WifiP2pDevice device) {
        if((!this.connecting) && (!this.busy)) {
        	startPeerTimer();
            this.connecting = true;
            this.p2pManager.requestGroupInfo(this.p2pChannel, new ConnectToGroupListener(this, device));
        }
    }
    
	/**
	 * Sets this device's P2P name to the signed-in nickname. The method is looked up reflectively
	 * at runtime, and any failure, including a missing method or a null current user, is printed
	 * and ignored.
	 */
	private void updateDeviceName() {
    	try {
			Method method = this.p2pManager.getClass().getMethod(
			        "setDeviceName",
			        Channel.class,
			        String.class,
			        WifiP2pManager.ActionListener.class);
			method.invoke(
			        this.p2pManager,
			        this.p2pChannel,
			        NextApplication.currentUser.getNickname(),
			        new P2pActionLogListener(this));
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Both helpers do nothing while serverThread is null; otherwise they start or stop accepting
     * connections on it.
     */
    private void startServiceThread() {
    	Logger.info("AppNetService", "initServiceThread.");
        if(this.serverThread != null) {
            this.serverThread.startServer();
        }
    }
    
    private void stopServiceThread() {
    	Logger.info("AppNetService", "uninitServiceThread.");
        if(this.serverThread != null) {
            this.serverThread.stopAccepting();
        }
    }
    
    /**
     * Advertises this device through serviceInfo; the registration result goes to
     * ServiceRegisterStatusListener.
     */
    final void addLocalService() {
        this.p2pManager.addLocalService(this.p2pChannel, this.serviceInfo, new ServiceRegisterStatusListener(this));
    }
    
    private void removeLocalService() {
        this.p2pManager.removeLocalService(this.p2pChannel, this.serviceInfo, new ServiceRegisterLogListener(this));
    }
    
    /**
     * Each call builds a new, unfiltered DNS-SD request; the remove call below also builds a new
     * instance instead of reusing the one that was added.
     */
    final void addServiceRequest() {
        this.p2pManager.addServiceRequest(this.p2pChannel, WifiP2pDnsSdServiceRequest.newInstance(), new ServiceRequestAddListener(this));
    }
    
    private void removeServiceRequest() {
        this.p2pManager.removeServiceRequest(this.p2pChannel, WifiP2pDnsSdServiceRequest.newInstance(), new ServiceRequestLogListener(this));
    }
    
    /**
     * Only the service-response listener is set; the TXT-record listener is passed as null.
     */
    final void setDnsSdResponseListeners() {
        this.p2pManager.setDnsSdResponseListeners(this.p2pChannel, new BonjourServiceListener(this), null);
    }
    
    /**
     * Empties the peer list from the front, one element at a time. The screen and broadcast
     * receivers are notified only if the list held at least one peer, so an already empty list
     * triggers nothing.
     */
    final void flushPendingPeers() {
        List removedIds = new ArrayList();
        while(this.peerList.size() > 0) {
            removedIds.add(((P2pUserInfo)this.peerList.get(0)).getUid());
            this.peerList.remove(0);
        }
        if(removedIds.size() > 0) {
            notifyPeerListChanged(this.peerList);
        }
    }
    
    /**
     * Builds the local user record lazily from the signed-in profile. A null avatar path marks the
     * record as not yet filled, so a failed avatar lookup leaves it null and the next call fills
     * the record again.
     */
    private void ensureLocalUser() {
        if(this.localUser == null) {
            this.localUser = new P2pUserInfo();
        }
        if(this.localUser.getAvatarPath() == null) {
            if(NextApplication.currentUser == null) {
                // Falls back to the profile saved on disk; if none exists, the service stops
                // itself and returns with localUser created but empty.
                NextApplication.currentUser = new UserInfo2().loadFromLocal(getApplicationContext());
                if(NextApplication.currentUser == null) {
                    stopSelf();
                    return;
                }
            }
            this.localUser.setUid(NextApplication.currentUser.getUid());
            this.localUser.setNickname(NextApplication.currentUser.getNickname());
            this.localUser.setGender(NextApplication.currentUser.getGender());
            this.localUser.setAge(NextApplication.currentUser.getAge());
            this.localUser.setConstellation(NextApplication.currentUser.getConstellation());
            this.localUser.setInterest(NextApplication.currentUser.getInterest());
            this.localUser.setSightml(NextApplication.currentUser.getSightml());
            this.localUser.setAddress(NextApplication.currentUser.getAddress());
            String avatarUrl = NextApplication.currentUser.getAvatar();
            try {
                // The avatar path is the local file of the cached copy from the image loader's
                // disc cache. If the URL is not cached, or the lookup throws, the error is printed
                // and the path stays null.
                this.localUser.setAvatarPath(NextApplication.imageLoader.getDiscCache().get(avatarUrl).getPath());
			} catch (Exception e) {
				e.printStackTrace();
			}
            this.localUser.setLastLoginTime(System.currentTimeMillis() / 1000);
        }
    }
    
    @SuppressWarnings("rawtypes")
	private String getLocalIpAddress() {
    	try {
			for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en
					.hasMoreElements();) {
				NetworkInterface intf = (NetworkInterface) en.nextElement();
				for (Enumeration ipAddr = intf.getInetAddresses(); ipAddr
						.hasMoreElements();) {
					InetAddress inetAddress = (InetAddress) ipAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& inetAddress instanceof Inet4Address) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException | NullPointerException e) {
			Logger.error("AndroidNetworkAddressFactory", "getLocalIPAddress()");
		}
		return null;
    }
    
    /**
     * Resolves both paths canonically and accepts the file only if its direct parent is the
     * offline directory itself. For example, a user id containing "../" resolves elsewhere and is
     * rejected, and so is anything in a subfolder.
     */
    private static boolean isInOfflineDir(File file) throws IOException {
    	File parent = file.getCanonicalFile().getParentFile();
    	File dir = new File(AppPaths.getOfflineDir() + File.separator).getCanonicalFile();
    	return parent != null && parent.equals(dir);
    }
    
    /**
     * Blocks until exactly len bytes are in buf, reading more for each short read, and throws if
     * the stream ends first; a len of zero returns 0 without reading.
     */
    private static int readFully(InputStream in, byte[] buf, int len) throws IOException {
    	int off = 0;
    	while (off < len) {
    		int n = in.read(buf, off, len - off);
    		if (n == -1) {
    			throw new IOException("unexpected end of stream");
    		}
    		off += n;
    	}
    	return len;
    }
    
    /**
     * Any earlier timer is cancelled first, so repeated connect attempts leave only one pending
     * run of AppNetServiceTimerTask, fired once 20 seconds after the latest call.
     */
    private void startPeerTimer() {
    	stopPeerTimer();
    	timerTask = new AppNetServiceTimerTask(this);
    	timer = new Timer();
    	timer.schedule(timerTask, 20000);
    }
    
    private void stopPeerTimer() {
    	if (timer != null) {
    		// Cancelling the Timer ends its background thread; a Timer cannot be reused, which is
    		// why startPeerTimer creates a new one each time.
    		timer.cancel();
    		timer = null;
    	}
    	if (timerTask != null) {
    		timerTask.cancel();
    		timerTask = null;
    	}
    }
    
	/**
	 * Opens content-scheme and file-scheme URIs through the content resolver; a URI that cannot be
	 * opened raises FileNotFoundException.
	 */
	public InputStream openUriStream(Uri uri) throws FileNotFoundException {
		return getContentResolver().openInputStream(uri);
	}
    
    /**
     * The activity must be an OffLineSocialUI or the cast throws. Binding starts peer discovery,
     * which only runs if the service is enabled, then pushes any peers already known so the screen
     * does not start empty.
     */
    public void bindActivity(Activity activity) {
        this.activity = (OffLineSocialUI)activity;
        discoverPeers();
        if((this.peerList != null) && (this.peerList.size() > 0)) {
            notifyPeerListChanged(this.peerList);
        }
    }
    
    /**
     * Stores the P2P device address as the local device name, once; later calls keep the first
     * value.
     */
    public void ensureDeviceAddress(WifiP2pDevice device) {
    	ensureLocalUser();
        if(this.localUser.getDeviceName() == null) {
            this.localUser.setDeviceName(device.deviceAddress);
        }
    }
    
    public void requestConnectionInfo(ConnectionInfoListener connectionInfoListener) {
        this.p2pManager.requestConnectionInfo(this.p2pChannel, connectionInfoListener);
    }
    
    public void requestPeers(PeerListListener peerListListener) {
        this.p2pManager.requestPeers(this.p2pChannel, peerListListener);
    }
    
    /**
     * Spreads one user's info through the group. Take peers A, B and C with user B: B is sent the
     * local user's info plus the info of A and C, skipping any peer whose IP equals B's, and A and
     * C are each sent B's info.
     */
    public void sendPeerUpdates(P2pUserInfo user) {
    	// Fills in the local address from the interfaces first, because SendPeerInfoTask carries
    	// localUser and it may not have an IP yet.
    	if (localUser.getIp() == null) {
    		applyGroupInfo(null);
    	}
        Iterator iterator = peerList.iterator();
        while(iterator.hasNext()) {
            P2pUserInfo peer = (P2pUserInfo)iterator.next();
            if(user.getUid().equals(peer.getUid())) {
            	this.serverThread.execute(new SendPeerInfoTask(peer.getIp(), peer.getPort(), this, localUser));
            	Iterator others = peerList.iterator();
            	while(others.hasNext()) {
            		P2pUserInfo other = (P2pUserInfo)others.next();
            		if (!other.getIp().equals(peer.getIp())) {
            			this.serverThread.execute(new SendPeerInfoTask(peer.getIp(), peer.getPort(), this, other));
            		}
            	}
            } else {
                this.serverThread.execute(new SendPeerInfoTask(peer.getIp(), peer.getPort(), this, user));
            }
        }
    }
    
    /**
     * Announces a peer arriving or leaving: it broadcasts an intent with a localized notice and
     * then stores the same notice as a type-12 message in the "offline" room, under the same UUID.
     */
    public void broadcastPeerPresence(P2pUserInfo peerUser, boolean online) {
        Bundle bundle = new Bundle();
        bundle.putString("userid", peerUser.getUid());
        bundle.putString("username", peerUser.getNickname());
        bundle.putString("usergender", peerUser.getGender());
        Intent intent = new Intent();
        String messageId = UUID.randomUUID().toString();
        String content;
        if (online) {
        	content = getString(R.string.offline_room_new_come, peerUser.getNickname());
            intent.setAction("MSG_REPORT_SEND_MSG_PEOPLE_NEW_COME");
        } else {
        	content = getString(R.string.offline_room_new_leaves, peerUser.getNickname());
            intent.setAction("MSG_REPORT_SEND_MSG_PEOPLE_NEW_LEAVES");
        }
        bundle.putString("content", content);
        bundle.putString("messageid", messageId);
        intent.putExtras(bundle);
        sendBroadcast(intent);
        saveChatMessage(content, "offline", peerUser.getUid(), peerUser.getNickname(), 
        		null, peerUser.getGender(), 12, messageId);
    }
    
    /**
     * Only sends when the local user counts as connected. Every known peer gets a ProbeTask
     * carrying a record with only the user id set.
     */
    public void broadcastUserId(String userId) {
        if((this.localUser == null) || (!this.localUser.isConnected())) {
            return;
        }
        P2pUserInfo user = new P2pUserInfo();
        user.setUid(userId);
        Iterator iterator = this.peerList.iterator();
        while(iterator.hasNext()) {
            P2pUserInfo peer = (P2pUserInfo)iterator.next();
            this.serverThread.execute(new ProbeTask(peer.getIp(), peer.getPort(), this, user));
        }
    }
    
    /**
     * Handles a room message after it has been fully read: it records the sender for the prefs
     * notice, broadcasts a text or image intent with a new UUID and stores the message in the
     * "offline" chat. Any type other than 0 is sent out as an image broadcast, but saveChatMessage
     * stores only types 1 and 12 from that branch.
     */
    public void onRoomMessage(String content, String imagePath, String userId, String userName, String gender, int type) {
    	Bundle bundle;
        sendUserInfoMessage(userId, userName, gender);
        bundle = new Bundle();
        String messageId = UUID.randomUUID().toString();
        
        if (type == 0) {
        	bundle.putString("content", content);
            bundle.putString("userid", userId);
            bundle.putString("username", userName);
            bundle.putString("usergender", gender);
            bundle.putString("messageid", messageId);
            
            Intent intent = new Intent();
            intent.setAction("MSG_REPORT_RECV_ROOM_MSG_TEXT");
            intent.putExtras(bundle);
            sendBroadcast(intent);
            saveChatMessage(content, "offline", userId, userName, null, gender, type, messageId);
        } else {
        	bundle.putString("path", imagePath);
            bundle.putString("userid", userId);
            bundle.putString("username", userName);
            bundle.putString("usergender", gender);
            bundle.putString("messageid", messageId);
            
            Intent intent = new Intent();
            intent.setAction("MSG_REPORT_RECV_ROOM_MSG_IMAGE");
            intent.putExtras(bundle);
            sendBroadcast(intent);
            saveChatMessage(content, "offline", userId, userName, imagePath, gender, type, messageId);
        }
    }
    
    /**
     * Sends text through the server thread's task queue: to every peer when toAll is set,
     * otherwise to the first peer with the given uid. Nothing is done if localUser is null.
     */
    public void sendRoomMessage(String content, boolean toAll, String userId, String messageId) {
        if(this.localUser == null) {
            return;
        }
        if(toAll) {
            Iterator iterator = this.peerList.iterator();
            while(iterator.hasNext()) {
                P2pUserInfo peer = (P2pUserInfo)iterator.next();
                this.serverThread.execute(
                        new SendRoomMessageTask(
                                peer.getIp(),
                                peer.getPort(),
                                this,
                                this.localUser,
                                content,
                                true,
                                "",
                                messageId));
            }
        } else {
        	boolean sent = false;
            Iterator iterator = this.peerList.iterator();
            while(iterator.hasNext()) {
                P2pUserInfo peer = (P2pUserInfo)iterator.next();
                if(userId.equals(peer.getUid())) {
                    this.serverThread.execute(
                            new SendRoomMessageTask(
                                    peer.getIp(),
                                    peer.getPort(),
                                    this,
                                    this.localUser,
                                    content,
                                    false,
                                    userId,
                                    messageId));
                    sent = true;
                    break;
                }
            }
            // With no matching peer a failure is reported at once; successful sends report their
            // own result from the task. A broadcast to an empty list reports nothing.
            if (!sent) {
            	reportSendResult(false, messageId);
            }
        }
    }
    
    /**
     * Sends the list object itself, not a copy, to the screen's handler as message 11, and always
     * broadcasts the online count, even to zero.
     */
    public void notifyPeerListChanged(List peerList) {
        if(this.activity != null) {
            Message message = new Message();
            message.what = 11;
            message.obj = peerList;
            this.activity.getHandler().sendMessage(message);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("online", peerList.size());
        Intent intent = new Intent();
        intent.setAction("MSG_REPORT_SEND_MSG_PEOPLE_NUM");
        intent.putExtras(bundle);
        sendBroadcast(intent);
    }
    
    /**
     * The flag is stored before the server thread is started or stopped, so discoverPeers sees the
     * new state at once.
     */
    public final void setServiceEnabled(boolean serviceEnabled) {
        this.serviceEnabled = serviceEnabled;
        if(this.serviceEnabled) {
            startServiceThread();
        } else {
            stopServiceThread();
        }
    }
    
    /**
     * Results without a message id are dropped, so the screen only hears about messages it can
     * match to a row.
     */
    public void reportSendResult(boolean result, String msgid) {
    	if (TextUtils.isEmpty(msgid)) return;
    	
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", result);
        bundle.putString("msgid", msgid);
        Intent intent = new Intent();
        intent.setAction("MSG_REPORT_SEND_MSG_RESULT");
        intent.putExtras(bundle);
        sendBroadcast(intent);
    }
    
    /**
     * True once onCreate has obtained the Wi-Fi Direct manager; isP2pInitialized performs the same
     * check.
     */
    public boolean isP2pReady() {
        return p2pManager != null;
    }
    
    /**
     * Reads one room frame: a single byte giving how many ASCII digits follow, the digits giving
     * the JSON length, the UTF-8 JSON, then for type 0 avatar bytes until end of stream. For
     * example a header byte 3, then "142", then 142 bytes of JSON. Returns true only when the
     * sender is not the local user and the frame was handled; an IOException returns false.
     */
    public boolean receiveRoomMessage(InputStream input, InetSocketAddress address) {
        boolean sent = false;
        try {
            this.busy = true;
            int length = input.read();
            if (length < 0) {
            	throw new IOException("unexpected end of stream");
            }
            byte[] lengthBytes = new byte[length];
            int i = readFully(input, lengthBytes, length);
            // Non-digit length text throws NumberFormatException, which the IOException handler
            // below does not catch, so it reaches the caller.
            int size = Integer.parseInt(new String(lengthBytes, 0, i));
            if (size < 0) {
            	throw new IOException("invalid length");
            }
            byte[] jsonBytes = new byte[size];
            readFully(input, jsonBytes, size);
            String jsonText = new String(jsonBytes, "utf-8");
            String avatarUrl = "", userId = "", userName = "", userGender = "0", age = "0", 
            		constellation = "", interest = "", sightml = "", userAddress = "", 
            		deviceAddress = "";
            // Actual remote address of the socket, used whenever the sender's claimed host does
            // not begin with the accepted prefix.
            String realHost = address.getAddress().getHostAddress();
            String host = "";
            int type = 1;
            int port = 8988;
            try {
            	JSONObject object = new JSONObject(jsonText);
            	// A missing "type" reads as 0 and a missing "port" reads as 0; if parsing fails,
            	// the defaults type 1 and port 8988 stay in effect.
            	type = object.optInt("type");
            	userId = object.optString("userid");
            	port = object.optInt("port");
            	deviceAddress = object.optString("deviceaddress");
            	host = object.optString("host");
            	if (host != null && host.startsWith("192.168.49.")) {
            		
            	} else {
            		host = realHost;
            	}
            	sightml = object.optString("sightml");
            	userName = object.optString("username");
            	userGender = object.optString("usergender");
            	age = object.optString("age");
            	constellation = object.optString("constellation");
            	interest = object.optString("interest");
            	userAddress = object.optString("address");
            } catch (Exception e) {
            	e.printStackTrace();
            }
            // Frames that carry the local user's own id are ignored, so a device never lists
            // itself as a peer.
            if ((userId != null) && (!(userId.equals(this.localUser.getUid())))) {
            	// type 0: peer joined, followed by its avatar bytes; type 1: peer left
            	if (type == 0) {
            		File avatarFile = new File(AppPaths.getOfflineDir() + File.separator + userId + ".jpg");
            		// The avatar file name comes from the sender's user id, so it is checked to
            		// resolve directly inside the offline directory before anything is written.
            		if (!isInOfflineDir(avatarFile)) {
            			return false;
            		}
                    File avatarDir = new File(avatarFile.getParent());
                    avatarDir.mkdirs();
                    avatarFile.createNewFile();
                    FileOutputStream out = new FileOutputStream(avatarFile);
                    try {
                    // The avatar is copied in 1024-byte chunks until end of stream, and the peer
                    // list is updated only after the complete file has been written.
                    while(true) {
                        byte[] buffer = new byte[1024];
                        int m = input.read(buffer);
                        if(m == -1) {
                        	out.close();
                        	avatarUrl = avatarFile.getAbsolutePath();
                        	
                        	Iterator iterator = this.peerList.iterator();
                        	boolean exists = false;
                        	while(iterator.hasNext()) {
                        		P2pUserInfo peer = (P2pUserInfo)iterator.next();
                        		// A known peer is refreshed in place with the new address, port,
                        		// avatar and profile, and keeps its stored unread count, or 1 when
                        		// it has no database record.
                        		if(userId.equals(peer.getUid())) {
                        			exists = true;
                        			peer.setIp(host);
                        			peer.setPort(port);
                        			peer.setAvatarPath(avatarUrl);
                        			peer.setDeviceName(deviceAddress);
                        			peer.setNickname(userName);
                        			peer.setGender(userGender);
                        			peer.setConstellation(constellation);
                        			peer.setAge(age);
                        			peer.setAddress(userAddress);
                        			peer.setInterest(interest);
                        			peer.setSightml(sightml);
                        			P2pUserInfo recommendFriend = ChatDatabase.getInstance().getRecommendFriend(userId);
                        			if (recommendFriend != null) {
                        				peer.setUnread(recommendFriend.getUnread());
                        			} else {
                        				peer.setUnread(1);
                        			}
                        			peer.setMuted(true);
                        			peer.setLastLoginTime(System.currentTimeMillis() / 1000);
                        			// A refreshed peer's info is passed on to the others only
                        			// while the local user counts as connected.
                        			if((this.localUser != null) && (this.localUser.isConnected())) {
                                        sendPeerUpdates(peer);
                                        exists = true;
                                    }
                        			break;
                        		}
                        	}
                        	if (!exists) {
                        		// A new peer needs both a user id and a host; otherwise the avatar
                        		// is kept on disk but no peer entry is created.
                        		if ((!TextUtils.isEmpty(userId)) && (!TextUtils.isEmpty(host))) {
                        			P2pUserInfo peer = new P2pUserInfo();
                        			peer.setUid(userId);
                        			peer.setIp(host);
                        			peer.setPort(port);
                        			peer.setAvatarPath(avatarUrl);
                        			peer.setDeviceName(deviceAddress);
                        			peer.setNickname(userName);
                        			peer.setGender(userGender);
                        			peer.setConstellation(constellation);
                        			peer.setAge(age);
                        			peer.setAddress(userAddress);
                        			peer.setInterest(interest);
                        			peer.setSightml(sightml);
                        			P2pUserInfo recommendFriend = ChatDatabase.getInstance().getRecommendFriend(userId);
                        			if (recommendFriend != null) {
                        				peer.setUnread(recommendFriend.getUnread());
                        			} else {
                        				peer.setUnread(0);
                        			}
                        			peer.setMuted(true);
                        			peer.setNewFriend(true);
                        			peer.setOnline(true); // in range now: the screen lists online peers only
                        			peer.setLastLoginTime(System.currentTimeMillis() / 1000);
                        			// The record is saved with the stored unread count, or 0, and
                        			// the in-memory count is then raised by one, so the new
                        			// arrival shows one more unread than the database holds.
                        			ChatDatabase.getInstance().saveRecommendFriend(peer, -1);
                        			peer.setUnread(peer.getUnread() + (1));
                        			peerList.add(peer);
                        			broadcastPeerPresence(peer, true);
                        			if((this.localUser != null) && (this.localUser.isConnected())) {
                                        sendPeerUpdates(peer);
                                    }
                        		}
                        	}
                        	break;
                        } else {
                        	out.write(buffer, 0, m);
                        }
                    }
                    } finally {
                    	// Closes the stream on every exit, including a failed write; closing a
                    	// second time after the close at end of stream has no further effect.
                    	out.close();
                    }
            	} else if (type == 1) {
            		// The snapshot iterator counts positions alongside, so remove(index) drops the
            		// matching entry from the live list; only the first peer with that uid is
            		// removed.
            		Iterator iterator = this.peerList.iterator();
            		int index = 0;
            		while(iterator.hasNext()) {
            			P2pUserInfo peer = (P2pUserInfo)iterator.next();
            			if(userId.equals(peer.getUid())) {
            				this.peerList.remove(index);
            				broadcastPeerPresence(peer, false);
            				break;            				
            			}
            			index++;
            		}
            	}
            	// Runs after both the join path and the leave path, so the screen and the online
            	// count always reflect the latest list.
            	notifyPeerListChanged(this.peerList);
            	sent = true;
            } else {
            	sent = false;
            }
        } catch(IOException ex) {
        }
        return sent;
    }
    
    /**
     * Reads a chat frame with the same header as room frames, followed by either text bytes or
     * image bytes up to end of stream. An unknown sender is added as a peer first. Returns true
     * once the payload is delivered or skipped, and false on an unknown type or an IOException.
     */
    public boolean receiveUserMessage(InputStream inputStream, boolean inRoom, InetSocketAddress address) {
        boolean sent = false;
        try {
            int length = inputStream.read();
            if (length < 0) {
            	throw new IOException("unexpected end of stream");
            }
            byte[] lengthBytes = new byte[length];
            int i = readFully(inputStream, lengthBytes, length);
            int j = Integer.parseInt(new String(lengthBytes, 0, i));
            byte[] jsonBytes = new byte[j];
            int k = readFully(inputStream, jsonBytes, j);
            // The JSON text is decoded with the platform default charset, unlike room frames,
            // which are decoded as UTF-8.
            String jsonText = new String(jsonBytes, 0, k);
            
            String avatarUrl = "", userId = "", userName = "", userGender = "0", age = "0", 
            		constellation = "", interest = "", sightml = "", userAddress = "", 
            		deviceAddress = "", fromId = "";
            String realHost = address.getAddress().getHostAddress();
            String host = "";
            int type = 0;
            int port = 8988;
            try {
            	JSONObject object = new JSONObject(jsonText);
            	type = object.optInt("type");
            	userId = object.optString("userid");
            	port = object.optInt("port");
            	deviceAddress = object.optString("deviceaddress");
            	host = object.optString("host");
            	if (host != null && host.startsWith("192.168.49.")) {
            		
            	} else {
            		host = realHost;
            	}
            	sightml = object.optString("sightml");
            	userName = object.optString("username");
            	userGender = object.optString("usergender");
            	age = object.optString("age");
            	constellation = object.optString("constellation");
            	interest = object.optString("interest");
            	userAddress = object.optString("address");
            	if (!inRoom) {
            		// For direct messages, fromId holds the "touserid" field and is compared later
            		// with the local uid, to decide whether this device is the recipient.
            		fromId = object.optString("touserid");
        		}
            } catch (Exception e) {
            	e.printStackTrace();
            }
            
            boolean exists = false;
            Iterator iterator = this.peerList.iterator();
            while(iterator.hasNext()) {
                P2pUserInfo peerUser = (P2pUserInfo)iterator.next();
                if(userId.equals(peerUser.getUid())) {
                	exists = true;
                	break;
                }
            }
            
            // A sender not yet in the list is added with the avatar path it would have from an
            // earlier room join, since this frame carries no avatar bytes.
            if (!exists) {
            	P2pUserInfo peerUser = new P2pUserInfo();
            	peerUser.setUid(userId);
            	peerUser.setIp(host);
            	peerUser.setPort(port);
    			StringBuilder sb = new StringBuilder();
    			sb.append(AppPaths.getOfflineDir());
    			sb.append(File.separator);
    			sb.append(userId);
    			sb.append(".jpg");
    			File file = new File(sb.toString());
    			peerUser.setAvatarPath(file.getAbsolutePath());
    			peerUser.setDeviceName(deviceAddress);
    			peerUser.setNickname(userName);
    			peerUser.setGender(userGender);
    			peerUser.setConstellation(constellation);
    			peerUser.setAge(age);
    			peerUser.setAddress(userAddress);
    			peerUser.setInterest(interest);
    			peerUser.setSightml(sightml);
    			P2pUserInfo recommendFriend = ChatDatabase.getInstance().getRecommendFriend(userId);
    			if (recommendFriend != null) {
    				peerUser.setUnread(recommendFriend.getUnread());
    			} else {
    				// Unread defaults to 1 here, while the room join path stores 0 and then adds
    				// one in memory.
    				peerUser.setUnread(1);
    			}
    			peerUser.setMuted(true);
    			peerUser.setOnline(true);
    			peerUser.setLastLoginTime(System.currentTimeMillis() / 1000);
    			peerList.add(peerUser);
    			if((this.localUser != null) && (this.localUser.isConnected())) {
                    sendPeerUpdates(peerUser);
                }
    			broadcastPeerPresence(peerUser, true);
    			notifyPeerListChanged(peerList);
            }
            
            String content = "";
            String imagePath = "";
            // type 0: text payload, type 1: image payload
            if (type == 0) {
            	byte[] buffer = new byte[1024];
            	ByteArrayOutputStream baos = new ByteArrayOutputStream();
            	while (true) {
                    int bytesRead = inputStream.read(buffer);
                    if (bytesRead == -1) {
                    	byte[] bytes = baos.toByteArray();
                    	content = new String(bytes, 0, bytes.length, "utf-8");
                        baos.close();
                    	break;
                    } else {
                        baos.write(buffer, 0, bytesRead);
                    }
                }
            	
            } else if (type == 1) {
            	// Incoming images are named by the current time in milliseconds, so file names
            	// never come from the sender.
            	File imageFile = new File(AppPaths.getOfflineDir() + File.separator + System.currentTimeMillis() + ".jpg");
                File imageDir = new File(imageFile.getParent());
                if (!imageDir.exists()) {
                	imageDir.mkdirs();
                }
                imageFile.createNewFile();
                FileOutputStream out = new FileOutputStream(imageFile);
                try {
                while(true) {
                    byte[] buffer = new byte[1024];
                    int m = inputStream.read(buffer);
                    if(m == -1) {
                        out.close();
                        imagePath = imageFile.getAbsolutePath();
                        break;
                    }
                    out.write(buffer, 0, m);
                }
                } finally {
                	out.close();
                }
            } else {
            	return false;
            }
            
            if (inRoom) {
            	onRoomMessage(content, imagePath, userId, userName, userGender, type);
            } else {
            	// A direct message is delivered only when it is addressed to this device's uid;
            	// any other message is read in full and then dropped, but still counts as handled.
            	if ((this.localUser != null) && this.localUser.getUid().equals(fromId)) {
					onNormalMessage(content, imagePath, userId, userName,
							userGender, type);
				}
            }
            sent = true;
        } catch(IOException ex) {
        }
        return sent;
    }
    
    /**
     * Same steps as onRoomMessage, except that the chat id is the sender's uid, so each sender has
     * a separate conversation.
     */
    public void onNormalMessage(String content, String imagePath, String userId, String userName, String gender, int type) {
    	Bundle bundle;
        sendUserInfoMessage(userId, userName, gender);
        bundle = new Bundle();
        String messageId = UUID.randomUUID().toString();
        if (type == 0) {
        	bundle.putString("content", content);
            bundle.putString("userid", userId);
            bundle.putString("username", userName);
            bundle.putString("usergender", gender);
            bundle.putString("messageid", messageId);
            Intent intent = new Intent();
            intent.setAction("MSG_REPORT_RECV_NORMAL_MSG_TEXT");
            intent.putExtras(bundle);
            sendBroadcast(intent);
            saveChatMessage(content, userId, userId, userName, null, gender, type, messageId);
        } else {
        	bundle.putString("path", imagePath);
            bundle.putString("userid", userId);
            bundle.putString("username", userName);
            bundle.putString("usergender", gender);
            bundle.putString("messageid", messageId);
            
            Intent intent = new Intent();
            intent.setAction("MSG_REPORT_RECV_NORMAL_MSG_IMAGE");
            intent.putExtras(bundle);
            sendBroadcast(intent);
            saveChatMessage(content, userId, userId, userName, imagePath, gender, type, messageId);
        }
    }
    
    /**
     * Queues a FileSendTask for every peer, or for the first peer with the given uid, carrying the
     * file path and the message id the task reports back with.
     */
    public void sendNormalMessage(String filePath, boolean toAll, String userId, String msgid) {
        if(this.localUser == null) {
            return;
        }
        
        if(toAll) {
            Iterator iterator = this.peerList.iterator();
            while(iterator.hasNext()) {
            	P2pUserInfo peer = (P2pUserInfo)iterator.next();
                this.serverThread.execute(new FileSendTask(peer.getIp(), peer.getPort(), 
                		this, this.localUser, filePath, true, "", msgid));
            }
        } else {
            Iterator iterator = this.peerList.iterator();
            boolean send = false;
            while(iterator.hasNext()) {
                P2pUserInfo peer = (P2pUserInfo)iterator.next();
                if(userId.equals(peer.getUid())) {
                    this.serverThread.execute(new FileSendTask(peer.getIp(), 
                    		peer.getPort(), this, this.localUser, filePath, false, 
                    		userId, msgid));
                    send = true;
                    break;
                }
            }
            // As in sendRoomMessage, a missing target fails at once and an empty broadcast list
            // reports nothing.
            if (!send) {
            	reportSendResult(false, msgid);
            }
        }
    }
    
    public boolean isP2pInitialized() {
        return p2pManager != null;
    }
    
    /**
     * Once the screen detaches, the service stops itself if no peer is known; otherwise it keeps
     * running to accept incoming messages.
     */
    public void detachActivity() {
        this.activity = null;
        if((this.peerList == null) || (this.peerList.isEmpty())) {
            stopSelf();
        }
    }
    
    /**
     * Starts DNS-SD discovery; addServiceRequest and setDnsSdResponseListeners should be in place
     * for responses to be delivered.
     */
    public void discoverServices() {
        p2pManager.discoverServices(this.p2pChannel, new ServiceDiscoveryListener(this));
    }
    
    /**
     * Returns whether discovery was requested, not whether it succeeded; the system's answer goes
     * to a listener.
     */
    public boolean discoverPeers() {
    	boolean result = false;
    	if (serviceEnabled) {
    		this.p2pManager.discoverPeers(this.p2pChannel, new NoOpActionListener(this));
    		result = true;
    	}
        return result;
    }
    
    /**
     * Both calls are also part of onDestroy teardown, where their outcomes only reach their
     * listeners.
     */
    public void cancelConnect() {
        this.p2pManager.cancelConnect(this.p2pChannel, new ServiceActionListener(this));
    }
    
    public void removeGroup() {
        this.p2pManager.removeGroup(this.p2pChannel, new LoggingActionListener(this));
    }
    
    /**
     * Returns the live list, not a copy, so callers see and can change the shared state.
     */
    public List getPeers() {
        return this.peerList;
    }
    
    public P2pUserInfo getLocalUser() {
        return this.localUser;
    }
    
    /**
     * Clears the connecting flag so connectToDevice may run again, then asks for group info
     * through GroupInfoRetryListener.
     */
    public void refreshGroupInfo() {
        if(this.localUser == null) {
            this.localUser = new P2pUserInfo();
        }
        this.connecting = false;
        this.p2pManager.requestGroupInfo(this.p2pChannel, new GroupInfoRetryListener(this));
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }
    
    @Override
    public void onChannelDisconnected() {
        // The first loss of the channel is retried by initialising a new one; a second loss, or a
        // loss before setup, shows only a toast.
        if((!isP2pInitialized()) || (this.channelRetried)) {
        	Toast.makeText(this, "Severe! Channel is probably lost premanently. Try Disable/Re-Enable P2P.", Toast.LENGTH_LONG).show();
        } else {
            refreshGroupInfo();
            this.channelRetried = true;
            this.p2pChannel = this.p2pManager.initialize(this, getMainLooper(), this);
        }
    }
    
    /**
     * Called when connection details arrive: it marks the link as up and refreshes the local
     * user's address. A client also stops advertising and sends its own info to the group owner's
     * fixed port.
     */
    @Override
    public void onConnectionInfoAvailable(WifiP2pInfo info) {
        if(info != null) {
            this.connected = true;
            this.connecting = false;
            if(!info.isGroupOwner) {
                removeLocalService();
            }
            ensureLocalUser();
            applyGroupInfo(info);
            // No send is attempted while the server thread is missing.
            if((!info.isGroupOwner) && (this.serverThread != null)) {
                this.serverThread.execute(new SendPeerInfoTask(info.groupOwnerAddress.getHostAddress(), 8988, this, this.localUser));
            }
        }
    }
    
    /**
     * Setup order matters: the local user must exist before the receiver can deliver events, and
     * Wi-Fi must be on before the P2P manager is initialised.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        
        ensureLocalUser();
        // The local user starts out marked as connected; applyGroupInfo later sets the flag from
        // the group role.
        localUser.setConnected(true);
        
        // Add necessary intent values to be matched.
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);
        
        receiver = new P2pBroadcastReceiver(this, this);
        // Registered as not exported, so only system and same-app broadcasts reach the receiver.
        registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        
        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        try {
            if (!wifiManager.isWifiEnabled()) {
            	wifiManager.setWifiEnabled(true);
            	// Waits two seconds on the calling thread to give the radio time to come up before
            	// the P2P channel is opened.
            	Thread.sleep(2 * 1000);
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        p2pManager = (WifiP2pManager) getSystemService(Context.WIFI_P2P_SERVICE);
        p2pChannel = p2pManager.initialize(this, getMainLooper(), this);
        
        updateDeviceName();
        serviceInfo = WifiP2pDnsSdServiceInfo.newInstance(
                "nextapp",
                "_nextapp._tcp",
                null);
        
        // ServiceInitTask runs one second later on the looper of the thread running onCreate.
        new Handler().postDelayed(new ServiceInitTask(this), 1 * 1000);
        
        try {
			// Server on the fixed port 8988 with argument 5; if construction fails, serverThread
			// stays null and only an error is logged.
			serverThread = new ServerThread(this, 8988, 5);
		} catch (Exception e) {
			Logger.error("NetworkService", "onActivityCreated() IOException ex1111");
		}
    }
    
    /**
     * Teardown order: stop the timer and server first, then the P2P registrations and group, each
     * inside one try, so the first throw skips the remaining steps; the receiver is unregistered
     * last.
     */
    @Override
    public void onDestroy() {
    	Logger.info("AppNetService", "start onDestroy~~~");
        super.onDestroy();
        stopPeerTimer();
        if(this.serverThread != null) {
            this.serverThread.release();
        }
        try {
			removeLocalService();
			removeServiceRequest();
			cancelConnect();
			removeGroup();
		} catch (Exception e) {
			e.printStackTrace();
		}
        if(this.receiver != null) {
            unregisterReceiver(this.receiver);
        }
    }
    
    /**
     * Called with a new peer set: it copies the devices and hands them on. The copy is not used
     * further, and a group-info request is sent only while the local user counts as connected.
     */
    @Override
    public void onPeersAvailable(WifiP2pDeviceList peers) {
        List devices = new ArrayList();
        devices.addAll(peers.getDeviceList());
        requestPeerGroup(devices);
    }
    
    /**
     * Nothing is released on unbind; the service keeps running until stopSelf or a stop request.
     */
    @Override
    public boolean onUnbind(Intent intent) {
    	Logger.info("AppNetService", "start onUnbind~~~");
        return super.onUnbind(intent);
    }
}
