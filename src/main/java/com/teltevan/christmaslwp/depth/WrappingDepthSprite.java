package com.teltevan.christmaslwp.depth;

import java.util.ArrayList;

import org.andengine.entity.sprite.a_2;

/**
 * Keeps a world position. applyDepth projects it to screen values, and drawing applies them only
 * for the frame.
 */
public class WrappingDepthSprite extends a_2 implements DepthItem {
    private float nearFade;
    private float farFade;
    private float minFade;
    private float edgeFade;
    private float shiftedX;
    private float wrappedX;
    protected float scale;
    public float rotatedDepth;
    protected float screenX;
    protected float baseY;
    private float centerOffset;
    private float relativeX;
    private float relativeY;
    private float angle;
    private float rotatedX;
    private float rotatedY;
    private float worldX;
    private float unscaledX;
    private float scaledX;
    private ArrayList<UpdateListener> listeners = new ArrayList<>();
    private float depth;

    public WrappingDepthSprite(float x, float y, float depth, org.andengine.opengl.texture.a.b region, org.andengine.opengl.vbo.d vboManager) {
        super(x, y, region, vboManager);
        this.depth = depth;
    }

    @Override
    public final void setPositionX(float x) {this.a(x - this.B() * 0.5F, this.g_2);}

    public final float getCenterY() {
        return this.g_2 + this.C() * 0.5F;
    }

    @Override
    public final void setPositionY(float y) {
        this.a(this.f_2, y - this.C() * 0.5F);
    }

    public final void placeBottomAt(float bottom) {
        // Sets the bottom edge by subtracting C() from the given y.
        this.a(this.f_2, bottom - this.C());
    }

    @Override
    public final void setDepth(float depth) {
        this.depth = depth;
    }

    @Override
    public final float getDepth() {
        // Returns rotatedDepth, not the depth field. It is 0 until applyDepth has run.
        return this.rotatedDepth;
    }



    @Override
    protected void a_(org.andengine.opengl.util.c glState, org.andengine.engine.a.a_2 camera) {
        float x = this.f_2;
        float scaleX = this.j;
        float alpha = this.s();
        // The visible alpha is the weaker of the depth fade and the edge fade. A rotatedDepth of 0
        // gives an infinite scale.
        this.drawWithParams(glState, camera, this.screenX, this.baseY, this.scale / this.rotatedDepth, Math.min(this.minFade, this.edgeFade));
        // Restores x, j and alpha so projected values never feed into the next applyDepth.
        this.f_2 = x;
        this.j = scaleX;
        this.g(alpha);
    }

    protected void drawWithParams(org.andengine.opengl.util.c glState, org.andengine.engine.a.a_2 camera, float x, float bottom, float scale, float alpha) {
        this.setPositionX(x);
        this.k(scale);
        this.placeBottomAt(bottom);
        this.a(alpha, alpha, alpha, alpha);
        // Fades can go negative, and such sprites are not drawn.
        if(alpha > 0.0F) {
            super.a_(glState, camera);
        }

    }

    protected final void drawBase(org.andengine.opengl.util.c glState, org.andengine.engine.a.a_2 camera) {
        super.a_(glState, camera);
    }

    // Wraps the position into the sway range, rotates it around the camera centre
    // and projects it by depth; the fades come from the resulting screen position.
    @Override
    public final void applyDepth(SensorSwayLayer swayLayer) {
        this.shiftedX = this.f_2 + this.B() * 0.5F + swayLayer.swayOffset;
        // Wraps with the same span rule as DepthSprite, so a negative remainder is lifted by the
        // loop below.
        float position = (this.shiftedX - swayLayer.minOffset) % (swayLayer.maxOffset - swayLayer.minOffset);

        while(position < 0.0F) {
            position += swayLayer.maxOffset - swayLayer.minOffset;
        }

        this.wrappedX = position + swayLayer.minOffset;
        // Ramps from 0 at either bound to 1 after edgeFadeWidth. For example, with a width of 50
        // and 20 past minOffset it gives 0.4.
        this.edgeFade = Math.min(1.0F, Math.min(this.wrappedX - swayLayer.minOffset, swayLayer.maxOffset - this.wrappedX) / swayLayer.edgeFadeWidth);
        this.centerOffset = swayLayer.i();
        this.scale = swayLayer.focalDepth;
        this.relativeX = this.wrappedX - this.centerOffset;
        // A depth equal to focalDepth puts the sprite on the rotation centre line.
        this.relativeY = this.depth - this.scale;
        this.angle = swayLayer.getRotationRadians();
        this.rotatedX = (float) (this.relativeX * Math.cos(this.angle) - this.relativeY * Math.sin(this.angle));
        this.rotatedY = (float) (this.relativeY * Math.cos(this.angle) + this.relativeX * Math.sin(this.angle));
        this.worldX = this.centerOffset + this.rotatedX;
        this.rotatedDepth = this.scale + this.rotatedY;
        this.unscaledX = this.worldX - this.centerOffset;
        // Projection divides by the unrotated depth field, not rotatedDepth.
        this.scaledX = this.unscaledX * (swayLayer.focalDepth / this.depth);
        this.screenX = this.centerOffset + this.scaledX;

        // For a height of 1000, a rotatedDepth of 80 gives (80 - 68.75) / 28.125 = 0.4.
        this.nearFade = Math.min((this.rotatedDepth - swayLayer.nearFadeStart) / swayLayer.nearFadeLength, 1.0F);
        this.farFade = Math.min((swayLayer.farFadeEnd - this.rotatedDepth) / swayLayer.farFadeLength, 1.0F);
        this.minFade = Math.min(this.nearFade, this.farFade);
        // Needs rotatedDepth first. Listeners run last so they see every updated field.
        this.computeBase(swayLayer);

        for (UpdateListener listener : this.listeners) {
            listener.onUpdate(this);
        }

    }

    public final void addListener(UpdateListener listener) {
        this.listeners.add(listener);
    }

    protected void computeBase(SensorSwayLayer swayLayer) {
        // For example, with focalDepth 260, rotatedDepth 360, groundY 1010 and groundRise 50,
        // distance is 410 and baseY is about 931.2.
        float distance = (this.rotatedDepth - swayLayer.focalDepth) * 1.5F + swayLayer.focalDepth;
        this.baseY = swayLayer.groundY - distance / swayLayer.focalDepth * swayLayer.groundRise;
    }

    public interface UpdateListener {
        void onUpdate(WrappingDepthSprite sprite);
    }
}
