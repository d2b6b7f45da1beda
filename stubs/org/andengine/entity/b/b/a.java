// Stand-in for the engine's acceleration initializer (obfuscated name kept): a random acceleration
// within the given ranges.
package org.andengine.entity.b.b;

import org.andengine.entity.b.Particle;

public class a extends h {
    public a(float minX, float maxX, float minY, float maxY) {
        super(minX, maxX, minY, maxY);
    }

    @Override
    protected void set(Particle<?> particle, float x, float y) {
        particle.accelerationX = x;
        particle.accelerationY = y;
    }
}
