/*
 * Accepts connections in a loop and gives each a daemon thread that reads the Handshake, then
 * either answers one status exchange or counts a login connection in online until the client
 * closes it.
 */
package net.minecraft.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.gson.JsonObject;

import net.minecraft.network.StatusProtocol;

/**
 * Stand-in for Minecraft's dedicated server: it reads server.properties in its working directory, listens on
 * server-port and answers the status exchange with its motd, max-players and the number of login connections
 * open at that moment. There is no login, no world and no game.
 */
public final class Main implements Runnable, AutoCloseable {
    private final ServerSocket listener;
    private final String motd;
    private final int maxPlayers;
    private final AtomicInteger online = new AtomicInteger();

    public Main(int port, String motd, int maxPlayers) throws IOException {
        this.listener = new ServerSocket(port);
        this.motd = motd;
        this.maxPlayers = maxPlayers;
    }

    public static void main(String[] args) throws IOException {
        Properties properties = new Properties();
        Path file = Path.of("server.properties");
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                properties.load(reader);
            }
        }
        Main server = new Main(Integer.parseInt(properties.getProperty("server-port", "25565")),
            properties.getProperty("motd", "A Minecraft Server"), Integer.parseInt(properties.getProperty("max-players", "20")));
        System.out.println("Listening on port " + server.port());
        server.run();
    }

    public int port() {
        return listener.getLocalPort();
    }

    @Override
    public void run() {
        while (!listener.isClosed()) {
            try {
                Socket connection = listener.accept();
                Thread handler = new Thread(() -> handle(connection), "Server Connection");
                handler.setDaemon(true);
                handler.start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void handle(Socket connection) {
        try (connection) {
            InputStream in = connection.getInputStream();
            int nextState = StatusProtocol.receiveHandshake(in);
            if (nextState == StatusProtocol.STATUS) {
                StatusProtocol.answerStatus(in, connection.getOutputStream(), status());
            } else if (nextState == StatusProtocol.LOGIN) {
                online.incrementAndGet();
                try {
                    while (in.read() >= 0) {
                        // held open until the client closes it
                    }
                } finally {
                    online.decrementAndGet();
                }
            }
        } catch (IOException e) {
            // the client went away or spoke another protocol
        }
    }

    private String status() {
        JsonObject players = new JsonObject();
        players.addProperty("max", maxPlayers);
        players.addProperty("online", online.get());
        JsonObject description = new JsonObject();
        description.addProperty("text", motd);
        // The JSON has only players and description, unlike the game's server, whose Status
        // Response also carries a version object.
        JsonObject status = new JsonObject();
        status.add("players", players);
        status.add("description", description);
        return status.toString();
    }

    @Override
    public void close() throws IOException {
        listener.close();
    }
}
