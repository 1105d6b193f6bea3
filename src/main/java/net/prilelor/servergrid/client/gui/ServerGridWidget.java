/*
 * Lays out the server list as a scrollable grid of cards inside a centered strip, with search
 * filtering, selection, keyboard navigation, a draggable scrollbar and drag-to-reorder.
 * refreshEntries builds one entry per server, applyFilter derives filteredEntries from them, and
 * calculateLayout turns that list into cached row heights and positions. Rendering, hit testing
 * and scroll clamping all read that cache, and config values are read only in calculateLayout.
 * Selection and drag indices point into filteredEntries, while each entry's own index points into
 * the server list, and moveServer translates between the two. Input handlers set a scroll target
 * that rendering eases the displayed offset toward, and the adapter methods at the end unpack
 * click and key objects into the handle methods.
 */
package net.prilelor.servergrid.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_500;
import net.minecraft.class_6379;
import net.minecraft.class_6381;
import net.minecraft.class_6382;
import net.minecraft.class_641;
import net.minecraft.class_642;
import net.prilelor.servergrid.client.config.ServerGridConfig;
import net.prilelor.servergrid.client.render.RenderUtils;

/**
 * A grid-based widget for displaying servers instead of a traditional list.
 */
public class ServerGridWidget implements class_4068, class_364, class_6379 {
    
    // Configuration (from config)
    private int columns;
    private int cardGap;
    private int gridPadding;
    private int maxStripWidth;
    
    // Scrollbar constants
    private static final int SCROLLBAR_WIDTH = 6;
    private static final int SCROLLBAR_PADDING = 4;
    private static final int SCROLLBAR_TRACK = 0xFF1A1A1E;
    private static final int SCROLLBAR_THUMB = 0xFF4A4A54;
    private static final int SCROLLBAR_THUMB_HOVER = 0xFF6A6A76;
    private static final int SCROLLBAR_THUMB_ACTIVE = 0xFF8A8A96;
    
    private final class_310 client;
    private final class_500 screen;
    
    /**
     * Widget bounds in screen pixels; horizontally the strip and all hit tests use the narrower,
     * centered stripX/stripWidth, but vertically they use this full y/height.
     */
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    
    /**
     * One entry per server, in server-list order; each entry remembers its position in the server
     * list, which moveServer relies on.
     */
    private final List<ServerGridEntry> entries = new ArrayList<>();
    /**
     * The subset of entries matching searchFilter, in the same order; selectedIndex, dragIndex and
     * every row/column calculation index into this list, not into entries.
     */
    private final List<ServerGridEntry> filteredEntries = new ArrayList<>();
    private class_641 serverList;
    
    /**
     * Index into filteredEntries, or -1 for no selection; readers bound-check it against the list
     * size because refreshes can shrink the list.
     */
    private int selectedIndex = -1;
    private String searchFilter = "";
    
    // Scrolling
    private double scrollOffset = 0;
    /**
     * Input handlers only move targetScrollOffset; render eases scrollOffset toward it, and
     * drawing and hit testing use scrollOffset.
     */
    private double targetScrollOffset = 0;
    
    // Scrollbar dragging
    private boolean scrollbarDragging = false;
    /**
     * Mouse Y and scroll offset captured when a scrollbar drag starts; movement is measured from
     * these rather than accumulated per event.
     */
    private double scrollbarDragStartY = 0;
    private double scrollbarDragStartOffset = 0;
    
    // Drag-to-reorder state
    private boolean dragging = false;
    /**
     * Set on any card press as a drag candidate; dragging turns true only once handleMouseDragged
     * sees both the time and distance thresholds passed.
     */
    private int dragIndex = -1;
    private double dragMouseX = 0;
    private double dragMouseY = 0;
    private long dragStartTime = 0;
    private static final long DRAG_DELAY_MS = 150;
    
    // Callbacks
    private Consumer<class_642> onServerSelect;
    private Consumer<class_642> onServerConnect;
    private Runnable onServerListReordered;
    
    // Layout - variable height rows
    private int totalRows = 0;
    private float contentHeight = 0;
    private float stripX;  // X position of centered strip
    private float stripWidth;  // Actual width of the strip
    
    // Cached layout calculations
    private float cardWidth;  // Calculated based on strip width
    private float[] rowHeights;  // Height of each row (max card height in that row)
    private float[] rowYPositions;  // Y position of each row
    
