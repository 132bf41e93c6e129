/*
 * Drives the console for the cluster. main asks on standard input for a role, then a load sharing
 * policy for administrators, then a machine name, and starts either an Administrator that boots
 * the central distributor or a RegularClient that joins the network and sends compute work. Each
 * initializer builds a client Address for receiving replies and a node Address, constructs the
 * user, and runs it on its own thread, so it listens for recall messages while the calling thread
 * keeps sending. The test methods repeat this set-up with fixed ports, and their sleeps let
 * servers start before join and work requests go out.
 */
package console;

import common.communication.Address;
import common.constants.LoadSharingPolicies;
import common.constants.NetworkConstants;
import common.constants.NetworkConstants.MessageTypes;
import common.constants.Roles;
import common.requests.ContentPayload;
import common.requests.Util;

import java.util.Scanner;

/**
 * User Interface for monitoring and managing the cluster
 * 
 * TODO: Display user statistics when a new request has been sent to the load distributor
 */

public class Main {

    /**
     * Starts a round robin distributor on the primary address and two regular clients on ports
     * 5023/5024 and 5025/5026, joins both, then sends five work requests from the first client. If
     * the distributor holds two addresses, counters 0 to 4 modulo 2 send them to indices 0, 1, 0,
     * 1, 0.
     */
    public static void testRoundRobinComputeWorkRequest() throws InterruptedException {
        Address clientServer = new Address(NetworkConstants.PRIMARY_DISTRIBUTOR_IP, 5020);
        Address nodeServer = new Address(NetworkConstants.PRIMARY_DISTRIBUTOR_IP, NetworkConstants.PRIMARY_DISTRIBUTOR_PORT);

        // Starts the admin
        Administrator admin = new Administrator(clientServer, nodeServer, "SampleAdmin");
        // The policy is set before the distributor starts, so every request reaching it is routed
        // round robin.
        admin.bootNetwork(LoadSharingPolicies.ROUNDROBIN);
        // Runs the admin's listening loop on its own thread, because run blocks on the reply
        // queue.
        new Thread(admin).start();
        // Pauses so the distributor and the admin's server are up before the clients are created.
        Thread.sleep(2000);

        // Starts and joins the network
        Address clientServer2 = new Address(NetworkConstants.PRIMARY_DISTRIBUTOR_IP, 5023);
        Address nodeServer2 = new Address(NetworkConstants.PRIMARY_DISTRIBUTOR_IP, 5024);

        RegularClient regular = new RegularClient(clientServer2, nodeServer2, "SampleClientA");
        new Thread(regular).start();

         // Starts the second client user
         Address clientServer3 = new Address(NetworkConstants.PRIMARY_DISTRIBUTOR_IP, 5025);
         Address nodeServer3 = new Address(NetworkConstants.PRIMARY_DISTRIBUTOR_IP, 5026);
         RegularClient regularTwo = new RegularClient(clientServer3, nodeServer3, "SampleClientB");
         new Thread(regularTwo).start();

        // Waits 3 s for both client servers to start before joining, and another 3 s passes before
        // work is sent so the joins can be handled first.
        Thread.sleep(3000);
        regular.sendJoinNetworkRequest();
        regularTwo.sendJoinNetworkRequest();

        // Sends work request
        Thread.sleep(3000);
        regular.sendComputeWorkRequest(new ContentPayload(MessageTypes.COMPUTE_WORK, clientServer2, "hello world"));
        regular.sendComputeWorkRequest(new ContentPayload(MessageTypes.COMPUTE_WORK, clientServer2, "hello world"));
        regular.sendComputeWorkRequest(new ContentPayload(MessageTypes.COMPUTE_WORK, clientServer2, "hello world"));
        regular.sendComputeWorkRequest(new ContentPayload(MessageTypes.COMPUTE_WORK, clientServer2, "hello world"));
        regular.sendComputeWorkRequest(new ContentPayload(MessageTypes.COMPUTE_WORK, clientServer2, "hello world"));


    }
    

