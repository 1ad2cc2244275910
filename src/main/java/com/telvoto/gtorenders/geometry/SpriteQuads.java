/*
 * Writes textured quads for the faces of an axis-aligned box given in pixel coordinates, into a
 * vertex consumer under a pose matrix. box filters the six directions by a bit mask and hands each
 * one to face, which picks that face's plane and its two in-plane axes. face then routes to
 * horizontal for up and down or to vertical for the four sides. Those split the face rectangle at
 * every 16 px grid line via tile, so each piece maps into one copy of the sprite, and emit the
 * pieces through quad and vertex, which scale pixels to block units by P. No state is kept between
 * calls.
 */
package com.telvoto.gtorenders.geometry;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Matrix4f;

/**
 * Tiled UV-mapped quad emission for axis-aligned boxes.
 *
 * <p>Each emitted face tiles its sprite every 16 px along the face's own axes, anchoring the
 * pattern to the 16 px grid so adjacent tiles line up. Coordinates are in pixels.
 * Face bits index {@link Direction}.
 */
@OnlyIn(Dist.CLIENT)
public final class SpriteQuads {

    // Face bits, indexed by the direction's 3D data value.
    public static final int DOWN = 1 << 0;
    public static final int UP = 1 << 1;
    public static final int NORTH = 1 << 2;
    public static final int SOUTH = 1 << 3;
    public static final int WEST = 1 << 4;
    public static final int EAST = 1 << 5;
    /**
     * SIDES is 60 (bits 2 to 5) and ALL is 63, so a mask of ALL emits all six faces.
     */
    public static final int SIDES = NORTH | SOUTH | WEST | EAST;
    public static final int ALL = DOWN | UP | SIDES;

    /**
     * Converts pixels to block units, so a 16 px edge becomes 1.0.
     */
    private static final float P = 1.0f / 16.0f;

    private SpriteQuads() {}

    public static int bit(final Direction face) {
        // Shifts 1 by the index the direction returns; that index has to line up with the
        // constants above for the mask test in box to select the intended faces.
        return 1 << face.m_122411_();
    }

    /** Emit the faces selected by {@code mask} of an axis-aligned box spanning [x0,x1] x [y0,y1] x [z0,z1] in pixels. */
    public static void box(final VertexConsumer consumer, final Matrix4f pose,
                           final TextureAtlasSprite sprite, final float x0, final float y0, final float z0,
                           final float x1, final float y1, final float z1, final int mask, final int color,
                           final int packedLight) {
        // A mask of 0 emits nothing, and bits above the six face bits are never tested.
        for (final Direction face : Direction.values()) {
            if ((mask & bit(face)) != 0) {
                face(consumer, pose, sprite, face, x0, y0, z0, x1, y1, z1, color, packedLight);
            }
        }
    }

    /** Emit one face of the box, tiling the sprite at 16 px so the pattern boundaries align
     * across faces. Per-vertex UVs are ordered per face so the image is not mirrored. */
    public static void face(final VertexConsumer consumer, final Matrix4f pose,
                            final TextureAtlasSprite sprite, final Direction face, final float x0, final float y0,
                            final float z0, final float x1, final float y1, final float z1, final int color,
                            final int packedLight) {
        // Up and down lie in the x-z plane at y1 and y0. North and south span x at z0 and z1,
        // while west and east span z at x0 and x1.
        switch (face) {
            case UP -> horizontal(consumer, pose, sprite, x0, z0, x1, z1, y1, true, color, packedLight);
            case DOWN -> horizontal(consumer, pose, sprite, x0, z0, x1, z1, y0, false, color, packedLight);
            case NORTH -> vertical(consumer, pose, sprite, face, x0, x1, y0, y1, z0, color, packedLight);
            case SOUTH -> vertical(consumer, pose, sprite, face, x0, x1, y0, y1, z1, color, packedLight);
            case WEST -> vertical(consumer, pose, sprite, face, z0, z1, y0, y1, x0, color, packedLight);
            case EAST -> vertical(consumer, pose, sprite, face, z0, z1, y0, y1, x1, color, packedLight);
        }
    }

    private static void horizontal(final VertexConsumer consumer, final Matrix4f pose,
                                   final TextureAtlasSprite sprite, final float x0, final float z0, final float x1,
                                   final float z1, final float y, final boolean up, final int color,
                                   final int packedLight) {
        // Walks the face in grid-aligned strips; each piece ends at the next 16 px boundary or at
        // the face edge. For x0=4 and x1=36, the pieces are 4 to 16, 16 to 32 and 32 to 36. An
        // empty or inverted range emits no quads.
        for (float a = x0; a < x1; ) {
            // ta is the tile origin, so a - ta is the offset inside one sprite copy, in the range
            // 0 to 16.
            final float ta = tile(a);
            final float a1 = Math.min(x1, ta + 16f);
            for (float b = z0; b < z1; ) {
                final float tb = tile(b);
                final float b1 = Math.min(z1, tb + 16f);
                // The UVs come from the in-tile offsets rather than absolute positions, so the
                // pattern repeats each 16 px and stays anchored to the grid.
                final float u0 = sprite.m_118367_(a - ta);
                final float u1 = sprite.m_118367_(a1 - ta);
                final float v0 = sprite.m_118393_(b - tb);
                final float v1 = sprite.m_118393_(b1 - tb);
                // The two branches list the same corners in opposite order, so up and down quads
                // are wound for opposite sides.
                if (up) {
                    vertex(consumer, pose, a, y, b, u0, v0, color, packedLight, 0f, 1f, 0f);
                    vertex(consumer, pose, a, y, b1, u0, v1, color, packedLight, 0f, 1f, 0f);
                    vertex(consumer, pose, a1, y, b1, u1, v1, color, packedLight, 0f, 1f, 0f);
                    vertex(consumer, pose, a1, y, b, u1, v0, color, packedLight, 0f, 1f, 0f);
                } else {
                    vertex(consumer, pose, a, y, b, u0, v0, color, packedLight, 0f, -1f, 0f);
                    vertex(consumer, pose, a1, y, b, u1, v0, color, packedLight, 0f, -1f, 0f);
                    vertex(consumer, pose, a1, y, b1, u1, v1, color, packedLight, 0f, -1f, 0f);
                    vertex(consumer, pose, a, y, b1, u0, v1, color, packedLight, 0f, -1f, 0f);
                }
                b = b1;
            }
            a = a1;
        }
    }

