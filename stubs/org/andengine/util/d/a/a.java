// Stand-in for the engine's linear ease (obfuscated name kept).
package org.andengine.util.d.a;

public final class a implements e {
    private static final a INSTANCE = new a();

    public static a a() {
        return INSTANCE;
    }

    @Override
    public float b(float elapsed, float duration) {
        return elapsed / duration;
    }
}
