package com.google.firebase.database;

/**
 * Stand-in for the Firebase Realtime Database client and its server, which are not to be had here.
 * The database is one JSON file shaped like a Firebase export, named by the system property
 * firebase.database (default stubs/database.json) and read afresh for each request.
 */
public class FirebaseDatabase {

    private static final FirebaseDatabase instance = new FirebaseDatabase();

    /**
     * Unlike Firebase, this needs no initialized FirebaseApp.
     */
    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }
}
