package com.telvoto.gtorenders.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.telvoto.gtorenders.GTORenders;

import net.irisshaders.iris.api.v0.IrisApi;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import standin.StandInClient;

/**
 * Each job as a dependent mod uses it, with StandInClient playing Forge and the game.
 */
class EffectsTest {

    /**
     * Built from the same textures and calls GpuMotes uses, so they name its batches in the drawn
     * map: glow, glow through walls, and the particle atlas.
     */
    private static final RenderType GLOW = RenderType.m_110488_(GTORenders.id("textures/effect/glow.png"));
    private static final RenderType GLOW_THROUGH_WALLS =
        RenderType.m_110500_(GTORenders.id("textures/effect/glow.png"));
    private static final RenderType ATLAS =
        RenderType.m_110488_(new ResourceLocation("textures/atlas/particles.png"));
    /**
     * Two sprites with different UV boxes, so a vertex's u tells which one a quad shows.
     */
    private static final TextureAtlasSprite FIRST = new TextureAtlasSprite(0.0F, 0.0F, 0.5F, 0.5F);
    private static final TextureAtlasSprite SECOND = new TextureAtlasSprite(0.5F, 0.5F, 1.0F, 1.0F);
    /** One quad a mote. */
    private static final MoteLook SPRITE = MoteLook.sprite(MoteSprite.of((age, life) -> FIRST));
    private static final ParticleOptions SMOKE = new ParticleOptions() {};

    /** A quad's centre and half-width, and its four vertices {x, y, z, r, g, b, a, u, v}. */
    private record Quad(double x, double y, double z, double half, float[][] v) {}

    /** Leaving a level drops the emitters of earlier tests, and a reload their motes. */
    private static StandInClient fresh() {
        new StandInClient().leave();
        StandInClient client = new StandInClient();
        client.reload();
        return client;
    }

    private static void ticks(StandInClient client, int count) {
        for (int i = 0; i < count; i++) client.tick();
    }

    /**
     * The centre is the mean of the four corners; a corner of a square with half-width h lies h√2
     * from it, so dividing by √2 gives h back, e.g. corner (1, 1) around (0, 0) gives 1.
     */
    private static List<Quad> quads(Map<RenderType, List<float[]>> drawn, RenderType type) {
        List<float[]> vertices = drawn.getOrDefault(type, List.of());
        List<Quad> quads = new ArrayList<>();
        for (int i = 0; i < vertices.size(); i += 4) {
            float[][] v = vertices.subList(i, i + 4).toArray(new float[0][]);
            double x = (v[0][0] + v[1][0] + v[2][0] + v[3][0]) / 4.0;
            double y = (v[0][1] + v[1][1] + v[2][1] + v[3][1]) / 4.0;
            double z = (v[0][2] + v[1][2] + v[2][2] + v[3][2]) / 4.0;
            double half = Math.sqrt(Math.pow(v[0][0] - x, 2) + Math.pow(v[0][1] - y, 2)
                + Math.pow(v[0][2] - z, 2)) / Math.sqrt(2.0);
            quads.add(new Quad(x, y, z, half, v));
        }
        return quads;
    }

    private static void assertAt(Quad quad, double x, double y, double z) {
        assertEquals(x, quad.x(), 1.0e-4);
        assertEquals(y, quad.y(), 1.0e-4);
        assertEquals(z, quad.z(), 1.0e-4);
    }

    private static double distance(Quad quad, double x, double y, double z) {
        return Math.sqrt(Math.pow(quad.x() - x, 2) + Math.pow(quad.y() - y, 2) + Math.pow(quad.z() - z, 2));
    }

    @Test
    void reloadDropsMotesAndRereadsSprites() {
        StandInClient client = fresh();
        TextureAtlasSprite[] answer = {FIRST};
        MoteLook look = MoteLook.sprite(MoteSprite.of((age, life) -> answer[0]));
        MoteParticles.spawn(0, 0, 0, 0, 0, 0, 1, 0, 100, 1, MoteParticles.CONSTANT, 0xFFFFFF, 1, 0, look);
        // Vertex 2 carries the frame's first u and vertex 0 its second, by quad's corner order;
        // FIRST's first u is 0.
        assertEquals(0.0F, quads(client.frame(0), ATLAS).get(0).v()[2][7]);

        answer[0] = SECOND;
        client.reload();
        assertTrue(client.frame(0).isEmpty());
        // The same look again: its sprite re-reads its frames after the reload, so this mote is
        // expected to show SECOND's UVs.
        MoteParticles.spawn(0, 0, 0, 0, 0, 0, 1, 0, 100, 1, MoteParticles.CONSTANT, 0xFFFFFF, 1, 0, look);
        List<Quad> drawn = quads(client.frame(0), ATLAS);
        assertEquals(1, drawn.size());
        assertEquals(0.5F, drawn.get(0).v()[2][7]);
        assertEquals(1.0F, drawn.get(0).v()[0][7]);
    }

