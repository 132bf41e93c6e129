/*
 * End-to-end tests that boot a distributor network through Administrator, join RegularClient
 * nodes, send compute-work requests and read the finished requests back from a local
 * ServerBlockingQueue, judging routing by the recall lines each result carries. Each test uses its
 * own local ports so servers from different tests do not clash, and dismantles its network in a
 * finally block because every network binds the same distributor port. Sleeps give server threads
 * time to bind before traffic. The public static methods without @Test are not run by JUnit; they
 * start servers and send requests without asserting anything.
 */
package TestCases;

import ServiceRegistry.ServiceRegistry;

import common.communication.Address;
import common.communication.ClientSocket;
import common.communication.Server;
import common.communication.ServerBlockingQueue;
import common.constants.LoadSharingPolicies;
import common.constants.NetworkConstants;
import common.constants.Roles;
import common.requests.ContentPayload;
import common.requests.Request;
import common.requests.Util;
import common.work.loadsharingpolicies.RoundRobinPolicy;
import common.work.serverwork.SimulateWork;

import console.Administrator;
import console.RegularClient;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectOutputStream;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import node.CentralDistributor;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

class LoadSharingPoliciesAndServerWork {
	
	/**
	 * Distributor address every booted network listens on, and the address a standalone
	 * CentralDistributor is reached at below.
	 */
	private static final Address DISTRIBUTOR = new Address(NetworkConstants.PRIMARY_DISTRIBUTOR_IP, NetworkConstants.PRIMARY_DISTRIBUTOR_PORT);

	// Starts a server on the port and returns the queue of the requests that it receives
	private static BlockingQueue<Request> listen(int port) throws InterruptedException {
		ServerBlockingQueue server = new ServerBlockingQueue(port, 20);
		new Thread(server).start();
		// Half a second for the thread to bind the port, since requests sent before it is
		// listening would be refused.
		Thread.sleep(500);
		return server.getRequestQueue();
	}

	private static Request work(int resultPort) {
		// The address in the payload is where the finished work is delivered, which is why tests
		// pass the port they listen on.
		return new ContentPayload(NetworkConstants.MessageTypes.COMPUTE_WORK, new Address("127.0.0.1", resultPort), "hello world");
	}

	// Waits for the next result (work takes up to 15 s) and returns its recall, which says that the work was distributed and completed
	private static String recall(BlockingQueue<Request> results) throws InterruptedException {
		// The 40 second wait leaves room for work queued behind other work; a timeout gives null
		// and fails the assertion.
		Request result = results.poll(40, TimeUnit.SECONDS);
		Assertions.assertNotNull(result, "no result came back");
		// Joins the recall lines so the contains checks below can match across them.
		String recall = String.join("\n", result.getRecall());
		Assertions.assertTrue(recall.contains("The load distributor received the request"), recall);
		Assertions.assertTrue(recall.contains("The work has been completed"), recall);
		return recall;
	}

	// Name of the processing node that the recall names
	private static String node(String recall) {
		// (?s) lets .* span newlines and the greedy prefix captures the last "processing node
		// (Name)", e.g. "...processing node (StayingProcessing)..." gives StayingProcessing;
		// without a match replaceAll returns the whole recall.
		return recall.replaceAll("(?s).*processing node \\((\\w+)\\).*", "$1");
	}

	private static RegularClient join(int clientPort, String machineName) {
		// The node server sits one port above the client, so each join takes two ports, e.g. 5042
		// and 5043, and callers step by two.
		RegularClient user = new RegularClient(new Address("127.0.0.1", clientPort), new Address("127.0.0.1", clientPort + 1), machineName);
		user.sendJoinNetworkRequest();
		return user;
	}