    public static void testRandomPolicyComputeWorkRequest() throws InterruptedException {
        Address clientServer = new Address("localhost", 5020);
        // The distributor stays on the primary IP and port 5001, while every client address here
        // uses localhost.
        Address nodeServer = new Address(NetworkConstants.PRIMARY_DISTRIBUTOR_IP, NetworkConstants.PRIMARY_DISTRIBUTOR_PORT);

        // Starts the admin
        Administrator admin = new Administrator(clientServer, nodeServer, "SampleAdmin");
        // Boots without a policy argument, so no policy is set on the distributor here.
        admin.bootNetwork();
        new Thread(admin).start();
        Thread.sleep(2000);

        // Starts and joins the network
        Address clientServer2 = new Address("localhost", 5023);
        Address nodeServer2 = new Address("localhost", 5024);

        RegularClient regular = new RegularClient(clientServer2, nodeServer2, "SampleClientA");
        new Thread(regular).start();

         // Starts the second client user
         Address clientServer3 = new Address("localhost", 5025);
         Address nodeServer3 = new Address("localhost", 5026);
         RegularClient regularTwo = new RegularClient(clientServer3, nodeServer3, "SampleClientB");
         new Thread(regularTwo).start();

        // Uses shorter 1 s pauses than the round robin test, and only a single work request
        // follows the joins.
        Thread.sleep(1000);
        regular.sendJoinNetworkRequest();
        regularTwo.sendJoinNetworkRequest();

        // Sends work request
        Thread.sleep(1000);
        regular.sendComputeWorkRequest(new ContentPayload(MessageTypes.COMPUTE_WORK, clientServer2, "hello world"));

    }


    /**
     * Initalizes a Regular User
     */
    public static void initalizeRegularUser(String ipAddress, int clientPort, int nodePort, String machineName) {
        // The reply server and the node server share the given host and differ only by port.
        Address clientServer = new Address(ipAddress, clientPort);
        Address nodeServer = new Address(ipAddress, nodePort);

        RegularClient regular = new RegularClient(clientServer, nodeServer, machineName);
        new Thread(regular).start();

        // Joins right after the listener thread starts, then blocks on standard input for the
        // request count.
        regular.sendJoinNetworkRequest();
        sendVariableComputeWorkRequests(regular, clientServer);
    }

     /**
     * Initalizes a Regular User
     */
    public static void initalizeRegularUser(int clientPort, int nodePort, String machineName) {
        // Both addresses use the value returned by Util.getPublicIPAddress, and exactly one hello
        // world request is sent after the join.
        String publicIPAddress = Util.getPublicIPAddress();
        Address clientServer = new Address(publicIPAddress, clientPort);
        Address nodeServer = new Address(publicIPAddress, nodePort);

        RegularClient regular = new RegularClient(clientServer, nodeServer, machineName);
        new Thread(regular).start();

        regular.sendJoinNetworkRequest();
        regular.sendComputeWorkRequest(new ContentPayload(MessageTypes.COMPUTE_WORK, clientServer, "hello world"));
        
    }



    /**
     * Initalizes a Administrator
     */
    public static void initalizeAdministrator(String ipAddress, int clientPort, String machineName){
        Address clientServer = new Address(ipAddress, clientPort);
        // The client server sits on the given IP, but the distributor is always placed at the
        // distributor.ip property and port 5001.
        Address nodeServer = new Address(NetworkConstants.PRIMARY_DISTRIBUTOR_IP, NetworkConstants.PRIMARY_DISTRIBUTOR_PORT);

        // Starts the admin
        Administrator admin = new Administrator(clientServer, nodeServer, machineName);
        admin.bootNetwork();
        new Thread(admin).start();
    }


    /**
     * Initalizes a Administrator
     */
    public static void initalizeAdministrator(int clientPort, String machineName, LoadSharingPolicies policy){
        // Both addresses use the distributor IP: the client listens on clientPort, and the
        // distributor, booted with the chosen policy, listens on port 5001.
        Address clientServer = new Address(NetworkConstants.PRIMARY_DISTRIBUTOR_IP, clientPort);
        Address nodeServer = new Address(NetworkConstants.PRIMARY_DISTRIBUTOR_IP, NetworkConstants.PRIMARY_DISTRIBUTOR_PORT);

        // Starts the admin
        Administrator admin = new Administrator(clientServer, nodeServer, machineName);
        admin.bootNetwork(policy);
        new Thread(admin).start();
    }
    
