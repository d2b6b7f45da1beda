/*
 * Horizontally repeating strip drawn as copies laid side by side. Its scroll offset blends
 * swayOffset and the camera's l by depth and adds a rotation term. Each draw steps back to the
 * first copy left of the view, then draws copies one stride apart until the camera's e() is
 * passed. Its sort depth is the negated g_2.
 */
package com.teltevan.christmaslwp.depth;

import org.andengine.entity.sprite.a_2;

public final class ParallaxStrip extends a_2 implements DepthItem {
    private float depth;
    private final float baseWidth;

    public ParallaxStrip(float y, float depth, org.andengine.opengl.texture.a.b region, org.andengine.opengl.vbo.d vboManager) {
        super(0.0F, y, region, vboManager);
        this.depth = depth;
        // Captured once from b() at construction; each stride is j times this value.
        this.baseWidth = this.b();
    }

    @Override
    public final void a_(org.andengine.opengl.util.c glState, org.andengine.engine.a.a_2 camera) {
        // Nothing is drawn while s() is 0 or less.
        if (this.s() > 0.0F) {
            SensorSwayLayer swayLayer = (SensorSwayLayer)camera;
            // All translations below run between glState.g() and glState.h().
            glState.g();
            this.a(this.s(), this.s(), this.s(), this.s());
            float end = swayLayer.e();
            float scroll = swayLayer.l;
            float stride = this.j * this.baseWidth;
            // With depth 1 the offset follows swayOffset alone, and with depth 0 it follows l. At
            // depth 0.75 rotation adds no shift.
            float offset = ((-swayLayer.l + swayLayer.swayOffset) * this.depth + swayLayer.l + -(1.8F * (1.0F - this.depth - 0.25F)) * swayLayer.getRotationSpeed() * swayLayer.focalDepth) % stride;

            // Step back to the first tile start, then repeat the strip until the end is reached.
            while(offset > scroll || offset > 0.0F) {
                // Example: stride 500, offset 1200, scroll -300: steps give 700, 200 and -300,
                // which is neither above scroll nor above 0.
                offset -= stride;
            }

            glState.a(offset, 0.0F);

            // Draws at least one copy. Example: start -300, end 1000, stride 500 draws at -300,
            // 200 and 700, then stops at 1200.
            do {
                super.a_(glState, swayLayer);
                glState.a(stride, 0.0F);
                offset += stride;
            } while(offset < end);

            glState.h();
        }

    }

    @Override
    public final void setPositionX(float x) {
        this.a(x - this.B() * 0.5F, this.g_2);
    }

    @Override
    public final void setPositionY(float y) {
        this.a(this.f_2, y - this.C() * 0.5F);
    }

    @Override
    public final void setDepth(float depth) {
        this.depth = depth;
    }

    @Override
    public final void applyDepth(SensorSwayLayer swayLayer) {
    }

    @Override
    public final float getDepth() {
        // The depth field only feeds the scroll formula; sorting uses the negated g_2, so a larger
        // g_2 sorts later.
        return -this.g_2;
    }
}