    /**
     * h0 and h1 are the horizontal extent along the face, x for north and south and z for west and
     * east, and plane is the fixed coordinate of the face.
     */
    private static void vertical(final VertexConsumer consumer, final Matrix4f pose,
                                 final TextureAtlasSprite sprite, final Direction face, final float h0, final float h1,
                                 final float y0, final float y1, final float plane, final int color,
                                 final int packedLight) {
        // Used as the normal's x and z; side faces have no vertical normal component, so quad
        // passes 0 for y.
        final float nx = face.m_122429_();
        final float nz = face.m_122431_();
        for (float a = h0; a < h1; ) {
            final float ta = tile(a);
            final float a1 = Math.min(h1, ta + 16f);
            for (float y = y0; y < y1; ) {
                final float ty = tile(y);
                final float yb = Math.min(y1, ty + 16f);
                final float u0 = sprite.m_118367_(a - ta);
                final float u1 = sprite.m_118367_(a1 - ta);
                // v is flipped against height so the sprite stands upright. For a piece from y=0
                // to 10, the top edge yb gets offset 6 and the bottom gets 16, mapping the piece
                // to the sprite's lower 10 px.
                final float v0 = sprite.m_118393_(16f - (yb - ty));
                final float v1 = sprite.m_118393_(16f - (y - ty));
                // Each case orders corners and UVs for its own side, so opposite faces are wound
                // oppositely and the image reads left to right rather than mirrored.
                switch (face) {
                    case NORTH -> quad(consumer, pose, color, packedLight, nx, nz, a, y, plane, a, yb, plane, a1, yb,
                        plane, a1, y, plane, u0, v1, u0, v0, u1, v0, u1, v1);
                    case SOUTH -> quad(consumer, pose, color, packedLight, nx, nz, a1, y, plane, a1, yb, plane, a, yb,
                        plane, a, y, plane, u1, v1, u1, v0, u0, v0, u0, v1);
                    case WEST -> quad(consumer, pose, color, packedLight, nx, nz, plane, y, a1, plane, yb, a1, plane, yb,
                        a, plane, y, a, u1, v1, u1, v0, u0, v0, u0, v1);
                    default -> quad(consumer, pose, color, packedLight, nx, nz, plane, y, a, plane, yb, a, plane, yb,
                        a1, plane, y, a1, u0, v1, u0, v0, u1, v0, u1, v1);
                }
                y = yb;
            }
            a = a1;
        }
    }

    private static float tile(final float v) {
        // The small bias keeps a value that falls a hair below a grid line from landing in the
        // previous tile. For example, 15.999 gives 16, 20 gives 16, and -3 gives -16.
        return (float) Math.floor(v / 16f + 1e-4f) * 16f;
    }

    /**
     * The four corners are emitted in the order given, and all of them share the same normal.
     */
    private static void quad(final VertexConsumer consumer, final Matrix4f pose, final int color,
                             final int packedLight, final float nx, final float nz, final float xa, final float ya,
                             final float za, final float xb, final float yb, final float zb, final float xc,
                             final float yc, final float zc, final float xd, final float yd, final float zd,
                             final float ua, final float va, final float ub, final float vb, final float uc,
                             final float vc, final float ud, final float vd) {
        vertex(consumer, pose, xa, ya, za, ua, va, color, packedLight, nx, 0, nz);
        vertex(consumer, pose, xb, yb, zb, ub, vb, color, packedLight, nx, 0, nz);
        vertex(consumer, pose, xc, yc, zc, uc, vc, color, packedLight, nx, 0, nz);
        vertex(consumer, pose, xd, yd, zd, ud, vd, color, packedLight, nx, 0, nz);
    }

    /** {@code x/y/z} are in pixels (0..16); {@code u/v} are absolute sprite UVs; {@code color} is packed ARGB. */
    private static void vertex(final VertexConsumer consumer, final Matrix4f pose, final float x, final float y,
                               final float z, final float u, final float v, final int color, final int packedLight,
                               final float nx, final float ny, final float nz) {
        // The colour is split into four 0 to 255 channels passed in the order red, green, blue,
        // then the top byte last. A default overlay and the given light are applied to every
        // vertex.
        consumer.m_252986_(pose, x * P, y * P, z * P)
            .m_6122_((color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF, (color >>> 24) & 0xFF)
            .m_7421_(u, v)
            .m_86008_(OverlayTexture.f_118083_)
            .m_85969_(packedLight)
            .m_5601_(nx, ny, nz)
            .m_5752_();
    }
}
