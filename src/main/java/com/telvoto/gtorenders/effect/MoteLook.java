/*
 * Client-only mote appearance: an optional sprite, whether it animates, its roll speed and a core
 * value. Each factory sets only the fields its look needs and leaves the rest null, false or zero.
 */
package com.telvoto.gtorenders.effect;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Nullable;

@OnlyIn(Dist.CLIENT)
public record MoteLook(@Nullable MoteSprite sprite, boolean animated,
                       float rollSpeed, float core) {

    /**
     * Equivalent to glow(0.3F).
     */
    public static final MoteLook GLOW = new MoteLook(null, false, 0.0F, 0.3F);

    public static MoteLook glow(float core) {
        return new MoteLook(null, false, 0.0F, core);
    }

    public static MoteLook sprite(MoteSprite sprite) {
        return new MoteLook(sprite, false, 0.0F, 0.0F);
    }

    public static MoteLook animated(MoteSprite sprite) {
        return new MoteLook(sprite, true, 0.0F, 0.0F);
    }

    public static MoteLook spinning(MoteSprite sprite, float rollSpeed) {
        return new MoteLook(sprite, false, rollSpeed, 0.0F);
    }
}
