package TestCases;

import common.communication.Address;
import common.communication.ClientSocket;
import common.communication.Server;
import common.communication.ServerBlockingQueue;
import common.constants.LoadSharingPolicies;
import common.constants.NetworkConstants;
import common.requests.ContentPayload;
import common.requests.Request;
import common.work.serverwork.SimulateWork;

import console.Administrator;
import console.RegularClient;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

class LoadSharingPoliciesAndServerWork {
	
	@Test
	void test() {
		Assertions.fail("Not yet implemented");
	}

	
	public static void testRandomPolicyComputeWorkRequest() throws InterruptedException {
		//Base port from 5020 to 5030
		
		//Setup Administrator server
		Address clientServer = new Address("localhost", 5020);
		Address nodeServer = new Address("10.0.0.108", 5001);
		//Administrator
		Administrator admin = new Administrator(clientServer, nodeServer, "Distributor node");
		admin.bootNetwork();
		new Thread(admin).start();
		
		//Administrator is booted
		Thread.sleep(2000);
		
		//2 regular Servers
		
		Address clientServer2 = new Address("localhost", 5023);
		Address nodeServer2 = new Address("localhost", 5024);
		RegularClient regular = new RegularClient(clientServer2, nodeServer2, "ServerNode1");
		new Thread(regular).start();
		regular.sendJoinNetworkRequest();
		
		Address clientServer3 = new Address("localhost", 5025);
		Address nodeServer3 = new Address("localhost", 5026);
		RegularClient regular2 = new RegularClient(clientServer3, nodeServer3, "ServerNode2");
		new Thread(regular2).start();
		regular2.sendJoinNetworkRequest();
		
		Thread.sleep(2000);
		
		regular.sendComputeWorkRequest(new ContentPayload(NetworkConstants.MessageTypes.COMPUTE_WORK, clientServer2, "hello world"));
	}
	
	public static void testAdministrator() {
		Address clientServer = new Address("localhost", 5020);
		Address nodeServer = new Address("localhost", 5021);
		//Administrator
		Administrator admin = new Administrator(clientServer, nodeServer, "Distributor node");
		admin.bootNetwork();
		
	}

	public static void testRegularNetwork() {
		Address clientServer = new Address("localhost", 5022);
		Address nodeServer = new Address("localhost", 5023);

		RegularClient user = new RegularClient(clientServer, nodeServer, "ServerNode1");
		user.sendJoinNetworkRequest();
		
		Request workRequest = new ContentPayload(NetworkConstants.MessageTypes.COMPUTE_WORK, new Address("localhost", 5022));
		user.sendComputeWorkRequest(workRequest);
	}
	
	public static void testClientServer() throws InterruptedException {
		
		Server server = new Server(5001, 50, new SimulateWork("ProcessingNode"));
		new Thread(server).start();
		
		
		Thread.sleep(2000);
		ClientSocket client = new ClientSocket("127.0.0.1", 5001);
		client.send(new ContentPayload(NetworkConstants.MessageTypes.JOIN_NETWORK, new Address("localhost", 5112), "hello world"));
		client.disconnect();
	}
	
	public static void testJoinRequest() throws InterruptedException{
		ServerBlockingQueue server = new ServerBlockingQueue(5001, 20);
		new Thread(server).start();
		
		new Thread(new Runnable() {
			public void run() {
				while (true) {
					try {
						Request queued = server.getRequestQueue().take();
						System.out.println(queued.messageType());
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
		
		Thread.sleep(2000);
		ClientSocket sender = new ClientSocket("127.0.0.1", 5001);
		sender.send(new ContentPayload(NetworkConstants.MessageTypes.JOIN_NETWORK, new Address("localhost", 5112), "hello world"));
		sender.disconnect();
	}
	
	

	//ROUND ROBIN test
	public static void testRoundRobinComputeWorkRequest() throws InterruptedException {
		//Base port from 5020 to 5030
		
		//Setup Administrator server
		Address clientServer = new Address("localhost", 5020);
		Address nodeServer = new Address("10.0.0.108", 5001);
		//Administrator
		Administrator admin = new Administrator(clientServer, nodeServer, "Distributor node");
		admin.bootNetwork(LoadSharingPolicies.ROUNDROBIN);
		new Thread(admin).start();
		
		//Administrator is booted
		Thread.sleep(2000);
		
		//2 regular Servers
		
		Address clientServer2 = new Address("localhost", 5023);
		Address nodeServer2 = new Address("localhost", 5024);
		RegularClient regular = new RegularClient(clientServer2, nodeServer2, "ServerNode1");
		new Thread(regular).start();
		regular.sendJoinNetworkRequest();
		
		Address clientServer3 = new Address("localhost", 5025);
		Address nodeServer3 = new Address("localhost", 5026);
		RegularClient regular2 = new RegularClient(clientServer3, nodeServer3, "ServerNode2");
		new Thread(regular2).start();
		regular2.sendJoinNetworkRequest();
		
		Thread.sleep(2000);
		
		regular.sendComputeWorkRequest(new ContentPayload(NetworkConstants.MessageTypes.COMPUTE_WORK, clientServer2, "hello world"));
		regular.sendComputeWorkRequest(new ContentPayload(NetworkConstants.MessageTypes.COMPUTE_WORK, clientServer2, "hello world"));
		regular.sendComputeWorkRequest(new ContentPayload(NetworkConstants.MessageTypes.COMPUTE_WORK, clientServer2, "hello world"));
	}
	
	//round robin end
}