    // Focus state
    private boolean focused = false;

    /**
     * Layout is computed here with empty lists so rowHeights and rowYPositions exist before any
     * server list is set.
     */
    public ServerGridWidget(class_310 client, class_500 screen, int x, int y, int width, int height) {
        this.client = client;
        this.screen = screen;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        calculateLayout();
    }

    /**
     * Sets the server list to display.
     */
    public void setServerList(class_641 serverList) {
        this.serverList = serverList;
        refreshEntries();
    }

    /**
     * Refreshes the entry list from the server list.
     */
    public void refreshEntries() {
        // Clean up old entries before rebuilding
        for (ServerGridEntry entry : entries) {
            // Entries are recreated from scratch on every refresh, so the old ones are cleaned up
            // before they are dropped.
            entry.cleanup();
        }
        entries.clear();
        
        if (serverList != null) {
            // Each entry is given its server-list index i, which later maps a filtered position
            // back to a position in the server list.
            for (int i = 0; i < serverList.method_2984(); i++) {
                class_642 info = serverList.method_2982(i);
                entries.add(new ServerGridEntry(client, screen, info, i));
            }
        }
        
        applyFilter();
    }

    /**
     * Applies the search filter to entries.
     */
    public void setSearchFilter(String filter) {
        // Read before the filter changes, because afterwards selectedIndex would refer to a
        // different filtered list.
        class_642 selected = getSelectedServer();
        // Stored lower-cased and trimmed so matching in applyFilter is case-insensitive; null is
        // treated as no filter.
        this.searchFilter = filter == null ? "" : filter.toLowerCase().trim();
        applyFilter();
        
        // Keep the same server selected (none when the filter hides it)
        selectedIndex = -1;
        // Matching is by object identity; with no break, the last matching position wins, and
        // selection stays -1 when the server was filtered out.
        for (int i = 0; i < filteredEntries.size(); i++) {
            if (filteredEntries.get(i).getServerInfo() == selected) {
                selectedIndex = i;
            }
        }
    }

    private void applyFilter() {
        filteredEntries.clear();
        
        // An empty filter shows every entry, including servers with a null name or address.
        if (searchFilter.isEmpty()) {
            filteredEntries.addAll(entries);
        } else {
            for (ServerGridEntry entry : entries) {
                class_642 info = entry.getServerInfo();
                // A null name or address becomes an empty string, so the server can still match
                // through its other field.
                String name = info.field_3752 != null ? info.field_3752.toLowerCase() : "";
                String address = info.field_3761 != null ? info.field_3761.toLowerCase() : "";
                
                if (name.contains(searchFilter) || address.contains(searchFilter)) {
                    filteredEntries.add(entry);
                }
            }
        }
        
        // Recalculate layout with filtered entries
        calculateLayout();
        
        // Adjust selection if needed
        if (selectedIndex >= filteredEntries.size()) {
            // A selection past the end is clamped to the last entry, or to -1 when nothing
            // matches; a selection still in range is kept as a position even if it now names a
            // different server.
            selectedIndex = filteredEntries.isEmpty() ? -1 : filteredEntries.size() - 1;
        }
    }

