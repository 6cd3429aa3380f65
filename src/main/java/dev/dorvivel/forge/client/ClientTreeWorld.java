/*
 * Lets the TreePlanner read the client's level by turning each position into a BlockPos. A block
 * comes back as UNAVAILABLE when m_151570_ is true for it, when m_7131_ returns no chunk, or when
 * it has no state. Anything else goes through this instance's own TreeClassifier.
 */
package dev.dorvivel.forge.client;

import dev.dorvivel.core.Position;
import dev.dorvivel.core.TreeBlock;
import dev.dorvivel.core.TreeWorld;
import dev.dorvivel.forge.TreeClassifier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

final class ClientTreeWorld implements TreeWorld {
	private final TreeClassifier classifier = new TreeClassifier();
	private final Level level;

	ClientTreeWorld(final Level level) {
		this.level = level;
	}

	@Override
	public TreeBlock read(final Position position) {
		final BlockPos blockPos = new BlockPos(
			position.x(),
			position.y(),
			position.z()
		);
		if (this.level.m_151570_(blockPos)) {
			return TreeBlock.UNAVAILABLE;
		}
		final LevelChunk chunk = this.level.m_7726_()
				.m_7131_(blockPos.m_123341_() >> 4, blockPos.m_123343_() >> 4);
		if (chunk == null) {
			return TreeBlock.UNAVAILABLE;
		}
		final BlockState state = chunk.m_8055_(blockPos);
		return state == null ? TreeBlock.UNAVAILABLE : this.classifier.classify(state);
	}
}
