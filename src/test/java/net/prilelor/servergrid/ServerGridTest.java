package net.prilelor.servergrid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.class_4267;
import net.prilelor.servergrid.client.gui.SearchWidget;
import net.prilelor.servergrid.client.gui.SettingsButton;

class ServerGridTest extends GameTestBase {
    @Test
    void job2_gridReplacesTheListWithCardsAndButtons() throws Exception {
        servers("Alpha", "alpha.invalid", "Beta", "beta.invalid");
        openMultiplayer();

        assertEquals(2, grid().getEntries().size());
        assertFalse(screen().children().stream().anyMatch(c -> c instanceof class_4267));
        assertTrue(screen().children().stream().anyMatch(c -> c instanceof SettingsButton));
        assertTrue(screen().children().stream().anyMatch(c -> c instanceof SearchWidget));
        List<String> texts = texts();
        assertTrue(texts.containsAll(List.of("Alpha", "Beta")), texts.toString());

        servers();
        press("Refresh");
        assertTrue(texts().containsAll(List.of("No servers added", "Click 'Add Server' to get started")));
    }
}
