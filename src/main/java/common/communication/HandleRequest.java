package common.communication;

import common.requests.Util;
import common.work.Work;

import java.io.IOException;
import java.net.Socket;

/**
 * Reads the request of an accepted connection and has the work process it
 */
public class HandleRequest implements Runnable {
	private Socket socket;
	private Work work;

	public HandleRequest(Socket socket, Work work) {
		this.socket = socket;
		this.work = work;
	}

	public void run() {
		try {
			work.process(Util.readStreamObject(socket));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
