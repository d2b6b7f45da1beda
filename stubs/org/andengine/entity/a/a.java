// Stand-in for the engine's delay modifier (obfuscated name kept): only time passes.
package org.andengine.entity.a;

import org.andengine.entity.c_2;
import org.andengine.util.d.d;

public class a extends d<c_2> {
    public a(float duration, d.a<c_2> listener) {
        super(duration, listener);
    }

    public a(float duration) {
        this(duration, null);
    }
}
