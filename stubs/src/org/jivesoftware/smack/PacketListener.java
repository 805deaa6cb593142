// Stand-in for Smack's org.jivesoftware.smack.PacketListener (own code, only what the app calls).
package org.jivesoftware.smack;

import org.jivesoftware.smack.packet.Packet;

/** Receives the packets that a connection reads and that the listener's filter accepts. */
public interface PacketListener {

	void processPacket(Packet packet);
}
