/*
 * Gives a person a command line on this machine: it first asks for a role, then reads commands
 * from standard input until QUIT. A regular user's JOIN NETWORK, COMPUTE WORK and LEAVE NETWORK
 * each open a ClientSocket to the primary distributor and send one short word. An administrator's
 * BOOT NETWORK creates and starts a CentralDistributor with a new ServiceRegistry. The role chosen
 * at startup decides which commands apply for the whole session.
 */
package console;

import ServiceRegistry.ServiceRegistry;

import common.communication.ClientSocket;
import common.constants.NetworkConstants;
import common.constants.Roles;
import common.work.Work;

import java.util.Scanner;

import node.CentralDistributor;
import node.Node;

public class UserConsole extends Thread {

    private Roles userRole;

    private Work configuredPolicy;

    private boolean listening = true;

    private Node node;

    public UserConsole(){
        super("User Console");
        
    }

    public void run(){
      
        System.out.println("---------- Node ----------");

        // The role must be known before the loop starts, because each command is matched only
        // against the set for userRole.
        requestRoleFromUser();

        Scanner scanner = new Scanner(System.in);
        System.out.println("Listening for commands...");

        while (this.listening) {

            // Commands span several words, so read the whole line
            String commandInput = scanner.nextLine();

            if(userRole == Roles.REGULAR_USER) {
                // The input is upper-cased before matching, so "join network" matches too. Extra
                // or surrounding spaces and unknown commands match nothing and are ignored.
                if(commandInput.toUpperCase().equals("JOIN NETWORK")) {
                    ClientSocket client = new ClientSocket(NetworkConstants.PRIMARY_DISTRIBUTOR_IP, NetworkConstants.PRIMARY_DISTRIBUTOR_PORT);
                    client.send("join");
                }
                else if(commandInput.toUpperCase().equals("COMPUTE WORK")) {
                    ClientSocket client = new ClientSocket(NetworkConstants.PRIMARY_DISTRIBUTOR_IP, NetworkConstants.PRIMARY_DISTRIBUTOR_PORT);
                    client.send("work");
                }
                else if (commandInput.toUpperCase().equals("LEAVE NETWORK")) {
                    ClientSocket client = new ClientSocket(NetworkConstants.PRIMARY_DISTRIBUTOR_IP, NetworkConstants.PRIMARY_DISTRIBUTOR_PORT);
                    client.send("leave");
                }
            }
            else if (userRole == Roles.ADMINSTRATOR) {
                if(commandInput.toUpperCase().equals("BOOT NETWORK")) {
                    this.node = new CentralDistributor(new ServiceRegistry());
                    this.node.start();
                }
            }
            // QUIT is checked outside the role branches, so it ends the loop for either role.
            if(commandInput.toUpperCase().equals("QUIT")) {
                listening = false;
            }
        }

        System.out.println("END");
    }

    public Roles requestRoleFromUser() {

        boolean validRole = false;
        System.out.println("Please enter your role (Administrator/Regular_user): ");

        // Keeps reading lines until Roles.getRoleFromStringValue returns a non-null role. The
        // result is also stored in userRole, which run reads.
        while(validRole == false){

            Scanner scanner = new Scanner(System.in);
            String roleInput = scanner.nextLine();

            userRole = Roles.getRoleFromStringValue(roleInput);

            if(userRole != null) {
                validRole = true;
            }else{
                System.out.println("Invalid Role");
            }
        }

        return this.userRole;
    }
}
