// Stand-in for Smack's org.jivesoftware.smack.packet.Message (own code, only what the app calls),
// with the chat server's own "msgtype" and "msgTime" attributes that the app reads.
package org.jivesoftware.smack.packet;

/**
 * A chat message. The body is the app's JSON; msgtype says which kind of conversation it belongs
 * to, msgTime (ms) is the time the chat server accepted it.
 */
public class Message extends Packet {

	/** The XMPP message type attribute. */
	public enum Type {
		normal, chat, groupchat, headline, error
	}

	/** The conversation kind the chat server routes by; msgStatus marks a receipt. */
	public enum MsgType {
		normalchat, groupchat, super_groupchat, system, msgStatus
	}

	private Type type = Type.normal;
	private MsgType msgtype;
	private long msgTime;
	private String body;

	public Message() {
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public MsgType getMsgtype() {
		return msgtype;
	}

	public void setMsgtype(MsgType msgtype) {
		this.msgtype = msgtype;
	}

	/** The server's time stamp in milliseconds; 0 on a message not yet sent. */
	public long getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
	}

	@Override
	public String toXML() {
		StringBuilder sb = new StringBuilder("<message");
		sb.append(" id=\"").append(escape(getPacketID())).append('"');
		if (getTo() != null)
			sb.append(" to=\"").append(escape(getTo())).append('"');
		if (getFrom() != null)
			sb.append(" from=\"").append(escape(getFrom())).append('"');
		sb.append(" type=\"").append(type).append('"');
		if (msgtype != null)
			sb.append(" msgtype=\"").append(msgtype).append('"');
		if (msgTime != 0)
			sb.append(" msgTime=\"").append(msgTime).append('"');
		sb.append('>');
		if (body != null)
			sb.append("<body>").append(escape(body)).append("</body>");
		return sb.append("</message>").toString();
	}
}
