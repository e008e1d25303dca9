package com.fenrobex.hp15_r.pc.network.utils;

import com.fenrobex.hp15_r.pc.network.PC;

/**
 * One shared PC, so that stopListOfPc removes the listener that getListOfPC added.
 */
public class NetworkShared {

    /**
     * Created once as the class loads; every caller gets this same PC.
     */
    private static final NetworkShared fireBase = new NetworkShared();

    private final PC pc = new PC();

    public static NetworkShared getFireBase() {
        return fireBase;
    }

    public PC getPc() {
        return pc;
    }
}
