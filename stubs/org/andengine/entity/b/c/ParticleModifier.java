// Stand-in for the engine's particle modifier: runs on each moving particle at every update.
package org.andengine.entity.b.c;

import org.andengine.entity.b.Particle;

public interface ParticleModifier<T> {
    void onUpdateParticle(Particle<? extends T> particle);
}
