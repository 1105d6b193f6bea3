package net.minecraft;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stand-in for Minecraft's ServerList, kept in servers.json in the game directory (Minecraft keeps servers.dat).
 * Hidden servers are kept and saved but not listed.
 */
public class class_641 {
    private static final Path FILE = Path.of("servers.json");

    private final List<class_642> servers = new ArrayList<>();
    private final List<class_642> hiddenServers = new ArrayList<>();

    /**
     * The client is ignored, so the file path is relative to the process's working directory,
     * while Minecraft's list resolves it against the client's run directory.
     */
    public class_641(class_310 client) {
    }

    public void method_2981() {
        servers.clear();
        hiddenServers.clear();
        if (!Files.exists(FILE)) return;
        try {
            for (JsonElement element : JsonParser.parseString(Files.readString(FILE)).getAsJsonArray()) {
                JsonObject json = element.getAsJsonObject();
                class_642 server = new class_642(json.get("name").getAsString(), json.get("ip").getAsString(), class_642.class_8678.field_45611);
                if (json.has("icon")) {
                    server.setFavicon(Base64.getDecoder().decode(json.get("icon").getAsString()));
                }
                boolean hidden = json.has("hidden") && json.get("hidden").getAsBoolean();
                (hidden ? hiddenServers : servers).add(server);
            }
        } catch (IOException | RuntimeException e) {
            System.err.println("Couldn't load server list: " + e);
        }
    }

    public void method_2987() {
        JsonArray array = new JsonArray();
        for (class_642 server : servers) array.add(toJson(server, false));
        for (class_642 server : hiddenServers) array.add(toJson(server, true));
        try {
            // Writes the file in place; Minecraft's list writes a temporary file first and then
            // replaces the old one.
            Files.writeString(FILE, new GsonBuilder().setPrettyPrinting().create().toJson(array));
        } catch (IOException e) {
            System.err.println("Couldn't save server list: " + e);
        }
    }

    private static JsonObject toJson(class_642 server, boolean hidden) {
        JsonObject json = new JsonObject();
        json.addProperty("name", server.field_3752);
        json.addProperty("ip", server.field_3761);
        if (server.method_49306() != null) {
            json.addProperty("icon", Base64.getEncoder().encodeToString(server.method_49306()));
        }
        json.addProperty("hidden", hidden);
        return json;
    }

    public int method_2984() {
        return servers.size();
    }

    public class_642 method_2982(int index) {
        return servers.get(index);
    }

    public void method_2983(class_642 server) {
        if (!servers.remove(server)) {
            hiddenServers.remove(server);
        }
    }

    /**
     * Hidden servers are appended without limit; Minecraft puts a new hidden one first and drops
     * the oldest past a fixed count.
     */
    public void method_2988(class_642 server, boolean hidden) {
        (hidden ? hiddenServers : servers).add(server);
    }

    /** A hidden server with this address is listed again and returned; null when there is none. */
    public class_642 method_44296(String address) {
        for (class_642 server : hiddenServers) {
            if (server.field_3761.equalsIgnoreCase(address)) {
                hiddenServers.remove(server);
                servers.add(server);
                return server;
            }
        }
        return null;
    }
}
