// Stand-in for the engine's particle: an entity with a velocity and an acceleration.
package org.andengine.entity.b;

public class Particle<T> {
    public final T entity;
    public float velocityX;
    public float velocityY;
    public float accelerationX;
    public float accelerationY;
    /** Set when the particle is done; its system sets it going again. */
    public boolean expired;

    public Particle(T entity) {
        this.entity = entity;
    }
}
