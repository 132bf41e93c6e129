package common.work.loadsharingpolicies;

import common.work.Work;

/**
 * Work of a load distributor: transfers each request to one of its nodes
 */
public interface LoadSharingPolicy extends Work {
}
