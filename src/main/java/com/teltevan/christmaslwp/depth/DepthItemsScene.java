/*
 * Scene container that holds only DepthItems. Before each draw it lets every child recompute its
 * depth from the camera, which must be a SensorSwayLayer, then sorts the children by descending
 * depth so deeper items are drawn first and nearer ones over them.
 */
package com.teltevan.christmaslwp.depth;

import org.andengine.entity.a_2;
import org.andengine.entity.c_2;
import org.andengine.entity.d_2;

public final class DepthItemsScene extends a_2 {


    @Override
    public final c_2 b(int index) {
        return this.getDepthItem(index);
    }

    @Override
    public final void a(c_2 child) {
        // Rejecting other entities here is what makes the casts to DepthItem during drawing
        // succeed.
        if (!(child instanceof DepthItem)) {
            throw new IllegalArgumentException("Can only attach DepthItems to DepthItemsScene");
        } else {
            super.a(child);
        }
    }

    public final DepthItem getDepthItem(int index) {
        return (DepthItem)super.b(index);
    }

    @Override
    public final void a_(org.andengine.opengl.util.c glState, org.andengine.engine.a.a_2 camera) {
        // A camera that is not a SensorSwayLayer throws ClassCastException here.
        SensorSwayLayer swayLayer = (SensorSwayLayer)camera;
        org.andengine.util.adt.a.b<c_2> children = this.e;
        if(children != null) {
            // Depths are refreshed before the sort because some items report a depth computed in
            // applyDepth.
            for(int i = 0; i < children.size(); ++i) {
                c_2 child = children.get(i);
                if(child != null) {
                    ((DepthItem)child).applyDepth(swayLayer);
                }
            }

            // Sort the children by descending depth.
            this.a(DepthComparator.INSTANCE);
        }

        super.a_(glState, swayLayer);
    }

    static final class DepthComparator implements d_2 {
        public static final DepthComparator INSTANCE = new DepthComparator();

        private DepthComparator() {
        }

        @Override
        public final int compare(Object first, Object second) {
            c_2 firstEntity = (c_2)first;
            c_2 secondEntity = (c_2)second;
            // Example: depths 5 and 3 give signum(2) = 1, negated to -1, so the depth-5 item comes
            // first. A pair that is not both DepthItems compares equal.
            return firstEntity instanceof DepthItem && secondEntity instanceof DepthItem ? -((int)Math.signum(((DepthItem)firstEntity).getDepth() - ((DepthItem)secondEntity).getDepth())) : 0;
        }
    }
}
