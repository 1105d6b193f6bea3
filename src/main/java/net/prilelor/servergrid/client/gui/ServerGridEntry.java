/*
 * Draws one server as a rounded card in a grid and answers hover and click tests for it.
 * calculateRequiredHeight sums the same stacked constants that render then walks down: padding,
 * top row, icon, name, MOTD lines and padding again, so the two must change together. render takes
 * its colours and switches from ServerGridConfig and calls the top-row, icon, name and MOTD
 * helpers in that order, each placing text through a pushed and popped matrix. The icon texture
 * lives under an id built from the index, is rebuilt only when the favicon bytes change, and is
 * released by cleanup.
 */
package net.prilelor.servergrid.client.gui;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_10799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_500;
import net.minecraft.class_642;
import net.prilelor.servergrid.client.config.ServerGridConfig;
import net.prilelor.servergrid.client.render.RenderUtils;

public class ServerGridEntry {
    /**
     * Serves as both the vertical inset and the horizontal inset, so text rows get cardWidth minus
     * twice this value.
     */
    public static final float CARD_PADDING = 10;
    private static final float TOP_ROW_HEIGHT = 14;
    private static final float ICON_GAP = 6;
    private static final float NAME_HEIGHT = 10;
    private static final float NAME_GAP = 4;
    private static final float MOTD_LINE_HEIGHT = 11;
    /**
     * Lower bound on any shrink factor: text wider than twice the room is drawn at half size and
     * overflows its space rather than shrinking further.
     */
    private static final float MIN_TEXT_SCALE = 0.5f;

    private static final int COLOR_CARD_BG = 0xFF1E1E24;
    private static final int COLOR_CARD_BG_HOVER = 0xFF2A2A32;
    private static final int COLOR_CARD_BG_SELECTED = 0xFF2D3748;
    private static final int COLOR_CARD_BORDER = 0xFF3A3A44;
    private static final int COLOR_CARD_BORDER_HOVER = 0xFF4A4A56;
    private static final int COLOR_CARD_BORDER_SELECTED = 0xFF4299E1;

    private static final int COLOR_TEXT_PRIMARY = 0xFFFFFFFF;
    private static final int COLOR_TEXT_SECONDARY = 0xFF9CA3AF;
    private static final int COLOR_TEXT_MUTED = 0xFF6B7280;

    private static final int COLOR_ONLINE = 0xFF48BB78;
    private static final int COLOR_OFFLINE = 0xFFF56565;
    private static final int COLOR_PINGING = 0xFFECC94B;

    private static final int COLOR_ICON_BG = 0xFF141418;
    private static final int COLOR_ICON_SERVER = 0xFF4A5568;
    private static final int COLOR_ICON_SERVER_LIGHT = 0xFF718096;

    private final class_310 client;
    private final class_642 serverInfo;
    private final int index;

    /**
     * Milliseconds of the last left click that did not count as a double-click; starting at zero
     * means the first click can never pair with an earlier one.
     */
    private long lastClickTime = 0;

    /**
     * The same id is used for every load, so a new favicon is registered over the previous texture
     * for this index.
     */
    private class_2960 iconTextureId;
    /**
     * Copy of the favicon bytes last passed to loadIconTexture, compared each frame to spot a
     * change.
     */
    private byte[] lastFaviconBytes;
    /**
     * True only after a 64x64 image has been registered under iconTextureId; renderIcon draws the
     * texture only while this holds.
     */
    private boolean iconLoaded = false;

    public ServerGridEntry(class_310 client, class_500 screen, class_642 serverInfo, int index) {
        this.client = client;
        this.serverInfo = serverInfo;
        this.index = index;
        this.iconTextureId = class_2960.method_60655("servergrid", "server_icon/" + index);
    }

