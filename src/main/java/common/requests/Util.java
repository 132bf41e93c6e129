package common.requests;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.util.Collections;

public class Util {
    // The only classes that a request is made of; any other class is refused before it is built
    private static final ObjectInputFilter REQUEST_CLASSES = ObjectInputFilter.Config.createFilter(
            "common.requests.*;common.communication.Address;common.constants.NetworkConstants$MessageTypes;"
            + "java.lang.Enum;java.lang.Object;java.util.ArrayList;!*");

    /**
     * Serializes a request into the bytes that are written on a socket
     */
    public static byte[] createPacket(Request request) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream flushes it, so the bytes are complete before toByteArray.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(request);
        } catch (IOException e) {
            // Rethrown unchecked, so callers of createPacket handle no checked exception.
            throw new IllegalArgumentException("Request could not be serialized", e);
        }
        return bytes.toByteArray();
    }

    /**
     * Reads a request sent with createPacket from the socket, then closes the socket
     */
    public static Request readStreamObject(Socket socket) throws IOException {
        // Reads exactly one object per connection. Closing the stream closes the socket.
        try (ObjectInputStream in = new ObjectInputStream(socket.getInputStream())) {
            // Must be set before readObject. A filter cannot be changed once reading has begun.
            in.setObjectInputFilter(REQUEST_CLASSES);
            return (Request) in.readObject();
        } catch (ClassNotFoundException e) {
            throw new IOException("Received an unknown object", e);
        }
    }

    /**
     * Returns the address of this machine on its network: the first IPv4 address of an interface that is up and not loopback
     */
    public static String getPublicIPAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback())
                    continue;

                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address)
                        return address.getHostAddress();
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }
}
