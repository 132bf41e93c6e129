package common.work;

/**
 * Work done by a processing node
 */
public interface ServerWork extends Work {
    public void process(String message);
}
