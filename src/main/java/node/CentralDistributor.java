/*
 * Acts as the load distributor. A ServerBlockingQueue receives requests and places them on a
 * queue, which a DistributorWorker drains on its own thread. The worker passes compute requests to
 * the current LoadSharingPolicy and calls addAddressNotify or removeAddressNotify for join and
 * leave messages, so addresses serves as the table of processing nodes. The constructors differ
 * only in the listening address and in whether the ServiceRegistry is supplied.
 */
package node;

import ServiceRegistry.LoadDistributor;
import ServiceRegistry.ServiceRegistry;

import common.communication.Address;
import common.communication.ServerBlockingQueue;
import common.constants.NetworkConstants;
import common.utils.Logger;
import common.work.loadsharingpolicies.LoadSharingPolicy;
import common.work.loadsharingpolicies.RandomPolicy;

import java.util.ArrayList;

public class CentralDistributor implements LoadDistributor, Node{

    /**
     * The worker thread writes to this list through the notify methods. getAddresses returns this
     * same list, so callers see later additions and removals.
     */
    public ArrayList<Address> addresses = new ArrayList<Address>();

    private ServerBlockingQueue server;
    private ServiceRegistry registry;
    private DistributorWorker worker;
    private LoadSharingPolicy policy;
    private Address nodeAddress;

    public  CentralDistributor() {

        nodeAddress = new Address(NetworkConstants.PRIMARY_DISTRIBUTOR_IP, NetworkConstants.PRIMARY_DISTRIBUTOR_PORT);

        // The policy is built around this distributor, and the same instance is handed to the
        // worker, so both start out with one shared policy.
        policy = new RandomPolicy(this);
        registry = new ServiceRegistry();
        server = new ServerBlockingQueue(NetworkConstants.PRIMARY_DISTRIBUTOR_PORT, NetworkConstants.MAX_CONNECTIONS);
        worker = new DistributorWorker(server.getRequestQueue(), this, policy);
    }

    public CentralDistributor(Address nodeAddress) {

        this.nodeAddress = nodeAddress;

        policy = new RandomPolicy(this);
        registry = new ServiceRegistry();
        // Only the port of the given address is used for listening. The full address is what start
        // registers.
        server = new ServerBlockingQueue(nodeAddress.port, NetworkConstants.MAX_CONNECTIONS);
        worker = new DistributorWorker(server.getRequestQueue(), this, policy);
    }

    public CentralDistributor(ServiceRegistry registry){
        
        nodeAddress = new Address(NetworkConstants.PRIMARY_DISTRIBUTOR_IP, NetworkConstants.PRIMARY_DISTRIBUTOR_PORT);

        policy = new RandomPolicy(this);
        this.registry = registry;
        server = new ServerBlockingQueue(NetworkConstants.PRIMARY_DISTRIBUTOR_PORT, NetworkConstants.MAX_CONNECTIONS);
        worker = new DistributorWorker(server.getRequestQueue(), this, policy);
    }

    // Sets the load sharing policy to be used by the Load Distributor Worker
    public void setLoadSharingPolicy(LoadSharingPolicy policy) {
        this.policy = policy;
        // Both the field and the worker are updated, so getWork reports the policy the worker is
        // using.
        this.worker.setPolicy(policy);
    }

    public LoadSharingPolicy getWork() {
        return policy;
    }

    // Starts the load distributor server alongside it's worker thread
    @Override
    public void start() {

        // Registration happens before the threads start. stop reverses this order and unregisters
        // only after the server and the worker are shut down.
        registry.registerSubscriber(this, nodeAddress);
        new Thread(this.server).start();
        new Thread(this.worker).start();
    }

    // Stops the load distributor server and worker thread
    @Override
    public void stop() {
        this.server.deconstructServer();
        this.worker.stop();

        registry.unregisterSubscriber(this, nodeAddress);
    }

    public ArrayList<Address> getAddresses() {
        return this.addresses;
    }

    // Adds an address and an assigned name to the addresses table
    @Override
    public void addAddressNotify(String ipAddress, int port, String nodeName) {
        addresses.add(new Address(ipAddress, port, nodeName));

        Logger.getInstance().info("Load distributor added " + nodeName + " with address " + ipAddress + ":" + port + " to its address table");
    }

    // Removes an address
    @Override
    public void removeAddressNotify(String ipAddress, int port) {
        addresses.remove(new Address(ipAddress, port));
    }

    // Sets the load sharing policy to be used by the load distributor worker
    @Override
    public void setLoadSharingPolicyNotify(LoadSharingPolicy policy) {
       // Only the worker's policy changes here; the policy field, and therefore getWork, keeps its
       // earlier value.
       this.worker.setPolicy(policy);
    }

}
