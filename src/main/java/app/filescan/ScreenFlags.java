/*
 * Holds a single int constant, FLAG, set to zero.
 */
package app.filescan;

public final class ScreenFlags {
    public static final int FLAG = 0;
}