    @Test
    void spawnFollowsDragAndGravityShrinksFadesAndShowsThroughWalls() {
        StandInClient client = fresh();
        MoteParticles.spawn(1, 2, 3, 1, 0, 0, 0.5F, 0.1F, 10, 1, MoteParticles.SHRINK, 0xFF0000, 1,
            MoteParticles.FADE | MoteParticles.THROUGH_WALLS, MoteLook.GLOW);
        ticks(client, 2);
        Map<RenderType, List<float[]>> drawn = client.frame(0);
        assertFalse(drawn.containsKey(GLOW));
        // Colour quad and white core; drag 0.5 over 2 ticks moves 1.5, gravity drops 0.2.
        List<Quad> quads = quads(drawn, GLOW_THROUGH_WALLS);
        assertEquals(2, quads.size());
        assertAt(quads.get(0), 2.5, 1.8, 3);
        // At age 2 of life 10, f = 0.2: SHRINK gives half 1 × 0.8, and FADE gives alpha 0.8, which
        // is 204 of 255.
        assertEquals(0.8, quads.get(0).half(), 1.0e-4);
        assertEquals(204, quads.get(0).v()[0][6], 1.0);
        // The second quad is the white core, expected at 0.3 of the colour quad's size.
        assertEquals(0.8 * 0.3, quads.get(1).half(), 1.0e-4);

        ticks(client, 2);
        Quad later = quads(client.frame(0), GLOW_THROUGH_WALLS).get(0);
        // At age 4: (1 − 0.5⁴)/0.5 = 1.875 along x and 0.5 × 0.1 × 16 = 0.8 of fall; size and
        // alpha drop to 1 − 0.4 = 0.6, and 0.6 × 255 = 153.
        assertAt(later, 1 + 1.875, 2 - 0.8, 3);
        assertEquals(0.6, later.half(), 1.0e-4);
        assertEquals(153, later.v()[0][6], 1.0);
    }

    @Test
    void slideIsHalfWayAtHalfItsLife() {
        StandInClient client = fresh();
        MoteParticles.slide(0, 0, 0, 2, 4, 6, 10, 0.5F, MoteParticles.CONSTANT, 0xFFFFFF, 1, 0, SPRITE);
        ticks(client, 5);
        // At 5 of 10 ticks, f = 0.5 of the offset (2, 4, 6) gives (1, 2, 3), which fits
        // straight-line progress, not the eased 1 − (1 − f)² = 0.75.
        assertAt(quads(client.frame(0), ATLAS).get(0), 1, 2, 3);
    }

    @Test
    void burstFlingsCountMotesThatEndWithTheirLife() {
        StandInClient client = fresh();
        BurstEffects.burst(10, 20, 30, 0xFFFFFF, new BurstStyle(12, 10, 2, 0.4F, 0.4F, 0.1F, 0.2F, 1), SPRITE);
        ticks(client, 5);
        List<Quad> quads = quads(client.frame(0), ATLAS);
        assertEquals(12, quads.size());
        for (Quad quad : quads) assertTrue(distance(quad, 10, 20, 30) <= 2 + 0.4 + 0.1 * 5);
        ticks(client, 6);
        // At 11 ticks the age passes the life of 10, so draw removes every mote.
        assertTrue(client.frame(0).isEmpty());
    }

    @Test
    void flowFromARegisteredSourceIsDrawnOnTheLinkOnlyInFrames() {
        StandInClient client = fresh();
        client.camera.position = new Vec3(1, 2, 3);
        List<List<Double>> calls = new ArrayList<>();
        RenderProFrame.register((level, cx, cy, cz, range) -> {
            // SOURCES is never emptied, so this source stays registered in later tests; matching
            // the level keeps it from writing flows into their frames.
            if (level != client.level) return;
            calls.add(List.of(cx, cy, cz, range));
            LinkEffects.flow(0, 0, 0, 8, 0, 0, 0xFFFFFF, 7L, new FlowStyle(4, 8, 0.2F, 0, 0, 1), SPRITE);
        });
        // Outside a frame: drawn nowhere, so no mote off the registered link.
        LinkEffects.flow(0, 5, 0, 8, 5, 0, 0xFFFFFF, 7L, new FlowStyle(4, 8, 0.2F, 0, 0, 1), SPRITE);

        List<Quad> first = quads(client.frame(0.5F), ATLAS);
        List<Quad> second = quads(client.frame(0.5F), ATLAS);
        // Each frame asks the source once, with the camera position and a range of 64.
        assertEquals(List.of(List.of(1.0, 2.0, 3.0, 64.0), List.of(1.0, 2.0, 3.0, 64.0)), calls);
        // Three lanes a trip of two periods: two are on the link at a time, and a frame does not
        // keep the lanes of the one before.
        assertEquals(2, first.size());
        assertEquals(2, second.size());
        for (Quad quad : first) {
            // Draw subtracts the eye, so adding back the camera's 2 and 3 puts each quad on the
            // registered link at y 0 and z 0, not on the y 5 one.
            assertEquals(0.0, quad.y() + 2, 1.0e-4);
            assertEquals(0.0, quad.z() + 3, 1.0e-4);
            assertTrue(quad.x() + 1 >= 0 && quad.x() + 1 <= 8);
        }
    }

