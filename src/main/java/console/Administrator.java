package console;

import common.communication.Address;
import common.constants.LoadSharingPolicies;
import common.constants.NetworkConstants;
import common.utils.Logger;
import common.work.loadsharingpolicies.LoadSharingPolicy;
import common.work.loadsharingpolicies.RandomPolicy;
import common.work.loadsharingpolicies.RoundRobinPolicy;

import node.CentralDistributor;

/**
 *  Administrator class inherits from Client and manages the central distributor
 */
public class Administrator extends Client {

    /**
     * Set only by bootNetwork, so dismantleNetwork and setLoadSharingPolicy need a boot first.
     */
    private CentralDistributor node;

    public Administrator (Address clientAddress, Address nodeAddress, String machineName) {
        super(clientAddress, nodeAddress, machineName);
        Logger.getInstance().debug("A new administrator has been initalized using the machine named: " + machineName);
    }

    /**
     * Starts the distributor without setting a load sharing policy.
     */
    public void bootNetwork() { // TODO: MAKE RUNNABLE?
        // Initalizes the central distributor
        this.node = new CentralDistributor(nodeAddress);
        this.node.start();

        Logger.getInstance().info(machineName + NetworkConstants.machineUserSuffix + " has initialized a new load distributor using the address " + nodeAddress.ipAddress + ":" + nodeAddress.port);
    }

    public void bootNetwork(LoadSharingPolicies policyLabel) {
        // Initalizes the central distributor
        this.node = new CentralDistributor(nodeAddress);

        // Stays null for any label other than RANDOM or ROUNDROBIN, and that null is passed to the
        // distributor.
        LoadSharingPolicy policy = null;

        // Specifies the load sharing policy to set the new node with
        if (policyLabel == LoadSharingPolicies.RANDOM)
            policy = new RandomPolicy(node);
        else if (policyLabel == LoadSharingPolicies.ROUNDROBIN)
            policy = new RoundRobinPolicy(node);

        // The policy is set before start, so the first requests handled already use it.
        this.node.setLoadSharingPolicy(policy);
        this.node.start();

        Logger.getInstance().info(machineName + NetworkConstants.machineUserSuffix + " has initalized a new load distributor using the address " + nodeAddress.ipAddress + ":" + nodeAddress.port);
    } 
    

    /**
     * Turns the distributor off
     */
    public void dismantleNetwork() {
        // Needs a prior bootNetwork, because node is null until then.
        this.node.stop();
    }

    /**
     * Sets the new load sharing policy of the node
     */
    public void setLoadSharingPolicy(LoadSharingPolicies policyLabel) {
        // A new policy object is built on every call, so a round robin counter starts again at
        // zero.
        LoadSharingPolicy policy = null;

        // Specifies the load sharing policy to set the new node with
        if (policyLabel == LoadSharingPolicies.RANDOM)
            policy = new RandomPolicy(node);
        else if (policyLabel == LoadSharingPolicies.ROUNDROBIN)
            policy = new RoundRobinPolicy(node);

        this.node.setLoadSharingPolicy(policy);
    }
}
