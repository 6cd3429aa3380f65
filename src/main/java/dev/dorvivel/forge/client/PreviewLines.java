/*
 * Defines a single LINES RenderType for the preview, with a line width of 2.0.
 */
package dev.dorvivel.forge.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.OptionalDouble;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;

/**
 * Extends RenderStateShard so the protected shard constants used below can be reached. The private
 * constructor is never called; only the static field is used.
 */
final class PreviewLines extends RenderStateShard {
	static final RenderType THROUGH_BLOCKS = RenderType.m_173215_(
		"dorvivel_preview",
		DefaultVertexFormat.f_166851_,
		VertexFormat.Mode.LINES,
		256,
		false,
		false,
		RenderType.CompositeState.m_110628_()
			.m_173292_(f_173095_)
			.m_110673_(new RenderStateShard.LineStateShard(OptionalDouble.of(2.0D)))
			.m_110685_(f_110139_)
			.m_110661_(f_110110_)
			.m_110663_(f_110111_)
			.m_110687_(f_110115_)
			.m_110691_(false)
	);

	private PreviewLines() {
		super("dorvivel_preview", () -> { }, () -> { });
	}
}
