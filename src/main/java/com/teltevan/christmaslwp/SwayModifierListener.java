package com.teltevan.christmaslwp;

import org.andengine.entity.c_2;

/**
 * Starts a grass blade's next sway when one ends, so it sways without end.
 */
final class SwayModifierListener implements org.andengine.util.d.d.a<c_2> {
    private final ForestScene scene;

    SwayModifierListener(ForestScene scene) {
        this.scene = scene;
    }

    @Override
    public void a(c_2 blade) {
    }

    @Override
    public void a(org.andengine.util.d.d<c_2> modifier, c_2 blade) {
        scene.addSwayModifier(blade);
    }
}
