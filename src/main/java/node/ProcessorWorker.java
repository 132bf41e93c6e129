/*
 * Runs on a processing node, taking queued requests and computing the COMPUTE_WORK ones with its
 * ServerWork. A request of any other type only receives the "received" note.
 */
package node;

import common.communication.ClientSocket;
import common.constants.NetworkConstants;
import common.requests.Request;
import common.utils.Logger;
import common.work.ServerWork;

import java.util.concurrent.BlockingQueue;

public class ProcessorWorker extends RequestWorker {

    private ServerWork work;

    private String nodeName;
    
    public ProcessorWorker(BlockingQueue<Request> requestQueue, ServerWork work, String nodeName) {
        super(requestQueue);
        this.work = work;
        this.nodeName = nodeName;

    }

    @Override
    protected void process(Request request) {

        request.addRecallMessage("The processing node (" +
                                  nodeName + ") has received the request");

        if(request.messageType() == NetworkConstants.MessageTypes.COMPUTE_WORK) {

            Logger.getInstance().info(nodeName + " has received the work request");

            // After work.process handles it, this same request object is sent back to its source
            // address, so any result must travel inside it.
            work.process(request);

            // This will send the work results back to the central client
            ClientSocket.send(request, request.getSourceAddress());
        }
    }
    
}
