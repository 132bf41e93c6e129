package console;

import common.communication.Address;
import common.communication.ServerBlockingQueue;
import common.constants.NetworkConstants;
import common.requests.Request;
import common.utils.Logger;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import node.Node;

/**
 * Defines the generic procedure/attributes of a Client
 */
public abstract class Client implements Runnable {
    protected Address clientAddress; // Address of Client
    protected Address nodeAddress; // Address of Central Distributor

    protected String machineName; // Name of Client Machine
    /**
     * Volatile, so a stopListening call from another thread is seen by the run loop.
     */
    private volatile boolean listening = true; // Flag for when listening for new requests is allowed

    private Node node; //TODO: Who will be managing which nodes a single client can send requests too
    private ServerBlockingQueue clientServer; // Reference to actual ServerBlockingQueue instance
    private BlockingQueue<List<String>> recallQueue; //TODO: Impliment recall printer

    public Client(Address clientAddress, Address nodeAddress, String machineName) {
        this.clientAddress = clientAddress;
        this.nodeAddress = nodeAddress;
        this.machineName = machineName;

        // Bounded to 10 entries.
        this.recallQueue = new LinkedBlockingQueue<List<String>>(10);

        // Initializes a Server Blocking Queue on the provided address. Starts the Server Blocking Queue in a thread to accept requests
        this.clientServer = new ServerBlockingQueue(clientAddress.port, NetworkConstants.MAX_CONNECTIONS);
        // The server runs on its own thread so the constructor returns while it accepts
        // connections.
        Thread thread = new Thread(this.clientServer);
        thread.start();

        Logger.getInstance().debug(machineName + "User" + " has initialized a new socket server with address: " + clientAddress.ipAddress + ":"
                + clientAddress.port);
    }

    /**
     * Generic method that should be used to listen for recall messages
     */
    @Override
    public void run() {
        // The flag is checked only between takes. A thread blocked in take stays blocked after
        // stopListening until a request arrives or it is interrupted.
        while (listening) {
            // Creates a request object from whatever is in the requestQueue
            try {
                // Retrieves the response from ClientServer if it has arrived
                Request response = clientServer.getRequestQueue().take();

                Logger.getInstance().info(machineName + "User" + " has received a response message on" + " address " + clientAddress.ipAddress
                        + ":" + clientAddress.port);
                DisplayRecall(response);

            } catch (InterruptedException e) {
                // An interrupt is printed, and the loop goes on while listening is true.
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns listening flag off
     */
    public void stopListening() {
        listening = false;
    }

    /**
     * Displays the recall of the request
     */
    private void DisplayRecall(Request response) {
        // Prints every recall line of the response in order, between two separator lines.
        System.out.println();
        System.out.println("----------------------------");
        System.out.println("Displaying recall...");
        System.out.println();
        // Displays all the messages in the recall
        for (String recall : response.getRecall()) {
            System.out.println(recall);
        }
        System.out.println("End of recall\n");
        System.out.println("----------------------------");
    }


    /**
     * Retrieves a certain amount of recall strings to be printed
     */
    protected String getRecall(int numOfMessages) {
        String recallPrint = "\n----------------------------" + "Displaying recall..." + "\n";

        // Displays all the messages in the recall
        int recallCounter = 0;
        // Polls exactly numOfMessages times without waiting. Empty polls count too, e.g. asking
        // for 3 with 2 queued adds 2 recalls.
        while (recallCounter < numOfMessages) {
            List<String> recall = recallQueue.poll();

            if (recall != null) {
                // The separator goes before every recall after the first poll, even when the
                // earlier polls were empty.
                if (recallCounter > 0)
                    recallPrint += " next recall... \n";

                for (String recallLines : recall) {
                    // Lines are joined with nothing between them.
                    recallPrint += recallLines;
                }

                recallPrint += "\n End of recall \n";
            }

            recallCounter++;
        }

        recallPrint += "----------------------------" + "\n";
        return recallPrint;
    }
}
