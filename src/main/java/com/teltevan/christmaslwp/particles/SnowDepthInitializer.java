package com.teltevan.christmaslwp.particles;

import com.teltevan.christmaslwp.depth.DepthItem;

import java.util.Random;

import org.andengine.entity.b.Particle;
import org.andengine.entity.b.b.ParticleInitializer;

/**
 * Gives a flake a random depth within those of the trees and the grass, so it falls among them.
 */
public final class SnowDepthInitializer implements ParticleInitializer<DepthItem> {
    // as addTrees (from 0.365) and addGrass (up to 3.5) place them, in focalDepth
    private static final float NEAREST = 0.365f;
    private static final float FARTHEST = 3.5f;
    private final float focalDepth;
    private final Random random = new Random();

    public SnowDepthInitializer(float focalDepth) {
        this.focalDepth = focalDepth;
    }

    @Override
    public void onInitializeParticle(Particle<? extends DepthItem> particle) {
        particle.entity.setDepth(focalDepth * (NEAREST + random.nextFloat() * (FARTHEST - NEAREST)));
    }
}
