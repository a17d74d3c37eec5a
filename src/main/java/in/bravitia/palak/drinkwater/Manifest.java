/*
 * Holds the package's C2D_MESSAGE permission name as a string constant.
 */
package in.bravitia.palak.drinkwater;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "in.bravitia.palak.drinkwater.permission.C2D_MESSAGE";
    }
}
