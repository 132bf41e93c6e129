/*
 * Scripted keyboard input drives the user console to boot the network, and a stub server checks
 * that the console's client socket sends one command line per call and gets back the reply line.
 */
package TestCases;

import common.communication.ClientSocket;
import common.constants.NetworkConstants;

import console.UserConsole;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.BindException;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

class UserConsoleTest {

	// Hands the lines over a byte at a time, as a terminal hands over what is typed, so that each of the console's Scanners reads only its own line
	private static InputStream typed(String lines) {
		InputStream keys = new ByteArrayInputStream(lines.getBytes());
		return new InputStream() {
			public int read() throws IOException {
				return keys.read();
			}

			public int read(byte[] buffer, int offset, int length) throws IOException {
				return keys.read(buffer, offset, Math.min(length, 1));
			}
		};
	}

	@Test
	void anAdministratorBootsTheNetworkAndQuits() throws Exception {
		System.setIn(typed("Administrator\nboot network\nquit\n"));
		new UserConsole().run();
		Thread.sleep(500);

		// the booted distributor holds its port
		Assertions.assertThrows(BindException.class, () -> new ServerSocket(NetworkConstants.PRIMARY_DISTRIBUTOR_PORT).close());
	}

	@Test
	void theConsoleSocketSendsEachCommand() throws Exception {
		try (ServerSocket server = new ServerSocket(5068)) {
			new Thread(() -> {
				// Answers exactly two connections, one for each send below, each by echoing the
				// first line it reads with " received" appended.
				for (int i = 0; i < 2; i++) {
					try (Socket sock = server.accept()) {
						String line = new BufferedReader(new InputStreamReader(sock.getInputStream())).readLine();
						sock.getOutputStream().write((line + " received\n").getBytes());
					} catch (IOException e) {
						// A failed accept or read, as when the server socket closes at the end of
						// the test, ends the thread.
						return;
					}
				}
			}).start();

			ClientSocket client = new ClientSocket("127.0.0.1", 5068);
			// The expected reply leaves out the newline that the stub server writes after it.
			Assertions.assertEquals("join received", client.send("join"));
			Assertions.assertEquals("work received", client.send("work"));
		}
	}
}
