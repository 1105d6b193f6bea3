package net.minecraft;

/**
 * Stand-in for Minecraft's ServerInfo: a saved server and what its last ping found.
 */
public class class_642 {
    public String field_3752;
    public String field_3761;
    public class_2561 field_3757;
    public long field_3758;
    public class_2926.class_2927 field_41861;
    private byte[] favicon;

    public enum class_8678 {
        field_45611 // OTHER
    }

    /**
     * The server type is ignored and not stored, unlike Minecraft's ServerInfo.
     */
    public class_642(String name, String address, class_8678 type) {
        this.field_3752 = name;
        this.field_3761 = address;
    }

    public byte[] method_49306() {
        return favicon;
    }

    public void setFavicon(byte[] favicon) {
        this.favicon = favicon;
    }

    public void method_44292(class_642 other) {
        this.field_3752 = other.field_3752;
        this.field_3761 = other.field_3761;
        this.favicon = other.favicon;
    }

    public void method_2996(class_642 other) {
        method_44292(other);
    }
}
