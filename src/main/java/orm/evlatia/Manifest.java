/*
 * Holds the app's custom permission names as string constants, grouped in a nested permission
 * class.
 */
package orm.evlatia;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="orm.evlatia.permission.C2D_MESSAGE";
        public static final java.lang.String MAPS_RECEIVE="orm.evlatia.permission.MAPS_RECEIVE";
    }
}
