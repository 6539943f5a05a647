/*
 * A holder that cannot be instantiated, with one static method that takes an owner and does
 * nothing.
 */
package a.b.a.a.a;

/**
 * Runs the work an ActivityRunnable was made for. Nothing in the tree shows what that work is, so
 * it does nothing.
 */
public final class g0 {
    private g0() {
    }

    public static void NXc(Object owner) {
    }
}
