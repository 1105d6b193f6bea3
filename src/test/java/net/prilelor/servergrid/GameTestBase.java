/*
 * Gives each test a fresh game directory by deleting servers.json and the config folder, reloading
 * ServerGridConfig and building a class_310 sized 640 by 360 with method_1507(null). Helpers then
 * find widgets among the current screen's children and send that screen presses, releases, drags,
 * key codes and characters as events. Other helpers read back what one rendered frame drew: a
 * pixel or the list of text strings. servers and serversFile write and read the same servers.json
 * in the working directory that the cleanup deletes.
 */
package net.prilelor.servergrid;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;

import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_11910;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_500;
import net.prilelor.servergrid.client.config.ServerGridConfig;
import net.prilelor.servergrid.client.gui.ServerGridWidget;

/**
 * A clean game directory and a stand-in client, driven the way the window drives it.
 */
public abstract class GameTestBase {
    protected class_310 client;

    @BeforeEach
    void cleanGame() throws IOException {
        Files.deleteIfExists(Path.of("servers.json"));
        if (Files.exists(Path.of("config"))) {
            try (Stream<Path> files = Files.walk(Path.of("config"))) {
                // Sorting paths in reverse order puts each file before the folder that holds it,
                // which matters because Files.delete throws on a folder that is not empty.
                for (Path file : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(file);
            }
        }
        // Runs after the delete, so the config is built from an absent file; SettingsTest reads
        // config/servergrid.json straight after this setup and expects defaults there.
        ServerGridConfig.load();
        client = new class_310(640, 360);
        // After this call the current screen is a class_442, which SettingsTest checks before
        // pressing Mods.
        client.method_1507(null);
    }

    /** Writes servers.json: name, address pairs. */
    protected static void servers(String... nameAndAddress) throws IOException {
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < nameAndAddress.length; i += 2) {
            // Names and addresses go in without JSON escaping, so they must hold no quotes or
            // backslashes, and an odd number of arguments throws on the last pair; servers("A",
            // "x:1") writes [{"name":"A","ip":"x:1"}], and servers() writes [].
            json.append(i > 0 ? "," : "").append("{\"name\":\"").append(nameAndAddress[i]).append("\",\"ip\":\"").append(nameAndAddress[i + 1]).append("\"}");
        }
        Files.writeString(Path.of("servers.json"), json.append("]"));
    }

    protected static String serversFile() throws IOException {
        return Files.readString(Path.of("servers.json"));
    }

    protected class_500 openMultiplayer() {
        // The current screen becomes the parent, so calling this again nests one class_500 over
        // another; ServerGridTest does this to start each case from a newly opened screen.
        class_500 screen = new class_500(client.currentScreen());
        client.method_1507(screen);
        return screen;
    }

    protected class_437 screen() {
        return client.currentScreen();
    }

    protected ServerGridWidget grid() {
        // Returns null when the screen has no ServerGridWidget child, so callers fail with a
        // NullPointerException rather than an assertion.
        return (ServerGridWidget) screen().children().stream().filter(c -> c instanceof ServerGridWidget).findFirst().orElse(null);
    }

    /** The clickable widget whose message is this text. */
    protected class_339 button(String message) {
        for (class_364 child : screen().children()) {
            // Compares the plain string exactly and with case, and returns the first match in
            // child order when two widgets share a label.
            if (child instanceof class_339 widget && widget.getMessage().getString().equals(message)) return widget;
        }
        throw new AssertionError("No button " + message + " on " + screen());
    }

    protected void press(String message) {
        class_339 widget = button(message);
        // Aims 2 units past the position given by method_46426 and method_46427, so the widget
        // must be at least 3 units wide and high for the click to land on it.
        click(widget.method_46426() + 2, widget.method_46427() + 2);
    }

    /** The middle of the card at this place in the default 3-column grid of a 640x360 screen. */
    protected static double[] card(int index) {
        // Cards sit 190 apart across and 131 apart down, starting at (125, 100); index 4 is column
        // 1, row 1, giving (315, 231). These points hold only for 3 columns and an unscrolled
        // grid.
        return new double[] {125 + index % 3 * 190, 100 + index / 3 * 131};
    }

    protected static class_11909 at(double x, double y) {
        return new class_11909(x, y, new class_11910(0, 0));
    }

    protected boolean click(double x, double y) {
        // A press followed at once by a release at the same point, with no drag between, must
        // count as a click; only the press's result is returned.
        boolean taken = screen().method_25402(at(x, y), false);
        screen().method_25406(at(x, y));
        return taken;
    }

    protected void clickCard(int index) {
        click(card(index)[0], card(index)[1]);
    }

    protected boolean key(int key, int modifiers) {
        // The key code comes first and the modifier bits last; the result tells whether the screen
        // took the key.
        return screen().method_25404(new class_11908(key, 0, modifiers));
    }

    protected void type(String text) {
        // Sends one char event for each UTF-16 unit, in order.
        text.chars().forEach(c -> screen().method_25400(new class_11905(c, 0)));
    }

    /** The colour drawn at this GUI point in one frame. */
    protected int pixel(int x, int y) {
        // Renders a new frame on each call, so config fields changed since the last frame show up;
        // the lookup doubles x and y, reading the image at two pixels per GUI unit.
        return client.render(0, 0).image.getRGB(x * 2, y * 2);
    }

    /** Draws frames until the smooth scrolling has settled. */
    protected void settle() {
        // Forty frames is a fixed budget that callers assume is enough; nothing here checks that
        // scrolling has actually stopped.
        for (int i = 0; i < 40; i++) client.render(0, 0);
    }

    /** Presses on one point, holds past the drag delay, drags to another. */
    protected void pressAndDrag(double[] from, double[] to) throws InterruptedException {
        screen().method_25402(at(from[0], from[1]), false);
        // The 200 ms pause must outlast the hold delay before a drag starts; GridRulesTest shows
        // that a drag sent with no pause moves nothing. No release is sent, so callers release
        // themselves.
        Thread.sleep(200);
        screen().method_25403(at(to[0], to[1]), to[0] - from[0], to[1] - from[1]);
    }

    protected static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Polls every 25 ms for up to 200 tries, about 5 seconds, then asserts once more so a
        // timeout fails the test.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) Thread.sleep(25);
        org.junit.jupiter.api.Assertions.assertTrue(condition.getAsBoolean());
    }

    /** The texts drawn in one frame. */
    protected List<String> texts() {
        // Keeps drawing order and duplicates, which lets ServerEditTest count two "Can't connect"
        // lines.
        return client.render(0, 0).texts.stream().map(t -> t.string()).collect(Collectors.toList());
    }
}
