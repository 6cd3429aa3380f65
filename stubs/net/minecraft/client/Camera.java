// Stand-in for the host (Minecraft 1.20.1): the camera, at the player's eyes.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public record Camera(Vec3 m_90583_) {
}
