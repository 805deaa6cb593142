// Stand-in for Smack's org.jivesoftware.smack.packet.XMPPError (own code, only what the app calls).
package org.jivesoftware.smack.packet;

/** An error the chat server reported, with its numeric code (401 = not authorised, ...). */
public class XMPPError {

	private final int code;
	private final String message;

	public XMPPError(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
