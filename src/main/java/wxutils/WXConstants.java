/*
 * Holds the app id that WXUtils passes when it creates the WeChat API and registers with it.
 */
package wxutils;

public class WXConstants {
	public static final String APP_ID = "YOUR_WX_APP_ID";  
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
}
