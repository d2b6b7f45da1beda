// Stand-in for an engine particle initializer (obfuscated name kept) whose role no caller shows:
// a plain no-op.
package org.andengine.entity.b.b;

import org.andengine.entity.b.Particle;

public class g implements ParticleInitializer<Object> {
    @Override
    public void onInitializeParticle(Particle<?> particle) {
    }
}
