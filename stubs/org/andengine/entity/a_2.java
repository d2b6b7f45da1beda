// Stand-in for the engine's entity (obfuscated name kept): position, rotation, colour, children and
// modifiers, updated by the elapsed time and drawn in attach order. Written from its callers; no GL.
package org.andengine.entity;

import java.util.ArrayList;

import org.andengine.util.adt.a.b;
import org.andengine.util.d.d;

public class a_2 implements c_2 {
    /** The position of the top-left corner. */
    protected float f_2;
    protected float g_2;
    /** The children, drawn in this order. */
    protected b<c_2> e = new b<>();
    private final ArrayList<d<c_2>> modifiers = new ArrayList<>();
    private float rotation;
    private float red = 1f;
    private float green = 1f;
    private float blue = 1f;
    private float alpha = 1f;

    @Override
    public void a(float x, float y) {
        f_2 = x;
        g_2 = y;
    }

    /** The x position. */
    public float getX() {
        return f_2;
    }

    @Override
    public float m() {
        return g_2;
    }

    @Override
    public float n() {
        return rotation;
    }

    @Override
    public void f(float rotation) {
        this.rotation = rotation;
    }

    @Override
    public void a(float red, float green, float blue, float alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    /** Sets the alpha alone. */
    public void g(float alpha) {
        this.alpha = alpha;
    }

    public float p() {
        return red;
    }

    public float q() {
        return green;
    }

    public float r() {
        return blue;
    }

    public float s() {
        return alpha;
    }

    @Override
    public void w() {
        modifiers.clear();
    }

    @Override
    public void a(d<c_2> modifier) {
        modifiers.add(modifier);
    }

    /** Attaches a child. */
    public void a(c_2 child) {
        e.add(child);
    }

    public c_2 b(int index) {
        return e.get(index);
    }

    /** Detaches a child. */
    public void c(c_2 child) {
        e.remove(child);
    }

    /** The child count. */
    public int u() {
        return e.size();
    }

    /** Sorts the children; equal ones keep their order. */
    protected void a(d_2 comparator) {
        e.sort(comparator);
    }

    @Override
    public void update(float seconds) {
        // A copy runs, because a listener may register or drop modifiers meanwhile.
        for (d<c_2> modifier : new ArrayList<>(modifiers)) {
            modifier.onUpdate(seconds, this);
        }
        modifiers.removeIf(d::isFinished);
        for (int i = 0; i < e.size(); i++) {
            e.get(i).update(seconds);
        }
    }

    @Override
    public void draw(org.andengine.opengl.util.c glState, org.andengine.engine.a.a_2 camera) {
        a_(glState, camera);
    }

    /** Draws the children in order. */
    protected void a_(org.andengine.opengl.util.c glState, org.andengine.engine.a.a_2 camera) {
        for (int i = 0; i < e.size(); i++) {
            e.get(i).draw(glState, camera);
        }
    }
}
