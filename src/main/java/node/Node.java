/*
 * Lifecycle contract shared by the distributor and processing nodes: start, then stop.
 */
package node;

public interface Node {
    public void start();

    public void stop();
}
