/*
 * Lazily caches the distinct atlas sprites of a SpriteSet as a flat array of four UV floats per
 * frame. It rebuilds whenever the static generation counter, which EffectReloads bumps on each
 * resource reload, differs from the one last seen.
 */
package com.telvoto.gtorenders.effect;

import java.util.ArrayList;

import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class MoteSprite {

    static int generation;

    private final SpriteSet set;
    /**
     * Starting at -1 forces the first access to resolve, since generation starts at 0.
     */
    private int seen = -1;
    private float[] uvs = new float[0];
    private int frames;
    /**
     * Reset to -1 on every rebuild.
     */
    int tableRow = -1;

    private MoteSprite(SpriteSet set) {
        this.set = set;
    }

    public static MoteSprite of(SpriteSet set) {
        return new MoteSprite(set);
    }

    private void resolve() {
        if (seen == generation) return;
        seen = generation;
        tableRow = -1;
        ArrayList<TextureAtlasSprite> list = new ArrayList<>();
        TextureAtlasSprite last = null;
        // Indices 0 through 64 out of 64 are queried, and a RuntimeException ends the scan early.
        // Null sprites, repeats of the previous sprite and sprites already listed are skipped.
        for (int i = 0; i <= 64; i++) {
            TextureAtlasSprite s;
            try {
                s = set.m_5819_(i, 64);
            } catch (RuntimeException e) {
                break;
            }
            if (s != null && s != last && !list.contains(s)) list.add(s);
            last = s;
        }
        // If no sprites are found, frames is 0 and uvs is empty.
        frames = list.size();
        uvs = new float[frames * 4];
        for (int i = 0; i < frames; i++) {
            TextureAtlasSprite s = list.get(i);
            uvs[i * 4] = s.m_118409_();
            uvs[i * 4 + 1] = s.m_118411_();
            uvs[i * 4 + 2] = s.m_118410_();
            uvs[i * 4 + 3] = s.m_118412_();
        }
    }

    int frames() {
        resolve();
        return frames;
    }

    /**
     * Returns the cached array itself, not a copy.
     */
    float[] uvs() {
        resolve();
        return uvs;
    }
}
