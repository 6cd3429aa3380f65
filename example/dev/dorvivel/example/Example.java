/*
 * Runs one scripted session from start to shutdown and prints what it sees. main loads the mod,
 * builds a server level with a planted tree and connects a sneaking axe holder. It then ticks the
 * client, prints the HUD texts and drawn vertices, opens the settings screen, breaks the bottom
 * log and ticks until the block counts settle. plantTree and count are public so the forge tests
 * build and measure the same scene. The server is stopped only after every count has been read.
 */
package dev.dorvivel.example;

import com.mojang.blaze3d.platform.InputConstants;

import dev.dorvivel.forge.DorviVel;
import dev.dorvivel.forge.PreviewPacket;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.settings.KeyModifier;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoader;

/**
 * Plays the host's part: starts the game as the client with its integrated server, plants a tree,
 * logs a sneaking survival player in with an iron axe beside it, looks at the trunk, opens the
 * settings screen, breaks the bottom log and ticks until the tree and its leaves are gone.
 * Arguments: the game directory (its config/ holds the mod's TOML files) and the trunk height.
 */
public final class Example {
    private Example() {
    }

    public static void main(String[] args) throws Exception {
        // With no arguments the game directory is run, relative to the working directory, and the
        // trunk is 6 logs tall. A second argument that is not a number throws
        // NumberFormatException before anything starts.
        Path gameDir = Path.of(args.length > 0 ? args[0] : "run");
        int height = args.length > 1 ? Integer.parseInt(args[1]) : 6;
        // Loading comes first, because showSettings looks up the settings key mapping by name and
        // throws unless this start registered it.
        ModLoader game = ModLoader.start(DorviVel.class, gameDir, Dist.CLIENT);
        Minecraft minecraft = game.minecraft();
        // The listener is added before any tick, so a preview reply that arrives during the first
        // ticks is printed too. Each printed line gives the reply's log count and its origin.
        MinecraftForge.EVENT_BUS.addListener((PreviewPacket.Received reply) ->
                System.out.println("preview reply: " + reply.packet().logs().size() + " logs at " + reply.packet().origin()));

        MinecraftServer server = new MinecraftServer();
        ServerLevel level = server.m_129880_(Level.OVERWORLD);
        BlockPos base = new BlockPos(0, 64, 0);
        // The tree is planted before the player connects, so its blocks exist on the first tick.
        plantTree(level, base, height);
        ServerPlayer player = minecraft.connect(server, UUID.nameUUIDFromBytes("example".getBytes()), Level.OVERWORLD);
        // The player stands two blocks east of the trunk centre (x 2.5 against 0.5) and looks at
        // the middle of the bottom log (0.5, 64.5, 0.5), which is base.
        player.setPosition(new Vec3(2.5, 64, 0.5));
        player.setMainHand(new ItemStack(Items.IRON_AXE));
        player.setSneaking(true);
        player.lookAt(new Vec3(0.5, 64.5, 0.5));
        // The frame is captured only after these five ticks. JobsTest reads the HUD after three
        // ticks and sees 8 logs for a height-6 tree.
        for (int tick = 0; tick < 5; tick++) minecraft.tick();

        // The vertex map printed next is read after this frame, so it holds what this frame drew,
        // grouped by render type.
        var frame = minecraft.frame();
        System.out.println("HUD: " + frame.texts());
        minecraft.m_91269_().m_110104_().drawn().forEach((type, vertices) ->
                System.out.println("render type " + type + ": " + vertices.size() + " vertices"));
        // The settings screen is opened and closed here, before the log is broken, so the break
        // and the tick loop run after it.
        showSettings(game, minecraft);

        // The starting log count is kept so that the last line can print the logs left out of this
        // total.
        int logs = count(level, BlockTags.f_13106_);
        // Dig speed is printed from both the server player and the client player. JobsTest expects
        // the two values to match.
        System.out.println("logs before: " + logs + ", leaves before: " + count(level, BlockTags.f_13035_)
                + ", dig speed on the trunk: server " + player.digSpeed(base) + ", client " + minecraft.f_91074_.digSpeed(base));
        // The call's boolean result is printed as is. Any felling that follows runs over the ticks
        // below.
        System.out.println("player breaks " + base + ": " + player.f_8941_.m_9280_(base));
        // quiet counts consecutive ticks in which neither the log count nor the leaf count
        // changed. Any change resets it to 0.
        int quiet = 0;
        // The loop ends after 80 unchanged ticks in a row or after tick 2000, whichever comes
        // first. For example, if the last change happens on tick 10, the loop stops after tick 90.
        for (int tick = 1; quiet < 80 && tick <= 2000; tick++) {
            int logsBefore = count(level, BlockTags.f_13106_);
            int leavesBefore = count(level, BlockTags.f_13035_);
            minecraft.tick();
            int logsNow = count(level, BlockTags.f_13106_);
            // Both counts are taken before and after the same tick, so a change in either one
            // counts as activity.
            quiet = logsNow == logsBefore && count(level, BlockTags.f_13035_) == leavesBefore ? quiet + 1 : 0;
            if (logsNow != logsBefore) System.out.println("tick " + tick + ": logs " + logsNow);
            // Leaf progress is printed every 20 ticks, whether or not anything changed.
            if (tick % 20 == 0) System.out.println("tick " + tick + ": leaves left " + count(level, BlockTags.f_13035_));
        }
        System.out.println("logs after: " + count(level, BlockTags.f_13106_) + " of " + logs
                + ", axe: " + player.m_21205_() + ", items dropped: " + level.drops());
        server.stop();
    }

