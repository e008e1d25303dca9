/*
 * Reads one string value from the PlayStation reference in Firebase Realtime Database and hands it
 * to a RequestListener. getListOfPlaystation stores the listener and attaches a one-shot
 * ValueEventListener. A present value is converted to a String, a missing one is reported as an
 * empty string, and a cancelled read goes to onFail with the error code and message.
 * PC.getListOfPlaystation4 reads this same reference as a PCBean list instead.
 */
package com.fenrobex.hp15_r.pc.network;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.fenrobex.hp15_r.pc.network.utils.AppFireBaseReferences;
import com.fenrobex.hp15_r.pc.network.utils.RequestListener;

public class Playstation{

    private static final String TAG = "Playstation";

    /**
     * Replaced on each call to getListOfPlaystation; only the most recent caller receives the
     * result.
     */
    private RequestListener<String> mRequestListener;

    // create listener
    private ValueEventListener valueEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            Log.e(TAG, "onDataChange: " +dataSnapshot.toString() );
            if (dataSnapshot.getValue()!=null){
                // Converts the node to a String, so the stored value must be a plain string rather
                // than a map of children.
                mRequestListener.onSuccess(dataSnapshot.getValue(String.class));
            }else
                mRequestListener.onSuccess("");
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            mRequestListener.onFail("Error " + databaseError.getCode() + " " + databaseError.getMessage() );
        }
    };

    public void getListOfPlaystation(RequestListener<String> requestListener){
        this.mRequestListener = requestListener;
        AppFireBaseReferences.getListOfPlayStation().addListenerForSingleValueEvent(valueEventListener);
    }
}
