/*
 * Walks the add, edit, delete and refresh flows through the screens they open. Each case checks
 * both the screen type reached and what ends up in servers.json and the grid. Fields are filled by
 * clicking and typing, and the addresses use port 1 on loopback, so cards end up showing "Can't
 * connect".
 */
package net.prilelor.servergrid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import net.minecraft.class_410;
import net.minecraft.class_422;
import net.minecraft.class_500;

class ServerEditTest extends GameTestBase {
    private void fillIn(String name, String address) {
        // Clicks the first field at (250, 76) and sends 259 twenty times to clear it before
        // typing, then does the same for the field at (250, 116); a value longer than 20
        // characters would not be fully cleared.
        click(250, 76);
        for (int i = 0; i < 20; i++) key(259, 0);
        type(name);
        click(250, 116);
        for (int i = 0; i < 20; i++) key(259, 0);
        type(address);
    }

    @Test
    void job6_addSavesShowsAndPingsTheServer() throws Exception {
        openMultiplayer();
        press("Add Server");
        // Add Server opens a class_422 screen.
        assertInstanceOf(class_422.class, screen());
        fillIn("New One", "127.0.0.1:1");
        press("Done");

        // Done returns to class_500, writes the new server to the file and puts it first in the
        // grid.
        assertInstanceOf(class_500.class, screen());
        assertTrue(serversFile().contains("\"New One\""));
        assertEquals("New One", grid().getEntries().get(0).getServerInfo().field_3752);
        waitFor(() -> texts().contains("Can't connect"));
    }

    @Test
    void job7_editShowsTheServerAndSavesNewValues() throws Exception {
        servers("Alpha", "127.0.0.1:1");
        openMultiplayer();
        clickCard(0);
        press("Edit");
        assertInstanceOf(class_422.class, screen());
        // Edit opens class_422 with the current name and address already in the fields, so both
        // are drawn.
        assertTrue(texts().contains("Alpha") && texts().contains("127.0.0.1:1"));

        fillIn("Renamed", "127.0.0.2:1");
        press("Done");
        assertTrue(serversFile().contains("\"Renamed\"") && serversFile().contains("127.0.0.2:1"));
        assertFalse(serversFile().contains("Alpha"));
        assertTrue(texts().contains("Renamed"));
    }

    @Test
    void job8_deleteAsksThenRemovesAndClearsTheSelection() throws Exception {
        servers("Alpha", "127.0.0.1:1", "Beta", "127.0.0.1:1");
        openMultiplayer();
        clickCard(0);
        press("Delete");
        // The first Delete opens a class_410 confirmation naming the server; the Delete button on
        // that screen confirms.
        assertInstanceOf(class_410.class, screen());
        assertTrue(texts().contains("'Alpha' will be lost forever! (A long time!)"));

        press("Delete");
        assertFalse(serversFile().contains("Alpha"));
        assertEquals(1, grid().getEntries().size());
        // After the removal nothing is selected, and field_22763 is false on all three selection
        // buttons.
        assertEquals(-1, grid().getSelectedIndex());
        assertFalse(button("Join Server").field_22763 || button("Edit").field_22763 || button("Delete").field_22763);
    }

    @Test
    void job9_refreshReloadsTheSavedList() throws Exception {
        servers("Alpha", "127.0.0.1:1");
        openMultiplayer();
        // The file changes behind the open screen; Refresh must read it again and ping both
        // entries, each of which then shows "Can't connect".
        servers("Alpha", "127.0.0.1:1", "Gamma", "127.0.0.1:1");
        press("Refresh");
        assertEquals(2, grid().getEntries().size());
        waitFor(() -> texts().stream().filter("Can't connect"::equals).count() == 2);
    }

    @Test
    void cancelOnAddEditAndDeleteChangesNothing() throws Exception {
        servers("Alpha", "127.0.0.1:1");
        openMultiplayer();
        // Kept to compare against the file after all three cancels.
        String saved = serversFile();
        press("Add Server");
        fillIn("Nope", "127.0.0.3:1");
        press("Cancel");
        clickCard(0);
        press("Edit");
        fillIn("Nope", "127.0.0.3:1");
        press("Cancel");
        clickCard(0);
        press("Delete");
        press("Cancel");

        assertInstanceOf(class_500.class, screen());
        assertEquals(saved, serversFile());
        assertEquals("Alpha", grid().getEntries().get(0).getServerInfo().field_3752);
        assertEquals(1, grid().getEntries().size());
    }

    @Test
    void addingTheAddressOfAHiddenEntryShowsItAgain() throws Exception {
        // An entry with hidden true is not shown, so the grid starts empty.
        Files.writeString(Path.of("servers.json"), "[{\"name\":\"Old\",\"ip\":\"127.0.0.2:1\",\"hidden\":true}]");
        openMultiplayer();
        assertEquals(0, grid().getEntries().size());
        press("Add Server");
        fillIn("Back Again", "127.0.0.2:1");
        press("Done");

        // Adding the same address replaces the hidden entry: a single visible entry with the new
        // name, and neither the old name nor the hidden flag's true is left in the file.
        assertEquals(1, grid().getEntries().size());
        assertEquals("Back Again", grid().getEntries().get(0).getServerInfo().field_3752);
        assertFalse(serversFile().contains("Old"));
        assertFalse(serversFile().contains("true"));
    }
}
