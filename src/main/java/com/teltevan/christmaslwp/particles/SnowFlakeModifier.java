package com.teltevan.christmaslwp.particles;

import android.content.res.Resources;

import org.andengine.entity.b.Particle;
import org.andengine.entity.b.c.ParticleModifier;
import org.andengine.entity.c_2;

/**
 * Expires a flake that has fallen below the screen, so that it starts again at the top.
 */
public final class SnowFlakeModifier implements ParticleModifier<c_2> {
    @Override
    public void onUpdateParticle(Particle<? extends c_2> particle) {
        if (particle.entity.m() > Resources.getSystem().getDisplayMetrics().heightPixels) {
            particle.expired = true;
        }
    }
}
