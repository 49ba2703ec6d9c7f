// Stand-in for Minecraft's net.minecraft.client.Minecraft (host API, not the real game): the client with its local player, level, current screen, window, font and render buffers; one runTick() is a client tick (tick events, key clicks, integrated server tick, client-bound network work) plus one frame. Also the host's input helpers for tests.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.network.ClientLink;

public class Minecraft {
    public static final Logger LOG = LoggerFactory.getLogger("Minecraft");
    /** Window size the client starts with: 854 x 480 pixels at GUI scale 2 (screens lay out in 427 x 240). */
    public static final int WINDOW_WIDTH = 854, WINDOW_HEIGHT = 480, GUI_SCALE = 2;

    private static Minecraft instance;

    /** player: the local player (null until logged in). */
    public LocalPlayer f_91074_;
    /** level: the client's level (null until logged in). */
    public ClientLevel f_91073_;
    /** screen: the screen shown, or null when playing. */
    public Screen f_91080_;
    /** font */
    public final Font f_91062_ = new Font();

    private final Window window = new Window(WINDOW_WIDTH, WINDOW_HEIGHT, GUI_SCALE);
    private final RenderTarget mainTarget = new RenderTarget(WINDOW_WIDTH, WINDOW_HEIGHT);
    private final RenderBuffers renderBuffers = new RenderBuffers();
    /** The game options' key mappings; kept for the JVM, like the mod loading that fills them. */
    private static final List<KeyMapping> KEY_MAPPINGS = new ArrayList<>();
    private final Queue<Runnable> queued = new ConcurrentLinkedQueue<>();
    private MinecraftServer server;
    private ServerPlayer serverPlayer;
    private volatile boolean running = true;
    private boolean inTick, shutDown, shiftDown;
    private double mouseX = -1, mouseY = -1;
    private GuiGraphics lastFrame;

    public Minecraft() {
        instance = this;
    }

    /** getInstance */
    public static Minecraft m_91087_() { return instance; }

    /** getWindow */
    public Window m_91268_() { return window; }

    /** renderBuffers */
    public RenderBuffers m_91269_() { return renderBuffers; }

    /** getMainRenderTarget */
    public RenderTarget m_91385_() { return mainTarget; }

    /** Host plumbing: the key mappings in the game options (RegisterKeyMappingsEvent adds to this list). */
    public List<KeyMapping> keyMappings() { return KEY_MAPPINGS; }

    // ---- screens -----------------------------------------------------------------------------

