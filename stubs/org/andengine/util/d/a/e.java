// Stand-in for the engine's ease function (obfuscated name kept).
package org.andengine.util.d.a;

public interface e {
    /** The eased fraction done after elapsed of duration seconds. */
    float b(float elapsed, float duration);
}
