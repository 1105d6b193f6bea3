package net.minecraft;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.network.StatusProtocol;

/**
 * Stand-in for Minecraft's MultiplayerServerListPinger. The ping is the time a TCP connection to the address
 * takes; then the game's status exchange gives the server's MOTD and players. Its favicon is not read.
 */
public class class_644 {
    private static final int TIMEOUT_MS = 3000;

    /**
     * Runs the whole exchange on the calling thread, blocking for up to the connect and read
     * timeouts, where Minecraft's pinger returns at once and finishes over its network connection.
     */
    public void method_3003(class_642 server, Runnable saver, Runnable pingCallback, class_12239 backend) throws UnknownHostException {
        server.field_3758 = -2L;
        class_639 address = class_639.method_2950(server.field_3761);
        try (Socket socket = new Socket()) {
            InetAddress host = InetAddress.getByName(address.host());
            long start = System.currentTimeMillis();
            socket.connect(new InetSocketAddress(host, address.port()), TIMEOUT_MS);
            long ping = System.currentTimeMillis() - start;
            socket.setSoTimeout(TIMEOUT_MS);
            StatusProtocol.sendHandshake(socket.getOutputStream(), address.host(), address.port(), StatusProtocol.STATUS);
            JsonObject status = JsonParser.parseString(StatusProtocol.requestStatus(socket.getInputStream(), socket.getOutputStream())).getAsJsonObject();
            JsonObject players = status.getAsJsonObject("players");
            JsonElement description = status.get("description");
            server.field_3757 = class_2561.method_43470(description.isJsonObject() ? description.getAsJsonObject().get("text").getAsString() : description.getAsString());
            server.field_41861 = new class_2926.class_2927(players.get("max").getAsInt(), players.get("online").getAsInt());
            server.field_3758 = ping;
        } catch (UnknownHostException e) {
            server.field_3758 = -1L;
            throw e;
        } catch (IOException | RuntimeException e) {
            server.field_3758 = -1L;
        }
        pingCallback.run();
    }
}
