/*
 * Checks the whole mod end to end: its entrypoints and mixin load, and class_500 shows cards,
 * settings and search widgets in place of a class_4267 child. Cards must reflect live status from
 * a real local server and from a socket that never answers. Further cases cover selection by click
 * and keys, joining by key, button and double click, drag reordering, and scrolling by wheel,
 * scrollbar and edge drag. The last cases cover rebuilding on resize and narration printed to
 * standard output.
 */
package net.prilelor.servergrid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_412;
import net.minecraft.class_4267;
import net.minecraft.class_500;
import net.minecraft.server.Main;
import net.prilelor.servergrid.client.ServergridClient;
import net.prilelor.servergrid.client.gui.SearchWidget;
import net.prilelor.servergrid.client.gui.SettingsButton;
import net.prilelor.servergrid.mixin.client.MultiplayerScreenAccessor;

class ServerGridTest extends GameTestBase {
    private static final String DOWN = "127.0.0.1:1";

    @Test
    void job1_modLoadsWithItsMixins() {
        // Both classes come from the entrypoints of fabric.mod.json through FabricLoader; the last
        // check passes only if the mixin added the accessor interface to class_500.
        assertInstanceOf(Servergrid.class, FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).get(0));
        assertInstanceOf(ServergridClient.class, FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).get(0));
        assertTrue(MultiplayerScreenAccessor.class.isAssignableFrom(class_500.class));
    }

    @Test
    void job2_gridReplacesTheListWithCardsAndButtons() throws Exception {
        servers("Alpha", DOWN, "Beta", DOWN);
        openMultiplayer();

        assertEquals(2, grid().getEntries().size());
        // No class_4267 child is left on the screen, while the grid, settings and search widgets
        // are present.
        assertFalse(screen().children().stream().anyMatch(c -> c instanceof class_4267));
        assertTrue(screen().children().stream().anyMatch(c -> c instanceof SettingsButton));
        assertTrue(screen().children().stream().anyMatch(c -> c instanceof SearchWidget));
        assertTrue(texts().containsAll(List.of("Alpha", "Beta")));

        // After an empty list is written and Refresh is pressed, the two empty-state lines must be
        // drawn.
        servers();
        press("Refresh");
        assertTrue(texts().containsAll(List.of("No servers added", "Click 'Add Server' to get started")));
    }

    @Test
    void job3_cardsShowLiveStatus() throws Exception {
        // Main is given 0, the two-line message and 7, and reports its port through port(); the
        // ServerSocket on port 0 never reads or writes, so the second card gets no answer to its
        // ping.
        try (Main up = new Main(0, "Welcome\nSecond line", 7); ServerSocket silent = new ServerSocket(0)) {
            new Thread(up).start();
            servers("Up", "localhost:" + up.port(), "Silent", "127.0.0.1:" + silent.getLocalPort());
            openMultiplayer();
            // The live card must show 0/7, both message lines and a ping such as 12ms.
            waitFor(() -> texts().containsAll(List.of("0/7", "Welcome", "Second line")));
            assertTrue(texts().stream().anyMatch(t -> t.matches("\\d+ms")));
            waitFor(() -> texts().containsAll(List.of("Offline", "Can't connect")));
        }
        // Writing -2 to field_3758 after the sockets close must make the card show "Pinging..." on
        // the next frame.
        grid().getEntries().get(0).getServerInfo().field_3758 = -2L;
        assertTrue(texts().contains("Pinging..."));
    }

    @Test
    void job4_clickAndArrowKeysSelect() throws Exception {
        servers("A", DOWN, "B", DOWN, "C", DOWN, "D", DOWN, "E", DOWN, "F", DOWN, "Seventh", DOWN);
        openMultiplayer();
        // With nothing selected, Join is inactive; (36, 100) on card 0 is sampled so the
        // selection's drawing can be compared later.
        assertFalse(button("Join Server").field_22763);
        int unselected = pixel(36, 100);

        clickCard(0);
        assertTrue(button("Join Server").field_22763 && button("Edit").field_22763 && button("Delete").field_22763);
        assertNotEquals(unselected, pixel(36, 100));

        // 262 selects index 1, and Seventh at index 6 is off screen. The first 264 goes to 4; the
        // second reaches 6, the last server, even though 4 + 3 = 7 is past the end. Once scrolling
        // settles, Seventh is drawn.
        key(262, 0);
        assertEquals(1, grid().getSelectedIndex());
        assertFalse(texts().contains("Seventh"));
        key(264, 0);
        key(264, 0);
        assertEquals("Seventh", grid().getSelectedServer().field_3752);
        settle();
        assertTrue(texts().contains("Seventh"));
    }

    @Test
    void job5_doubleClickEnterAndJoinConnect() throws Exception {
        servers("Alpha", DOWN);
        openMultiplayer();
        clickCard(0);
        // Key 257 on a selected card joins, opening a class_412 screen that shows the address.
        key(257, 0);
        assertInstanceOf(class_412.class, screen());
        assertTrue(texts().contains("Connecting to 127.0.0.1:1"));

        press("Cancel");
        clickCard(0);
        press("Join Server");
        assertInstanceOf(class_412.class, screen());

        press("Cancel");
        clickCard(0);
        // Two clicks in a row on the same card count as a double click and join.
        clickCard(0);
        assertInstanceOf(class_412.class, screen());
    }

    @Test
    void job11_dragMovesTheServerAndSavesTheOrder() throws Exception {
        servers("A", DOWN, "B", DOWN, "C", DOWN, "D", DOWN);
        openMultiplayer();
        pressAndDrag(card(0), card(2));
        // While A is held, the frame shows 0xFF4299E1 at GUI point (410, 100), midway between
        // cards 1 and 2; render is given card 2's point here.
        assertEquals(0xFF4299E1, client.render(505, 100).image.getRGB(820, 200));

        // Releasing there places A before C; with A taken out of index 0, that is index 1, so the
        // file reads B, A, C, D and A stays selected.
        screen().method_25406(at(card(2)[0], card(2)[1]));
        assertTrue(serversFile().matches("(?s).*\"B\".*\"A\".*\"C\".*\"D\".*"));
        assertEquals("A", grid().getSelectedServer().field_3752);
        assertEquals(1, grid().getSelectedIndex());
    }

    @Test
    void job12_wheelScrollbarAndEdgeDragScroll() throws Exception {
        servers("A", DOWN, "B", DOWN, "C", DOWN, "D", DOWN, "E", DOWN, "F", DOWN, "Seventh", DOWN);
        openMultiplayer();
        // A single wheel event at (300, 150) must scroll far enough that Seventh is drawn once
        // settled.
        screen().method_25401(300, 150, 0, -1);
        settle();
        assertTrue(texts().contains("Seventh"));

        openMultiplayer();
        // (612, 50) is where the test expects the scrollbar; dragging it 200 down must bring
        // Seventh into view.
        pressAndDrag(new double[] {612, 50}, new double[] {612, 250});
        settle();
        assertTrue(texts().contains("Seventh"));

        openMultiplayer();
        // Holding a dragged card at y 290 near the bottom edge, with repeated zero-delta drags,
        // must keep scrolling toward the later rows.
        pressAndDrag(card(0), new double[] {125, 290});
        for (int i = 0; i < 20; i++) screen().method_25403(at(125, 290), 0, 0);
        settle();
        assertTrue(texts().contains("Seventh"));
    }

    @Test
    void job16_resizeRebuildsGridAndButtons() throws Exception {
        servers("Alpha", DOWN);
        openMultiplayer();
        Object before = grid();

        // Resizing to 800x500 must build a new grid holding the same entry, put the SettingsButton
        // at x 800 - 28, and make the grid cover (700, 300), a point outside the old 640x360
        // screen.
        client.resize(800, 500);
        assertNotSame(before, grid());
        assertEquals(1, grid().getEntries().size());
        assertTrue(screen().children().stream().anyMatch(c -> c instanceof SettingsButton b && b.method_46426() == 800 - 28));
        assertTrue(grid().method_25405(700, 300));
    }

    @Test
    void job17_narratorReadsSelectedServerAndSearch() throws Exception {
        servers("Alpha", DOWN);
        openMultiplayer();
        PrintStream out = System.out;
        ByteArrayOutputStream narrated = new ByteArrayOutputStream();
        // Narration is read from standard output, so it is captured here and restored in finally
        // even when a step throws.
        System.setOut(new PrintStream(narrated, true));
        try {
            clickCard(0);
            // A frame is rendered after each change, and the narration lines are then looked for
            // in the captured output.
            client.render(0, 0);
            click(594, 18);
            type("al");
            client.render(0, 0);
        } finally {
            System.setOut(out);
        }
        assertTrue(narrated.toString().contains("Narrator: Server: Alpha"));
        assertTrue(narrated.toString().contains("Narrator: Search: al"));
    }
}
