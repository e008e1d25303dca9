/*
 * Application subclass that stores itself statically in onCreate so other code can reach a Context
 * anywhere; getInstance returns null before then.
 */
package com.fenrobex.hp15_r.pc.util;

import android.app.Application;

public class PCApp extends Application {
    private static PCApp ourInstance;

    public static PCApp getInstance() {
        return ourInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ourInstance = this;
    }
}
