// Stand-in for the engine's scene (obfuscated name kept): the root entity.
package org.andengine.entity.c;

public class c extends org.andengine.entity.a_2 {
    /** Detaches every child. */
    public void v() {
        e.clear();
    }
}
