// Stand-in for Minecraft's net.minecraft.util.Mth: the float maths the mod calls.
package net.minecraft.util;

/**
 * Sine and cosine call Math exactly here; Minecraft's Mth reads both from a precomputed table, so
 * results differ slightly.
 */
public final class Mth {
    private Mth() {}

    public static float m_14116_(float value) {
        return (float) Math.sqrt(value);
    }

    public static float m_14089_(float angle) {
        return (float) Math.cos(angle);
    }

    public static float m_14031_(float angle) {
        return (float) Math.sin(angle);
    }

    public static float m_14187_(float value) {
        return value - (float) Math.floor(value);
    }

    /** Hue, saturation and value in 0..1 to 0xRRGGBB. */
    public static int m_14169_(float hue, float saturation, float value) {
        float h = m_14187_(hue) * 6.0F;
        int sector = (int) h;
        float f = h - sector;
        float p = value * (1.0F - saturation);
        float q = value * (1.0F - f * saturation);
        float t = value * (1.0F - (1.0F - f) * saturation);
        float[] rgb = switch (sector) {
            case 0 -> new float[] {value, t, p};
            case 1 -> new float[] {q, value, p};
            case 2 -> new float[] {p, value, t};
            case 3 -> new float[] {p, q, value};
            case 4 -> new float[] {t, p, value};
            default -> new float[] {value, p, q};
        };
        return (int) (rgb[0] * 255.0F) << 16 | (int) (rgb[1] * 255.0F) << 8 | (int) (rgb[2] * 255.0F);
    }
}
