/*
 * Maps block states to the tree roles used by the core planning and decay code. classify() caches
 * one TreeBlock per Block and then demotes persistent leaves to OTHER per state, while decayCell()
 * works straight from tags without the cache. Log blocks get a wood family, taken from a mod
 * wood_families tag when the block has one and from its registry id otherwise.
 */
package dev.dorvivel.forge;

import dev.dorvivel.core.DecayWorld;
import dev.dorvivel.core.TreeBlock;
import dev.dorvivel.core.Wood;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public final class TreeClassifier {
    private static final TagKey<Block> LOGS = tag("logs");
    private static final TagKey<Block> LEAVES = tag("leaves");
    private static final TagKey<Block> EXCLUDED = tag("excluded");
    /**
     * Keyed by Block, not BlockState, since everything stored here depends only on the block's
     * tags and identity.
     */
    private final Map<Block, TreeBlock> blocks = new HashMap<>();

    public TreeBlock classify(BlockState state) {
        var block = blocks.computeIfAbsent(state.m_60734_(), ignored -> classifyBlock(state));
        // Persistence varies per state, so it is checked after the cache lookup rather than
        // cached.
        if (block.kind() == TreeBlock.Kind.LEAVES && persistentLeaf(state)) return TreeBlock.OTHER;
        return block;
    }

    private boolean persistentLeaf(BlockState state) {
        // True only if the state has the LeavesBlock f_54419_ property and it is set; states
        // without that property are never persistent.
        return state.m_61138_(LeavesBlock.f_54419_) && state.m_61143_(LeavesBlock.f_54419_);
    }

    public DecayWorld.Cell decayCell(BlockState state) {
        // The excluded tag is checked only on the foliage path, so a log-tagged block is a LOG
        // cell even when it is also excluded.
        if (supportsLeaf(state)) return DecayWorld.Cell.LOG;
        return foliage(state);
    }

    private boolean supportsLeaf(BlockState state) {
        return state.m_204336_(LOGS) || state.m_204336_(BlockTags.f_13106_);
    }

    private DecayWorld.Cell foliage(BlockState state) {
        if (!leafy(state) || state.m_204336_(EXCLUDED)) return DecayWorld.Cell.EMPTY;
        // Persistent leaves become BRIDGE cells here, rather than OTHER as in classify().
        return persistentLeaf(state) ? DecayWorld.Cell.BRIDGE : DecayWorld.Cell.LEAF;
    }

    private boolean leafy(BlockState state) {
        return state.m_204336_(LEAVES) || state.m_204336_(BlockTags.f_13035_);
    }

    private TreeBlock classifyBlock(BlockState state) {
        // Exclusion is checked first, so it overrides both the log and the leaf tags.
        if (state.m_204336_(EXCLUDED)) return TreeBlock.OTHER;
        if (state.m_204336_(LOGS) || state.m_204336_(BlockTags.f_13106_)) {
            return new TreeBlock(TreeBlock.Kind.LOG, family(state));
        }
        return classifyOther(state);
    }

    private TreeBlock classifyOther(BlockState state) {
        if (state.m_204336_(LEAVES) || state.m_204336_(BlockTags.f_13035_)) {
            return TreeBlock.LEAVES;
        }
        // Anything that is neither log nor leaf is GROUND if it carries BlockTags.f_144274_, else
        // OTHER.
        return state.m_204336_(BlockTags.f_144274_) ? TreeBlock.GROUND : TreeBlock.OTHER;
    }

    private Wood family(BlockState state) {
        // When several family tags match, the smallest full id string wins, so
        // dorvivel:wood_families/a is chosen over dorvivel:wood_families/b whatever order the tags
        // come in.
        return state.m_204343_()
                .map(tag -> tag.f_203868_())
                .filter(TreeClassifier::familyTag)
                .min(Comparator.comparing(ResourceLocation::toString))
                .map(id -> new Wood("tag:" + id))
                .orElseGet(() -> namedFamily(state.m_60734_()));
    }

    private static boolean familyTag(ResourceLocation id) {
        // Only tags under dorvivel:wood_families/ name a wood family, at any depth.
        return id.m_135827_().equals(DorviVel.MOD_ID) && id.m_135815_().startsWith("wood_families/");
    }

    private Wood namedFamily(Block block) {
        var id = ForgeRegistries.BLOCKS.getKey(block);
        // A block missing from the registry gets the shared unknown family.
        if (id == null) return Wood.fromBlockId("unknown", "unknown");
        return Wood.fromBlockId(id.m_135827_(), id.m_135815_());
    }

    private static TagKey<Block> tag(String path) {
        return TagKey.m_203882_(Registries.f_256747_, ResourceLocation.fromNamespaceAndPath(DorviVel.MOD_ID, path));
    }
}
