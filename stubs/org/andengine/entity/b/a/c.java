// Stand-in for the engine's line emitter (obfuscated name kept): spawn points along a level line.
package org.andengine.entity.b.a;

import java.util.Random;

public class c {
    private final float centreX;
    private final float width;
    private final Random random = new Random();

    public c(float centreX, float width) {
        this.centreX = centreX;
        this.width = width;
    }

    /** A random point of the line, which lies at y 0 and spans width around centreX. */
    public float[] nextPoint() {
        return new float[] {centreX + (random.nextFloat() - 0.5f) * width, 0f};
    }
}
