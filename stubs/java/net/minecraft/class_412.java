package net.minecraft;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import net.minecraft.network.StatusProtocol;

/**
 * Stand-in for Minecraft's ConnectScreen. There is no login and no game: it connects to the address, sends the
 * Handshake for login and holds the connection open while it shows. Cancel closes it and returns to the parent.
 */
public class class_412 extends class_437 {
    private final class_437 parent;
    private final Socket socket = new Socket();
    private volatile String status = "Connecting...";

    private class_412(class_437 parent, class_639 address) {
        super(class_2561.method_43470("Connecting to " + address));
        this.parent = parent;
        Thread connect = new Thread(() -> {
            try {
                socket.connect(new InetSocketAddress(address.host(), address.port()), 5000);
                StatusProtocol.sendHandshake(socket.getOutputStream(), address.host(), address.port(), StatusProtocol.LOGIN);
                status = "Connected";
            } catch (IOException e) {
                status = "Failed to connect: " + e.getMessage();
            }
        }, "Server Connector");
        connect.setDaemon(true);
        connect.start();
    }

    /**
     * The server info, quick-play flag and cookie storage are ignored here, while Minecraft's
     * ConnectScreen uses them for the login; only the address is used.
     */
    public static void method_36877(class_437 parent, class_310 client, class_639 address, class_642 info, boolean quickPlay, Object cookieStorage) {
        client.method_1507(new class_412(parent, address));
    }

    @Override
    protected void method_25426() {
        this.method_37063(class_4185.method_46430(class_5244.field_24335, button -> this.method_25419())
            .method_46434(this.field_22789 / 2 - 100, this.field_22790 / 4 + 132, 200, 20).method_46431());
    }

    @Override
    public void method_25419() {
        this.field_22787.method_1507(this.parent);
    }

    @Override
    public void method_25432() {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, this.field_22790 / 2 - 50, 0xFFFFFFFF);
        context.method_27534(this.field_22793, class_2561.method_43470(this.status), this.field_22789 / 2, this.field_22790 / 2 - 30, 0xFFA0A0A0);
    }
}
