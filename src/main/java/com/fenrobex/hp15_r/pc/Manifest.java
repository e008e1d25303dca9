/*
 * Exposes a single permission name string as a constant for code to reference.
 */
package com.fenrobex.hp15_r.pc;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.fenrobex.hp15_r.pc.permission.C2D_MESSAGE";
    }
}
