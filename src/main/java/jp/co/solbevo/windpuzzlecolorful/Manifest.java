/*
 * Exposes the C2D_MESSAGE permission name as a constant for code to reference.
 */
package jp.co.solbevo.windpuzzlecolorful;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="jp.co.solbevo.puzzle.permission.C2D_MESSAGE";
    }
}
