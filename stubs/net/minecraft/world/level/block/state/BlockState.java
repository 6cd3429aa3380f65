// Stand-in for the host (Minecraft 1.20.1): a block with its property values. Each block holds one
// instance per set of values, so == and equals agree.
package net.minecraft.world.level.block.state;

import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;

public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = Map.copyOf(values);
    }

    public Block m_60734_() {
        return block;
    }

    public boolean m_60795_() {
        return block.air();
    }

    public boolean m_204336_(TagKey<Block> tag) {
        return block.tags().contains(tag);
    }

    public Stream<TagKey<Block>> m_204343_() {
        return block.tags().stream();
    }

    public boolean m_61138_(Property<?> property) {
        return values.containsKey(property);
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("No property " + property.name() + " on " + block);
        return (T) values.get(property);
    }

    public FluidState m_60819_() {
        return FluidState.EMPTY;
    }

    /** The host's own: the state of the same block with one property changed. */
    public <T extends Comparable<T>> BlockState with(Property<T> property, T value) {
        return block.state(property, value, values);
    }

    @Override
    public String toString() {
        return block + (values.isEmpty() ? "" : values.toString());
    }
}
