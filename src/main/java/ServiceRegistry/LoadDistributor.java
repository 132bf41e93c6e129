/*
 * Callbacks a ServiceRegistry calls to push address additions, removals and policy changes to a
 * subscriber.
 */
package ServiceRegistry;

import common.work.loadsharingpolicies.LoadSharingPolicy;

public interface LoadDistributor {
	public void addAddressNotify(String ipAddress, int port, String nodeName);

	public void removeAddressNotify(String ipAddress, int port);

	void setLoadSharingPolicyNotify(LoadSharingPolicy policy);
}
