// Stand-in for Smack's org.jivesoftware.smack.filter.PacketFilter (own code, only what the app calls).
package org.jivesoftware.smack.filter;

import org.jivesoftware.smack.packet.Packet;

/** Decides which packets a PacketListener is given. */
public interface PacketFilter {

	boolean accept(Packet packet);
}
