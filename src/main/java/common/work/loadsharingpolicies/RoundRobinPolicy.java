package common.work.loadsharingpolicies;

import common.communication.Address;
import common.communication.ClientSocket;
import common.requests.Request;
import common.utils.Logger;

import node.CentralDistributor;

/**
 * Cycles through the registered addresses in list order, using a counter kept across calls.
 */
public class RoundRobinPolicy implements LoadSharingPolicy {

    private CentralDistributor node;
    private int transferCounter;

    public RoundRobinPolicy(CentralDistributor node) {
        this.node = node;
        this.transferCounter = 0;
    }


    /**
     * Processes and transfers requests in turn based on a round robin policy
     */
    @Override
    public void process(Request request) {

        // Transfers the work to the next node in the cluster. Treats any new added node as last in the round robin
        Address transferAddress = node.getAddresses().get(transferCounter % node.getAddresses().size());
        // Added before the send so that the receiver gets this hop in the recall.
        request.addRecallMessage("The load balancer has transfered the work to the address "
                + transferAddress.ipAddress + ":" + transferAddress.port + " using the"
                + " round robin load sharing policy");

        // Sends the request to the selected load sharer
        ClientSocket.send(request, transferAddress);


        // Advanced only after the send. The slot is the counter modulo the current size, e.g.
        // counter 5 with 3 addresses picks index 2. With no addresses, the modulo throws
        // ArithmeticException.
        transferCounter++;
        Logger.getInstance().info("RoundRobin load sharing policy transfered the load to " + transferAddress.nodeName + " ("+ transferAddress.ipAddress + ":"
                + transferAddress.port + ")");
    }

}
