// Stand-in for the engine's particle initializer: runs once on each particle set going.
package org.andengine.entity.b.b;

import org.andengine.entity.b.Particle;

public interface ParticleInitializer<T> {
    void onInitializeParticle(Particle<? extends T> particle);
}