    public float calculateRequiredHeight(float cardWidth) {
        ServerGridConfig config = ServerGridConfig.getInstance();
        float iconSize = config.iconSize;

        float height = CARD_PADDING;
        height += TOP_ROW_HEIGHT;
        height += ICON_GAP;
        height += iconSize;
        height += ICON_GAP;
        height += NAME_HEIGHT;
        height += NAME_GAP;

        int motdLines = getMotdLineCount();
        height += motdLines * MOTD_LINE_HEIGHT;

        height += CARD_PADDING;
        return height;
    }

    /**
     * Splits with a limit of 2, so the second piece keeps everything after the first newline. For
     * "Hello\n\nWorld" the pieces are "Hello" and "\nWorld"; both strip to non-blank text, giving
     * 2. At least 1 is returned so there is always room for a status line.
     */
    private int getMotdLineCount() {
        if (this.serverInfo.field_3757 != null) {
            String fullMotd = this.serverInfo.field_3757.getString();
            String[] lines = fullMotd.split("\n", 2);
            int count = 0;
            for (int i = 0; i < Math.min(lines.length, 2); i++) {
                if (!lines[i].strip().isEmpty()) {
                    count++;
                }
            }
            return Math.max(1, count);
        }
        return 1;
    }

    /**
     * Coordinates arrive as floats and are truncated to ints for the shapes. Selection wins over
     * hover when choosing the background.
     */
    public void render(class_332 context, float x, float y, float cardWidth, float cardHeight, int mouseX, int mouseY, boolean isSelected) {
        ServerGridConfig config = ServerGridConfig.getInstance();

        float iconSize = config.iconSize;
        int cornerRadius = config.cornerRadius;

        boolean hovered = isMouseOver(x, y, cardWidth, cardHeight, mouseX, mouseY);

        int bgColor = isSelected ? config.getCardBackgroundSelectedColor() :
                      hovered ? config.getCardBackgroundHoverColor() :
                      config.getCardBackgroundColor();

        int borderColor = isSelected ? config.getCardBorderSelectedColor() :
                          hovered ? config.getCardBorderColor() :
                          config.getCardBorderColor();

        RenderUtils.drawRoundedRectWithBorder(context, (int) x, (int) y, (int) cardWidth, (int) cardHeight,
            cornerRadius, bgColor, borderColor, 1);

        float maxTextWidth = cardWidth - CARD_PADDING * 2;

        float currentY = y + CARD_PADDING;

        // Each advance of currentY matches a term in calculateRequiredHeight. With iconSize 32 and
        // one MOTD line that height is 10+14+6+32+6+10+4+11+10 = 103.
        renderTopRow(context, x, currentY, cardWidth, config.showPingBars);
        currentY += TOP_ROW_HEIGHT + ICON_GAP;

        // Centres the icon horizontally; unlike the text rows it ignores CARD_PADDING.
        float iconX = x + (cardWidth - iconSize) / 2;
        renderIcon(context, iconX, currentY, iconSize, config.showPlaceholderIcon);
        currentY += iconSize + ICON_GAP;

        renderScaledText(context, this.serverInfo.field_3752, x, currentY, cardWidth, maxTextWidth, config.getTextPrimaryColor(), config.scaleTextToFit);
        currentY += NAME_HEIGHT + NAME_GAP;

        renderMotd(context, x, currentY, cardWidth, maxTextWidth, config.scaleTextToFit);
    }