	@Test
	void computeWorkComesBackWithItsRecall() throws InterruptedException {
		BlockingQueue<Request> results = listen(5040);
		Administrator admin = new Administrator(new Address("127.0.0.1", 5041), DISTRIBUTOR, "Admin");
		admin.bootNetwork(LoadSharingPolicies.ROUNDROBIN);
		Thread.sleep(500);
		try {
			RegularClient user = join(5042, "NodeA");
			join(5044, "NodeB");
			Thread.sleep(500);
			user.sendComputeWorkRequest(work(5040));
			user.sendComputeWorkRequest(work(5040));

			String first = recall(results);
			String second = recall(results);
			Assertions.assertTrue(first.contains("round robin") && second.contains("round robin"));
			// Round robin must send two back-to-back requests to different nodes, so the two
			// recalls name different nodes.
			Assertions.assertNotEquals(node(first), node(second));
		} finally {
			admin.dismantleNetwork();
		}
	}

	
	@Test
	void aNodeThatLeavesGetsNoMoreWork() throws InterruptedException {
		BlockingQueue<Request> results = listen(5046);
		Administrator admin = new Administrator(new Address("127.0.0.1", 5047), DISTRIBUTOR, "Admin");
		admin.bootNetwork(LoadSharingPolicies.ROUNDROBIN);
		Thread.sleep(500);
		try {
			RegularClient leaving = join(5048, "Leaving");
			RegularClient staying = join(5050, "Staying");
			Thread.sleep(500);
			// The leave is sent before any work, so round robin has only Staying left and both
			// requests must name it.
			leaving.sendLeaveNetworkRequest();
			staying.sendComputeWorkRequest(work(5046));
			staying.sendComputeWorkRequest(work(5046));

			Assertions.assertEquals("StayingProcessing", node(recall(results)));
			Assertions.assertEquals("StayingProcessing", node(recall(results)));
		} finally {
			admin.dismantleNetwork();
		}
	}

	@Test
	void aDismantledNetworkRefusesConnections() throws InterruptedException {
		Administrator admin = new Administrator(new Address("127.0.0.1", 5052), DISTRIBUTOR, "Admin");
		admin.bootNetwork();
		Thread.sleep(500);
		admin.dismantleNetwork();
		Thread.sleep(500); // the socket is released once its accepting thread has left accept()

		// Nothing should listen on the distributor port after dismantling, so a plain connect is
		// refused.
		Assertions.assertThrows(ConnectException.class, () -> new Socket("127.0.0.1", NetworkConstants.PRIMARY_DISTRIBUTOR_PORT).close());
	}

	@Test
	void theRandomPolicyIsNamedInTheRecallUntilThePolicyIsChanged() throws InterruptedException {
		BlockingQueue<Request> results = listen(5053);
		Administrator admin = new Administrator(new Address("127.0.0.1", 5054), DISTRIBUTOR, "Admin");
		// Booting without a policy gives the random policy, as the first recall checks.
		admin.bootNetwork();
		Thread.sleep(500);
		try {
			RegularClient user = join(5055, "Node");
			Thread.sleep(500);
			user.sendComputeWorkRequest(work(5053));
			Assertions.assertTrue(recall(results).contains("random load sharing policy"));

			// The change applies to requests sent after it, so the second recall names round
			// robin.
			admin.setLoadSharingPolicy(LoadSharingPolicies.ROUNDROBIN);
			user.sendComputeWorkRequest(work(5053));
			Assertions.assertTrue(recall(results).contains("round robin load sharing policy"));
		} finally {
			admin.dismantleNetwork();
		}
	}

	@Test
	void aDistributorFollowsItsServiceRegistry() throws InterruptedException {
		BlockingQueue<Request> transferred = listen(5057);
		ServiceRegistry registry = new ServiceRegistry();
		// Building the distributor from the registry subscribes it, so registry changes below
		// reach it through the LoadDistributor callbacks.
		CentralDistributor distributor = new CentralDistributor(registry);
		distributor.start();
		Thread.sleep(500);
		try {
			registry.addAddress("127.0.0.1", 5057, "Kept");
			registry.addAddress("127.0.0.1", 5058, "Deleted");
			// Adding then deleting 5058 must leave only 5057 in the distributor's list.
			registry.deleteAddress("127.0.0.1", 5058);
			Assertions.assertEquals(1, distributor.getAddresses().size());
			Assertions.assertEquals(5057, distributor.getAddresses().get(0).port);

			// The policy is pushed to the distributor; with one address, the request sent to the
			// distributor is transferred to 5057, where the listener receives it.
			registry.setLoadSharingPolicy(new RoundRobinPolicy(distributor));
			ClientSocket.send(work(5059), DISTRIBUTOR);
			Request request = transferred.poll(10, TimeUnit.SECONDS);
			Assertions.assertNotNull(request, "the distributor transferred nothing");
			Assertions.assertTrue(String.join("\n", request.getRecall()).contains("round robin"));

			// Removal matches both key and observer, and Address compares by ip and port, so this
			// constant matches the key the distributor subscribed with; the next add must then not
			// reach it.
			registry.unregisterSubscriber(distributor, DISTRIBUTOR);
			registry.addAddress("127.0.0.1", 5059, "Unregistered");
			Assertions.assertEquals(1, distributor.getAddresses().size());
		} finally {
			distributor.stop();
		}
	}

