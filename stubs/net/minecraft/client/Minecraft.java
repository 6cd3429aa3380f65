// Stand-in for the host (Minecraft 1.20.1): the client. Beside the members the mod reads, it holds
// the host's own steps: connect to a server as a player, tick, draw a frame, press keys, click.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.network.NetworkRegistry;

public class Minecraft {
    public static final int WIDTH = 480;
    public static final int HEIGHT = 270;
    private static Minecraft instance;

    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public MultiPlayerGameMode f_91072_;
    public HitResult f_91077_;
    public Screen f_91080_;
    public final Options f_91066_;
    public final Font f_91062_ = new Font();
    private final RenderBuffers buffers = new RenderBuffers();
    private final Map<String, IGuiOverlay> overlays = new LinkedHashMap<>();
    private ClientPacketListener connection;
    private MinecraftServer server;
    private ServerPlayer player;
    private boolean windowActive = true;

    public Minecraft(Path gameDir) {
        f_91066_ = new Options(gameDir);
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) screen.init(this, WIDTH, HEIGHT);
    }

    public ClientPacketListener m_91403_() {
        return connection;
    }

    public boolean m_91302_() {
        return windowActive;
    }

    public RenderBuffers m_91269_() {
        return buffers;
    }

    public Map<String, IGuiOverlay> overlays() {
        return overlays;
    }

    public void setWindowActive(boolean active) {
        windowActive = active;
    }

    /** Joins the integrated server: the connection is checked, then the player logs in. */
    public ServerPlayer connect(MinecraftServer server, UUID uuid, ResourceKey<Level> dimension) {
        this.server = server;
        player = new ServerPlayer(server, server.m_129880_(dimension), uuid);
        NetworkRegistry.connect(player);
        connection = new ClientPacketListener();
        f_91072_ = new MultiPlayerGameMode(player);
        follow();
        server.m_6846_().login(player);
        return player;
    }

    /** One game tick: the client's START, the integrated server's tick, the client's END. */
    public void tick() {
        if (player != null) {
            follow();
            var eyes = f_91074_.m_146892_();
            f_91077_ = f_91073_.m_45547_(new ClipContext(eyes, eyes.m_82549_(f_91074_.m_20252_(1.0F).m_82490_(f_91074_.getBlockReach())),
                    ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, f_91074_));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        // The server ticks inside the client tick, between START and END; in the game the
        // integrated server ticks on its own thread, so no such order holds.
        if (server != null) server.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** Draws a frame: the world stage, then every overlay, then the open screen. */
    public GuiGraphics frame() {
        buffers.m_110104_().clear();
        if (f_91074_ != null) {
            // Posts only this stage, with a new identity pose, where the game posts each stage of
            // the level render in turn.
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS,
                    new PoseStack(), new Camera(f_91074_.m_146892_())));
        }
        GuiGraphics graphics = new GuiGraphics();
        overlays.values().forEach(overlay -> overlay.render(new ForgeGui(), graphics, 0.0F, WIDTH, HEIGHT));
        if (f_91080_ != null) f_91080_.m_88315_(graphics, 0, 0, 0.0F);
        return graphics;
    }

    /** A key or button goes to the open screen, else to the key mappings. */
    public void press(InputConstants.Key key) {
        if (f_91080_ == null) KeyMapping.press(key);
        else if (key.type() == InputConstants.Type.KEYSYM) f_91080_.m_7933_(key.value(), 0, 0);
        else f_91080_.m_6375_(-1, -1, key.value());
    }

    public void release(InputConstants.Key key) {
        KeyMapping.release(key);
    }

    public void click(double x, double y) {
        if (f_91080_ != null) f_91080_.m_6375_(x, y, 0);
    }

    private void follow() {
        if (f_91073_ == null || f_91073_.m_46472_() != player.m_9236_().m_46472_()) {
            // Builds the client level and player straight from the server player when the
            // dimension changes; the game builds them from packets the server sends.
            f_91073_ = new ClientLevel(player.m_284548_());
            f_91074_ = new LocalPlayer(player, f_91073_);
        }
    }
}
