package net.minecraft.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the game's network protocol: only its framing, the Handshake and the status exchange. Each packet
 * is a VarInt length, then a VarInt packet id, then its fields; a String is a VarInt byte count and UTF-8 bytes.
 * The client, the pinger and the server stand-in all go through here.
 */
public final class StatusProtocol {
    public static final int STATUS = 1;
    public static final int LOGIN = 2;
    private static final int PROTOCOL_VERSION = 774;
    private static final int PACKET_ID = 0;

    private StatusProtocol() {
    }

    /** Handshake: protocol version, host, port and the state the connection goes on in. */
    public static void sendHandshake(OutputStream out, String host, int port, int nextState) throws IOException {
        ByteArrayOutputStream fields = new ByteArrayOutputStream();
        writeVarInt(fields, PROTOCOL_VERSION);
        writeString(fields, host);
        fields.write(port >> 8);
        fields.write(port);
        writeVarInt(fields, nextState);
        send(out, fields);
    }

    /** Reads a Handshake and returns the state the connection goes on in. */
    public static int receiveHandshake(InputStream in) throws IOException {
        DataInputStream fields = receive(in);
        readVarInt(fields);
        readString(fields);
        fields.readUnsignedShort();
        return readVarInt(fields);
    }

    /** Sends a Status Request and returns the JSON of the Status Response. */
    public static String requestStatus(InputStream in, OutputStream out) throws IOException {
        // The game's client follows the response with a Ping Request and waits for the Pong; here
        // the exchange ends at the response.
        send(out, new ByteArrayOutputStream());
        return readString(receive(in));
    }

    /** Reads a Status Request and answers it with this JSON. */
    public static void answerStatus(InputStream in, OutputStream out, String json) throws IOException {
        receive(in);
        ByteArrayOutputStream fields = new ByteArrayOutputStream();
        writeString(fields, json);
        send(out, fields);
    }

    private static void send(OutputStream out, ByteArrayOutputStream fields) throws IOException {
        ByteArrayOutputStream packet = new ByteArrayOutputStream();
        writeVarInt(packet, PACKET_ID);
        fields.writeTo(packet);
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        writeVarInt(frame, packet.size());
        packet.writeTo(frame);
        frame.writeTo(out);
        out.flush();
    }

    private static DataInputStream receive(InputStream in) throws IOException {
        DataInputStream packet = new DataInputStream(new ByteArrayInputStream(readBytes(in, readVarInt(in))));
        if (readVarInt(packet) != PACKET_ID) throw new IOException("Unexpected packet");
        return packet;
    }

    private static void writeVarInt(OutputStream out, int value) throws IOException {
        while ((value & ~0x7F) != 0) {
            out.write(value & 0x7F | 0x80);
            value >>>= 7;
        }
        out.write(value);
    }

    private static int readVarInt(InputStream in) throws IOException {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            int b = in.read();
            if (b < 0) throw new EOFException();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
        throw new IOException("VarInt too big");
    }

    private static void writeString(OutputStream out, String value) throws IOException {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeVarInt(out, bytes.length);
        out.write(bytes);
    }

    private static String readString(InputStream in) throws IOException {
        return new String(readBytes(in, readVarInt(in)), StandardCharsets.UTF_8);
    }

    /**
     * No cap on lengths here; the game limits string lengths and frame sizes.
     */
    private static byte[] readBytes(InputStream in, int length) throws IOException {
        byte[] bytes = in.readNBytes(length);
        if (bytes.length < length) throw new EOFException();
        return bytes;
    }
}
