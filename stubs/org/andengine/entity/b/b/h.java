// Stand-in for the engine's velocity initializer (obfuscated name kept): a random velocity within
// the given ranges.
package org.andengine.entity.b.b;

import java.util.Random;

import org.andengine.entity.b.Particle;

public class h implements ParticleInitializer<Object> {
    private final float minX;
    private final float maxX;
    private final float minY;
    private final float maxY;
    private final Random random = new Random();

    public h(float minX, float maxX, float minY, float maxY) {
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
    }

    @Override
    public void onInitializeParticle(Particle<?> particle) {
        set(particle, minX + random.nextFloat() * (maxX - minX), minY + random.nextFloat() * (maxY - minY));
    }

    protected void set(Particle<?> particle, float x, float y) {
        particle.velocityX = x;
        particle.velocityY = y;
    }
}