    /**
     * The backing square's radius is one eighth of the size with a floor of 4: 48 gives 6, while
     * 24 gives 3, raised to 4.
     */
    private void renderIcon(class_332 context, float x, float y, float iconSize, boolean showPlaceholderIcon) {
        int cornerRadius = Math.max(4, (int)(iconSize / 8f));
        RenderUtils.drawRoundedRect(context, (int) x, (int) y, (int) iconSize, (int) iconSize,
            cornerRadius, COLOR_ICON_BG);

        byte[] faviconBytes = this.serverInfo.method_49306();

        // Null bytes, or bytes that did not load as a 64x64 image, fall through to the optional
        // placeholder.
        if (faviconBytes != null) {
            // Reload the texture only when the favicon data has changed
            if (!Arrays.equals(faviconBytes, this.lastFaviconBytes)) {
                // The copy is kept so the next comparison is against the bytes that were actually
                // loaded. Because it is stored before loading, bytes that fail to load are not
                // retried until they change.
                this.lastFaviconBytes = faviconBytes.clone();
                // Cleared before loading so a failed load shows the placeholder rather than the
                // previous texture.
                this.iconLoaded = false;
                loadIconTexture(faviconBytes);
            }

            if (this.iconLoaded) {
                // Insets the image by 2 on each side and stretches it to fill the rest: a 32 icon
                // draws a 28x28 image at offset 2.
                float padding = 2f;
                int imgSize = (int) (iconSize - padding * 2);
                context.method_25290(
                    class_10799.field_56883,
                    this.iconTextureId,
                    (int) (x + padding), (int) (y + padding),
                    0f, 0f,
                    imgSize, imgSize,
                    imgSize, imgSize
                );
                return;
            }
        }

        if (showPlaceholderIcon) {
            renderPlaceholderIcon(context, x, y, iconSize);
        }
    }

