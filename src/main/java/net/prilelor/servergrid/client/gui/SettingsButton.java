/*
 * Draws a square settings button as a rounded, bordered box that lightens on hover, with a
 * 16-pixel gear texture centered on it; the click action comes from the press callback passed in.
 */
package net.prilelor.servergrid.client.gui;

import net.minecraft.class_10799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.prilelor.servergrid.client.render.RenderUtils;

/**
 * A button with a gear icon for accessing settings.
 */
public class SettingsButton extends class_4185 {
    
    private static final class_2960 GEAR_ICON = class_2960.method_60655("servergrid", "textures/gui/settings_icon.png");
    
    // Colors
    private static final int BG_COLOR = 0xFF2A2A32;
    private static final int BG_COLOR_HOVER = 0xFF3A3A44;
    private static final int BORDER_COLOR = 0xFF4A4A54;
    
    public SettingsButton(int x, int y, int size, class_4185.class_4241 onPress) {
        // Width and height both take size, and the label is empty because only the icon is drawn.
        super(x, y, size, size, class_2561.method_30163(""), onPress, field_40754);
    }
    
    @Override
    protected void method_75752(class_332 context, int mouseX, int mouseY, float delta) {
        boolean hovered = method_49606();
        
        // Background with rounded corners
        int bgColor = hovered ? BG_COLOR_HOVER : BG_COLOR;
        RenderUtils.drawRoundedRectWithBorder(context, method_46426(), method_46427(), method_25368(), method_25364(), 4, bgColor, BORDER_COLOR, 1);
        
        // Draw gear icon centered
        int iconSize = 16;
        // Centers the icon, so a 20-pixel button puts it 2 pixels in from each edge.
        int iconX = method_46426() + (method_25368() - iconSize) / 2;
        int iconY = method_46427() + (method_25364() - iconSize) / 2;
        
        context.method_25290(
            class_10799.field_56883, 
            GEAR_ICON, 
            iconX, iconY,
            0, 0,
            iconSize, iconSize,
            iconSize, iconSize
        );
    }
}