    /**
     * Rebuilds all cached geometry from the current config and filteredEntries; it reruns whenever
     * the filtered set changes so rendering, hit tests and scroll bounds stay consistent.
     */
    private void calculateLayout() {
        // Read config values
        ServerGridConfig config = ServerGridConfig.getInstance();
        columns = config.columns;
        cardGap = config.cardGap;
        gridPadding = config.gridPadding;
        maxStripWidth = config.maxStripWidth;
        
        // Calculate strip dimensions (width minus margins, max from config)
        stripWidth = Math.min(width - 40, maxStripWidth);
        // Centers the strip in the widget; for example width 400 with a 360-wide strip gives
        // stripX = x + 20.
        stripX = x + (width - stripWidth) / 2f;
        
        // Calculate available width for cards within the strip
        // Account for padding, scrollbar, and gap between cards
        float availableWidth = stripWidth - gridPadding * 2 - SCROLLBAR_WIDTH - SCROLLBAR_PADDING;
        // Example: a 360 strip with gridPadding 8, cardGap 8 and 3 columns leaves 360 - 16 - 6 - 4
        // = 334, so each card is (334 - 16) / 3 = 106 wide.
        cardWidth = (availableWidth - cardGap * (columns - 1)) / columns;
        // Ceiling division: 7 entries in 3 columns give (7 + 2) / 3 = 3 rows, the last holding one
        // card.
        totalRows = filteredEntries.isEmpty() ? 0 : (filteredEntries.size() + columns - 1) / columns;
        
        // Create arrays to store row heights and Y positions
        rowHeights = new float[totalRows];
        rowYPositions = new float[totalRows];
        
        // Calculate height for each row (based on tallest card in that row)
        for (int row = 0; row < totalRows; row++) {
            float maxHeightInRow = 0;
            int startIndex = row * columns;
            int endIndex = Math.min(startIndex + columns, filteredEntries.size());
            
            for (int i = startIndex; i < endIndex; i++) {
                // Row height is the tallest card's required height at the shared card width, and
                // every card in the row is later drawn at that height.
                float entryHeight = filteredEntries.get(i).calculateRequiredHeight(cardWidth);
                maxHeightInRow = Math.max(maxHeightInRow, entryHeight);
            }
            
            rowHeights[row] = maxHeightInRow;
        }
        
        // Calculate Y positions and total content height
        contentHeight = gridPadding;
        // Row positions are content coordinates below the top padding; two rows of 60 with gap 8
        // and padding 8 give positions 8 and 76 and a content height of 8 + 60 + 8 + 60 + 8 = 144.
        for (int row = 0; row < totalRows; row++) {
            rowYPositions[row] = contentHeight;
            contentHeight += rowHeights[row];
            if (row < totalRows - 1) {
                contentHeight += cardGap;  // Gap between rows
            }
        }
        contentHeight += gridPadding;
        
        // Account for empty state
        if (filteredEntries.isEmpty()) {
            // Making content height equal the widget height sets max scroll to zero and keeps the
            // scrollbar hidden while the empty message shows.
            contentHeight = height;
        }
        
        // Keep scroll in bounds
        double maxScroll = Math.max(0, contentHeight - height);
        // Clamping both offsets stops the view staying scrolled past the end after the filter
        // shortens the content.
        scrollOffset = class_3532.method_15350(scrollOffset, 0, maxScroll);
        targetScrollOffset = class_3532.method_15350(targetScrollOffset, 0, maxScroll);
    }

    /**
     * Gets the card width for rendering.
     */
    public float getCardWidth() {
        return cardWidth;
    }

    /**
     * Eases the scroll, draws the strip, then the clipped cards or empty message, then the
     * scrollbar and drag preview outside the clip so they are not cut off.
     */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Smooth scrolling
        if (Math.abs(targetScrollOffset - scrollOffset) > 0.5) {
            // Moves a quarter of the remaining gap per call, so from 0 toward 100 it goes 25,
            // 43.75, 57.8 and so on, then snaps once within half a pixel so it lands exactly on
            // target.
            scrollOffset += (targetScrollOffset - scrollOffset) * 0.25;
        } else {
            scrollOffset = targetScrollOffset;
        }
        
        // Draw strip background (rounded corners)
        RenderUtils.drawRoundedRect(context, (int)stripX, y, (int)stripWidth, height, 10, ServerGridConfig.getInstance().getStripBackgroundColor());
        
        // Enable scissor for content area
        int scissorRight = (int)(stripX + stripWidth) - SCROLLBAR_WIDTH - SCROLLBAR_PADDING;
        // The clip ends left of the scrollbar column, so cards never draw over the scrollbar.
        context.method_44379((int)stripX, y, scissorRight, y + height);
        
        if (filteredEntries.isEmpty()) {
            // Show empty state
            String message = searchFilter.isEmpty() ? "No servers added" : "No servers match your search";
            String subMessage = searchFilter.isEmpty() ? "Click 'Add Server' to get started" : "Try a different search term";
            
            int messageWidth = client.field_1772.method_1727(message);
            int subWidth = client.field_1772.method_1727(subMessage);
            
            // Both lines are centered horizontally in the strip and placed just above and below
            // the vertical middle of the widget.
            context.method_51433(client.field_1772, message, (int)(stripX + (stripWidth - messageWidth) / 2f), y + height / 2 - 12, 0xFF9CA3AF, false);
            context.method_51433(client.field_1772, subMessage, (int)(stripX + (stripWidth - subWidth) / 2f), y + height / 2 + 2, 0xFF6B7280, false);
        } else {
            // Render grid cards
            renderGrid(context, mouseX, mouseY);
        }
        