     /**
     * Initalizes a Administrator
     */
    public static void initalizeAdministrator(int clientPort, String machineName) {
        // Same as the policy overload, but calls bootNetwork() with no policy.
        Address clientServer = new Address(NetworkConstants.PRIMARY_DISTRIBUTOR_IP, clientPort);
        Address nodeServer = new Address(NetworkConstants.PRIMARY_DISTRIBUTOR_IP, NetworkConstants.PRIMARY_DISTRIBUTOR_PORT);

        // Starts the admin
        Administrator admin = new Administrator(clientServer, nodeServer, machineName);
        admin.bootNetwork();
        new Thread(admin).start();
    }


    public static void sendVariableComputeWorkRequests(RegularClient regular, Address clientServer) {
        Scanner scanner = new Scanner(System.in);

        // Prompt for the amount of requests they would like to send
        System.out.print("How much requests would you like to send? ");
        // nextInt reads the count. Zero or a negative number sends nothing, and non-numeric input
        // throws InputMismatchException.
        int userInput = scanner.nextInt();

        for (int i = 0; i < userInput; i++) {
            // Requests are sent one after another on this thread, each carrying the client's own
            // address and the text Simulation.
            regular.sendComputeWorkRequest(new ContentPayload(MessageTypes.COMPUTE_WORK, clientServer, "Simulation"));
        }
    }

    /**
     * Method that prompts the user for compute work requests
     */
       public static void promptComputeWork(RegularClient regular, Address clientServer) {
        Scanner scanner = new Scanner(System.in);
        String userInput = null;

        // Prompts the user for compute work requests
        while (true) {
            System.out.print("Would you like to send a work request?(y/n): ");
            // Answers are compared ignoring case. Anything other than y or n repeats the prompt,
            // and only n ends the loop.
            userInput = scanner.nextLine();
            System.out.println();
            if (userInput.equalsIgnoreCase("y"))
                regular.sendComputeWorkRequest(new ContentPayload(MessageTypes.COMPUTE_WORK, clientServer, "Simulation"));
            else if (userInput.equalsIgnoreCase("n")) //TODO: When the user exits, remove their data from the cluster
                break;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        // One Scanner serves every prompt below, using nextLine for role and policy and next for
        // name and host.
        Scanner scanner = new Scanner(System.in);

        /* Prompt for role */
        Roles role = null;
        boolean roleValid = false;

        while (!roleValid) {
            System.out.print("Please enter role: ");
            String roleInput = scanner.nextLine();
            System.out.println();

            // Checks if the input is a valid role
            role = Roles.getRoleFromStringValue(roleInput);
            if (role != null) roleValid = true;
        }


        /* Prompt for load sharing policy */
        LoadSharingPolicies policy = null;
        // Only administrators are asked for a policy, so for a regular user policy stays null.
        if (role == Roles.ADMINSTRATOR) {
  
            boolean policyValid = false;

            while(!policyValid) {
                System.out.print("Please a load sharing policy: ");
                String policyInput = scanner.nextLine();
                System.out.println();
          
                // Checks if the input is a valid load sharing policy
                policy = LoadSharingPolicies.getPolicyFromStringValue(policyInput);
                // A null from getPolicyFromStringValue keeps the loop asking.
                if (policy != null) policyValid = true;
            }
        }


        /* Prompt for machine name */
        System.out.print("Please enter a machine name: ");
        // next reads one whitespace-delimited token, so a name such as Node A becomes Node.
        String machineName = scanner.next();
        System.out.println();


        /* Creates the appropriate user for the role */
        if (role == Roles.ADMINSTRATOR)
           if (policy != null)
                initalizeAdministrator(5025, machineName, policy);
            else
                initalizeAdministrator(5025, machineName);

        else if (role == Roles.REGULAR_USER) {

            System.out.print("Please enter a IP Address: ");
            String host = scanner.next();
            System.out.println();

            // Both ports are fixed: replies come in on 5025, and the node server is at 5026 on the
            // entered host.
            initalizeRegularUser(host, 5025, 5026, machineName);
        }
    }
}
