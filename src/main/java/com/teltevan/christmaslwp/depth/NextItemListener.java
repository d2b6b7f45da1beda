package com.teltevan.christmaslwp.depth;

final class NextItemListener implements org.andengine.util.d.d.a {
    private DepthItemGroup group;
    private final int index;

    NextItemListener(DepthItemGroup group, int index) {
        this.group = group;
        this.index = index;
    }

    @Override
    public final void a(Object item) {
    }

    // Once this item's delay has finished, the next item of the group is animated.
    @Override
    public final void a(org.andengine.util.d.d modifier, Object item) {
        // The modulo wraps the last index to 0, so the group cycles endlessly. For example, index
        // 2 of 3 items goes to 0.
        this.group.animateItem((this.index + 1) % this.group.items.size());
    }
}
