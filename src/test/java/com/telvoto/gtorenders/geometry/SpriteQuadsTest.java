/*
 * Checks that SpriteQuads.box emits only the faces in its mask and splits a face where it crosses
 * a 16-pixel tile.
 */
package com.telvoto.gtorenders.geometry;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

class SpriteQuadsTest {

    @Test
    void boxTilesAFaceAtSixteenPixelsAndEmitsOnlyMaskedFaces() {
        VertexConsumer consumer = new VertexConsumer();
        SpriteQuads.box(consumer, new Matrix4f(), new TextureAtlasSprite(0, 0, 1, 1),
            4, 0, 0, 20, 16, 16, SpriteQuads.UP, 0xFFFFFFFF, 0xF000F0);
        // UP alone, split at x 16: u 4..16 px, then 0..4 px.
        assertEquals(8, consumer.vertices.size());
        float[] us = new float[8];
        for (int i = 0; i < 8; i++) {
            us[i] = consumer.vertices.get(i)[7];
            // Every vertex at y 1.0 puts the face at the box top of 16 px, in units of 16 px.
            assertEquals(1.0F, consumer.vertices.get(i)[1]);
        }
        // Over a 16 px tile, 4 px is u 0.25 and 16 px is u 1.0.
        assertArrayEquals(new float[] {0.25F, 0.25F, 1.0F, 1.0F, 0.0F, 0.0F, 0.25F, 0.25F}, us);
    }
}
