// Stand-in for the engine's texture manager (obfuscated name kept): keeps which textures are loaded.
package org.andengine.opengl.texture;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class c {
    private final Set<a_2> loaded = new LinkedHashSet<>();

    /** Loads a texture. */
    public void a(a_2 texture) {
        loaded.add(texture);
    }

    public void unload(a_2 texture) {
        loaded.remove(texture);
    }

    public Set<a_2> getLoaded() {
        return Collections.unmodifiableSet(loaded);
    }

    /**
     * Housekeeping after unloading; loads and unloads take effect at once here, so nothing is left
     * waiting. The same holds for a().
     */
    public void c() {
    }

    public void a() {
    }
}
