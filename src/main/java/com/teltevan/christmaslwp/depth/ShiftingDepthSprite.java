/*
 * Wrapping depth sprite at a fixed depth of 10 that keeps its own colour. Its alpha is s() rather
 * than the depth and edge fades, the colour channels are multiplied by it, and its base line comes
 * from its own centre y. Position, j and colour are saved before drawing and restored after.
 */
package com.teltevan.christmaslwp.depth;

import org.andengine.engine.a.a_2;

public final class ShiftingDepthSprite extends WrappingDepthSprite {
    public ShiftingDepthSprite(float x, float y, org.andengine.opengl.texture.a.b region, org.andengine.opengl.vbo.d vboManager) {
        // The depth is always 10 for this type; y is passed through as the starting y.
        super(x, y, 10.0F, region, vboManager);
    }

    @Override
    protected final void a_(org.andengine.opengl.util.c glState, a_2 camera) {
        float x = this.f_2;
        float y = this.g_2;
        float scaleX = this.j;
        float red = this.p();
        float green = this.q();
        float blue = this.r();
        float alpha = this.s();
        // Passing s() as alpha means the depth and edge fades do not affect this sprite.
        this.drawWithParams(glState, camera, this.screenX, this.baseY, this.scale / this.rotatedDepth, this.s());
        this.f_2 = x;
        this.g_2 = y;
        this.j = scaleX;
        // Restoring the colour matters because drawWithParams multiplies it by alpha, which would
        // otherwise compound every frame.
        this.a(red, green, blue, alpha);
    }

    @Override
    protected final void drawWithParams(org.andengine.opengl.util.c glState, a_2 camera, float x, float bottom, float scale, float alpha) {
        this.setPositionX(x);
        this.k(scale);
        this.placeBottomAt(bottom);
        this.a(this.p() * alpha, this.q() * alpha, this.r() * alpha, alpha);
        if(alpha > 0.0F) {
            this.drawBase(glState, camera);
        }

    }

    @Override
    protected final void computeBase(SensorSwayLayer swayLayer) {
        // Example: focalDepth 260 and rotatedDepth 360 give distance 410, so baseY sits 410 / 260
        // × groundRise above the centre y.
        float distance = (this.rotatedDepth - swayLayer.focalDepth) * 1.5F + swayLayer.focalDepth;
        // The base comes from the sprite's own centre y instead of the layer's groundY.
        this.baseY = this.getCenterY() - distance / swayLayer.focalDepth * swayLayer.groundRise;
    }
}
