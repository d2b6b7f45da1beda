// Stand-in for the engine's modifier (obfuscated name kept): runs over a duration from the elapsed
// time of each update, telling its listener when it starts and when it finishes.
package org.andengine.util.d;

public abstract class d<T> {
    /** The listener of a modifier. */
    public interface a<T> {
        /** The modifier started on item. */
        void a(T item);

        /** The modifier finished on item. */
        void a(d<T> modifier, T item);
    }

    private final float duration;
    private final a<T> listener;
    private float elapsed;
    private boolean started;
    private boolean finished;

    protected d(float duration, a<T> listener) {
        this.duration = duration;
        this.listener = listener;
    }

    /** The duration in seconds. */
    public float b() {
        return duration;
    }

    public boolean isFinished() {
        return finished;
    }

    /** Runs for up to seconds and returns the seconds used. */
    public final float onUpdate(float seconds, T item) {
        if (finished) {
            return 0f;
        }
        if (!started) {
            started = true;
            if (listener != null) {
                listener.a(item);
            }
        }
        float used = advance(seconds, item);
        finished = isDone();
        if (finished && listener != null) {
            listener.a(this, item);
        }
        return used;
    }

    protected float advance(float seconds, T item) {
        float used = Math.min(seconds, duration - elapsed);
        elapsed += used;
        apply(item, elapsed, duration);
        return used;
    }

    protected boolean isDone() {
        return elapsed >= duration;
    }

    /** Applies the state at the elapsed time; a delay changes nothing. */
    protected void apply(T item, float elapsed, float duration) {
    }
}
