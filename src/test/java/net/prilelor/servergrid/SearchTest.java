/*
 * Drives the search box over three servers, Alpha, Beta and Gamma Ray, each at its own address.
 * The box is opened by clicking at (594, 18), filled with char events and edited with key codes.
 * cards() shows which names a frame drew, and that is how the filter result is checked.
 */
package net.prilelor.servergrid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.prilelor.servergrid.client.gui.SearchWidget;

class SearchTest extends GameTestBase {
    @BeforeEach
    void open() throws Exception {
        servers("Alpha", "127.0.0.1:1", "Beta", "127.0.0.2:1", "Gamma Ray", "127.0.0.3:1");
        openMultiplayer();
    }

    private SearchWidget search() {
        return (SearchWidget) screen().children().stream().filter(c -> c instanceof SearchWidget).findFirst().get();
    }

    private List<String> cards() {
        List<String> names = List.of("Alpha", "Beta", "Gamma Ray");
        // Keeps only the three server names, so other text in the frame is ignored.
        return texts().stream().filter(names::contains).toList();
    }

    @Test
    void job10_typingFiltersAndEscapeClearsThenCollapses() {
        clickCard(2);
        // (594, 18) is the point where these tests expect the search toggle; clicking it expands
        // the box.
        click(594, 18);
        assertTrue(search().isExpanded());
        type("ray");
        // Key 259 with modifier 2 removes the whole word "ray", leaving the box empty; Gamma Ray,
        // selected before and matched throughout, stays selected.
        key(259, 2);
        assertEquals("Gamma Ray", grid().getSelectedServer().field_3752);
        type("BET");
        assertEquals(List.of("Beta"), cards());
        // Filtering out the selected server clears the selection.
        assertFalse(grid().hasSelection());
        type("x");
        // "BETx" matches nothing, so the empty-result message is drawn.
        assertTrue(texts().contains("No servers match your search"));

        // The first 256 clears the text and keeps the box open; the second collapses it.
        key(256, 0);
        assertEquals("", search().getSearchText());
        assertEquals(3, cards().size());
        assertTrue(search().isExpanded());
        key(256, 0);
        assertFalse(search().isExpanded());
    }

    @Test
    void filterMatchesNameOrAddressIgnoringCaseAndSpaces() {
        grid().setSearchFilter("0.0.3");
        assertEquals(List.of("Gamma Ray"), cards());
        grid().setSearchFilter("  aLpHa ");
        assertEquals(List.of("Alpha"), cards());
        grid().setSearchFilter("a");
        assertEquals(3, cards().size());
        grid().setSearchFilter("nothing");
        assertTrue(cards().isEmpty());
    }

    @Test
    void editingKeysAndClickingOutside() {
        click(594, 18);
        type("gamma ray");
        key(259, 2);
        assertEquals("gamma ", search().getSearchText());
        // From "gamma " with the cursor at the end: 268 moves to 0, 261 deletes "g", 262 moves to
        // 1, X gives "aXmma ", 263 moves to 1, 259 deletes "a", 269 moves to the end, and "!"
        // gives "Xmma !".
        key(268, 0);
        key(261, 0);
        key(262, 0);
        type("X");
        key(263, 0);
        key(259, 0);
        key(269, 0);
        type("!");
        assertEquals("Xmma !", search().getSearchText());

        // Clicking an empty grid point unfocuses the box, but it stays open while it holds text.
        click(300, 150);
        assertFalse(search().method_25370());
        assertTrue(search().isExpanded());

        click(594, 18);
        key(256, 0);
        // With the text cleared by 256, the same outside click now collapses the box.
        click(300, 150);
        assertFalse(search().isExpanded());
    }
}
