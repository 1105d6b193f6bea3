/*
 * A collapsible search box: a 20-pixel icon button that, once clicked, grows leftward into a
 * 200-pixel text field whose right edge stays put. Mouse, key and character events reach the
 * handle methods either directly or through the adapter overrides at the end, and these edit
 * searchText and cursorPosition and flip the expanded and focused flags. Every text edit goes
 * through onSearchTextChanged, which hands the new query to the registered consumer. The draw
 * method advances expandProgress and the cursor blink, so both only move while the widget is being
 * drawn.
 */
package net.prilelor.servergrid.client.gui;

import java.util.function.Consumer;

import net.minecraft.class_10799;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_6379;
import net.minecraft.class_6381;
import net.minecraft.class_6382;
import net.prilelor.servergrid.client.render.RenderUtils;

public class SearchWidget implements class_4068, class_364, class_6379 {
    
    // Layout
    private static final float BUTTON_SIZE = 20f;  // Collapsed size (just icon)
    private static final float EXPANDED_WIDTH = 200f;
    private static final float HEIGHT = 20f;
    /**
     * Added to or taken from expandProgress once per draw call, so a full open or close takes
     * seven calls (0.15 × 7 = 1.05, clamped to 1).
     */
    private static final float ANIMATION_SPEED = 0.15f;
    
    // Colors
    private static final int BG_COLOR = 0xFF2A2A32;
    private static final int BG_COLOR_HOVER = 0xFF3A3A44;
    private static final int BORDER_COLOR = 0xFF4A4A54;
    private static final int TEXT_COLOR = 0xFFFFFFFF;
    private static final int PLACEHOLDER_COLOR = 0xFF6B7280;
    private static final int CURSOR_COLOR = 0xFFFFFFFF;
    
    // Icon
    private static final class_2960 SEARCH_ICON = class_2960.method_60655("servergrid", "textures/gui/search_icon.png");
    
    private final class_310 client;
    private float x, y;
    
    // State
    private boolean expanded = false;
    /**
     * Linear animation position from 0 (icon only) to 1 (full width); drawing eases it, but hit
     * testing and getWidth use it as is.
     */
    private float expandProgress = 0f;
    private boolean focused = false;
    private String searchText = "";
    /**
     * Insertion index into searchText, kept between 0 and its length by every edit and arrow key.
     */
    private int cursorPosition = 0;
    /**
     * Time in milliseconds of the last blink toggle or reset; the blink check in the draw method
     * compares against it.
     */
    private long lastCursorBlink = 0;
    private boolean cursorVisible = true;
    
    // Callback
    private Consumer<String> onSearchChanged;
    
