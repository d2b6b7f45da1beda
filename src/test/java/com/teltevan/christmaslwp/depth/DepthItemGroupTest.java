/*
 * Checks that a DepthItemGroup of three items gives each item its turn in order and then wraps
 * back to the first. Each turn is recorded through the item's overridden w().
 */
package com.teltevan.christmaslwp.depth;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class DepthItemGroupTest {
    @Test
    public void itemsTakeTurnsAsEachDelayEnds() {
        List<Integer> turns = new ArrayList<>();
        DepthItem[] items = new DepthItem[3];
        for (int i = 0; i < items.length; i++) {
            int index = i;
            items[i] = new WrappingDepthSprite(0f, 0f, 1f, new org.andengine.opengl.texture.a.d(null, 0f, 0f, 8f, 8f), null) {
                // animateItem clears an item's modifiers as its turn begins
                @Override
                public void w() {
                    turns.add(index);
                    super.w();
                }
            };
        }
        DepthItemGroup group = new DepthItemGroup(5f, 2f, items);
        group.start();
        // Seventy steps of 0.1 make seven seconds, in which exactly four turns begin: 0, 1, 2 and
        // 0 again.
        for (int step = 0; step < 70; step++) {
            group.update(0.1f);
        }
        assertEquals(List.of(0, 1, 2, 0), turns);
    }
}
