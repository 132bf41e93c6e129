/*
 * Assembles a processing node: a ServerBlockingQueue listens on the node's port and feeds its
 * request queue to a ProcessorWorker. The constructors differ in work and address: a ServerWork
 * passed in by the caller, SimulateWork named after the node, or SimulateWork on this machine's
 * public IP at SERVER_NODE_PORT.
 */
package node;

import common.communication.Address;
import common.communication.ClientSocket;
import common.communication.ServerBlockingQueue;
import common.constants.NetworkConstants;
import common.requests.Util;
import common.work.ServerWork;
import common.work.serverwork.SimulateWork;

public class ServerNode implements Node {

    private ServerBlockingQueue server;
    private ClientSocket clientSocket;
    private ProcessorWorker worker;
    private Address nodeAddress;
    private String nodeName;
    private Address distributorAddress = new Address(NetworkConstants.PRIMARY_DISTRIBUTOR_IP, NetworkConstants.PRIMARY_DISTRIBUTOR_PORT);

    public ServerNode(ServerWork work, Address nodeAddress, String nodeName) {
        this.nodeAddress = nodeAddress;
        this.nodeName = nodeName;
        // The server listens only on nodeAddress.port. The IP part is what the node advertises,
        // for example as the source address of RegularClient's join message.
        this.server = new ServerBlockingQueue(nodeAddress.port, NetworkConstants.MAX_CONNECTIONS);
        this.clientSocket = new ClientSocket(NetworkConstants.PRIMARY_DISTRIBUTOR_IP, NetworkConstants.PRIMARY_DISTRIBUTOR_PORT);
        this.worker = new ProcessorWorker(this.server.getRequestQueue(), work, nodeName);
    }

    public ServerNode(Address nodeAddress, String nodeName) {
        this.nodeAddress = nodeAddress;
        this.nodeName = nodeName;
        this.server = new ServerBlockingQueue(nodeAddress.port, NetworkConstants.MAX_CONNECTIONS);
        this.clientSocket = new ClientSocket(NetworkConstants.PRIMARY_DISTRIBUTOR_IP, NetworkConstants.PRIMARY_DISTRIBUTOR_PORT);
        this.worker = new ProcessorWorker(this.server.getRequestQueue(), new SimulateWork(nodeName), nodeName);
    }

    public ServerNode(String nodeName) {

        // The fixed SERVER_NODE_PORT is both the advertised port and the listening port.
        this.nodeAddress = new Address(Util.getPublicIPAddress(), NetworkConstants.SERVER_NODE_PORT);
        this.nodeName = nodeName;
        this.server = new ServerBlockingQueue(NetworkConstants.SERVER_NODE_PORT, NetworkConstants.MAX_CONNECTIONS);
        this.clientSocket = new ClientSocket(NetworkConstants.PRIMARY_DISTRIBUTOR_IP, NetworkConstants.PRIMARY_DISTRIBUTOR_PORT);
        this.worker = new ProcessorWorker(this.server.getRequestQueue(), new SimulateWork(nodeName), nodeName);
    }

    @Override
    public void start() {
        // Both threads share the server's request queue: the server fills it and the worker takes
        // from it.
        new Thread(this.server).start();
        new Thread(this.worker).start();
    }

    @Override
    public void stop() {
        this.server.deconstructServer();
    }

    public String getNodeName() {
        return this.nodeName;
    }
    
}