    private void loadIconTexture(byte[] faviconBytes) {
        try {
            // Any exception while decoding or registering is swallowed, leaving iconLoaded false.
            class_1011 image = class_1011.method_4309(new ByteArrayInputStream(faviconBytes));

            // Only 64x64 server icons are accepted
            if (image.method_4307() == 64 && image.method_4323() == 64) {
                class_1043 texture = new class_1043(() -> "ServerGrid Icon " + this.index, image);
                this.client.method_1531().method_4616(this.iconTextureId, texture);
                this.iconLoaded = true;
            } else {
                // The rejected image is closed here because it is never handed to a texture.
                image.close();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Drawn on a 52-unit design grid scaled by iconSize/52: at 52 the body is 28x24, at 26 the
     * scale is 0.5 and the body 14x12.
     */
    private void renderPlaceholderIcon(class_332 context, float x, float y, float iconSize) {
        float scale = iconSize / 52f;
        float serverWidth = 28 * scale;
        float serverHeight = 24 * scale;

        float centerX = x + iconSize / 2;
        float centerY = y + iconSize / 2;

        float sx = centerX - serverWidth / 2;
        float sy = centerY - serverHeight / 2;

        int bodyRadius = Math.max(2, (int)(4 * scale));
        float topOffset = 3 * scale;
        // The body starts topOffset below sy so the lighter top strip drawn next sits over its
        // upper edge.
        RenderUtils.drawRoundedRect(context, (int) sx, (int)(sy + topOffset), (int) serverWidth, (int)(serverHeight - topOffset), bodyRadius, COLOR_ICON_SERVER);

        RenderUtils.drawRoundedRect(context, (int) sx + 1, (int) sy, (int) serverWidth - 2, (int)(6 * scale), Math.max(1, bodyRadius - 1), COLOR_ICON_SERVER_LIGHT);

        float slotStartY = sy + 8 * scale;
        float slotHeight = Math.max(1, 2 * scale);
        float slotGap = 5 * scale;
        float slotPadding = 3 * scale;

        // Slots sit 5*scale apart from 8*scale down; one is drawn only if its bottom stays above
        // the body bottom minus padding. At scale 1 the bottoms are 10, 15 and 20 against a limit
        // of 21, so all three show; small scales can drop slots.
        for (int i = 0; i < 3; i++) {
            float slotY = slotStartY + i * slotGap;
            if (slotY + slotHeight < sy + serverHeight - slotPadding) {
                context.method_25294((int)(sx + slotPadding), (int) slotY, (int)(sx + serverWidth - slotPadding), (int)(slotY + slotHeight), COLOR_CARD_BG_SELECTED);
            }
        }

        float ledSize = Math.max(2, 3 * scale);
        float ledY = sy + serverHeight - ledSize - 2 * scale;

        // A ping of -2 means the server is still being pinged
        int ledColor1 = this.serverInfo.field_3758 >= 0 ? COLOR_ONLINE : COLOR_OFFLINE;
        int ledColor2 = this.serverInfo.field_3758 == -2L ? COLOR_PINGING : (this.serverInfo.field_3758 >= 0 ? COLOR_ONLINE : COLOR_ICON_SERVER);

        float ledX1 = sx + slotPadding + 1;
        float ledX2 = ledX1 + ledSize + 2;

        context.method_25294((int) ledX1, (int) ledY, (int)(ledX1 + ledSize), (int)(ledY + ledSize), ledColor1);
        context.method_25294((int) ledX2, (int) ledY, (int)(ledX2 + ledSize), (int)(ledY + ledSize), ledColor2);
    }

    /**
     * Measures the text, then centres it as is, shrinks it, or truncates it with "...". Shrinking
     * with maxWidth 100 and width 160 gives scale 0.625 and a 100-wide line; width 300 clamps to
     * 0.5 and draws 150 wide, centred over the padding. Every branch pushes and pops the matrix so
     * later drawing is not offset.
     */
    private void renderScaledText(class_332 context, String text, float cardX, float y, float cardWidth, float maxWidth, int color, boolean scaleToFit) {
        int textWidth = this.client.field_1772.method_1727(text);

        if (textWidth <= maxWidth) {
            float textX = cardX + (cardWidth - textWidth) / 2;
            context.method_51448().pushMatrix();
            context.method_51448().translate(textX, y);
            context.method_51433(this.client.field_1772, text, 0, 0, color, false);
            context.method_51448().popMatrix();
        } else if (scaleToFit) {
            float scale = Math.max(MIN_TEXT_SCALE, maxWidth / textWidth);
            float scaledWidth = textWidth * scale;
            float textX = cardX + (cardWidth - scaledWidth) / 2;

            context.method_51448().pushMatrix();
            context.method_51448().translate(textX, y);
            context.method_51448().scale(scale, scale);
            context.method_51433(this.client.field_1772, text, 0, 0, color, false);
            context.method_51448().popMatrix();
        } else {
            String truncated = text;
            // Drops one character at a time until text plus "..." fits, but always keeps at least
            // one character, so a very narrow card still shows one character and the ellipsis.
            while (this.client.field_1772.method_1727(truncated + "...") > maxWidth && truncated.length() > 1) {
                truncated = truncated.substring(0, truncated.length() - 1);
            }
            truncated = truncated + "...";

            int truncWidth = this.client.field_1772.method_1727(truncated);
            float textX = cardX + (cardWidth - truncWidth) / 2;

            context.method_51448().pushMatrix();
            context.method_51448().translate(textX, y);
            context.method_51433(this.client.field_1772, truncated, 0, 0, color, false);
            context.method_51448().popMatrix();
        }
    }

    /**
     * Ping status takes priority over the MOTD: -2 shows "Pinging...", -1 shows "Can't connect",
     * and only then is the MOTD drawn, with "Waiting..." when it is null.
     */
    private void renderMotd(class_332 context, float cardX, float y, float cardWidth, float maxWidth, boolean scaleToFit) {
        if (this.serverInfo.field_3758 == -2L) {
            renderScaledText(context, "Pinging...", cardX, y, cardWidth, maxWidth, COLOR_PINGING, scaleToFit);
        } else if (this.serverInfo.field_3758 == -1L) {
            renderScaledText(context, "Can't connect", cardX, y, cardWidth, maxWidth, COLOR_OFFLINE, scaleToFit);
        } else if (this.serverInfo.field_3757 != null) {
            String fullMotd = this.serverInfo.field_3757.getString();
            String[] lines = fullMotd.split("\n", 2);
            // Counts only drawn lines, so a blank first line leaves no gap and the first visible
            // line always gets the secondary colour.
            int lineIndex = 0;

            for (int i = 0; i < Math.min(lines.length, 2); i++) {
                String line = lines[i].strip();
                if (!line.isEmpty()) {
                    float lineY = y + lineIndex * MOTD_LINE_HEIGHT;
                    int lineColor = (lineIndex == 0) ? ServerGridConfig.getInstance().getTextSecondaryColor() : COLOR_TEXT_MUTED;
                    renderScaledText(context, line, cardX, lineY, cardWidth, maxWidth, lineColor, scaleToFit);
                    lineIndex++;
                }
            }
        } else {
            renderScaledText(context, "Waiting...", cardX, y, cardWidth, maxWidth, COLOR_TEXT_MUTED, scaleToFit);
        }
    }

    /**
     * Player count needs both a non-negative ping and non-null field_41861, shown as comp_1280 "/"
     * comp_1279; a non-negative ping with null field_41861 falls to "...". Ping colour: under 50
     * online, 50 to 149 pinging, 150 and up offline.
     */
    private void renderTopRow(class_332 context, float cardX, float y, float cardWidth, boolean showPingBars) {
        String playerCount;
        int playerColor;

        if (this.serverInfo.field_3758 >= 0 && this.serverInfo.field_41861 != null) {
            playerCount = this.serverInfo.field_41861.comp_1280() + "/" + this.serverInfo.field_41861.comp_1279();
            playerColor = this.serverInfo.field_41861.comp_1280() > 0 ? COLOR_ONLINE : COLOR_TEXT_SECONDARY;
        } else if (this.serverInfo.field_3758 == -1L) {
            playerCount = "Offline";
            playerColor = COLOR_OFFLINE;
        } else {
            playerCount = "...";
            playerColor = COLOR_PINGING;
        }

        long ping = this.serverInfo.field_3758;

        String pingText;
        int pingColor;
        if (ping < 0) {
            pingText = "--";
            pingColor = COLOR_TEXT_MUTED;
        } else if (ping < 50) {
            pingText = ping + "ms";
            pingColor = COLOR_ONLINE;
        } else if (ping < 150) {
            pingText = ping + "ms";
            pingColor = COLOR_PINGING;
        } else {
            pingText = ping + "ms";
            pingColor = COLOR_OFFLINE;
        }

        float playerWidth = this.client.field_1772.method_1727(playerCount);
        float pingTextWidth = this.client.field_1772.method_1727(pingText);
        // Four 3-wide bars at a 4-unit step end at 15, so the 20 reserved leaves a gap of 5 before
        // the text.
        float pingBarsWidth = showPingBars && ping >= 0 ? 20 : 0;
        float totalPingWidth = pingTextWidth + pingBarsWidth;
        float availableWidth = cardWidth - CARD_PADDING * 2;
        float minGap = 8;
        float totalNeededWidth = playerWidth + minGap + totalPingWidth;

        // When everything fits, the count is left-aligned at the padding and the ping group
        // right-aligned at the opposite padding.
        if (totalNeededWidth <= availableWidth) {
            float playerX = cardX + CARD_PADDING;
            context.method_51448().pushMatrix();
            context.method_51448().translate(playerX, y);
            context.method_51433(this.client.field_1772, playerCount, 0, 0, playerColor, false);
            context.method_51448().popMatrix();

            float pingRightX = cardX + cardWidth - CARD_PADDING;
            renderPingBars(context, pingRightX, y, ping, pingText, pingTextWidth, pingColor, showPingBars);
        } else {
            // Not enough room: shrink both the player count and the ping display
            float scale = Math.max(MIN_TEXT_SCALE, availableWidth / totalNeededWidth);
            float scaledPingWidth = totalPingWidth * scale;

            float playerX = cardX + CARD_PADDING;
            context.method_51448().pushMatrix();
            context.method_51448().translate(playerX, y);
            context.method_51448().scale(scale, scale);
            context.method_51433(this.client.field_1772, playerCount, 0, 0, playerColor, false);
            context.method_51448().popMatrix();

            float pingRightX = cardX + cardWidth - CARD_PADDING;
            context.method_51448().pushMatrix();
            context.method_51448().translate(pingRightX - scaledPingWidth, y);
            context.method_51448().scale(scale, scale);
            if (showPingBars && ping >= 0) {
                // Bar thresholds differ from the colour thresholds: under 50 gives 4 bars, under
                // 100 gives 3, under 200 gives 2, otherwise 1. A ping of 120 shows 2 bars in the
                // pinging colour.
                int numBars = ping < 50 ? 4 : ping < 100 ? 3 : ping < 200 ? 2 : 1;
                for (int i = 0; i < 4; i++) {
                    // Heights 3, 5, 7 and 9 rise left to right, all bottom-aligned at 9.
                    float barHeight = 3 + i * 2;
                    float barX = i * 4f;
                    float barY = 9 - barHeight;
                    int barColor = i < numBars ? pingColor : COLOR_CARD_BORDER;
                    context.method_25294((int) barX, (int) barY, (int) (barX + 3), 9, barColor);
                }
            }
            float textX = showPingBars && ping >= 0 ? 20 : 0;
            context.method_51433(this.client.field_1772, pingText, (int) textX, 0, pingColor, false);
            context.method_51448().popMatrix();
        }
    }

    /**
     * The text is right-aligned so it ends at rightX; the bars start 20 units left of the text and
     * so end 5 units before it.
     */
    private void renderPingBars(class_332 context, float rightX, float y, long ping, String pingText, float pingTextWidth, int pingColor, boolean showPingBars) {
        context.method_51448().pushMatrix();
        context.method_51448().translate(rightX - pingTextWidth, y);
        context.method_51433(this.client.field_1772, pingText, 0, 0, pingColor, false);
        context.method_51448().popMatrix();

        if (showPingBars && ping >= 0) {
            float barsX = rightX - pingTextWidth - 20;
            // Same bar count rule as the shrunken layout in renderTopRow; both must change
            // together.
            int numBars = ping < 50 ? 4 : ping < 100 ? 3 : ping < 200 ? 2 : 1;

            for (int i = 0; i < 4; i++) {
                float barHeight = 3 + i * 2;
                float barX = barsX + i * 4;
                float barY = y + 9 - barHeight;
                int barColor = i < numBars ? pingColor : COLOR_CARD_BORDER;
                context.method_25294((int) barX, (int) barY, (int) (barX + 3), (int) (y + 9), barColor);
            }
        }
    }

    /**
     * Bounds include the left and top edges but not the right and bottom, so cards that touch
     * never both claim one point.
     */
    public boolean isMouseOver(float cardX, float cardY, float cardWidth, float cardHeight, float mouseX, float mouseY) {
        return mouseX >= cardX && mouseX < cardX + cardWidth &&
               mouseY >= cardY && mouseY < cardY + cardHeight;
    }

    // Returns true on a left double-click within 250 ms
    public boolean mouseClicked(float cardX, float cardY, float cardWidth, float cardHeight, float mouseX, float mouseY, int button) {
        // Clicks outside the card or with any button other than 0 leave lastClickTime unchanged. A
        // detected double-click does not update it either, so a further click still within 250 ms
        // of the first also returns true.
        if (isMouseOver(cardX, cardY, cardWidth, cardHeight, mouseX, mouseY) && button == 0) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - this.lastClickTime < 250) {
                return true;
            }
            this.lastClickTime = currentTime;
        }
        return false;
    }

    public class_642 getServerInfo() {
        return this.serverInfo;
    }

    public int getIndex() {
        return this.index;
    }

    /**
     * Releases the texture under iconTextureId and drops the cached bytes, so a later render finds
     * the bytes changed and loads the icon again.
     */
    public void cleanup() {
        if (this.iconTextureId != null) {
            this.client.method_1531().method_4615(this.iconTextureId);
        }
        this.lastFaviconBytes = null;
    }
}
