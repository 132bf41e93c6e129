package node;

import common.requests.Request;

import java.util.concurrent.BlockingQueue;

/**
 * Base loop for the worker threads: run passes each queued request to the subclass's process until
 * stop clears running.
 */
public abstract class RequestWorker implements Runnable {

    protected BlockingQueue<Request> requestQueue;

    protected volatile boolean running;

    public RequestWorker(BlockingQueue<Request> requestQueue) {
        this.requestQueue = requestQueue;
    }

    public void run() {

        running = true;

        while(running) {
            try{
                // take blocks until a request arrives, so stop takes effect only after the next
                // request has been processed. An interrupt is printed and the loop continues.
                process(requestQueue.take());
            }
            catch(InterruptedException e){
                e.printStackTrace();
            }
        }
    }

    protected abstract void process(Request request);

    public void stop() {
        this.running = false;
    }
    
}
