/*
 * Client-only settings for a mote burst: mote count and life, velocity radius, horizontal and
 * vertical spread, rise, size and alpha.
 */
package com.telvoto.gtorenders.effect;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public record BurstStyle(int count, int life, float radius,
                         float spreadXZ, float spreadY,
                         float rise, float size, float alpha) {}