    @Test
    void pulseFliesAlongTheLinkAndBurstsOnArrival() {
        StandInClient client = fresh();
        PulseStyle style = new PulseStyle(1, 2, 10, 0.25F, 1, 0.2F, 1, new BurstStyle(5, 10, 1, 0, 0, 0, 0.1F, 1));
        LinkEffects.pulse(0, 0, 0, 10, 0, 0, 0xFFFFFF, style, SPRITE);
        double flight = LinkEffects.pulseDuration(10, style);

        ticks(client, 2);
        List<Quad> early = quads(client.frame(0), ATLAS);
        // The head and a trail of three: alphas 0.75, 0.5 and 0.25, then the trail ends.
        assertEquals(4, early.size());
        Quad head = early.get(0);
        // Speed 1 and lag 2 give a head distance of τ − 2(1 − e^(−τ/2)); at τ = 2 that is about
        // 0.74, well short of the 2 an unlagged flight covers.
        assertAt(head, 2 - 2 * (1 - Math.exp(-1)), 0, 0);
        ticks(client, 2);
        assertAt(quads(client.frame(0), ATLAS).get(0), 4 - 2 * (1 - Math.exp(-2)), 0, 0);

        // flight solves τ − 2(1 − e^(−τ/2)) = 10, about 11.995, so the cast gives 11 ticks and the
        // head, near 9.0, has not arrived yet.
        ticks(client, (int) flight - 4);
        assertEquals(4, quads(client.frame(0), ATLAS).size());
        // Two ticks later the flight is over, and only the arrival burst's five motes are drawn.
        ticks(client, 2);
        List<Quad> arrival = quads(client.frame(0), ATLAS);
        assertEquals(5, arrival.size());
        for (Quad quad : arrival) assertTrue(distance(quad, 10, 0, 0) <= 1);
    }

    @Test
    void beamLiesOnTheLineInLightRainbowColours() {
        StandInClient client = fresh();
        LinkEffects.beam(0, 0, 0, 4, 0, 0, 0x000000, new BeamStyle(0.5F, 0, 5, 0.1F, 1, true), SPRITE);
        List<Quad> quads = quads(client.frame(0), ATLAS);
        assertEquals(9, quads.size());
        for (Quad quad : quads) {
            // Passing the quad's own x checks only that y and z are 0.
            assertAt(quad, quad.x(), 0, 0);
            assertTrue(quad.x() >= 0 && quad.x() <= 4);
            // Black was passed in, so channels of at least 102 of 255 show the rainbow colours
            // replacing it with light ones.
            for (int channel = 3; channel <= 5; channel++) assertTrue(quad.v()[0][channel] >= 102);
        }
    }

    @Test
    void particleBurstAddsCountAtOnceAndAnEmitterOneATickForItsTicks() {
        StandInClient client = fresh();
        ParticleEmitters.burst(SMOKE, 0, 0, 0, 5, 0.1, 0.1, 0.1, 0.02);
        assertEquals(5, client.level.particles.size());
        ParticleEmitters.emitter(SMOKE, 0, 0, 0, 3, 1, 0, 0, 0, 0);
        // Five from the burst, then one a tick from a three-tick emitter: 6, 7, 8, and nothing on
        // the fourth tick.
        for (int expected : new int[] {6, 7, 8, 8}) {
            client.tick();
            assertEquals(expected, client.level.particles.size());
        }
    }

    @Test
    void shaderPacksAnswerTheIrisFlag() {
        // The flag sits on one shared instance; ending on false restores its default for other
        // tests.
        IrisApi.getInstance().shaderPackInUse = true;
        assertTrue(ShaderPacks.inUse());
        IrisApi.getInstance().shaderPackInUse = false;
        assertFalse(ShaderPacks.inUse());
    }