        // Disable scissor
        context.method_44380();
        
        // Draw scrollbar
        if (contentHeight > height) {
            // Drawn only when content is taller than the view, which also keeps the thumb math
            // away from a zero or negative scroll range.
            renderScrollbar(context, mouseX, mouseY);
        }
        
        // Render drag preview if dragging
        if (dragging && dragIndex >= 0 && dragIndex < filteredEntries.size()) {
            // Drawn after the clip is disabled, so the floating card follows the cursor without
            // being cut at the strip edges.
            renderDragPreview(context, mouseX, mouseY);
        }
    }
    
    /**
     * Converts each row's content position to screen space by subtracting scrollOffset; rows are
     * sorted top to bottom, so rows above the view are skipped and the first row below it ends the
     * loop.
     */
    private void renderGrid(class_332 context, int mouseX, int mouseY) {
        float gridStartX = stripX + gridPadding;
        float baseY = y - (float)scrollOffset;
        
        // Determine drop target for visual indicator
        int dropTargetIndex = dragging ? getDropTargetIndex(mouseX, mouseY) : -1;
        
        for (int row = 0; row < totalRows; row++) {
            float cardY = baseY + rowYPositions[row];
            float rowHeight = rowHeights[row];
            
            // Skip if entire row is out of view
            if (cardY + rowHeight < y) continue;  // Row is above visible area
            if (cardY > y + height) break;  // Row is below visible area (stop rendering)
            
            for (int col = 0; col < columns; col++) {
                int index = row * columns + col;
                // The last row can be partly filled, so columns past the final entry are skipped.
                if (index >= filteredEntries.size()) break;
                
                // Skip rendering the card being dragged (it's shown as preview)
                if (dragging && index == dragIndex) {
                    // Show ghost placeholder
                    float cardX = gridStartX + col * (cardWidth + cardGap);
                    // The dragged card's slot keeps a translucent placeholder at row height so the
                    // grid does not close up during the drag.
                    RenderUtils.drawRoundedRect(context, (int)cardX, (int)cardY, (int)cardWidth, (int)rowHeight, 10, 0x40FFFFFF);
                    continue;
                }
                
                ServerGridEntry entry = filteredEntries.get(index);
                float cardX = gridStartX + col * (cardWidth + cardGap);
                
                // Draw drop indicator before this card if it's the drop target
                boolean isDropTarget = index == dropTargetIndex;
                if (isDropTarget) {
                    // Draw insertion marker on the left side of the card
                    float indicatorX = cardX - cardGap / 2f - 2;
                    context.method_25294((int)indicatorX, (int)cardY, (int)indicatorX + 4, (int)(cardY + rowHeight), 
                        ServerGridConfig.getInstance().getAccentColor());
                }
                
                // Passes the row height rather than the card's own required height, so all cards
                // in a row line up.
                entry.render(
                    context,
                    cardX,
                    cardY,
                    cardWidth,
                    rowHeight,
                    mouseX, mouseY,
                    index == selectedIndex
                );
            }
        }
    }
    
    /**
     * Draws the dragged entry as selected, centered on the cursor, at the cached card width.
     */
    private void renderDragPreview(class_332 context, int mouseX, int mouseY) {
        if (dragIndex < 0 || dragIndex >= filteredEntries.size()) return;
        
        ServerGridEntry entry = filteredEntries.get(dragIndex);
        
        // Calculate the row index and its height
        int row = dragIndex / columns;
        // The preview takes the height of the row the card came from, not the row under the
        // cursor.
        float previewHeight = rowHeights[row];
        
        // Draw centered on the cursor
        float previewX = mouseX - cardWidth / 2f;
        float previewY = mouseY - previewHeight / 2f;
        
        context.method_51448().pushMatrix();
        
        // Render entry as selected
        entry.render(context, previewX, previewY, cardWidth, previewHeight, mouseX, mouseY, true);
        
        context.method_51448().popMatrix();
    }
    
    /**
     * Gets the filtered index that would be the drop target based on mouse position.
     */
    private int getDropTargetIndex(double mouseX, double mouseY) {
        // Uses the same geometry as renderGrid but tests every card regardless of visibility;
        // returns -1 over gaps, padding, empty space or the dragged card itself.
        float gridStartX = stripX + gridPadding;
        float baseY = y - (float)scrollOffset;
        
        for (int i = 0; i < filteredEntries.size(); i++) {
            if (i == dragIndex) continue;  // Skip the card being dragged
            
            int row = i / columns;
            int col = i % columns;
            float cardX = gridStartX + col * (cardWidth + cardGap);
            float cardY = baseY + rowYPositions[row];
            float cardHeight = rowHeights[row];
            
            // Bounds are half-open, so a point on a card's right or bottom edge counts as the gap.
            if (mouseX >= cardX && mouseX < cardX + cardWidth && mouseY >= cardY && mouseY < cardY + cardHeight) {
                return i;
            }
        }
        
        return -1;
    }
    
    /**
     * Thumb size follows the visible fraction of content with a 24-pixel minimum, and its position
     * maps scrollOffset onto the travel left after the thumb.
     */
    private void renderScrollbar(class_332 context, int mouseX, int mouseY) {
        float scrollbarX = stripX + stripWidth - SCROLLBAR_WIDTH - SCROLLBAR_PADDING;
        float scrollbarY = y + SCROLLBAR_PADDING;
        float scrollbarHeight = height - SCROLLBAR_PADDING * 2;
        
        // Draw track using rounded rectangle
        RenderUtils.drawRoundedRect(context, (int)scrollbarX, (int)scrollbarY, SCROLLBAR_WIDTH, (int)scrollbarHeight, SCROLLBAR_WIDTH / 2, SCROLLBAR_TRACK);
        
        // Calculate thumb size and position
        float visibleRatio = height / contentHeight;
        // Example: height 200 and content 800 give a 192-pixel track, ratio 0.25 and a 48-pixel
        // thumb, leaving 144 pixels of travel.
        float thumbHeight = Math.max(24, scrollbarHeight * visibleRatio);
        float maxThumbTravel = scrollbarHeight - thumbHeight;
        // The max with 1 keeps the divisor positive; with the example above, scrollOffset 300 of a
        // 600 range gives ratio 0.5 and puts the thumb 72 pixels down.
        float scrollRatio = (float)(scrollOffset / Math.max(1, contentHeight - height));
        float thumbY = scrollbarY + maxThumbTravel * scrollRatio;
        
        // Determine thumb color based on state
        int thumbColor;
        // Hover is tested against the thumb only, not the whole track.
        boolean isHovering = mouseX >= scrollbarX && mouseX < scrollbarX + SCROLLBAR_WIDTH &&
                             mouseY >= thumbY && mouseY < thumbY + thumbHeight;
        
        if (scrollbarDragging) {
            thumbColor = SCROLLBAR_THUMB_ACTIVE;
        } else if (isHovering) {
            thumbColor = SCROLLBAR_THUMB_HOVER;
        } else {
            thumbColor = SCROLLBAR_THUMB;
        }
        
        // Draw thumb with rounded corners
        RenderUtils.drawRoundedRect(context, (int)scrollbarX, (int)thumbY, SCROLLBAR_WIDTH, (int)thumbHeight, SCROLLBAR_WIDTH / 2, thumbColor);
    }

    // Input handling
    public boolean handleMouseClicked(double mouseX, double mouseY, int button) {
        // Tests the scrollbar first, then cards; a card press selects it, notifies the select
        // callback, arms a possible drag and may also trigger connect.
        if (!method_25405(mouseX, mouseY)) return false;
        
        // Check if clicking on scrollbar
        if (contentHeight > height) {
            float scrollbarX = stripX + stripWidth - SCROLLBAR_WIDTH - SCROLLBAR_PADDING;
            // Any press in the scrollbar column starts a drag from the current offset, so pressing
            // the track does not jump the thumb to that point.
            if (mouseX >= scrollbarX && mouseX < scrollbarX + SCROLLBAR_WIDTH) {
                scrollbarDragging = true;
                scrollbarDragStartY = mouseY;
                scrollbarDragStartOffset = scrollOffset;
                return true;
            }
        }
        
        // Check which card was clicked
        float gridStartX = stripX + gridPadding;
        float baseY = y - (float)scrollOffset;
        
        // Visibility checks mirror renderGrid, so cards scrolled out of view cannot be clicked
        // through the clipped area.
        for (int i = 0; i < filteredEntries.size(); i++) {
            int row = i / columns;
            int col = i % columns;
            float cardX = gridStartX + col * (cardWidth + cardGap);
            float cardY = baseY + rowYPositions[row];
            float cardHeight = rowHeights[row];
            
            // Skip if not visible
            if (cardY + cardHeight < y) continue;
            if (cardY > y + height) break;
            
            ServerGridEntry entry = filteredEntries.get(i);
            if (entry.isMouseOver(cardX, cardY, cardWidth, cardHeight, (float)mouseX, (float)mouseY)) {
                // Selection and the drag candidate both use the filtered index i.
                selectedIndex = i;
                
                // Start potential drag
                dragIndex = i;
                dragMouseX = mouseX;
                dragMouseY = mouseY;
                // Press time and position are the reference for the drag thresholds in
                // handleMouseDragged.
                dragStartTime = System.currentTimeMillis();
                
                if (onServerSelect != null) {
                    onServerSelect.accept(entry.getServerInfo());
                }
                
                // Connect if the card reports a connect action
                if (entry.mouseClicked(cardX, cardY, cardWidth, cardHeight, (float)mouseX, (float)mouseY, button)) {
                    if (onServerConnect != null) {
                        onServerConnect.accept(entry.getServerInfo());
                    }
                }
                
                // The press is consumed once a card is hit, even when no callback is set.
                return true;
            }
        }
        
        return false;
    }

    /**
     * Ends any scrollbar drag and drops a dragged card onto the card under the cursor; returns
     * true only when a card drag was active.
     */
    public boolean handleMouseReleased(double mouseX, double mouseY, int button) {
        scrollbarDragging = false;
        
        if (dragging && dragIndex >= 0) {
            // Drop the card at current position
            int dropTarget = getDropTargetIndex(mouseX, mouseY);
            // Dropping on empty space or on the card's own slot leaves the order unchanged but
            // still ends the drag.
            if (dropTarget >= 0 && dropTarget != dragIndex) {
                moveServer(dragIndex, dropTarget);
            }
            dragging = false;
            dragIndex = -1;
            return true;
        }
        
        // A press that never reached the drag thresholds is cleared here, so the next drag needs a
        // fresh press.
        dragIndex = -1;
        dragging = false;
        return false;
    }
    
    /**
     * Moves a server from one filtered index to another.
     */
    private void moveServer(int fromFilteredIndex, int toFilteredIndex) {
        // Filtered indices are mapped through each entry's stored server-list index, so reordering
        // while a search is active moves the right server in the full list.
        if (serverList == null || fromFilteredIndex < 0 || toFilteredIndex < 0 
            || fromFilteredIndex >= filteredEntries.size() || toFilteredIndex >= filteredEntries.size()) {
            return;
        }
        
        ServerGridEntry fromEntry = filteredEntries.get(fromFilteredIndex);
        ServerGridEntry toEntry = filteredEntries.get(toFilteredIndex);
        
        int fromActualIndex = fromEntry.getIndex();
        int toActualIndex = toEntry.getIndex();
        
        // Also covers two filtered entries that refer to the same server-list position.
        if (fromActualIndex == toActualIndex) return;
        
        // Create a temporary list with all servers in the current order
        List<class_642> servers = new ArrayList<>();
        // Snapshots the full server list, since it is emptied and refilled below.
        for (int i = 0; i < serverList.method_2984(); i++) {
            servers.add(serverList.method_2982(i));
        }
        
        // Move the server in the list
        class_642 moving = servers.remove(fromActualIndex);
        
        // Adjust target index if we removed from before target
        if (toActualIndex > fromActualIndex) {
            // Removal shifts later items down by one; moving from 1 to 4 removes index 1, the
            // target becomes 3, and inserting there places the server just before the card that
            // was at 4, matching the drop marker.
            toActualIndex--;
        }
        
        servers.add(toActualIndex, moving);
        
        // Clear the server list and re-add in new order
        while (serverList.method_2984() > 0) {
            // Removes the first item until the count reaches zero, then the snapshot is re-added
            // in the new order.
            serverList.method_2983(serverList.method_2982(0));
        }
        
        for (class_642 server : servers) {
            serverList.method_2988(server, false);
        }
        
        // Save the new order
        serverList.method_2987();
        
        // Update selection to follow the moved item
        selectedIndex = toFilteredIndex > fromFilteredIndex ? toFilteredIndex - 1 : toFilteredIndex;
        
        // Refresh entries to reflect the new order
        refreshEntries();
        
        // Notify that list was reordered
        if (onServerListReordered != null) {
            // Runs after refreshEntries, so the callback sees the rebuilt entries and layout.
            onServerListReordered.run();
        }
    }

    /**
     * Checked in order: an active scrollbar drag takes priority, then a pressed card may become a
     * drag, then an active card drag updates and auto-scrolls.
     */
    public boolean handleMouseDragged(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (scrollbarDragging) {
            float scrollbarHeight = height - SCROLLBAR_PADDING * 2;
            float visibleRatio = height / contentHeight;
            float thumbHeight = Math.max(24, scrollbarHeight * visibleRatio);
            float maxThumbTravel = scrollbarHeight - thumbHeight;
            
            double dragDelta = mouseY - scrollbarDragStartY;
            // Converts thumb movement to content scroll; with 144 pixels of travel and a 600
            // range, dragging the thumb 72 pixels scrolls by 300.
            double scrollDelta = (dragDelta / maxThumbTravel) * (contentHeight - height);
            targetScrollOffset = class_3532.method_15350(
                scrollbarDragStartOffset + scrollDelta,
                0,
                Math.max(0, contentHeight - height)
            );
            return true;
        }
        
        // Start dragging after delay
        if (dragIndex >= 0 && !dragging) {
            long elapsed = System.currentTimeMillis() - dragStartTime;
            double dragDistance = Math.sqrt(Math.pow(mouseX - dragMouseX, 2) + Math.pow(mouseY - dragMouseY, 2));
            
            // Both must hold, held over 150 ms and moved over 5 pixels from the press point, so a
            // quick click or small wobble stays a plain click.
            if (elapsed > DRAG_DELAY_MS && dragDistance > 5) {
                dragging = true;
            }
        }
        
        // Update drag position and auto-scroll
        if (dragging) {
            dragMouseX = mouseX;
            dragMouseY = mouseY;
            
            // Auto-scroll when dragging near edges
            if (mouseY < y + 30) {
                // Within 30 pixels of the top or bottom edge the target moves 5 pixels per drag
                // event, clamped to the scroll range; holding the mouse still does not keep
                // scrolling.
                targetScrollOffset = Math.max(0, targetScrollOffset - 5);
            } else if (mouseY > y + height - 30) {
                targetScrollOffset = Math.min(Math.max(0, contentHeight - height), targetScrollOffset + 5);
            }
            
            return true;
        }
        
        return false;
    }

    /**
     * Each wheel step scrolls 50 pixels, a positive vertical amount moves the view up, and the
     * target is clamped to the content range.
     */
    public boolean handleMouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (!method_25405(mouseX, mouseY)) return false;
        
        double scrollAmount = verticalAmount * 50;
        targetScrollOffset = class_3532.method_15350(
            targetScrollOffset - scrollAmount,
            0,
            Math.max(0, contentHeight - height)
        );
        
        return true;
    }

    /**
     * Arrow keys move the selection in grid order and Enter connects to the selected server; any
     * other key returns false so the screen can handle it.
     */
    public boolean handleKeyPressed(int keyCode, int scanCode, int modifiers) {
        if (filteredEntries.isEmpty()) return false;
        
        int newIndex = selectedIndex;
        
        switch (keyCode) {
            case 265: // Up arrow
                // With no selection (-1), Up and Left select the first entry, and Down with 3
                // columns selects index 2.
                newIndex = Math.max(selectedIndex - columns, 0);
                break;
            case 264: // Down arrow
                // Down from the last row clamps to the final entry rather than keeping the column.
                newIndex = Math.min(selectedIndex + columns, filteredEntries.size() - 1);
                break;
            case 263: // Left arrow
                newIndex = Math.max(selectedIndex - 1, 0);
                break;
            case 262: // Right arrow
                newIndex = Math.min(selectedIndex + 1, filteredEntries.size() - 1);
                break;
            case 257: // Enter
            case 335: // Numpad Enter
                // Enter with no selection breaks out and returns false, since the index is
                // unchanged.
                if (selectedIndex >= 0 && selectedIndex < filteredEntries.size()) {
                    if (onServerConnect != null) {
                        onServerConnect.accept(filteredEntries.get(selectedIndex).getServerInfo());
                    }
                    return true;
                }
                break;
            default:
                return false;
        }
        
        // Scrolls to and reports the new selection only when it changed, so Up on the first card
        // returns false.
        if (newIndex != selectedIndex && newIndex >= 0) {
            selectedIndex = newIndex;
            ensureVisible(selectedIndex);
            
            if (onServerSelect != null) {
                onServerSelect.accept(filteredEntries.get(selectedIndex).getServerInfo());
            }
            return true;
        }
        
        return false;
    }

    /**
     * Sets only the scroll target, and only when the row is partly outside the view inset by
     * gridPadding.
     */
    private void ensureVisible(int index) {
        if (index < 0 || index >= filteredEntries.size() || rowYPositions == null) return;
        
        int row = index / columns;
        float cardTop = rowYPositions[row];
        float cardBottom = cardTop + rowHeights[row];
        
        // Compares content positions with the current scrollOffset; a row at 500 with height 60,
        // scrollOffset 300, height 200 and padding 8 has bottom 560 > 492, so the target becomes
        // 560 - 200 + 8 = 368.
        if (cardTop < scrollOffset + gridPadding) {
            targetScrollOffset = cardTop - gridPadding;
        } else if (cardBottom > scrollOffset + height - gridPadding) {
            targetScrollOffset = cardBottom - height + gridPadding;
        }
        
        // Keep in bounds
        targetScrollOffset = class_3532.method_15350(targetScrollOffset, 0, Math.max(0, contentHeight - height));
    }

    // Hit testing
    public boolean method_25405(double mouseX, double mouseY) {
        // The hit area is the strip, not the full widget width, so the side margins do not capture
        // clicks or scrolling.
        return mouseX >= stripX && mouseX < stripX + stripWidth &&
               mouseY >= y && mouseY < y + height;
    }

    // Getters/Setters
    public void method_25365(boolean focused) {
        this.focused = focused;
    }

    public boolean method_25370() {
        return focused;
    }

    /**
     * The reported narration priority depends only on the focus flag.
     */
    public class_6379.class_6380 method_37018() {
        return focused ? class_6379.class_6380.field_33786 : class_6379.class_6380.field_33784;
    }

    public void method_37020(class_6382 builder) {
        // Narrates only when a valid selection exists, as "Server: " followed by the server name.
        if (selectedIndex >= 0 && selectedIndex < filteredEntries.size()) {
            builder.method_37034(class_6381.field_33788, 
                class_2561.method_43470("Server: " + filteredEntries.get(selectedIndex).getServerInfo().field_3752));
        }
    }

    public void setOnServerSelect(Consumer<class_642> callback) {
        this.onServerSelect = callback;
    }

    public void setOnServerConnect(Consumer<class_642> callback) {
        this.onServerConnect = callback;
    }
    
    public void setOnServerListReordered(Runnable callback) {
        this.onServerListReordered = callback;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        // The index is stored unchecked; getters treat an out-of-range value as no selection.
        if (index >= 0 && index < filteredEntries.size()) {
            ensureVisible(index);
        }
    }

    public class_642 getSelectedServer() {
        if (selectedIndex >= 0 && selectedIndex < filteredEntries.size()) {
            return filteredEntries.get(selectedIndex).getServerInfo();
        }
        return null;
    }

    public boolean hasSelection() {
        return selectedIndex >= 0 && selectedIndex < filteredEntries.size();
    }

    /**
     * Returns the live list of all entries, not the filtered one.
     */
    public List<ServerGridEntry> getEntries() {
        return entries;
    }

    public class_641 getServerList() {
        return serverList;
    }
    
    /**
     * Cleans up the resources held by all entries.
     */
    public void cleanup() {
        // Cleans every entry but leaves the list in place.
        for (ServerGridEntry entry : entries) {
            entry.cleanup();
        }
    }

    // Click adapter methods
    public boolean method_25402(class_11909 click, boolean doubled) {
        // Unpacks the click into its coordinates and button for handleMouseClicked.
        return handleMouseClicked(click.comp_4798(), click.comp_4799(), click.method_74245());
    }

    public boolean method_25406(class_11909 click) {
        return handleMouseReleased(click.comp_4798(), click.comp_4799(), click.method_74245());
    }

    public boolean method_25403(class_11909 click, double offsetX, double offsetY) {
        return handleMouseDragged(click.comp_4798(), click.comp_4799(), click.method_74245(), offsetX, offsetY);
    }

    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return handleMouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    /**
     * Passes key code, scan code and modifiers on to handleKeyPressed.
     */
    public boolean method_25404(class_11908 input) {
        return handleKeyPressed(input.comp_4795(), input.comp_4796(), input.comp_4797());
    }
}
