// Stand-in for Smack's org.jivesoftware.smack.XMPPException (own code, only what the app calls).
package org.jivesoftware.smack;

import org.jivesoftware.smack.packet.XMPPError;

/**
 * A failure of the chat connection. It carries an XMPPError when the server answered with an
 * error code; a failure on the socket itself carries none.
 */
public class XMPPException extends Exception {

	private static final long serialVersionUID = 1L;

	private XMPPError error;

	public XMPPException(String message) {
		super(message);
	}

	public XMPPException(String message, Throwable cause) {
		super(message, cause);
	}

	public XMPPException(XMPPError error) {
		super(error.getMessage());
		this.error = error;
	}

	public XMPPError getXMPPError() {
		return error;
	}
}
