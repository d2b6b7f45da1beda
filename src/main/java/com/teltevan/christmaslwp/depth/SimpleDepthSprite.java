/*
 * Wrapping depth sprite starting at y 0 that sets its draw-time scale by writing j directly and
 * uses alpha for all four a() arguments.
 */
package com.teltevan.christmaslwp.depth;

import org.andengine.engine.a.a_2;

public final class SimpleDepthSprite extends WrappingDepthSprite {
    public SimpleDepthSprite(float x, float depth, org.andengine.opengl.texture.a.b region, org.andengine.opengl.vbo.d vboManager) {
        super(x, 0.0F, depth, region, vboManager);
    }



    @Override
    protected final void drawWithParams(org.andengine.opengl.util.c glState, a_2 camera, float x, float bottom, float scale, float alpha) {
        this.setPositionX(x);
        this.placeBottomAt(bottom);
        // Writes j directly instead of calling k(scale) as the base class does.
        super.j = scale;
        // Passes alpha as all four arguments of a(), so a faded sprite drops every channel
        // together.
        this.a(alpha, alpha, alpha, alpha);
        if (alpha > 0.0F) {
            this.drawBase(glState, camera);
        }

    }
}
