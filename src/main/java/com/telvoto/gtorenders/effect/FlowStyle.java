/*
 * Client-only settings for LinkEffects.flow: lane period and travel, mote size and its jitter,
 * position jitter and alpha.
 */
package com.telvoto.gtorenders.effect;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public record FlowStyle(int period, int travel,
                        float size, float sizeJitter,
                        float jitter, float alpha) {}
