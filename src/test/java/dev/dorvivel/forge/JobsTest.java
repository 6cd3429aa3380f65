/*
 * Checks each job of the mod inside a full client and server session. start writes the two TOML
 * configs into a temporary directory and loads the mod. join then plants a tree at BASE, connects
 * a sneaking player with an iron axe who looks at the bottom log, and ticks three times. Helpers
 * count blocks with Example.count, break a block and tick 100 times, bind keys, click buttons
 * found by label prefix, and read drawn vertices. A test that calls start or join again replaces
 * game, minecraft, server, level and player.
 */
package dev.dorvivel.forge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;

import dev.dorvivel.example.Example;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.settings.KeyModifier;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test a job, each through the mod as the stand-in host builds and plays it. */
class JobsTest {
    /**
     * BASE is the bottom trunk log, and the player looks at it after join.
     */
    private static final BlockPos BASE = new BlockPos(0, 64, 0);
    /**
     * G is bound to the fell key in the custom-key tests.
     */
    private static final InputConstants.Key G = InputConstants.m_84827_(71, 0);
    private static final InputConstants.Key ESCAPE = InputConstants.m_84827_(256, 0);

    /**
     * Each test gets a fresh directory, so configs and options.txt written in one test do not
     * carry into another.
     */
    @TempDir
    Path dir;
    private ModLoader game;
    private Minecraft minecraft;
    private MinecraftServer server;
    private ServerLevel level;
    private ServerPlayer player;

    /** Starts the game with these config lines, plants a tree and logs a sneaking axe holder in. */
    private void start(String serverConfig, String clientConfig, int height) throws Exception {
        // Both files are written before the mod loads. Empty text leaves the defaults, which the
        // first test finds written back.
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/dorvivel-server.toml"), serverConfig);
        Files.writeString(dir.resolve("config/dorvivel-client.toml"), clientConfig);
        game = ModLoader.start(DorviVel.class, dir, Dist.CLIENT);
        minecraft = game.minecraft();
        join(height);
    }

    private void join(int height) {
        server = new MinecraftServer();
        level = server.m_129880_(Level.OVERWORLD);
        // A height of h gives h + 2 logs, for example 5 gives 7, 6 gives 8 and 10 gives 12.
        Example.plantTree(level, BASE, height);
        // A random UUID makes each join a new player.
        player = minecraft.connect(server, UUID.randomUUID(), Level.OVERWORLD);
        player.setPosition(new Vec3(2.5, 64, 0.5));
        player.setMainHand(new ItemStack(Items.IRON_AXE));
        player.setSneaking(true);
        player.lookAt(new Vec3(0.5, 64.5, 0.5));
        // The preview test reads the HUD right after start, so these three ticks are all the time
        // the preview gets to arrive.
        ticks(3);
    }

    private void ticks(int count) {
        for (int tick = 0; tick < count; tick++) minecraft.tick();
    }

    private int logs() {
        return Example.count(level, BlockTags.f_13106_);
    }

    private int leaves() {
        return Example.count(level, BlockTags.f_13035_);
    }

    private int fell() {
        return fell(BASE);
    }

    private int fell(BlockPos pos) {
        // Fails the test if the call returns false. The 100 ticks let any felling finish before
        // the logs are counted.
        assertTrue(player.f_8941_.m_9280_(pos));
        ticks(100);
        return logs();
    }

    private KeyMapping mapping(String name) {
        return Arrays.stream(minecraft.f_91066_.f_92059_).filter(key -> key.getName().equals(name)).findFirst().orElseThrow();
    }

    /** Binds the key in Controls, as a player does. */
    private void bind(String name, InputConstants.Key key) {
        mapping(name).setKeyModifierAndCode(KeyModifier.NONE, key);
        // The static KeyMapping call follows the rebind before any press, the same order Example
        // uses.
        KeyMapping.m_90854_();
    }

    private Button button(String prefix) {
        // Matching by prefix finds "Speed: 2x" as "Speed" whatever its value. The first match
        // wins, and no match throws.
        return minecraft.f_91080_.buttons().stream().filter(button -> button.message().getString().startsWith(prefix))
                .findFirst().orElseThrow();
    }

    private void click(String prefix) {
        Button button = button(prefix);
        minecraft.click(button.centerX(), button.centerY());
    }

    private Map<String, List<MultiBufferSource.Vertex>> outlines() {
        // frame() runs first, so the map holds what the current frame drew.
        minecraft.frame();
        return minecraft.m_91269_().m_110104_().drawn();
    }

