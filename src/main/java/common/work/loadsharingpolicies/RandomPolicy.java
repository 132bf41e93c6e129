package common.work.loadsharingpolicies;

import common.communication.Address;
import common.communication.ClientSocket;
import common.requests.Request;
import common.utils.Logger;

import java.util.Random;

import node.CentralDistributor;

/**
 * Picks one registered address at random for each request. The only state kept between calls is
 * the Random.
 */
public class RandomPolicy implements LoadSharingPolicy {

    private CentralDistributor node;
    private Random rand;

    public RandomPolicy(CentralDistributor node) {
        this.node = node;
        this.rand = new Random();
    }

    /**
     * Processes and transfers work request randomly
     */
    @Override
    public void process(Request request) {

        // Selects a random node that belongs to the cluster
        int transferNodeIndex = rand.nextInt(node.getAddresses().size());

        // Address of the selected load sharer
        Address transferAddress = node.getAddresses().get(transferNodeIndex);

        // The index comes from nextInt(size), so it lies in [0, size). With no registered
        // addresses, nextInt throws before anything is sent.
        Logger.getInstance().info("Load distributor is transferring work to " + transferAddress.nodeName + " ("
                + transferAddress.ipAddress + ":" + transferAddress.port + ")");
        // Added before the send so that this hop travels inside the request's recall.
        request.addRecallMessage("The load balancer has sent the work to the address "
                + transferAddress.ipAddress + ":" + transferAddress.port + " using the"
                + " random load sharing policy");

        // Sends the request to the selected load sharer
        ClientSocket.send(request, node.getAddresses().get(transferNodeIndex));

    }
}
