// Stand-in for Minecraft's ParticleOptions: which particle to add, and how.
package net.minecraft.core.particles;

public interface ParticleOptions {}
