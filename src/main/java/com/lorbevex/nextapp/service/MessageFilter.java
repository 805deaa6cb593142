/*
 * Accepts only Message packets; every other packet type is rejected, and the stored service
 * reference is not used.
 */
package com.lorbevex.nextapp.service;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

class MessageFilter implements PacketFilter {

    final XmppService service;
    
    MessageFilter(XmppService service) {
        this.service = service;
    }
    
	@Override
	public boolean accept(Packet packet) {
		if (packet instanceof Message)
			return true;
		return false;
	}
}
