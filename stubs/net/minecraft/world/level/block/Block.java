// Stand-in for the host (Minecraft 1.20.1): a block type with its id, tags and state properties.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block {
    private final ResourceLocation id;
    private final Set<TagKey<Block>> tags = new LinkedHashSet<>();
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> states = new HashMap<>();
    private final BlockState defaultState;

    public Block(String id, List<Property<?>> properties) {
        this.id = new ResourceLocation(id);
        Map<Property<?>, Comparable<?>> defaults = new HashMap<>();
        properties.forEach(property -> defaults.put(property, property.defaultValue()));
        this.defaultState = states.computeIfAbsent(Map.copyOf(defaults), values -> new BlockState(this, values));
    }

    public Block(String id) {
        this(id, List.of());
    }

    public BlockState m_49966_() {
        return defaultState;
    }

    /** Drops the block's items; the stand-in counts them on the level. */
    public static void m_49950_(BlockState state, Level level, BlockPos pos) {
        level.drop(state);
    }

    public ResourceLocation id() {
        return id;
    }

    public Set<TagKey<Block>> tags() {
        return tags;
    }

    /** Puts this block into a tag, as a datapack does. */
    public Block tag(TagKey<Block> tag) {
        tags.add(tag);
        return this;
    }

    public boolean air() {
        return false;
    }

    public BlockState state(Property<?> property, Comparable<?> value, Map<Property<?>, Comparable<?>> values) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("No property " + property.name() + " on " + this);
        Map<Property<?>, Comparable<?>> changed = new HashMap<>(values);
        changed.put(property, value);
        return states.computeIfAbsent(Map.copyOf(changed), key -> new BlockState(this, key));
    }

    @Override
    public String toString() {
        // This stub prints only the id, while the host's Block prints it wrapped as Block{...}.
        return id.toString();
    }
}
