/*
 * Holds category type codes, intent extra keys and a check of whether a stored end time still lies
 * in the future.
 */
package com.fenrobex.hp15_r.pc.util;

import java.util.Calendar;
import java.util.Date;

public class Const {
    public final static int PC = 1;
    public final static int PLAYSTATION4 = 2;

    public final static String TYPE_OF_CATEGORY = "categoryType";
    public final static String INTENT_CARD = "card";

    /**
     * endDate is epoch milliseconds; true only if now is strictly before it, e.g. an end time one
     * hour ahead gives true.
     */
    public static boolean isStillSup(long endDate){
        Date date = new Date(endDate);
        Calendar calendar = Calendar.getInstance();
        Date currentDate = calendar.getTime();

        return currentDate.compareTo(date) < 0;
    }
}
