/*
 * Reads and writes three user values in one private SharedPreferences file: a point count, a
 * subscription end time and a subscription flag. Every method goes through PCApp.getInstance(), so
 * these work only after the application's onCreate has run. Writes use apply(), which updates
 * memory at once and saves to disk asynchronously.
 */
package com.fenrobex.hp15_r.pc.util;

import static android.content.Context.MODE_PRIVATE;

public class AppSharedData {
    private final static String SHARED_APP = "sharedApp";

    /**
     * The stored key text differs from the constant's name; changing it would orphan points
     * already saved.
     */
    private final static String SHARED_User_POINT = "UserGPS";

    private final static String SHARED_END_DATE = "endDate";
    private final static String SHARED_IS_SUBS = "isSup";

    /**
     * Returns 500 when no points have been stored yet.
     */
    public static int getPoints() {
        return PCApp.getInstance().getSharedPreferences(SHARED_APP, MODE_PRIVATE)
                .getInt(SHARED_User_POINT, 500);
    }

    public static void setPoint(int points) {
        PCApp.getInstance().getSharedPreferences(SHARED_APP, MODE_PRIVATE)
                .edit().putInt(SHARED_User_POINT, points).apply();
    }

    /**
     * Returns 0 when unset; Const.isStillSup(0) yields false, so an unset end time counts as
     * expired.
     */
    public static long getEndDate(){
        return PCApp.getInstance().getSharedPreferences(SHARED_APP, MODE_PRIVATE)
                .getLong(SHARED_END_DATE,0);
    }

    public static void setEndDate(long endDate){
        PCApp.getInstance().getSharedPreferences(SHARED_APP, MODE_PRIVATE)
                .edit().putLong(SHARED_END_DATE,endDate).apply();
    }

    public static boolean isSup(){
        return PCApp.getInstance().getSharedPreferences(SHARED_APP, MODE_PRIVATE)
                .getBoolean(SHARED_IS_SUBS,false);
    }

    public static void setSup(boolean isSup){
        PCApp.getInstance().getSharedPreferences(SHARED_APP, MODE_PRIVATE)
                .edit().putBoolean(SHARED_IS_SUBS,isSup).apply();
    }
}