	@Test
	void aNodeJoinedWithAGivenWorkDoesIt() throws InterruptedException {
		BlockingQueue<Request> results = listen(5060);
		Administrator admin = new Administrator(new Address("127.0.0.1", 5061), DISTRIBUTOR, "Admin");
		admin.bootNetwork();
		Thread.sleep(500);
		try {
			RegularClient user = new RegularClient(new Address("127.0.0.1", 5062), new Address("127.0.0.1", 5063), "Given");
			// Joins with an explicit SimulateWork; the assertion below expects the node to be
			// named after the client's machine name, not the work's label.
			user.sendJoinNetworkRequest(new SimulateWork("GivenWork"));
			Thread.sleep(500);
			user.sendComputeWorkRequest(work(5060));

			Assertions.assertEquals("GivenProcessing", node(recall(results)));
		} finally {
			admin.dismantleNetwork();
		}
	}

	@Test
	void aServerHandsEachRequestToItsWork() throws InterruptedException {
		BlockingQueue<Request> transferred = listen(5064);
		CentralDistributor distributor = new CentralDistributor(new Address("127.0.0.1", 5065));
		// The node is added directly through the callback, with no registry involved, so the
		// distributor's work has one target.
		distributor.addAddressNotify("127.0.0.1", 5064, "Holder");
		// A pool of four threads handles each accepted connection with the distributor's work.
		Server server = new Server(5066, 4, distributor.getWork());
		new Thread(server).start();
		Thread.sleep(500);
		try {
			ClientSocket client = new ClientSocket("127.0.0.1", 5066);
			client.send(work(5067));
			client.disconnect();

			Assertions.assertNotNull(transferred.poll(10, TimeUnit.SECONDS), "the server's work transferred nothing");
		} finally {
			server.deconstructServer();
		}
	}

	@Test
	void aSocketCarriesOnlyRequests() throws IOException {
		// Resources open in order: bind, connect (queued by the server socket's backlog), then
		// accept, so no extra thread is needed.
		try (ServerSocket server = new ServerSocket(5069); Socket sender = new Socket("127.0.0.1", 5069); Socket receiver = server.accept()) {
			new ObjectOutputStream(sender.getOutputStream()).writeObject(new Date());

			// A serialized Date is not a Request, so the reader rejects its class instead of
			// returning it.
			Assertions.assertThrows(InvalidClassException.class, () -> Util.readStreamObject(receiver));
		}
	}

	@Test
	void theConsoleAcceptsRolesAndPoliciesInAnyCase() {
		// Parsing ignores case, e.g. "Round Robin" and "random" both resolve, and unknown names
		// give null instead of throwing.
		Assertions.assertEquals(Roles.REGULAR_USER, Roles.getRoleFromStringValue("Regular User"));
		Assertions.assertEquals(Roles.ADMINSTRATOR, Roles.getRoleFromStringValue("administrator"));
		Assertions.assertNull(Roles.getRoleFromStringValue("boss"));
		Assertions.assertEquals(LoadSharingPolicies.ROUNDROBIN, LoadSharingPolicies.getPolicyFromStringValue("Round Robin"));
		Assertions.assertEquals(LoadSharingPolicies.RANDOM, LoadSharingPolicies.getPolicyFromStringValue("random"));
		Assertions.assertNull(LoadSharingPolicies.getPolicyFromStringValue("fastest"));
	}

	public static void testRandomPolicyComputeWorkRequest() throws InterruptedException {
		//Base port from 5020 to 5030
		
		//Setup Administrator server
		Address clientServer = new Address("localhost", 5020);
		Address nodeServer = new Address(NetworkConstants.PRIMARY_DISTRIBUTOR_IP, NetworkConstants.PRIMARY_DISTRIBUTOR_PORT);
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
		
		// Sends one request under the default random policy; the result goes to the client's own
		// address and nothing checks it.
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
		
		// Pool size and backlog of 50; SimulateWork handles the JOIN_NETWORK request sent below.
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
				// Runs forever printing each queued message type; the thread is never stopped.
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
		Address nodeServer = new Address(NetworkConstants.PRIMARY_DISTRIBUTOR_IP, NetworkConstants.PRIMARY_DISTRIBUTOR_PORT);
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
		
		// Three requests over two nodes make at least one node receive two.
		regular.sendComputeWorkRequest(new ContentPayload(NetworkConstants.MessageTypes.COMPUTE_WORK, clientServer2, "hello world"));
		regular.sendComputeWorkRequest(new ContentPayload(NetworkConstants.MessageTypes.COMPUTE_WORK, clientServer2, "hello world"));
		regular.sendComputeWorkRequest(new ContentPayload(NetworkConstants.MessageTypes.COMPUTE_WORK, clientServer2, "hello world"));
	}
	
	//round robin end
}