    @Test
    void effectsWriteNothingWithoutALevel() {
        StandInClient client = fresh();
        client.leave();
        // With no level, now() gives NaN; none of these six calls is expected to leave a mote to
        // draw or any particle.
        MoteParticles.spawn(0, 0, 0, 0, 0, 0, 1, 0, 10, 1, MoteParticles.CONSTANT, 0xFFFFFF, 1, 0, SPRITE);
        MoteParticles.slide(0, 0, 0, 1, 1, 1, 10, 1, MoteParticles.CONSTANT, 0xFFFFFF, 1, 0, SPRITE);
        BurstEffects.burst(0, 0, 0, 0xFFFFFF, new BurstStyle(3, 10, 1, 0, 0, 0, 0.1F, 1), SPRITE);
        LinkEffects.pulse(0, 0, 0, 1, 0, 0, 0xFFFFFF, new PulseStyle(1, 1, 0, 0, 1, 0.1F, 1, null), SPRITE);
        LinkEffects.beam(0, 0, 0, 1, 0, 0, 0xFFFFFF, new BeamStyle(0.5F, 0, 5, 0.1F, 1, false), SPRITE);
        ParticleEmitters.burst(SMOKE, 0, 0, 0, 5, 0, 0, 0, 0);
        assertTrue(new StandInClient().frame(0).isEmpty());
        assertTrue(client.level.particles.isEmpty());
    }

    @Test
    void emptyEffectsWriteNothing() {
        StandInClient client = fresh();
        // Each row spoils one input: life 0, size 0 or alpha −1.
        for (float[] lifeSizeAlpha : new float[][] {{0, 1, 1}, {10, 0, 1}, {10, 1, -1}}) {
            MoteParticles.spawn(0, 0, 0, 0, 0, 0, 1, 0, lifeSizeAlpha[0], lifeSizeAlpha[1],
                MoteParticles.CONSTANT, 0xFFFFFF, lifeSizeAlpha[2], 0, SPRITE);
        }
        BurstEffects.burst(0, 0, 0, 0xFFFFFF, new BurstStyle(0, 10, 1, 0, 0, 0, 0.1F, 1), SPRITE);
        LinkEffects.beam(0, 0, 0, 0, 0, 1.0e-5, 0xFFFFFF, new BeamStyle(0.5F, 0, 5, 0.1F, 1, false), SPRITE);
        assertTrue(client.frame(0).isEmpty());
    }

    @Test
    void emittersNeedTicksAreCappedAndEndWithTheLevel() {
        StandInClient client = fresh();
        ParticleEmitters.emitter(SMOKE, 0, 0, 0, 0, 1, 0, 0, 0, 0);
        client.tick();
        assertEquals(0, client.level.particles.size());

        // MAX_EMITTERS + 1 one-tick emitters are added; one tick is expected to yield 1024
        // particles.
        for (int i = 0; i <= ParticleEmitters.MAX_EMITTERS; i++) ParticleEmitters.emitter(SMOKE, 0, 0, 0, 1, 1, 0, 0, 0, 0);
        client.tick();
        assertEquals(1024, client.level.particles.size());

        ParticleEmitters.emitter(SMOKE, 0, 0, 0, 10, 1, 0, 0, 0, 0);
        client.leave();
        StandInClient next = new StandInClient();
        // The ten-tick emitter was still running when the level was left; the new level must get
        // none of its particles.
        next.tick();
        assertTrue(next.level.particles.isEmpty());
    }

    @Test
    void pulseDurationSolvesTheLaggedFlight() {
        PulseStyle style = new PulseStyle(1.5F, 2, 0, 0, 1, 0.1F, 1, null);
        double t = LinkEffects.pulseDuration(10, style);
        // Speed 1.5 and lag 2: the lagged-flight distance at the returned time must equal the
        // length 10 within 1e-6.
        assertEquals(10, 1.5 * (t - 2 * (1 - Math.exp(-t / 2))), 1.0e-6);
        assertEquals(1.0, LinkEffects.pulseDuration(0, style));
    }

    @Test
    void animatedSpriteSkipsRepeatsAndStopsAtAThrowingSet() {
        StandInClient client = fresh();
        // Ages under 20 and from 40 give FIRST, ages 20 to 39 give SECOND, and from 50 the set
        // throws.
        MoteSprite sprite = MoteSprite.of((age, life) -> {
            if (age >= 50) throw new IllegalStateException("no such frame");
            return age < 20 || age >= 40 ? FIRST : SECOND;
        });
        MoteParticles.spawn(0, 0, 0, 0, 0, 0, 1, 0, 10, 1, MoteParticles.CONSTANT, 0xFFFFFF, 1, 0,
            MoteLook.animated(sprite));
        ticks(client, 2);
        // At 2 of 10 ticks, f = 0.2 and (int)(0.2 × 2) = 0 picks frame 0, FIRST, whose first u is
        // 0.
        assertEquals(0.0F, quads(client.frame(0), ATLAS).get(0).v()[2][7]);
        ticks(client, 5);
        // Two frames, so seven tenths of the life shows the second.
        assertEquals(0.5F, quads(client.frame(0), ATLAS).get(0).v()[2][7]);
    }
}
