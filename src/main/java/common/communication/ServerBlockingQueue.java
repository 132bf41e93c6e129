/*
 * Accepts connections on one port, reads one Request from each on the accepting thread via
 * Util.readStreamObject, and puts it on an unbounded queue that consumers take from through
 * getRequestQueue(). Connections are handled one at a time, so a slow sender delays the next
 * accept.
 */
package common.communication;

import common.requests.Request;
import common.requests.Util;
import common.utils.Logger;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class ServerBlockingQueue implements Runnable {
	private int port;
	private int backlog;
	private ServerSocket serverSocket;
	private volatile boolean isStopped = false;
	private BlockingQueue<Request> requestQueue;

	
	public ServerBlockingQueue(int port, int backlog) {
		Logger.getInstance().debug("server started with port: " + port);
		this.port = port;
		this.backlog = backlog;
		this.requestQueue = new LinkedBlockingQueue<Request>();
	}
	/**
	 * It accepts requests for the server socket and places them into requestQueue.
	 * 
	 */
	public void run() {
		initServer();
		// Clearing the flag here means a stop() called before run() starts has no effect.
		this.isStopped = false;
		while (!isStopped()) {
			try {
					Socket sock = serverSocket.accept();
					Request request = Util.readStreamObject(sock);
					requestQueue.put(request);
			} catch (IOException | InterruptedException e) {
				if (isStopped()) {
					Logger.getInstance().info("Server Stopped");
					break;
				}
				throw new RuntimeException("Error accepting client connection", e);
			}
		}
	}
	
	/**
	 * It initialized the server
	 */
	private void initServer() {
		try {
			if (serverSocket == null) {
				serverSocket = new ServerSocket(this.port, backlog);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns the queue holding the received requests.
	 * @return the request queue
	 */
	public BlockingQueue<Request> getRequestQueue() {
		return this.requestQueue;
	}
	/**
	 * Shutdown the server.
	 */
	public void deconstructServer() {
		// Setting the flag before closing lets the accept() woken by close() exit quietly.
		isStopped = true;
		
	    try {
			this.serverSocket.close();
		} catch (IOException e) {
			throw new RuntimeException("Error closing server", e);
		}
		Logger.getInstance().info("Server Stopped");
	}
	/**
	 * 
	 * @return true if server is stopped.
	 */
	private boolean isStopped(){
	    return this.isStopped;
	}
	/**
	 * stops the server.
	 */
	public void stop(){
	    this.isStopped = true;
	}
}
