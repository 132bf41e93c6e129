/*
 * Runs this user's processing node and relays its messages to the load distributor. A join starts
 * a ServerNode at nodeAddress named machineName plus "Processing", then sends a JOIN_NETWORK
 * payload carrying that same name, which the distributor stores with the sender's address. A leave
 * sends LEAVE_NETWORK and stops the node. Compute requests are forwarded unchanged to the
 * distributor, which picks a node for them.
 */
package console;

import common.communication.Address;
import common.communication.ClientSocket;
import common.constants.NetworkConstants;
import common.requests.ContentPayload;
import common.requests.Request;
import common.utils.Logger;
import common.work.ServerWork;

import node.ServerNode;

public class RegularClient extends Client{

    private ServerNode node;

    /**
     * Every message goes to this fixed primary distributor address; nodeAddress is only where this
     * client's own node listens.
     */
    private Address distributorAddress = new Address(NetworkConstants.PRIMARY_DISTRIBUTOR_IP, NetworkConstants.PRIMARY_DISTRIBUTOR_PORT);

    public RegularClient(Address clientAddress, Address nodeAddress, String machineName) {
        super(clientAddress, nodeAddress, machineName);

        Logger.getInstance().debug("A new regular user has been initalized using the machine named: " + machineName);
    }

    public void sendJoinNetworkRequest(ServerWork work) {
        node = new ServerNode(work, nodeAddress, machineName + "Processing");

        // The node is started before the join is sent, so its server is already accepting
        // connections by the time the distributor adds it to its table.
        node.start();

        Logger.getInstance().debug(machineName + "Processing" + " has initialized a new processing node with address: " + nodeAddress.ipAddress + ":" + nodeAddress.port);

        Request joinNetworkRequest = new ContentPayload(NetworkConstants.MessageTypes.JOIN_NETWORK, this.nodeAddress, machineName + "Processing");
        ClientSocket.send(joinNetworkRequest, distributorAddress);
    }

    /**
     * Same as the overload above, except that the node processes requests with SimulateWork
     * instead of a ServerWork passed in by the caller.
     */
    public void sendJoinNetworkRequest() {
        node = new ServerNode(nodeAddress, machineName + "Processing");

        node.start();
        
        Logger.getInstance().debug(machineName + "User has initialized a new processing node with address: " + nodeAddress.ipAddress + ":" + nodeAddress.port);

        Request joinNetworkRequest = new ContentPayload(NetworkConstants.MessageTypes.JOIN_NETWORK, this.nodeAddress, machineName + "Processing");
        ClientSocket.send(joinNetworkRequest, distributorAddress);

        Logger.getInstance().info(machineName + "User sent a join request to the load distributor (" + distributorAddress.ipAddress + ":" + distributorAddress.port + ")");
    }

    public void sendLeaveNetworkRequest() {
        // Without a running node there is nothing to leave, so the call does nothing. Clearing
        // node afterwards makes a second call do nothing as well.
        if(node != null) {
            Request leaveNetworkRequest = new ContentPayload(NetworkConstants.MessageTypes.LEAVE_NETWORK, this.nodeAddress, machineName + "Processing");

            ClientSocket.send(leaveNetworkRequest, distributorAddress);

            node.stop();
            node = null;
        }
    }

    public void sendComputeWorkRequest(Request request) {
        ClientSocket.send(request, distributorAddress);
    }

}
