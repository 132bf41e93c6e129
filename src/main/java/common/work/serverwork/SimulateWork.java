package common.work.serverwork;

import common.requests.Request;
import common.utils.Logger;
import common.work.ServerWork;

import java.util.Random;

/**
 * Simulates the work by halting a random amount of time
 */
public class SimulateWork implements ServerWork {

    private Random rand;
    /**
     * nextInt with this bound draws 0 to 14999 ms, so one request holds its thread for up to about
     * 15 s.
     */
    private final int workTimeUpperBoundms = 15000; // Max time that the work can take
    private String nodeName; // Name of the associated machine

    public SimulateWork(String nodeName) {
        this.nodeName = nodeName;
        this.rand = new Random();
    }


    @Override
    public void process(String message) {
        // Generates a random work time
        int workTime = rand.nextInt(workTimeUpperBoundms);
        
        // Waits time before continuing
        try {
            // An interrupt is printed and then ignored. The work is still reported with the drawn
            // time.
            Thread.sleep(workTime);
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }

        String response = "Work completed after " + workTime + "ms";
    }

    @Override
    public void process(Request request) {
        // Runs on the caller's thread and blocks it for the whole simulated time.
        Logger.getInstance().info(nodeName + " Simulating work");

        // Generates a random work time
        int workTime = rand.nextInt(workTimeUpperBoundms);
        
        // Waits time before continuing
        try {
            Thread.sleep(workTime);
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }

        String response = "Simulate Work has been completed (took " + workTime + "ms)";
        // The response and the recall both carry the drawn time, e.g. a draw of 4200 gives "(took
        // 4200ms)".
        request.addWorkResponse(response);
        request.addRecallMessage("The work has been completed (work took " + workTime + "ms)");
    }
}
