/*
 * Draws per flake from one Random shared by every flake it sets up.
 */
package com.teltevan.christmaslwp.particles;

import java.util.Random;

import org.andengine.entity.b.Particle;
import org.andengine.entity.b.b.ParticleInitializer;
import org.andengine.entity.c_2;

/**
 * Gives a flake a random light colour, for colourful snow.
 */
public final class SnowColorInitializer implements ParticleInitializer<c_2> {
    private final Random random = new Random();

    @Override
    public void onInitializeParticle(Particle<? extends c_2> particle) {
        // Each of the first three arguments lies in [0.5, 1): nextFloat 0.2 gives 0.6; the last
        // stays 1.
        particle.entity.a(0.5f + random.nextFloat() * 0.5f, 0.5f + random.nextFloat() * 0.5f, 0.5f + random.nextFloat() * 0.5f, 1f);
    }
}
