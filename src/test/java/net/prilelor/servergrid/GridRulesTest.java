/*
 * Checks edge rules of the grid, using servers at an address whose pings fail: keyboard selection
 * at the borders, which presses and drags reorder servers.json, which favicon sizes are drawn, how
 * long names are fitted, and how ping text and bars are coloured. Keys go straight to the grid
 * widget, not the screen. The drawing checks change ServerGridConfig fields in place between
 * frames.
 */
package net.prilelor.servergrid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

import net.minecraft.class_11908;
import net.minecraft.class_642;
import net.prilelor.servergrid.client.config.ServerGridConfig;

class GridRulesTest extends GameTestBase {
    /**
     * Port 1 on loopback; the pings of this address are expected to fail.
     */
    private static final String DOWN = "127.0.0.1:1";

    private boolean gridKey(int key) {
        // Asks the grid alone, so the result is the grid's own answer for the key.
        return grid().method_25404(new class_11908(key, 0, 0));
    }

    @Test
    void arrowKeysStopAtTheEdgesAndStartFromNoSelection() throws Exception {
        servers("A", DOWN, "B", DOWN, "C", DOWN, "D", DOWN);
        openMultiplayer();
        // With nothing selected, 262 selects index 0 and is taken; at index 0, 263 and 265 return
        // false. 264 then moves one row of 3 to index 3, the last card D, where 262 and 264 also
        // return false; key 65 is never taken.
        assertTrue(gridKey(262));
        assertEquals(0, grid().getSelectedIndex());
        assertFalse(gridKey(263));
        assertFalse(gridKey(265));
        assertTrue(gridKey(264));
        assertEquals(3, grid().getSelectedIndex());
        assertFalse(gridKey(262));
        assertFalse(gridKey(264));
        assertEquals("D", grid().getSelectedServer().field_3752);
        assertFalse(gridKey(65));
    }

    @Test
    void dragBackwardsAndShortOrQuickPressesDoNotDrag() throws Exception {
        servers("A", DOWN, "B", DOWN, "C", DOWN, "D", DOWN);
        openMultiplayer();
        // Dragging D from index 3 onto card 1 inserts it there, so the file lists A, D, B, C; the
        // regex checks only that order.
        pressAndDrag(card(3), card(1));
        screen().method_25406(at(card(1)[0], card(1)[1]));
        assertTrue(serversFile().matches("(?s).*\"A\".*\"D\".*\"B\".*\"C\".*"));
        assertEquals("D", grid().getSelectedServer().field_3752);

        String saved = serversFile();
        // A 3-unit move after the hold is too short to start a drag.
        pressAndDrag(card(0), new double[] {card(0)[0] + 3, card(0)[1]});
        screen().method_25406(at(card(0)[0] + 3, card(0)[1]));
        // This press is followed by a drag with no pause, so even a 380-unit move from card 0 to
        // card 2 must leave the file unchanged.
        screen().method_25402(at(card(0)[0], card(0)[1]), false);
        screen().method_25403(at(card(2)[0], card(2)[1]), 380, 0);
        screen().method_25406(at(card(2)[0], card(2)[1]));
        assertEquals(saved, serversFile());
    }

    private static String icon(int size) throws Exception {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        // Every pixel has one colour, so any sampled pixel of the drawn icon must equal it.
        for (int x = 0; x < size; x++) for (int y = 0; y < size; y++) image.setRGB(x, y, 0xFFCC3333);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }

    @Test
    void onlyA64x64FaviconIsDrawnOtherwiseThePlaceholder() throws Exception {
        // Big has a 64x64 icon, Small a 32x32 one and None has no icon; their cards are centred at
        // x 125, 315 and 505, and y 102 is the row sampled for each.
        Files.writeString(Path.of("servers.json"), "[{\"name\":\"Big\",\"ip\":\"" + DOWN + "\",\"icon\":\"" + icon(64)
            + "\"},{\"name\":\"Small\",\"ip\":\"" + DOWN + "\",\"icon\":\"" + icon(32) + "\"},{\"name\":\"None\",\"ip\":\"" + DOWN + "\"}]");
        openMultiplayer();
        assertEquals(0xFFCC3333, pixel(125, 102));
        // The 32x32 icon is not drawn: card 1 shows neither its colour nor 0xFF141418, and matches
        // the no-icon card 2, so both get the same placeholder.
        assertNotEquals(0xFFCC3333, pixel(315, 102));
        assertNotEquals(0xFF141418, pixel(315, 102));
        assertEquals(pixel(505, 102), pixel(315, 102));

        // No rebuild is needed, since pixel renders a new frame that reads the changed field.
        ServerGridConfig.getInstance().showPlaceholderIcon = false;
        assertEquals(0xFF141418, pixel(315, 102));
    }

    @Test
    void longNamesScaleDownOrAreCut() throws Exception {
        String name = "A Server Name Far Too Long To Fit On One Card";
        servers(name, DOWN);
        openMultiplayer();
        assertTrue(texts().contains(name));
        ServerGridConfig.getInstance().scaleTextToFit = false;
        // Throws if no cut text ends in three dots; the part before the dots must be a prefix of
        // the name, no wider than 178 - 20 = 158 as measured by method_1727.
        String cut = texts().stream().filter(t -> t.endsWith("...")).findFirst().orElseThrow();
        assertTrue(name.startsWith(cut.substring(0, cut.length() - 3)));
        assertTrue(client.field_1772.method_1727(cut) <= 178 - 20);
    }

    @Test
    void pingSetsItsColourAndBarsWhichCanBeTurnedOff() throws Exception {
        servers("A", DOWN);
        openMultiplayer();
        class_642 server = grid().getEntries().get(0).getServerInfo();
        // Waits until the field holds -1, its value after the ping of DOWN ends, so a late result
        // cannot overwrite the 120 written next.
        waitFor(() -> server.field_3758 == -1L);
        server.field_3758 = 120;
        // 204 less the width of "120ms" less 20; if the text measures 25, barsX is 159.
        int barsX = 204 - client.field_1772.method_1727("120ms") - 20;
        // At 120 ms the point at barsX + 5 must show the lit colour and barsX + 9 the unlit one,
        // and the ping text must share the lit colour.
        assertEquals(0xFFECC94B, pixel(barsX + 5, 66));
        assertEquals(0xFF3A3A44, pixel(barsX + 9, 66));
        assertTrue(client.render(0, 0).texts.stream().anyMatch(t -> t.string().equals("120ms") && t.color() == 0xFFECC94B));

        ServerGridConfig.getInstance().showPingBars = false;
        // With bars off, that point must show the card background the config reports.
        assertEquals(ServerGridConfig.getInstance().getCardBackgroundColor(), pixel(barsX + 5, 66));
    }
}
