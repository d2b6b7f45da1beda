// Stand-in for an engine particle modifier (obfuscated name kept) whose role no caller shows:
// a plain no-op.
package org.andengine.entity.b.c;

import org.andengine.entity.b.Particle;

public class a implements ParticleModifier<Object> {
    @Override
    public void onUpdateParticle(Particle<?> particle) {
    }
}
