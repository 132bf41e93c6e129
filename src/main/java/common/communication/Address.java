package common.communication;

import java.io.Serializable;
import java.util.Objects;

/**
 * Helper class that stores the ip address and port.  Can also store the nodes name
 *
 */
public class Address implements Serializable {
	private static final long serialVersionUID = -349948478487211123L;
	public int port;
	public String ipAddress;
	/**
	 * Optional; null when built with the two-argument constructor.
	 */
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
	// Two addresses are the same when their ip address and port are
	@Override
	public boolean equals(Object other) {
		return other instanceof Address && port == ((Address) other).port && Objects.equals(ipAddress, ((Address) other).ipAddress);
	}
	@Override
	public int hashCode() {
		// Uses only the fields equals compares; nodeName stays out, so hash-based lookups match
		// equals.
		return Objects.hash(ipAddress, port);
	}
}
