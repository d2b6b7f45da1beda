/*
 * Gives each snow particle a random size drawn evenly from minSize up to, but not including,
 * maxSize, and passes that one value to both setters on the particle's entity.
 */
package com.teltevan.christmaslwp.particles;

import com.teltevan.christmaslwp.depth.DepthItem;

import java.util.Random;

import org.andengine.entity.b.Particle;
import org.andengine.entity.b.b.ParticleInitializer;

/**
 * Gives a flake a random size within a range.
 */
public final class SnowSizeInitializer implements ParticleInitializer<DepthItem> {
    private final float minSize;
    private final float maxSize;
    private final Random random = new Random();

    public SnowSizeInitializer(float minSize, float maxSize) {
        this.minSize = minSize;
        this.maxSize = maxSize;
    }

    @Override
    public void onInitializeParticle(Particle<? extends DepthItem> particle) {
        // nextFloat is in [0, 1), so with min 10 and max 30 a draw of 0.5 gives 20, and no draw
        // reaches 30.
        float size = minSize + random.nextFloat() * (maxSize - minSize);
        particle.entity.a_(size);
        particle.entity.c(size);
    }
}
