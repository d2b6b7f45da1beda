/*
 * Sprite whose drawn x shifts with depth and camera rotation. applyDepth wraps its centre, moved
 * by swayOffset, into the camera's offset range and scales its distance from i() by focalDepth
 * over 1.4 times depth. The draw moves the sprite by that result plus a rotation term, then
 * restores the stored x.
 */
package com.teltevan.christmaslwp.depth;

import org.andengine.entity.sprite.a_2;

public final class DepthSprite extends a_2 implements DepthItem {
    private float depth;
    /**
     * Set in applyDepth; only parallaxOffset is read when drawing.
     */
    private float wrappedPosition;
    private float parallaxOffset;

    public DepthSprite(float depth, org.andengine.opengl.texture.a.b region, org.andengine.opengl.vbo.d vboManager) {
        super(0.0F, 0.0F, region, vboManager);
        this.depth = depth;
    }



    @Override
    public final void setPositionX(float x) {
        // x is taken as a centre, so half of B() is subtracted before calling a().
        this.a(x - this.B() * 0.5F, this.g_2);
    }

    @Override
    public final void setPositionY(float y) {
        this.a(this.f_2, y - this.C() * 0.5F);
    }


    @Override
    public final void applyDepth(SensorSwayLayer swayLayer) {
        // Wrap the horizontal position into the sway range.
        float position;
        // Java's % keeps the sign, so the loop adds the range until the result is not negative.
        // Example: minOffset -1300, maxOffset 2600, centre plus swayOffset -1500 gives -200, then
        // 3700, so wrappedPosition is 2400.
        for(position = (this.f_2 + this.B() * 0.5F + swayLayer.swayOffset - swayLayer.minOffset) % (swayLayer.maxOffset - swayLayer.minOffset); position < 0.0F; position += swayLayer.maxOffset - swayLayer.minOffset) {
        }

        this.wrappedPosition = position + swayLayer.minOffset;
        // Example: focalDepth 260 and depth 100 scale the distance from i() by 260 / 140, about
        // 1.86.
        this.parallaxOffset = (this.wrappedPosition - swayLayer.i()) * (swayLayer.focalDepth / (this.depth * 1.4F)) + swayLayer.i();
    }

    @Override
    public final float getDepth() {
        return this.depth;
    }

    @Override
    public final void setDepth(float depth) {
        this.depth = depth;
    }

    @Override
    public final void g(float value) {
        this.a(value, value, value, value);
    }

    @Override
    protected final void a_(org.andengine.opengl.util.c glState, org.andengine.engine.a.a_2 camera) {
        // The stored x is saved so the draw-time shift does not build up from frame to frame.
        float x = this.f_2;
        SensorSwayLayer swayLayer = (SensorSwayLayer) camera;
        float depthRatio = this.depth / swayLayer.focalDepth;
        float rotation = -swayLayer.getRotationSpeed();
        // focalDepth cancels out here, so the shift is rotation times depth plus parallaxOffset.
        this.setPositionX(swayLayer.focalDepth * rotation * depthRatio + this.parallaxOffset);
        super.a_(glState, swayLayer);
        // Restores the x saved before the shift was applied.
        this.f_2 = x;
    }
}
