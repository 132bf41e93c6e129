/*
 * Sends requests to one TCP server: the constructors or connect(Address) resolve the destination
 * into socketAddress, and the private connect() opens a fresh Socket to it. send(Request) writes a
 * Util.createPacket packet over the held socket, and send(String) writes one line and waits for
 * one reply line. The static send uses its own short-lived socket and no instance state. Callers
 * construct, send, then disconnect.
 */
package common.communication;

import common.requests.Request;
import common.requests.Util;
import common.utils.Logger;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;

/*
 * Class to be used to send requests.
 * 1. create a ClientSocket instance
 * 2. use one of the two send functions
 * 3. disconnect when done
 * 
 */
public class ClientSocket {
	private SocketAddress socketAddress;
	private int port;
	private String ipAddress;
	private Socket serverSocket; 
	
	private DataInputStream din;
	private DataOutputStream dout; 

	public ClientSocket(String ipPort) {
		String[] split = ipPort.split(":");
		if (split.length != 2) {
			throw new IllegalArgumentException("Must contain a port and IP address");
		}
		try {
			socketAddress = new InetSocketAddress(InetAddress.getByName(split[0]), Integer.parseInt(split[1]));
		} catch (NumberFormatException | UnknownHostException e) {
			e.printStackTrace();
		}
	}
	
	public ClientSocket(String host, int serverPort) {
		// Only this constructor records port and ipAddress for the getters.
		if(serverPort < 0 || serverPort > 65535)
		{
			throw new IllegalArgumentException("Invalid port: " + Integer.toString(serverPort)); 
		}
		
		try {
			socketAddress = new InetSocketAddress(InetAddress.getByName(host), serverPort);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		this.port = serverPort;
		this.ipAddress = host;
		
	}
	
	public ClientSocket(SocketAddress serverAddress) {
		this.socketAddress = serverAddress;
	}
	public ClientSocket() {
		
	}

	/**
	 * Every call replaces serverSocket with a new Socket, so a failed attempt leaves a non-null,
	 * unconnected one.
	 */
	private boolean connect() {
		
		serverSocket = new Socket();
		if (socketAddress != null) {
			try {
				serverSocket.connect(socketAddress);
				return true;//Connect was successful
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;//Connect was not successful
	}
	
	public boolean connect(Address address) {
		int serverPort = address.port;
		String host = address.ipAddress;
		if(serverPort < 0 || serverPort > 65535)
		{
			throw new IllegalArgumentException("Invalid port: " + Integer.toString(serverPort)); 
		}
		
		try {
			// Replaced before the old socket is closed, so later reconnects target this address.
			socketAddress = new InetSocketAddress(InetAddress.getByName(host), serverPort);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			return false;
		}
		
		if (serverSocket != null && serverSocket.isConnected()) {
			try {
				serverSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
		if (connect()) {
			return true;
		}
		return false;
	}
	
	public void disconnect() {
		try {
			serverSocket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/*
	 * Send a request without waiting for a response
	 */
	public boolean send(Request request) {
		// True means only that the bytes were written; nothing waits for a reply.
		if ((serverSocket != null && serverSocket.isConnected()) || this.connect()) {
			byte[] buffer = Util.createPacket(request);
			try {
				this.dout = new DataOutputStream(serverSocket.getOutputStream());
				this.din = new DataInputStream(serverSocket.getInputStream());
				dout.write(buffer);
				return true;
				
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		
		return false;
		
	}
	
	/*
	 * Send a message and wait for a reply from the server
	 */
	public String send(String message) {
		// isClosed is checked because the try-with-resources below closes the streams and with
		// them the socket, while isConnected stays true, so each later call reconnects.
		if ((serverSocket != null && serverSocket.isConnected() && !serverSocket.isClosed()) || this.connect()) {
			try (
				OutputStream output = serverSocket.getOutputStream();
				InputStream input = serverSocket.getInputStream();
				BufferedReader reader = new BufferedReader(new InputStreamReader(input));
						){
				
				// sends the message to the server
		        PrintWriter writer = new PrintWriter(output, true);
		        writer.println(message);
		        
		        // Blocks for a full line; gives null if the server closes first.
		        String responeFromServer = reader.readLine();
		        return responeFromServer;
			}catch (IOException e) {
				e.printStackTrace();
			}		    
		}
	    return null;
	}
	
	/*
	 * Sends a request object without having a constant connection to the server
	 */
	public static boolean send(Request request, Address sendAddress) {
		Logger.getInstance().debug("Message sent to address: " + sendAddress.ipAddress + ":" + sendAddress.port);
		byte[] buffer = Util.createPacket(request);
		// Everything closes on leaving the block, so each call opens one connection.
		try (
			Socket sendSocket = new Socket(sendAddress.ipAddress, sendAddress.port);
			DataOutputStream dout = new DataOutputStream(sendSocket.getOutputStream());
			DataInputStream din = new DataInputStream(sendSocket.getInputStream())){
			dout.write(buffer);
			return true;
		}catch (IOException e) {
			e.printStackTrace();
		}		    
		return false;
	}
	
	/**
	 * Zero unless built with the host and port constructor.
	 */
	public int getPort() {
		return port;
	}
	
	public String getIPAddress() {
		return ipAddress;
	}
	

}