    /**
     * setScreen: posts ScreenEvent.Opening for a new screen (a listener may swap it or cancel),
     * tells the old screen it was removed, then inits the new one at the window's GUI size. With
     * no player logged in, null shows the title screen.
     */
    public void m_91152_(Screen screen) {
        if (screen == null && f_91074_ == null) screen = new TitleScreen();
        Screen old = f_91080_;
        if (screen != null) {
            ScreenEvent.Opening opening = new ScreenEvent.Opening(screen);
            if (MinecraftForge.EVENT_BUS.post(opening)) return;
            screen = opening.getNewScreen();
        }
        if (old != null && screen != old) {
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.Closing());
            old.m_7861_();
        }
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, window.m_85445_(), window.m_85446_());
    }

    // ---- ticking and frames ------------------------------------------------------------------

    /**
     * Host plumbing: one client tick and one frame. ClientTickEvent START, the screen's tick,
     * ClientTickEvent END (where the mod consumes key clicks), one integrated server tick (it runs
     * the requests sent so far), the client-bound network work, then a frame.
     */
    public void runTick() {
        if (!running) return;
        inTick = true;
        try {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            if (f_91080_ != null) f_91080_.m_86600_();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
            if (server != null && !server.isStopped()) server.tickServer();
            runQueuedWork();
            syncFromServer();
            if (running) renderFrame();
        } finally {
            inTick = false;
        }
        if (!running) shutDown();
    }

    /** Host plumbing: runs the client-bound work queued so far (network messages, opened menus). */
    public void runQueuedWork() {
        Runnable work;
        while ((work = queued.poll()) != null) work.run();
    }

    /** Queues work for the client thread; it runs during the next tick. */
    public void execute(Runnable work) { queued.add(work); }

    private void syncFromServer() {
        if (f_91074_ == null || serverPlayer == null) return;
        f_91074_.syncFrom(serverPlayer);
        ServerLevel level = serverPlayer.m_284548_();
        f_91073_.syncTime(level.m_46467_(), level.m_46468_());
    }

    /**
     * Host plumbing: renders one frame: the companions near the local player through their
     * registered renderers (single process: read from the integrated server's level, seen from the
     * player's server body), then the current screen. Returns the frame's recorded drawing.
     */
    public GuiGraphics renderFrame() {
        if (serverPlayer != null)
            EntityRenderDispatcher.host().renderEntitiesNear(serverPlayer.m_284548_(), serverPlayer, 0.0F, renderBuffers.m_110104_());
        GuiGraphics g = new GuiGraphics();
        if (f_91080_ != null) f_91080_.m_88315_(g, (int) mouseX, (int) mouseY, 0.0F);
        lastFrame = g;
        return g;
    }

    /** Host plumbing: the text the last frame drew, in drawing order. */
    public List<String> screenText() { return lastFrame == null ? List.of() : lastFrame.strings(); }

    // ---- stopping ----------------------------------------------------------------------------

    /** stop: ends the client; the local player leaves and the integrated server saves and stops (at the end of the current tick when called inside one). */
    public void m_91395_() {
        running = false;
        if (!inTick) shutDown();
    }

    /** Host plumbing: false once m_91395_ was called. */
    public boolean isRunning() { return running; }

    private void shutDown() {
        if (shutDown) return;
        shutDown = true;
        LOG.info("Stopping!");
        if (f_91080_ != null) f_91080_.m_7861_();
        f_91080_ = null;
        ClientLink.disconnect();
        // Stopping the integrated server logs the local player out (saving it) and saves the world.
        if (server != null && !server.isStopped()) server.stopServer();
    }

    // ---- the integrated server link ------------------------------------------------------------

    /** Host plumbing: the integrated server (null before login). */
    public MinecraftServer server() { return server; }

    /** Host plumbing: the local player's body on the integrated server. */
    public ServerPlayer serverPlayer() { return serverPlayer; }

    /**
     * Host plumbing (client start): joins the integrated server as the local player: connects the
     * client link first (so what the server sends at login arrives), then the server logs the
     * player in through its player list.
     */
    public void joinIntegratedServer(MinecraftServer server, ServerPlayer body, LocalPlayer player, ClientLevel level) {
        this.server = server;
        this.serverPlayer = body;
        this.f_91073_ = level;
        this.f_91074_ = player;
        ClientLink.connect(new Link());
        server.m_6846_().m_11261_(new net.minecraft.network.Connection(net.minecraft.network.protocol.PacketFlow.SERVERBOUND), body);
        syncFromServer();
    }

    /** The client's end of the in-process connection. */
    private final class Link extends ClientLink {
        @Override public ServerPlayer serverPlayer() { return serverPlayer; }

        @Override public void execute(Runnable work) { Minecraft.this.execute(work); }

        @Override public AbstractContainerMenu openMenu(MenuType<?> type, int containerId, Component title, FriendlyByteBuf data) {
            if (f_91074_ == null) return null;
            AbstractContainerMenu menu = type.create(containerId, f_91074_.m_150109_(), data);
            if (menu == null) return null;
            f_91074_.f_36096_ = menu;
            MenuScreens.open(menu, Minecraft.this, title);
            return menu;
        }

        @Override public AbstractContainerMenu clientMenu() { return f_91074_ == null ? null : f_91074_.f_36096_; }

        @Override public void closeMenu(int containerId) {
            if (f_91074_ == null || f_91074_.f_36096_.f_38840_ != containerId) return;
            if (f_91080_ instanceof AbstractContainerScreen<?> screen && screen.m_6262_() == f_91074_.f_36096_) m_91152_(null);
            f_91074_.f_36096_ = f_91074_.f_36095_;
        }
    }

    /** Host plumbing (AbstractContainerScreen): a slot click on the open menu, sent to the server. */
    public void handleContainerClick(int containerId, int slotId, int button, ClickType type) {
        ClientLink.click(containerId, slotId, button, type);
    }

    /** Host plumbing (LocalPlayer.closeContainer): tells the server the open menu closed and goes back to the inventory menu. */
    public void closeContainer() {
        if (f_91074_ == null) return;
        ClientLink.closed(f_91074_.f_36096_.f_38840_);
        f_91074_.f_36096_ = f_91074_.f_36095_;
    }

    // ---- input (the host's keyboard and mouse, for tests) --------------------------------------

    /** Host plumbing: whether Shift is held (Screen.m_96638_ reads it). */
    public boolean shiftDown() { return shiftDown; }

    /**
     * Host plumbing: one key press, routed as the keyboard handler does: to the open screen, or,
     * with no screen, as a click on every key mapping bound to that key.
     */
    public boolean pressKey(int key) {
        boolean taken = false;
        if (f_91080_ != null) {
            taken = f_91080_.m_7933_(key, 0, 0);
        } else {
            for (KeyMapping mapping : KEY_MAPPINGS) {
                if (mapping.type() == InputConstants.Type.KEYSYM && mapping.key() == key) {
                    mapping.click();
                    taken = true;
                }
            }
        }
        afterInput();
        return taken;
    }

    /** Host plumbing: types text into the open screen, one character at a time. */
    public void typeText(String text) {
        for (char c : text.toCharArray()) if (f_91080_ != null) f_91080_.m_5534_(c, 0);
        afterInput();
    }

    /** Host plumbing: a mouse click (press then release) at window coordinates; true when the screen took it. */
    public boolean clickAt(double x, double y, int button) {
        if (f_91080_ == null) return false;
        moveMouse(x, y);
        boolean taken = f_91080_.m_6375_(x, y, button);
        if (f_91080_ != null) f_91080_.m_6348_(x, y, button);
        afterInput();
        return taken;
    }

    /** Host plumbing: mouse wheel at window coordinates (positive scrolls up). */
    public boolean scrollAt(double x, double y, double delta) {
        moveMouse(x, y);
        boolean taken = f_91080_ != null && f_91080_.m_6050_(x, y, delta);
        afterInput();
        return taken;
    }

    /** Host plumbing: moves the mouse to window coordinates (the next frames hover there). */
    public void moveMouse(double x, double y) {
        mouseX = x;
        mouseY = y;
        if (f_91080_ != null) f_91080_.m_94757_(x, y);
    }

    /** As in the game, a frame follows input, so what tests read (drawn text, widget places) is current. */
    private void afterInput() {
        if (running && !inTick) renderFrame();
    }

    /** Host plumbing: where the last frame drew the open screen's widget with this label (see AbstractWidget.windowRect). */
    public double[] widgetRect(String label) {
        AbstractWidget widget = findWidget(label);
        if (widget == null) throw new IllegalArgumentException("No widget labelled \"" + label + "\" on " + f_91080_);
        if (widget.windowRect() == null) renderFrame();
        return widget.windowRect();
    }

    /** Host plumbing: the open screen's widget with this label (its message), or null. */
    public AbstractWidget findWidget(String label) {
        if (f_91080_ == null) return null;
        for (AbstractWidget widget : f_91080_.m_6702_())
            if (widget.m_6035_() != null && widget.m_6035_().getString().equals(label)) return widget;
        return null;
    }

    /**
     * Host plumbing: clicks the middle of where the last frame drew this widget (a frame is
     * rendered first when the widget has not been drawn yet). Throws when the widget is not shown.
     */
    public boolean clickWidget(AbstractWidget widget) {
        if (widget.windowRect() == null) renderFrame();
        double[] rect = widget.windowRect();
        if (rect == null) throw new IllegalStateException("Widget is not shown: " + widget);
        return clickAt((rect[0] + rect[2]) / 2, (rect[1] + rect[3]) / 2, 0);
    }

    /** Host plumbing: clicks the open screen's widget with this label (see clickWidget). */
    public boolean clickButton(String label) {
        AbstractWidget widget = findWidget(label);
        if (widget == null) throw new IllegalArgumentException("No widget labelled \"" + label + "\" on " + f_91080_);
        return clickWidget(widget);
    }

    /**
     * Host plumbing: clicks just inside the start of the first text the last frame drew that
     * equals this string (for rows and other areas a screen draws itself rather than as widgets).
     * Throws when the last frame drew no such text.
     */
    public boolean clickText(String text) {
        if (lastFrame == null) renderFrame();
        for (GuiGraphics.Drawn drawn : lastFrame.texts())
            if (drawn.text().equals(text)) return clickAt(drawn.x() + 1, drawn.y() + 1, 0);
        throw new IllegalArgumentException("The last frame drew no text \"" + text + "\" on " + f_91080_);
    }

    /** Host plumbing: focuses the edit box by clicking it, moves to its end and types the text. */
    public void typeInto(EditBox box, String text) {
        clickWidget(box);
        pressKey(InputConstants.KEY_END);
        typeText(text);
    }

    /** Host plumbing: focuses the edit box, erases its value and types the text. */
    public void replaceText(EditBox box, String text) {
        clickWidget(box);
        pressKey(InputConstants.KEY_END);
        for (int i = box.m_94155_().length(); i > 0; i--) pressKey(InputConstants.KEY_BACKSPACE);
        typeText(text);
    }

    /**
     * Host plumbing: clicks the slot with this menu index on the open container screen, with the
     * given mouse button, holding Shift when shift (a quick move). A frame is rendered first when
     * the slot has not been drawn yet. Throws when the slot is not shown.
     */
    public boolean clickSlot(int slotIndex, int button, boolean shift) {
        double[] rect = slotRect(slotIndex);
        boolean was = shiftDown;
        shiftDown = shift;
        try {
            return clickAt((rect[0] + rect[2]) / 2, (rect[1] + rect[3]) / 2, button);
        } finally {
            shiftDown = was;
        }
    }

    private double[] slotRect(int slotIndex) {
        if (!(f_91080_ instanceof AbstractContainerScreen<?> screen)) throw new IllegalStateException("No container screen open: " + f_91080_);
        if (screen.slotWindowRect(slotIndex) == null) renderFrame();
        double[] rect = screen.slotWindowRect(slotIndex);
        if (rect == null) throw new IllegalStateException("Slot " + slotIndex + " is not shown on " + screen);
        return rect;
    }
}
