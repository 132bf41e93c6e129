/*
 * Accepts TCP connections on one port and hands each accepted socket, together with the current
 * Work, to a HandleRequest task on a fixed pool whose size equals the backlog. run() binds lazily
 * and loops until stopped. deconstructServer() sets the flag, shuts the pool and closes the
 * socket, which wakes the blocked accept.
 */
package common.communication;

import common.work.Work;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Server implements Runnable{

	private int port;
	private int backlog;
	private ServerSocket serverSocket;
	protected volatile boolean isStopped = false;
	protected ExecutorService threadPool;
	private Work work;
	
	
	public Server(int port, int backlog, Work work) {
		this.work = work;
		this.port = port;
		this.backlog = backlog;
		threadPool = Executors.newFixedThreadPool(backlog);
	}
	
	public void run() {

		initServer();
		// stop() only sets the flag, so a thread blocked in accept() exits only after one more
		// connection arrives.
		while (!isStopped()) {
			try {
				threadPool.execute(new HandleRequest(serverSocket.accept(),work));
				
				System.out.println("Client accepted");
			} catch (IOException e) {
				// Closing the socket makes accept() throw; the flag tells that shutdown apart from
				// a real failure.
				if (isStopped()) {
					System.out.println("Server Stopped.");
					break;
				}
				throw new RuntimeException("Error accepting client connection", e);
			}
		}
	}
	
	/**
	 * Sets the work for the server to do.
	 * @param work
	 */
	public synchronized void setWork(Work work) {
		this.work = work;
	}
	
	private void initServer() {
		try {
			if (serverSocket == null) {
				serverSocket = new ServerSocket(this.port, backlog);
				System.out.println("Server initialized");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void deconstructServer() {
		isStopped = true;
		threadPool.shutdown();
	    try {
			this.serverSocket.close();
		} catch (IOException e) {
			throw new RuntimeException("Error closing server", e);
		}
		System.out.println("Server Stopped.");
	}

	private boolean isStopped(){
	    return this.isStopped;
	}

	public void stop(){
	    this.isStopped = true;
	}
	
	public static void main(String[] args) {
		
		
	}
}
