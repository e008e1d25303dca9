/*
 * Builds Firebase Realtime Database references to the two category lists, Categories/PC and
 * Categories/Playstation 4, as child paths under the root. Each call fetches the default database
 * instance and its root again; nothing is cached.
 */
package com.fenrobex.hp15_r.pc.network.utils;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class AppFireBaseReferences {

    private final static String CATEGORY = "Categories";
    /**
     * Contains a space and is used verbatim as a path segment, so it must match the database key
     * exactly.
     */
    private final static String PLAYSTATION4 = "Playstation 4";
    private final static String PC = "PC";

    private static DatabaseReference getFirebaseRef() {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        return database.getReference();
    }

    public static DatabaseReference getListOfPc() {
        return getFirebaseRef().child(CATEGORY).child(PC);
    }

    public static DatabaseReference getListOfPlayStation() {
        return getFirebaseRef().child(CATEGORY).child(PLAYSTATION4);
    }
}
