// Stand-in for Minecraft's TextureAtlasSprite: a sprite's corners on its atlas.
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite {
    private final float u0;
    private final float v0;
    private final float u1;
    private final float v1;

    public TextureAtlasSprite(float u0, float v0, float u1, float v1) {
        this.u0 = u0;
        this.v0 = v0;
        this.u1 = u1;
        this.v1 = v1;
    }

    public float m_118409_() {
        return u0;
    }

    public float m_118410_() {
        return u1;
    }

    public float m_118411_() {
        return v0;
    }

    public float m_118412_() {
        return v1;
    }

    /** A u of 0..16 px across the sprite, on the atlas. */
    public float m_118367_(double px) {
        return (float) (u0 + (u1 - u0) * px / 16.0);
    }

    /** A v of 0..16 px down the sprite, on the atlas. */
    public float m_118393_(double px) {
        return (float) (v0 + (v1 - v0) * px / 16.0);
    }
}
