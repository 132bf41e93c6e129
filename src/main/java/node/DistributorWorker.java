/*
 * Handles each request that the distributor's server queues. Every request first gets a recall
 * note. COMPUTE_WORK requests go to the current policy, and ContentPayload join or leave messages
 * update the distributor's address table using the request's source address.
 */
package node;

import common.communication.Address;
import common.constants.NetworkConstants;
import common.requests.ContentPayload;
import common.requests.Request;
import common.work.loadsharingpolicies.LoadSharingPolicy;

import java.util.concurrent.BlockingQueue;

public class DistributorWorker extends RequestWorker{

    /**
     * Volatile because setPolicy is called from other threads while run, on the worker thread,
     * keeps reading this field.
     */
    private volatile LoadSharingPolicy policy;
    private CentralDistributor distributor;

    public DistributorWorker(BlockingQueue<Request> requestQueue, CentralDistributor distributor, LoadSharingPolicy policy) {
        super(requestQueue);

        this.distributor = distributor;
        this.policy = policy;
    }

    @Override
    protected void process(Request request) {

        request.addRecallMessage("The load distributor received the request");

        if(request.messageType() == NetworkConstants.MessageTypes.COMPUTE_WORK) {
            policy.process(request);
        }
        
        // This check is separate from the COMPUTE_WORK one, so a ContentPayload of that type goes
        // to the policy and then matches neither branch below.
        if(request instanceof ContentPayload) {

            // Used for messages containing information - primarily intended to be received by the load distributor
            Address sourceAddress = request.getSourceAddress();

            if(request.messageType() == NetworkConstants.MessageTypes.JOIN_NETWORK) {

                
                request.addRecallMessage("Added the nodes address " + sourceAddress.ipAddress + ":" + sourceAddress.port + " to the service registry");

                // The payload's message is stored as the node's name. RegularClient sends
                // machineName plus "Processing" here.
                distributor.addAddressNotify(sourceAddress.ipAddress, sourceAddress.port, ((ContentPayload)request).getMessage());
            }
            else if(request.messageType() == NetworkConstants.MessageTypes.LEAVE_NETWORK) {

                request.addRecallMessage("Removed the nodes address " + sourceAddress.ipAddress + ":" + sourceAddress.port + " from the service registry");

                distributor.removeAddressNotify(sourceAddress.ipAddress, sourceAddress.port);
            }
        }
    }

    public void setPolicy(LoadSharingPolicy policy) {
        this.policy = policy;
    }
    
}
