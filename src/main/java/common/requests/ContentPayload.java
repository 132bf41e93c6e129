package common.requests;

import common.communication.Address;
import common.constants.NetworkConstants.MessageTypes;

/**
 * Request of a given type that can carry a message (such as the name of a joining node)
 */
public class ContentPayload extends Request {
    private static final long serialVersionUID = 1L;

    private String message;

    public ContentPayload(MessageTypes messageType, Address sourceAddress) {
        super(sourceAddress);
        this.messageType = messageType;
    }

    public ContentPayload(MessageTypes messageType, Address sourceAddress, String message) {
        this(messageType, sourceAddress);
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }
}