    /** An oak trunk on dirt, a branch on each side near the top, and leaves around the crown. */
    public static void plantTree(ServerLevel level, BlockPos base, int height) {
        // Loads the chunks from -2 to +2 around the base's chunk, 25 in all, before any block is
        // set. The shift by 4 is floor division by 16, so x = -1 maps to chunk -1.
        for (int chunkX = -2; chunkX <= 2; chunkX++) {
            for (int chunkZ = -2; chunkZ <= 2; chunkZ++) level.m_7726_().load((base.x() >> 4) + chunkX, (base.z() >> 4) + chunkZ);
        }
        // top is the highest trunk log. A height of 6 on base y 64 gives top y 69.
        BlockPos top = base.offset(0, height - 1, 0);
        for (int dx = -2; dx <= 2; dx++) {
            for (int dy = -2; dy <= 1; dy++) {
                for (int dz = -2; dz <= 2; dz++) {
                    // Leaves fill a diamond of x/z distance at most 3 (the four ±2,±2 corners are
                    // skipped, leaving 21 cells per layer). The diamond spans four layers from
                    // top-2 to top+1, but only strictly above base. For example, height 6 at y 64
                    // gives leaf layers 67 to 70.
                    if (Math.abs(dx) + Math.abs(dz) < 4 && top.y() + dy > base.y()) {
                        level.setBlock(top.offset(dx, dy, dz), Blocks.OAK_LEAVES.m_49966_());
                    }
                }
            }
        }
        // Dirt and logs are set after the leaves, so they overwrite any leaf cell on the trunk or
        // a branch.
        level.setBlock(base.offset(0, -1, 0), Blocks.DIRT.m_49966_());
        for (int y = 0; y < height; y++) level.setBlock(base.offset(0, y, 0), Blocks.OAK_LOG.m_49966_());
        // Adds two branch logs. The one at (+1, top-1, +1) meets the trunk only along an edge, and
        // the one at (-1, top-2, 0) shares a face with it. With the trunk this makes height + 2
        // logs, for example 8 for height 6.
        level.setBlock(top.offset(1, -1, 1), Blocks.OAK_LOG.m_49966_());
        level.setBlock(top.offset(-1, -2, 0), Blocks.OAK_LOG.m_49966_());
    }

    public static int count(Level level, TagKey<Block> tag) {
        // Scans every block state the level holds on each call, so the tick loop in main runs
        // several full scans per tick.
        return (int) level.blocks().values().stream().filter(state -> state.m_204336_(tag)).count();
    }

    /** Binds the settings key in Controls, opens the screen with it, then through the mod list. */
    private static void showSettings(ModLoader game, Minecraft minecraft) {
        // Finds the settings mapping by its registered name. orElseThrow ends the run if the mod
        // did not register it.
        KeyMapping settingsKey = Arrays.stream(minecraft.f_91066_.f_92059_)
                .filter(mapping -> mapping.getName().equals("key.dorvivel.settings")).findFirst().orElseThrow();
        InputConstants.Key o = InputConstants.m_84827_(79, 0);
        // Binds the mapping to the key o with no modifier. The two calls after it run before the
        // press, the same order Example and JobsTest use after a rebind.
        settingsKey.setKeyModifierAndCode(KeyModifier.NONE, o);
        KeyMapping.m_90854_();
        minecraft.f_91066_.m_92169_();
        minecraft.press(o);
        minecraft.release(o);
        // The press and release are followed by one tick, and the screen field is read only after
        // that tick.
        minecraft.tick();
        Screen screen = minecraft.f_91080_;
        System.out.println("screen via the settings key: " + (screen == null ? "none" : screen.title()));
        // If no screen opened, the rest is skipped, because the lines below read that screen's
        // buttons.
        if (screen == null) return;
        // Prints only the frame texts that are not button labels, which leaves the screen's other
        // text.
        System.out.println("  text: " + minecraft.frame().texts().stream()
                .filter(text -> screen.buttons().stream().noneMatch(button -> button.message().getString().equals(text))).toList());
        screen.buttons().forEach(button -> System.out.println("  " + button));
        // The key JobsTest names ESCAPE closes the key-opened screen. openConfigScreen(null) then
        // opens a second one through the mod list path, and the last press closes that one as
        // well.
        minecraft.press(InputConstants.m_84827_(256, 0));
        System.out.println("screen via the mod list: " + game.openConfigScreen(null).title() + ", "
                + minecraft.f_91080_.buttons().size() + " buttons");
        minecraft.press(InputConstants.m_84827_(256, 0));
    }
}
