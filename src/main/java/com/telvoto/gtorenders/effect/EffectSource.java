/*
 * Single-method callback given the client level, a center point and a range, so it can be supplied
 * as a lambda.
 */
package com.telvoto.gtorenders.effect;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
@FunctionalInterface
public interface EffectSource {
    void collect(ClientLevel level, double cx, double cy, double cz,
                 double range);
}
