// Stand-in for the engine's sequence modifier (obfuscated name kept): runs its modifiers one after
// the other, handing the time one leaves over to the next.
package org.andengine.entity.a;

import com.teltevan.christmaslwp.ForestScene;

import org.andengine.entity.c_2;
import org.andengine.util.d.d;

public class f extends d<c_2> {
    private final d<c_2>[] modifiers;
    private int current;

    @SafeVarargs
    public f(d<c_2>... modifiers) {
        super(ForestScene.sumDurations(modifiers), null);
        this.modifiers = modifiers;
    }

    @Override
    protected float advance(float seconds, c_2 item) {
        float used = 0f;
        while (current < modifiers.length) {
            used += modifiers[current].onUpdate(seconds - used, item);
            if (!modifiers[current].isFinished()) {
                break;
            }
            current++;
        }
        return used;
    }

    @Override
    protected boolean isDone() {
        return current == modifiers.length;
    }
}
