/*
 * Contract for entities that DepthItemsScene accepts: each takes a per-frame update from a
 * SensorSwayLayer through applyDepth and reports a depth that the scene sorts by.
 */
package com.teltevan.christmaslwp.depth;

import org.andengine.entity.c_2;

public interface DepthItem extends c_2 {
    void applyDepth(SensorSwayLayer swayLayer);

    void a_(float width);

    float b();

    float c();

    void c(float height);

    float getDepth();

    void setPositionX(float x);

    org.andengine.opengl.texture.a.b e();

    void setPositionY(float y);

    void setDepth(float depth);
}
