package common.requests;

import common.communication.Address;
import common.constants.NetworkConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Message sent between the clients and the nodes. Carries a recall of what happened to it on the way
 */
public class Request implements Serializable {
    private static final long serialVersionUID = 1L;

    protected NetworkConstants.MessageTypes messageType; // Type of the message
    private Address sourceAddress; // Address that the results are sent back to
    private List<String> recall = new ArrayList<String>(); // Messages of each step the request went through
    private List<String> workResponses = new ArrayList<String>(); // Results of the work done

    public Request(Address sourceAddress) {
        this.sourceAddress = sourceAddress;
    }

    public NetworkConstants.MessageTypes messageType() {
        return this.messageType;
    }

    public Address getSourceAddress() {
        return this.sourceAddress;
    }

    public void addRecallMessage(String message) {
        this.recall.add(message);
    }

    public List<String> getRecall() {
        return this.recall;
    }

    public void addWorkResponse(String response) {
        this.workResponses.add(response);
    }
}
