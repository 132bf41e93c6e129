/*
 * Carries a joining node's name; the source address is handed to Request's constructor.
 */
package common.requests;

import common.communication.Address;

public class JoinRequest extends Request {
    private String nodeName;

    public JoinRequest(Address sourceAddress, String nodeName) {
        super(sourceAddress);
        this.nodeName = nodeName;
    }
}
