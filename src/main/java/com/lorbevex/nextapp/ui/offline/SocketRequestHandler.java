/*
 * Handles one accepted socket. It reads a single leading byte to choose the message kind and
 * passes the rest of the stream, together with the sender's address, to the service.
 */
package com.lorbevex.nextapp.ui.offline;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.locks.ReentrantLock;

class SocketRequestHandler implements Runnable {
	private final AppNetService service;
	private final Socket socket;
	private static final ReentrantLock lock = new ReentrantLock();

	SocketRequestHandler(AppNetService netService, Socket sock) {
		this.service = netService;
		this.socket = sock;
	}

	@Override
	public void run() {
		InputStream input;
		try {
			input = this.socket.getInputStream();
			// read returns the first byte as 0 to 255, or -1 at end of stream; any value other
			// than 100, 101 or 102 is ignored and the socket is simply closed.
			int data = input.read();

			InetSocketAddress from = (InetSocketAddress) this.socket.getRemoteSocketAddress();

			// 100:群消息 101:找好友 102:删除好友
			if (data == 100) {
				service.receiveRoomMessage(input, from);
			} else if (data == 101) {
				service.receiveUserMessage(input, false, from);
			} else if (data == 102) {
				service.receiveUserMessage(input, true, from);
			}

			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The socket is closed in finally, even when reading throws, and any failure to close
			// it is ignored.
			try {
				this.socket.close();
			} catch (IOException e) {
			}
		}

	}
}
