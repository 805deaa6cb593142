// Stand-in for Smack's org.jivesoftware.smack.packet.Packet (own code, only what the app calls).
package org.jivesoftware.smack.packet;

import java.util.UUID;

/** A unit sent over the chat connection: an id and the sender and receiver addresses (JIDs). */
public abstract class Packet {

	private String packetID;
	private String from;
	private String to;

	/** A new packet gets a fresh id; a receipt sets the id of the packet it answers. */
	public String getPacketID() {
		if (packetID == null) {
			packetID = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
		}
		return packetID;
	}

	public void setPacketID(String packetID) {
		this.packetID = packetID;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	/** The packet as XML, for logs. */
	public abstract String toXML();

	protected static String escape(String s) {
		if (s == null)
			return "";
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