    /** The settings save on their own thread: waits until the file holds every text. */
    private static String waitFor(Path file, String... texts) throws Exception {
        // Rereads the file up to 100 times, 20 ms apart (about 2 s). After that it returns the
        // content anyway, so the caller's assertion can show it.
        for (int wait = 0; wait < 100 && !Arrays.stream(texts).allMatch(Files.readString(file)::contains); wait++) {
            Thread.sleep(20);
        }
        return Files.readString(file);
    }

    @Test
    void modLoadsItsConfigsKeysOverlayChannelAndScreen() throws Exception {
        // With empty configs, both files come back holding default lines.
        start("", "", 5);
        assertTrue(Files.readString(dir.resolve("config/dorvivel-server.toml")).contains("enforceMaxLogs = false"));
        assertTrue(Files.readString(dir.resolve("config/dorvivel-client.toml")).contains("maxLogs = 256"));
        assertNotNull(mapping("key.dorvivel.fell"));
        assertTrue(mapping("key.dorvivel.settings").m_90862_());
        assertTrue(minecraft.overlays().containsKey("active"));
        assertEquals("Felling settings", game.openConfigScreen(null).title().getString());
    }

    @Test
    void customKeyActivatesWhileHeldAndOffNever() throws Exception {
        start("", "activation = \"CUSTOM_KEY\"\n", 5);
        bind("key.dorvivel.fell", G);
        player.setSneaking(true);
        // In CUSTOM_KEY mode sneaking alone does not fell, so only BASE breaks and 7 logs become
        // 6.
        assertEquals(6, fell(), "sneaking is no activation in CUSTOM_KEY mode");
        minecraft.press(G);
        ticks(1);
        // With G pressed for a tick, breaking the log above BASE fells the remaining 6 within 20
        // ticks.
        assertTrue(player.f_8941_.m_9280_(BASE.offset(0, 1, 0)));
        ticks(20);
        assertEquals(0, logs());

        // A fresh start in OFF mode again breaks only the one log.
        start("", "activation = \"OFF\"\n", 5);
        assertEquals(6, fell());
    }

    @Test
    void fellingBreaksPaceLogsPerTickThroughThePlayerWithScaledWear() throws Exception {
        start("", "pace = 4\nwearPercent = 300\n", 10);
        assertEquals(12, logs());
        assertTrue(player.f_8941_.m_9280_(BASE));
        ticks(1);
        // One tick after the break, 12 - 1 broken - 4 felled at pace 4 leaves 7.
        assertEquals(7, logs());
        ticks(5);
        assertEquals(0, logs());
        // Wear of 1 for the hand break plus 3 for each of the 11 felled logs at wearPercent 300
        // gives 34.
        assertEquals(1 + 3 * 11, player.m_21205_().m_41773_());

        start("", "maxLogs = 3\nwearPercent = 0\n", 6);
        // With maxLogs 3 the plan, origin included, takes 3 of the 8 logs, leaving 5. Wear 0
        // leaves only the hand break's 1.
        assertEquals(5, fell());
        assertEquals(1, player.m_21205_().m_41773_());

        start("", "", 6);
        // Cancelling the break event two logs up leaves 6 of 8, so only BASE and the log above it
        // went.
        MinecraftForge.EVENT_BUS.addListener((BlockEvent.BreakEvent event) -> {
            if (event.getPos().equals(BASE.offset(0, 2, 0))) event.setCanceled(true);
        });
        assertEquals(6, fell(), "the job stops at the protected log");
    }

    @Test
    void plainBreakWhenNotActiveWithoutAxeOrInCreative() throws Exception {
        start("", "", 5);
        // Not sneaking breaks plainly (7 to 6), then a pickaxe does too (6 to 5), then creative
        // mode does too (5 to 4).
        player.setSneaking(false);
        assertEquals(6, fell());
        player.setSneaking(true);
        player.setMainHand(new ItemStack(Items.IRON_PICKAXE));
        assertEquals(5, fell(BASE.offset(0, 1, 0)));
        player.setMainHand(new ItemStack(Items.IRON_AXE));
        player.f_8941_.setGameType(GameType.CREATIVE);
        assertEquals(4, fell(BASE.offset(0, 2, 0)));
    }

