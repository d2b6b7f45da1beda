// Stand-in for the engine's entity interface (obfuscated name kept): what every node of the scene
// graph answers. Written from its callers; no GL.
package org.andengine.entity;

public interface c_2 {
    /** Sets the position (top-left corner). */
    void a(float x, float y);

    /** The y position. */
    float m();

    /** The rotation in degrees. */
    float n();

    /** Sets the rotation in degrees. */
    void f(float rotation);

    /** Sets the colour, alpha included. */
    void a(float red, float green, float blue, float alpha);

    /** Drops every registered modifier. */
    void w();

    /** Registers a modifier that runs on each update until it finishes. */
    void a(org.andengine.util.d.d<c_2> modifier);

    /** Runs the modifiers, then the children's updates. */
    void update(float seconds);

    /** Draws this entity through the camera. */
    void draw(org.andengine.opengl.util.c glState, org.andengine.engine.a.a_2 camera);
}
