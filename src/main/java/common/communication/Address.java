package common.communication;

import java.io.Serializable;

/**
 * Helper class that stores the ip address and port.  Can also store the nodes name
 *
 */
public class Address implements Serializable {
	private static final long serialVersionUID = -349948478487211123L;
	public int port;
	public String ipAddress;
	public String nodeName;
	public Address(String ipAddress, int port) {
		this.port = port;
		this.ipAddress = ipAddress;
	}
	public Address(String ipAddress, int port, String nodeName) {
		this.port = port;
		this.ipAddress = ipAddress;
		this.nodeName = nodeName;
	}
}
