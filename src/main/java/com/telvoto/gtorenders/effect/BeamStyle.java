/*
 * Client-only settings for LinkEffects.beam: point spacing and its jitter, mote life, size, alpha
 * and rainbow coloring.
 */
package com.telvoto.gtorenders.effect;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public record BeamStyle(float spacing, float spacingJitter, int life, float size, float alpha, boolean rainbow) {}
