package net.minecraft.client.main;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.WindowConstants;

import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_11910;
import net.minecraft.class_310;

/**
 * Stand-in for Minecraft's game window: a Swing frame that shows the client's screen about 30 times a second at
 * GUI scale 2 and hands it the mouse, keys (as GLFW codes), typed characters and resizes. Closing it exits.
 */
public class GameWindow extends JPanel {
    public static final int WIDTH = 1280;
    public static final int HEIGHT = 720;
    private static final long DOUBLE_CLICK_MS = 250;

    private final class_310 client;
    private int mouseX;
    private int mouseY;
    private int pressedButton = -1;
    private long lastClickTime;
    private int lastClickButton = -1;

    public GameWindow(class_310 client) {
        this.client = client;
        setPreferredSize(new Dimension(WIDTH, HEIGHT));
        setFocusable(true);
        setFocusTraversalKeysEnabled(false);
        MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                long now = System.currentTimeMillis();
                pressedButton = button(e);
                boolean doubled = pressedButton == lastClickButton && now - lastClickTime < DOUBLE_CLICK_MS;
                lastClickTime = now;
                lastClickButton = pressedButton;
                moveTo(e);
                client.currentScreen().method_25402(click(pressedButton, e), doubled);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                moveTo(e);
                client.currentScreen().method_25406(click(button(e), e));
                pressedButton = -1;
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                double deltaX = (e.getX() - mouseX * 2.0) / class_310.GUI_SCALE;
                double deltaY = (e.getY() - mouseY * 2.0) / class_310.GUI_SCALE;
                moveTo(e);
                if (pressedButton >= 0) {
                    client.currentScreen().method_25403(click(pressedButton, e), deltaX, deltaY);
                }
            }

            @Override
            public void mouseMoved(MouseEvent e) {
                moveTo(e);
            }

            @Override
            public void mouseWheelMoved(MouseWheelEvent e) {
                client.currentScreen().method_25401(gui(e.getX()), gui(e.getY()), 0, -e.getPreciseWheelRotation());
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
        addMouseWheelListener(mouse);
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // The scan code passed on is the AWT key code, not the scan code GLFW reports, and
                // key releases are never passed on.
                client.currentScreen().method_25404(new class_11908(glfwKey(e), e.getKeyCode(), modifiers(e)));
            }

            @Override
            public void keyTyped(KeyEvent e) {
                char c = e.getKeyChar();
                if (c != KeyEvent.CHAR_UNDEFINED && c >= 32 && c != 127) {
                    client.currentScreen().method_25400(new class_11905(c, modifiers(e)));
                }
            }
        });
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                // The GUI scale is fixed, where Minecraft picks it from the window size and the
                // options.
                client.resize(Math.max(1, getWidth() / class_310.GUI_SCALE), Math.max(1, getHeight() / class_310.GUI_SCALE));
            }
        });

        JFrame frame = new JFrame("Minecraft 1.21.11");
        frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        frame.add(this);
        frame.pack();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
        requestFocusInWindow();
        new Timer(33, e -> repaint()).start();
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.drawImage(client.render(mouseX, mouseY).image, 0, 0, null);
    }

    private static double gui(int pixels) {
        return (double) pixels / class_310.GUI_SCALE;
    }

    private void moveTo(MouseEvent e) {
        mouseX = e.getX() / class_310.GUI_SCALE;
        mouseY = e.getY() / class_310.GUI_SCALE;
    }

    private static int button(MouseEvent e) {
        return switch (e.getButton()) {
            case MouseEvent.BUTTON3 -> 1;
            case MouseEvent.BUTTON2 -> 2;
            default -> 0;
        };
    }

    private static class_11909 click(int button, MouseEvent e) {
        return new class_11909(gui(e.getX()), gui(e.getY()), new class_11910(button, modifiers(e)));
    }

    /**
     * Only Shift, Control and Alt are set, as GLFW's bits 1, 2 and 4; the Super, Caps Lock and Num
     * Lock bits GLFW also reports are never set here.
     */
    private static int modifiers(InputEvent e) {
        return (e.isShiftDown() ? 1 : 0) | (e.isControlDown() ? 2 : 0) | (e.isAltDown() ? 4 : 0);
    }

    /** The GLFW key code of an AWT key; letters, digits and space share their codes. */
    private static int glfwKey(KeyEvent e) {
        return switch (e.getKeyCode()) {
            case KeyEvent.VK_ESCAPE -> 256;
            case KeyEvent.VK_ENTER -> e.getKeyLocation() == KeyEvent.KEY_LOCATION_NUMPAD ? 335 : 257;
            case KeyEvent.VK_TAB -> 258;
            case KeyEvent.VK_BACK_SPACE -> 259;
            case KeyEvent.VK_DELETE -> 261;
            case KeyEvent.VK_RIGHT -> 262;
            case KeyEvent.VK_LEFT -> 263;
            case KeyEvent.VK_DOWN -> 264;
            case KeyEvent.VK_UP -> 265;
            case KeyEvent.VK_HOME -> 268;
            case KeyEvent.VK_END -> 269;
            // Page Up, Page Down and punctuation keys fall through to -1, GLFW's unknown key,
            // though GLFW gives them codes of their own.
            default -> Character.isLetterOrDigit(e.getKeyCode()) || e.getKeyCode() == ' ' ? e.getKeyCode() : -1;
        };
    }
}
