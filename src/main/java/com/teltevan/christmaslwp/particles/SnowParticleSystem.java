package com.teltevan.christmaslwp.particles;

import com.teltevan.christmaslwp.SnowFlakeFactory;
import com.teltevan.christmaslwp.depth.ShiftingDepthSprite;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.andengine.entity.b.Particle;
import org.andengine.entity.b.b.ParticleInitializer;
import org.andengine.entity.b.c.ParticleModifier;

/**
 * Snow. It holds its flakes from the start, resting and unseen; the scene draws them among the
 * trees. Each update sets one resting flake going at an emitter point, with every initializer,
 * moves the falling flakes by their velocity and acceleration, and runs every modifier on them. A
 * flake a modifier expires rests again.
 */
public final class SnowParticleSystem extends org.andengine.entity.a_2 {
    private final org.andengine.entity.b.a.c emitter;
    private final List<ShiftingDepthSprite> flakes = new ArrayList<>();
    private final List<Particle<ShiftingDepthSprite>> resting = new ArrayList<>();
    private final List<Particle<ShiftingDepthSprite>> falling = new ArrayList<>();
    private final List<ParticleInitializer<? super ShiftingDepthSprite>> initializers = new ArrayList<>();
    private final List<ParticleModifier<? super ShiftingDepthSprite>> modifiers = new ArrayList<>();

    public SnowParticleSystem(SnowFlakeFactory factory, org.andengine.entity.b.a.c emitter, int maxParticles) {
        this.emitter = emitter;
        for (int i = 0; i < maxParticles; i++) {
            ShiftingDepthSprite flake = factory.create(0f, 0f);
            flake.g(0f);
            flakes.add(flake);
            resting.add(new Particle<>(flake));
        }
    }

    public void a(ParticleInitializer<? super ShiftingDepthSprite> initializer) {
        initializers.add(initializer);
    }

    public void a(ParticleModifier<? super ShiftingDepthSprite> modifier) {
        modifiers.add(modifier);
    }

    public List<ShiftingDepthSprite> getSnowFlakes() {
        return flakes;
    }

    @Override
    public void update(float seconds) {
        super.update(seconds);
        if (!resting.isEmpty()) {
            Particle<ShiftingDepthSprite> particle = resting.remove(resting.size() - 1);
            float[] point = emitter.nextPoint();
            particle.entity.a(point[0], point[1]);
            particle.entity.a(1f, 1f, 1f, 1f);
            // drawing a resting flake leaves the scale of its resting depth
            particle.entity.k(1f);
            particle.expired = false;
            for (ParticleInitializer<? super ShiftingDepthSprite> initializer : initializers) {
                initializer.onInitializeParticle(particle);
            }
            falling.add(particle);
        }
        for (Iterator<Particle<ShiftingDepthSprite>> it = falling.iterator(); it.hasNext();) {
            Particle<ShiftingDepthSprite> particle = it.next();
            ShiftingDepthSprite flake = particle.entity;
            particle.velocityX += particle.accelerationX * seconds;
            particle.velocityY += particle.accelerationY * seconds;
            flake.a(flake.getX() + particle.velocityX * seconds, flake.m() + particle.velocityY * seconds);
            for (ParticleModifier<? super ShiftingDepthSprite> modifier : modifiers) {
                modifier.onUpdateParticle(particle);
            }
            if (particle.expired) {
                flake.g(0f);
                it.remove();
                resting.add(particle);
            }
        }
    }
}
