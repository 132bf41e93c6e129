package common.utils;

public class utils {
    /**
     * Returns the available processing cores on the machine
     */
    public static int getAvalaibleCores() {
        // Counts the logical processors visible to the JVM. The value can change during a run.
        return Runtime.getRuntime().availableProcessors();
    }

}
