/*
 * Part of the stand-in server (see StubServer): where its chat part listens. The host is one the
 * hosts file maps to this machine; the port comes from the system property nextapp.chat.port.
 */
package stubserver;

public class ChatSettings {

    public static String host() {
        return System.getProperty("nextapp.chat.host", "open.service.example");
    }

    public static int port() {
        return Integer.getInteger("nextapp.chat.port", 5222);
    }
}