    @Test
    void unsupportedLeavesDecayOutermostFirstWhileOtherSupportStays() throws Exception {
        start("", "", 6);
        // A second tree five blocks east has leaves from x 3 to 7, touching the first crown's x 2
        // edge.
        Example.plantTree(level, new BlockPos(5, 64, 0), 6);
        BlockPos persistent = new BlockPos(0, 71, 0);
        // Placed one block above the first crown's top leaf layer. The assertion at the end
        // expects it to remain.
        level.setBlock(persistent, Blocks.OAK_LEAVES.m_49966_().with(LeavesBlock.f_54419_, true));
        int before = leaves();
        // The 8 remaining logs are all of the second tree's logs.
        assertEquals(8, fell(), "only the second tree's logs are left");
        // A leaf on the far side (-2, 69, 0) decays, while (2, 69, 0), which touches the second
        // crown, stays.
        assertTrue(leaves() < before && level.m_8055_(new BlockPos(-2, 69, 0)).m_60795_());
        assertFalse(level.m_8055_(new BlockPos(2, 69, 0)).m_60795_(), "leaves touching the second tree stay");
        assertEquals(Blocks.OAK_LEAVES, level.m_8055_(persistent).m_60734_());
    }

    @Test
    void digEffortSlowsActiveDiggingOnBothSides() throws Exception {
        start("", "", 6);
        // For 8 logs at 100 percent the multiplier is 1 + 0.5 = 1.5, so the base speed 6 becomes
        // 4.
        float expected = (float) (6.0 / (1 + 100 * 8 * 0.000625));
        assertEquals(expected, player.digSpeed(BASE), 1e-4);
        assertEquals(expected, minecraft.f_91074_.digSpeed(BASE), 1e-4);
        // Without sneaking, felling is not active and both sides report the plain 6.
        player.setSneaking(false);
        assertEquals(6.0F, player.digSpeed(BASE));
        assertEquals(6.0F, minecraft.f_91074_.digSpeed(BASE));
    }

    @Test
    void previewOutlinesAndHudFollowTheLookedAtTree() throws Exception {
        start("", "connectedOutline = false\noutlineColor = \"RED\"\n", 6);
        // The HUD reads the preview's 8 logs against the default maximum of 256.
        assertEquals(List.of("Felling active", "8 / 256 logs"), minecraft.frame().texts());
        var drawn = outlines();
        // With the connected outline off, both render types hold 24 vertices per log, 192 in all.
        assertEquals(8 * 24, drawn.get("dorvivel_preview").size());
        assertEquals(8 * 24, drawn.get("lines").size());
        assertEquals(0xF0 / 255.0F, drawn.get("lines").get(0).red(), 1e-6);
        assertEquals(0.3F, drawn.get("dorvivel_preview").get(0).alpha(), 1e-6);

        // Sequence -7 matches no request, so the reply is dropped and the HUD keeps 8.
        new PreviewPacket(-7, level.m_46472_().m_135782_(), BASE, List.of(BASE)).handle(null);
        assertEquals("8 / 256 logs", minecraft.frame().texts().get(1), "a stale reply is ignored");
        // Looking away, up at y 80 and z 20, leaves no tree in view: after one tick the HUD reads
        // 0 and nothing is outlined.
        player.lookAt(new Vec3(0.5, 80, 20));
        ticks(1);
        assertEquals("0 / 256 logs", minecraft.frame().texts().get(1));
        assertTrue(outlines().isEmpty());

        start("", "outlines = false\noverlay = false\n", 6);
        assertTrue(minecraft.frame().texts().isEmpty());
        assertTrue(outlines().isEmpty());
        start("", "", 6);
        // With default settings the connected outline hides shared edges, so fewer than 192 line
        // vertices are drawn.
        assertTrue(outlines().get("lines").size() < 8 * 24, "connected outline hides shared edges");
    }

