// Stand-in for the engine's rotation modifier (obfuscated name kept): turns an entity from one
// rotation to another over its duration, along an ease.
package org.andengine.entity.a;

import org.andengine.entity.c_2;
import org.andengine.util.d.d;

public class e extends d<c_2> {
    private final float from;
    private final float to;
    private final org.andengine.util.d.a.e ease;

    public e(float duration, float from, float to, d.a<c_2> listener, org.andengine.util.d.a.e ease) {
        super(duration, listener);
        this.from = from;
        this.to = to;
        this.ease = ease;
    }

    @Override
    protected void apply(c_2 item, float elapsed, float duration) {
        item.f(from + (to - from) * ease.b(elapsed, duration));
    }
}
