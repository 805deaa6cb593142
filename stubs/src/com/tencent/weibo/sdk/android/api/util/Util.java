// Stand-in for the Tencent Weibo SDK (com.tencent.weibo.sdk.android.api.util.Util): SDK settings and the
// device's address.
package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Properties;

public class Util {

    private static Properties config;

    private Util() {
    }

    /**
     * The SDK settings: APP_KEY (the app's numeric id) and APP_KEY_SEC (its secret), read from
     * config.properties on the class path. Without that file the placeholders below apply, as the app's
     * other keys (YOUR_QQ_APP_ID ...) are placeholders.
     */
    public static synchronized Properties getConfig() {
        if (config == null) {
            Properties p = new Properties();
            p.setProperty("APP_KEY", "801000000");
            p.setProperty("APP_KEY_SEC", "YOUR_TENCENT_WEIBO_APP_SECRET");
            InputStream in = Util.class.getResourceAsStream("/config.properties");
            if (in != null) {
                try {
                    p.load(in);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            config = p;
        }
        return config;
    }

    /** The device's first IPv4 address that is not a loopback one, or "127.0.0.1" when it has none. */
    public static String getLocalIPAddress(Context context) {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "127.0.0.1";
    }
}
