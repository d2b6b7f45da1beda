/*
 * Groups several DepthItems so they act as one entry in a DepthItemsScene, sorted by one fixed
 * depth. Setters fan out to every item, and getters read the first item. start() begins a looping
 * chain: animateItem gives one item a two-step modifier, and a NextItemListener on the first step
 * calls animateItem for the next index, wrapping back to 0 after the last.
 */
package com.teltevan.christmaslwp.depth;

import java.util.ArrayList;
import java.util.Arrays;

import org.andengine.entity.a_2;

public final class DepthItemGroup extends a_2 implements DepthItem {
    /**
     * List order is animation order; package-visible so NextItemListener can read its size for
     * wrapping.
     */
    final ArrayList<DepthItem> items = new ArrayList<>();
    private final float depth;
    private final float duration;

    public DepthItemGroup(float depth, float duration, DepthItem... children) {
        this.items.addAll(Arrays.asList(children));

        for (DepthItem item : this.items) {
            // Each child is also attached to the group as an entity child.
            this.a(item);
        }

        this.depth = depth;
        this.duration = duration;
        // Runs after the children are attached, so every item starts with all four a() arguments
        // at 0.05.
        this.applyDefaultTint();
    }

    @Override
    public final float b() {
        // Returns the first item's b(), or 0 for an empty group; the other items are not
        // consulted.
        return this.items != null && !this.items.isEmpty() ? this.items.get(0).b() : 0.0F;
    }

    @Override
    public final void a_(float value) {
        for (DepthItem item : this.items) {
            item.a_(value);
        }

    }

    @Override
    public final float c() {
        return this.items != null && !this.items.isEmpty() ? this.items.get(0).c() : 0.0F;
    }

    @Override
    public final void c(float value) {
        for (DepthItem item : this.items) {
            item.c(value);
        }

    }

    @Override
    public final void setPositionX(float x) {
        for (DepthItem item : this.items) {
            item.setPositionX(x);
        }

    }

    @Override
    public final void setPositionY(float y) {
        for (DepthItem item : this.items) {
            item.setPositionY(y);
        }

    }

    @Override
    public final void f(float value) {
        for (DepthItem item : this.items) {
            item.f(value);
        }

    }

    @Override
    public final void g(float value) {
        for (DepthItem item : this.items) {
            // Passes value as all four arguments of a() on each item.
            item.a(value, value, value, value);
        }


    }

    @Override
    public final void setDepth(float depth) {
        for (DepthItem item : this.items) {
            item.setDepth(depth);
        }

    }

    @Override
    public final void applyDepth(SensorSwayLayer swayLayer) {
        for (DepthItem item : this.items) {
            item.applyDepth(swayLayer);
        }

    }

    @Override
    public final float getDepth() {
        // Returns the depth given to the constructor, so DepthItemsScene sorts the whole group by
        // that value.
        return this.depth;
    }

    @Override
    public final org.andengine.opengl.texture.a.b e() {
        // Null for an empty group; otherwise the first item's e().
        return this.items != null && !this.items.isEmpty() ? this.items.get(0).e() : null;
    }

    // Resizes every item to the given height, keeping its aspect ratio.
    public final void resizeItemsToHeight(float value) {
        for (DepthItem item : this.items) {
            // Example: an item with c() 200 and value 100 gets ratio 0.5, so a b() of 80 becomes
            // a_(40).
            float ratio = value / item.c();
            item.c(value);
            item.a_(ratio * item.b());
        }

    }

    private void applyDefaultTint() {
        for (DepthItem item : this.items) {
            item.a(0.05F, 0.05F, 0.05F, 0.05F);
        }

    }

    public final void start() {
        // Needs at least one item; an empty list makes get(0) throw.
        this.animateItem(0);
    }

    public final void animateItem(int index) {
        // index must lie in 0..size-1; NextItemListener keeps it there with a modulo.
        this.items.get(index).w();
        // Both modifiers use duration as their argument. Only the first carries NextItemListener,
        // which moves the chain on to the next item.
        this.items.get(index).a(new org.andengine.entity.a.f(
                new org.andengine.entity.a.a(this.duration, new NextItemListener(this, index)),
                new org.andengine.entity.a.a(this.duration)));
    }
}