    @Test
    void settingsScreenCyclesSavesCapturesAndShowsEnforcement() throws Exception {
        // With effort enforced by the server, the Effort button's f_93623_ is false and it shows
        // the enforcement tooltip.
        start("enforceEffortPercent = true\n", "", 5);
        Path file = dir.resolve("config/dorvivel-client.toml");
        bind("key.dorvivel.settings", InputConstants.m_84827_(79, 0));
        minecraft.press(InputConstants.m_84827_(79, 0));
        ticks(1);
        assertEquals("Felling settings", minecraft.f_91080_.title().getString());
        assertFalse(button("Effort").f_93623_);
        assertEquals("This setting is enforced by the server.", button("Effort").tooltip().message().getString());
        // One click each moves Speed to pace 2, Wear to 200, Outlines off and Activation to Custom
        // key. The save runs on another thread, hence waitFor.
        click("Speed");
        click("Wear");
        click("Outlines");
        assertFalse(button("Colour").f_93623_, "colour follows the outlines toggle");
        click("Activation");
        assertEquals("Activation: Custom key", button("Activation").message().getString());
        String saved = waitFor(file, "CUSTOM_KEY", "pace = 2", "wearPercent = 200", "outlines = false");
        assertTrue(saved.contains("CUSTOM_KEY") && saved.contains("pace = 2") && saved.contains("wearPercent = 200")
                && saved.contains("outlines = false"), saved);

        // Capturing a key that is already bound elsewhere is accepted with a warning. The mouse
        // capture shows index 4 as "Button 5" and stores it as MOUSE.4 in options.txt.
        click("Key");
        minecraft.press(InputConstants.m_84827_(340, 0));
        assertEquals("Key: Left Shift", button("Key").message().getString());
        assertTrue(minecraft.frame().texts().contains("This key is also bound to another action."));
        click("Key");
        minecraft.press(ESCAPE);
        assertTrue(mapping("key.dorvivel.fell").m_90862_());
        click("Key");
        minecraft.press(InputConstants.Type.MOUSE.m_84895_(4));
        assertEquals("Key: Button 5", button("Key").message().getString());
        assertTrue(Files.readString(dir.resolve("options.txt")).contains("key_key.dorvivel.fell:MOUSE.4"));

        // Starting again in the same directory reads the saved file back, so Speed is still 2x.
        game = ModLoader.start(DorviVel.class, dir, Dist.CLIENT);
        assertEquals("Speed: 2x", game.openConfigScreen(null).buttons().stream()
                .filter(button -> button.message().getString().startsWith("Speed")).findFirst().orElseThrow().message().getString());
    }

    @Test
    void serverPolicyWinsAndReloadReachesThePlayers() throws Exception {
        start("pace = 4\nenforcePace = true\n", "pace = 1\n", 10);
        assertTrue(player.f_8941_.m_9280_(BASE));
        ticks(1);
        // The server's enforced pace 4 beats the client's 1: 12 - 1 - 4 leaves 7 after one tick.
        assertEquals(7, logs());
        game.openConfigScreen(null);
        assertFalse(button("Speed").f_93623_);
        assertEquals("Speed: 4x", button("Speed").message().getString());

        Path file = game.configFile("dorvivel-server.toml");
        // Unenforces pace and enforces activation OFF in the server file, and reload applies the
        // change to the running game.
        Files.writeString(file, Files.readString(file).replace("enforcePace = true", "enforcePace = false")
                .replace("enforceActivation = false", "enforceActivation = true").replace("activation = \"SNEAK\"", "activation = \"OFF\""));
        game.reload("dorvivel-server.toml");
        game.openConfigScreen(null);
        assertEquals("Speed: 1x", button("Speed").message().getString());
        assertEquals("Activation: Off", button("Activation").message().getString());
        minecraft.press(ESCAPE);
        Example.plantTree(level, new BlockPos(8, 64, 8), 5);
        player.lookAt(new Vec3(8.5, 64.5, 8.5));
        player.setPosition(new Vec3(10.5, 64, 8.5));
        assertTrue(player.f_8941_.m_9280_(new BlockPos(8, 64, 8)));
        ticks(10);
        // The 7 logs of the height-5 tree minus the one broken give 6, with none of the first tree
        // left by then.
        assertEquals(6, logs(), "OFF from the server file makes breaking plain");
    }

    @Test
    void sessionStateIsDroppedOnLogoutDimensionChangeAndStop() throws Exception {
        start("", "activation = \"CUSTOM_KEY\"\n", 10);
        bind("key.dorvivel.fell", G);
        minecraft.press(G);
        ticks(1);
        server.m_6846_().changeDimension(player, Level.NETHER);
        server.m_6846_().changeDimension(player, Level.OVERWORLD);
        // The dimension change cleared the held key, so breaking BASE is plain and 12 becomes 11.
        assertEquals(11, fell(), "the dimension change released the held key");

        minecraft.release(G);
        minecraft.tick();
        minecraft.press(G);
        minecraft.tick();
        // Releasing and pressing G again arms felling, and this break starts a job on the
        // remaining 11.
        assertTrue(player.f_8941_.m_9280_(BASE.offset(0, 1, 0)));
        ticks(2);
        server.m_6846_().logout(player);
        ticks(20);
        // 8 logs remain after 20 more ticks, so the job did not carry on after logout.
        assertEquals(8, logs(), "logout stopped the felling");

        server.stop();
        // The new server and player come from join on the same game, with G still pressed, so the
        // height-5 tree falls completely.
        join(5);
        assertEquals(0, fell(), "a new start fells again");
    }
}
