package ServiceRegistry;

import common.communication.Address;
import common.work.loadsharingpolicies.LoadSharingPolicy;

import java.util.HashMap;

/**
 * Keeps the known node addresses and the distributors to notify. Each change to addresses or
 * policy is passed on to every subscribed distributor.
 */
public class ServiceRegistry {
	// Maps ip addresses and port
	public HashMap<String, Integer> addresses;

	// Observers of type loadDistribure
	// maps address - map stored on the serivce registry - to loadDistributor - with
	// a function to notify
	private HashMap<Address, LoadDistributor> loadDistributors;

	private LoadSharingPolicy policy;

	public ServiceRegistry() {
		addresses = new HashMap<String, Integer>();
		loadDistributors = new HashMap<>();
	}

	/**
	 * 
	 * @param ipAddress
	 * @param port
	 * @param nodeName
	 */
	public synchronized void addAddress(String ipAddress, int port, String nodeName) {
		this.addresses.put(ipAddress, port);
		for (LoadDistributor node : loadDistributors.values()) {
			//addAddressNotify - used to add Address to the list of addresses stored in the loadDistributor
			node.addAddressNotify(ipAddress, port, nodeName);
		}
	}

	/**
	 * 
	 * @param ipAddress
	 * @param port
	 */
	public synchronized void deleteAddress(String ipAddress, int port) {
		// Removes the entry only if the IP still maps to this port, but every distributor is
		// notified either way.
		addresses.remove(ipAddress, port);
		for (LoadDistributor node : loadDistributors.values()) {
			node.removeAddressNotify(ipAddress, port);
		}
	}

	public void setLoadSharingPolicy(LoadSharingPolicy p) {
		this.policy = p;
		for (LoadDistributor node : loadDistributors.values()) {
			node.setLoadSharingPolicyNotify(p);
		}
	}

	public LoadSharingPolicy getLoadSharingPolicy() {
		return policy;
	}

	public synchronized HashMap<String, Integer> registerSubscriber(LoadDistributor observer, Address address) {
		loadDistributors.put(address, observer);
		
		return this.addresses;
	}

	public synchronized void unregisterSubscriber(LoadDistributor observer, Address address) {
		// Removes only if the address is registered to this same distributor.
		loadDistributors.remove(address , observer);
	}
}
