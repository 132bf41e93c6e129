package common.work;

import common.requests.Request;

/**
 * Work done on each request that a server receives
 */
public interface Work {
    public void process(Request request);
}
