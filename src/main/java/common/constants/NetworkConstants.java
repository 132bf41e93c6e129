package common.constants;

public class NetworkConstants {
    /**
     * Read once when the class loads, so setting the property after startup has no effect.
     */
    public static final String PRIMARY_DISTRIBUTOR_IP = System.getProperty("distributor.ip", "10.0.0.108"); // Ip Address of machine that will be load distributor (system property distributor.ip)
    public static final int PRIMARY_DISTRIBUTOR_PORT = 5001; // Port of the initial load distributor
    public static final int CLIENT_SERVER_PORT = 5002; // Default Port of any new Client
    public static final int SERVER_NODE_PORT = 5003; // Default Port of any new node server
    public static final int MAX_CONNECTIONS = 36; // Max amount of connections supported by node/client socketers

    public static final byte NULL_BYTE = 0x00;

    /**
     * Each type is identified on the wire by its single marker byte, so markers must stay
     * distinct.
     */
    public static enum MessageTypes {
        JOIN_NETWORK((byte) 0x1F),
        LEAVE_NETWORK((byte) 0x2F),
        BOOT_NETWORK((byte) 0x3F),
        DISMANTLE_NETWORK((byte) 0x4F),
        COMPUTE_WORK((byte) 0x5F);


        private byte marker; // indentifier for each type of message

        private MessageTypes(byte marker) {
            this.marker = marker;
        }

        public byte getMarker() {
            return this.marker;
        }
    }


    /**
     * These markers (0x01 to 0x03) share no value with the MessageTypes markers.
     */
    public static enum ResponseStatus {
        SUCCESS((byte) 0x01),
        SERVER_FAILURE((byte) 0x02),
        NOT_APPLICABLE((byte) 0x03);

        private byte marker; // indentifier for each type of response

        private ResponseStatus(byte marker) {
            this.marker = marker;
        }

        public byte getMarker() {
            return this.marker;
        }
    }

    /**
     * Appended directly to a machine name in log lines, e.g. "Alpha" becomes "AlphaUser".
     */
    public static final String machineUserSuffix = "User"; // Default suffix for machines
    public static final String machineNodeSuffix = "Processing"; // Default suffix for machines
}