    public SearchWidget(class_310 client, float x, float y) {
        this.client = client;
        this.x = x;
        this.y = y;
    }
    
    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }
    
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Update expand animation
        if (expanded && expandProgress < 1f) {
            expandProgress = Math.min(1f, expandProgress + ANIMATION_SPEED);
        } else if (!expanded && expandProgress > 0f) {
            expandProgress = Math.max(0f, expandProgress - ANIMATION_SPEED);
        }
        
        float eased = easeOutCubic(expandProgress);
        // Eased width, e.g. progress 0.5 eases to 0.875, giving 20 + 180 × 0.875 = 177.5 pixels.
        float currentWidth = BUTTON_SIZE + (EXPANDED_WIDTH - BUTTON_SIZE) * eased;
        
        // Position: right-aligned when expanding
        float drawX = x + BUTTON_SIZE - currentWidth;
        
        // Check hover
        boolean hovered = mouseX >= drawX && mouseX < drawX + currentWidth
            && mouseY >= y && mouseY < y + HEIGHT;
        
        // Background
        int bgColor = (hovered || focused) ? BG_COLOR_HOVER : BG_COLOR;
        RenderUtils.drawRoundedRectWithBorder(context, (int)drawX, (int)y, (int)currentWidth, (int)HEIGHT, 4, bgColor, BORDER_COLOR, 1);
        
        // Show text field only when expanded enough
        if (expandProgress > 0.3f) {
            // Text
            float textX = drawX + 8;
            // Centres an 8-pixel band in the 20-pixel height, giving y + 6; the cursor is drawn
            // over the same 8 pixels.
            float textY = y + (HEIGHT - 8) / 2;
            // Leaves 36 pixels free: the 8-pixel left padding plus the icon area at the right.
            float maxTextWidth = currentWidth - 36; // Space for search icon
            
            // The placeholder shows only when the box is empty and unfocused; a focused empty box
            // draws the cursor instead.
            if (searchText.isEmpty() && !focused) {
                // Placeholder
                context.method_51448().pushMatrix();
                context.method_51448().translate(textX, textY);
                context.method_51433(client.field_1772, "Search servers...", 0, 0, PLACEHOLDER_COLOR, false);
                context.method_51448().popMatrix();
            } else {
                // Text with cursor
                String displayText = searchText;
                
                // Truncate if too long
                if (client.field_1772.method_1727(displayText) > maxTextWidth) {
                    // Drops characters from the front until "..." plus the rest fits, always
                    // keeping at least one character, so the end of the query stays visible.
                    while (client.field_1772.method_1727("..." + displayText) > maxTextWidth && displayText.length() > 1) {
                        displayText = displayText.substring(1);
                    }
                    displayText = "..." + displayText;
                }
                
                context.method_51448().pushMatrix();
                context.method_51448().translate(textX, textY);
                context.method_51433(client.field_1772, displayText, 0, 0, TEXT_COLOR, false);
                context.method_51448().popMatrix();
                
                // Cursor
                if (focused) {
                    long now = System.currentTimeMillis();
                    // Toggles after more than 500 ms since the last toggle or reset; since it is
                    // only checked here, the blink advances only while drawing.
                    if (now - lastCursorBlink > 500) {
                        cursorVisible = !cursorVisible;
                        lastCursorBlink = now;
                    }
                    
                    if (cursorVisible) {
                        // Clamping keeps substring from reading past the end of the text.
                        String beforeCursor = searchText.substring(0, Math.min(cursorPosition, searchText.length()));
                        float cursorX = textX + client.field_1772.method_1727(beforeCursor);
                        context.method_25294((int)cursorX, (int)textY, (int)cursorX + 1, (int)(textY + 8), CURSOR_COLOR);
                    }
                }
            }
        }
        
        // Search icon on right
        float iconX = drawX + currentWidth - 16;
        float iconY = y + 4;
        drawSearchIcon(context, iconX, iconY, (hovered || focused) ? TEXT_COLOR : PLACEHOLDER_COLOR);
    }
    
    private void drawSearchIcon(class_332 context, float x, float y, int color) {
        int size = 12;
        context.method_25290(
            class_10799.field_56883,
            SEARCH_ICON,
            (int)x, (int)y, 0, 0, size, size, size, size
        );
    }
    
    /**
     * Fast start, slow finish: 0.5 maps to 1 − 0.5³ = 0.875; 0 and 1 map to themselves.
     */
    private float easeOutCubic(float x) {
        return 1f - (float)Math.pow(1f - x, 3f);
    }
    
    public boolean handleMouseClicked(double mouseX, double mouseY, int button) {
        // Calculate current bounds (linear progress, not eased)
        float currentWidth = BUTTON_SIZE + (EXPANDED_WIDTH - BUTTON_SIZE) * expandProgress;
        float drawX = x + BUTTON_SIZE - currentWidth;
        
        // Check if clicked on widget
        boolean clicked = mouseX >= drawX && mouseX < drawX + currentWidth
            && mouseY >= y && mouseY < y + HEIGHT;
        
        if (clicked) {
            // Opening also restarts the blink so the cursor is visible at once; clicking an open
            // box only refocuses and moves the cursor to the end.
            if (!expanded) {
                // First click: expand
                expanded = true;
                focused = true;
                cursorPosition = searchText.length();
                lastCursorBlink = System.currentTimeMillis();
                cursorVisible = true;
            } else {
                // Already expanded: focus
                focused = true;
                cursorPosition = searchText.length();
            }
            return true;
        }
        
        // Click outside: collapse if empty
        if (expanded) {
            if (searchText.isEmpty()) {
                expanded = false;
                focused = false;
            } else {
                // Keep expanded but unfocus
                focused = false;
            }
        }
        
        return false;
    }
    
    public boolean handleKeyPressed(int keyCode, int scanCode, int modifiers) {
        // An unfocused widget consumes no keys.
        if (!focused) return false;
        
        switch (keyCode) {
            // Escape works in two stages: the first clears a non-empty query and keeps focus, the
            // second closes the empty box.
            case 256: // ESCAPE
                if (searchText.isEmpty()) {
                    expanded = false;
                    focused = false;
                } else {
                    searchText = "";
                    cursorPosition = 0;
                    onSearchTextChanged();
                }
                return true;
                
            case 259: // BACKSPACE
                if (cursorPosition > 0) {
                    // Check for ctrl+backspace (delete word)
                    boolean ctrlHeld = (modifiers & 2) != 0; // GLFW_MOD_CONTROL = 2
                    if (ctrlHeld) {
                        int deleteStart = findWordBoundaryBefore(cursorPosition);
                        searchText = searchText.substring(0, deleteStart) + searchText.substring(cursorPosition);
                        cursorPosition = deleteStart;
                    } else {
                        searchText = searchText.substring(0, cursorPosition - 1) + searchText.substring(cursorPosition);
                        cursorPosition--;
                    }
                    onSearchTextChanged();
                }
                return true;
                
            // Removes the character after the cursor; the cursor index itself does not change.
            case 261: // DELETE
                if (cursorPosition < searchText.length()) {
                    searchText = searchText.substring(0, cursorPosition) + searchText.substring(cursorPosition + 1);
                    onSearchTextChanged();
                }
                return true;
                
            case 262: // RIGHT ARROW
                if (cursorPosition < searchText.length()) {
                    cursorPosition++;
                    resetCursorBlink();
                }
                return true;
                
            case 263: // LEFT ARROW
                if (cursorPosition > 0) {
                    cursorPosition--;
                    resetCursorBlink();
                }
                return true;
                
            case 268: // HOME
                cursorPosition = 0;
                resetCursorBlink();
                return true;
                
            case 269: // END
                cursorPosition = searchText.length();
                resetCursorBlink();
                return true;
        }
        
        // Keys not listed are left unhandled, while the listed ones return true even when they
        // change nothing.
        return false;
    }
    
    public boolean handleCharTyped(char chr, int modifiers) {
        if (!focused) return false;
        
        // Accepts every character from space upward except 127; control characters return false.
        if (chr >= 32 && chr != 127) { // Printable characters
            searchText = searchText.substring(0, cursorPosition) + chr + searchText.substring(cursorPosition);
            cursorPosition++;
            resetCursorBlink();
            onSearchTextChanged();
            return true;
        }
        
        return false;
    }
    
    private void resetCursorBlink() {
        lastCursorBlink = System.currentTimeMillis();
        cursorVisible = true;
    }
    
    /**
     * Skips spaces left of the cursor, then walks back to the word start; for "foo bar  " with
     * cursor 9 it stops at 'r' (6), then returns 4, so Ctrl+Backspace leaves "foo ".
     */
    private int findWordBoundaryBefore(int position) {
        if (position <= 0) return 0;
        int pos = position - 1;
        // Skip spaces
        while (pos > 0 && searchText.charAt(pos) == ' ') pos--;
        // Find start of word
        while (pos > 0 && searchText.charAt(pos - 1) != ' ') pos--;
        return pos;
    }
    
    /**
     * The consumer is optional; with none set, edits simply update searchText.
     */
    private void onSearchTextChanged() {
        if (onSearchChanged != null) {
            onSearchChanged.accept(searchText);
        }
    }
    
    // Public API
    
    public void setOnSearchChanged(Consumer<String> callback) {
        this.onSearchChanged = callback;
    }
    
    public String getSearchText() {
        return searchText;
    }
    
    /**
     * Fires the callback even if the text was already empty, and leaves the expanded and focused
     * flags as they are.
     */
    public void clear() {
        searchText = "";
        cursorPosition = 0;
        onSearchTextChanged();
    }
    
    public boolean isExpanded() {
        return expanded;
    }
    
    /**
     * Always drops focus but keeps the box open while it holds a query.
     */
    public void collapse() {
        if (searchText.isEmpty()) {
            expanded = false;
        }
        focused = false;
    }

    /**
     * Same outside-click rule as handleMouseClicked, but tested through method_25405 and with no
     * effect for clicks inside.
     */
    public void onScreenClick(double x, double y) {
        // Check if click is outside the widget
        if (!this.method_25405(x, y)) {
            // Click was outside, unfocus
            if (searchText.isEmpty()) {
                expanded = false;
            }
            focused = false;
        }
    }
    
    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        // Check if point is within widget bounds (linear progress, not eased)
        float currentWidth = BUTTON_SIZE + (EXPANDED_WIDTH - BUTTON_SIZE) * expandProgress;
        float drawX = x + BUTTON_SIZE - currentWidth;
        
        return mouseX >= drawX && mouseX < drawX + currentWidth
            && mouseY >= y && mouseY < y + HEIGHT;
    }
    
    // Element interface
    @Override
    public void method_25365(boolean focused) {
        // Setting focus here does not open the box; gaining focus restarts the blink so the cursor
        // shows at once.
        this.focused = focused;
        if (focused) {
            resetCursorBlink();
        }
    }
    
    @Override
    public boolean method_25370() {
        return focused;
    }
    
    // Selectable interface
    @Override
    public class_6379.class_6380 method_37018() {
        // Focus takes precedence: focused gives field_33786, open but unfocused gives field_33785,
        // otherwise field_33784.
        return focused ? class_6379.class_6380.field_33786 : 
               (expanded ? class_6379.class_6380.field_33785 : class_6379.class_6380.field_33784);
    }
    
    @Override
    public void method_37020(class_6382 builder) {
        // Passes the builder "Search: " followed by the current query under field_33788.
        builder.method_37034(
            class_6381.field_33788,
            class_2561.method_30163("Search: " + searchText)
        );
    }
    
    /**
     * Returns the linear width used for hit testing, not the eased width that is drawn.
     */
    public float getWidth() {
        return BUTTON_SIZE + (EXPANDED_WIDTH - BUTTON_SIZE) * expandProgress;
    }
    /**
     * Forwards the click coordinates and button; the doubled flag is not used.
     */
    public boolean method_25402(class_11909 click, boolean doubled) {
        return handleMouseClicked(click.comp_4798(), click.comp_4799(), click.method_74245());
    }

    public boolean method_25404(class_11908 input) {
        return handleKeyPressed(input.comp_4795(), input.comp_4796(), input.comp_4797());
    }

    /**
     * The int from the input is cast to char before the printable check in handleCharTyped.
     */
    public boolean method_25400(class_11905 input) {
        return handleCharTyped((char) input.comp_4793(), input.comp_4794());
    }
}
