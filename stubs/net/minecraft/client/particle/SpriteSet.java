// Stand-in for Minecraft's SpriteSet: a particle's sprites, picked by age out of lifetime.
package net.minecraft.client.particle;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public interface SpriteSet {
    TextureAtlasSprite m_5819_(int age, int lifetime);
}
