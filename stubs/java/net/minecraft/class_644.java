package net.minecraft;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Stand-in for Minecraft's MultiplayerServerListPinger. The game's server protocol is not rebuilt: the ping is
 * the time a TCP connection to the address takes, and the server's MOTD, players and favicon stay unknown.
 */
public class class_644 {
    private static final int TIMEOUT_MS = 3000;

    public void method_3003(class_642 server, Runnable saver, Runnable pingCallback, class_12239 backend) throws UnknownHostException {
        server.field_3758 = -2L;
        class_639 address = class_639.method_2950(server.field_3761);
        try (Socket socket = new Socket()) {
            InetAddress host = InetAddress.getByName(address.host());
            long start = System.currentTimeMillis();
            socket.connect(new InetSocketAddress(host, address.port()), TIMEOUT_MS);
            server.field_3758 = System.currentTimeMillis() - start;
        } catch (UnknownHostException e) {
            server.field_3758 = -1L;
            throw e;
        } catch (IOException e) {
            server.field_3758 = -1L;
        }
        pingCallback.run();
    }
}
