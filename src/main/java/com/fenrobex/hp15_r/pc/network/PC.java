/*
 * Loads a list of PCBean records from Firebase Realtime Database using one-shot reads. getListOfPC
 * and getListOfPlaystation4 store the caller's RequestListener in one shared field and attach the
 * same ValueEventListener to the matching reference. Because of that, a second request made before
 * the first one answers replaces the listener that receives the result. The listener converts each
 * child snapshot to a PCBean and passes the list to onSuccess, or passes null when the node holds
 * no value. A cancelled read is reported through onFail with the error code and message, and the
 * stop methods detach the listener from the matching reference.
 */
package com.fenrobex.hp15_r.pc.network;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.fenrobex.hp15_r.pc.network.model.PCBean;
import com.fenrobex.hp15_r.pc.network.utils.AppFireBaseReferences;
import com.fenrobex.hp15_r.pc.network.utils.RequestListener;

import java.util.ArrayList;

public class PC {

    private static final String TAG = "PC";

    /**
     * Set by each get method and read only inside valueEventListener, so it must be set before a
     * read completes.
     */
    private RequestListener<ArrayList<PCBean>> mRequestListener;

    // create listener
    private ValueEventListener valueEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            Log.e(TAG, "onDataChange: " +dataSnapshot.toString() );
            // getValue is null when the node is missing or empty, and callers then receive
            // onSuccess(null) rather than an empty list.
            if (dataSnapshot.getValue()!=null){
                ArrayList<PCBean> list = new ArrayList<>();

                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    Log.e(child.getKey(), child.toString() +"");
                    // Children arrive in the snapshot's order, and each one is mapped onto a
                    // PCBean.
                    list.add(child.getValue(PCBean.class));
                }

                mRequestListener.onSuccess(list);
            }else
            mRequestListener.onSuccess(null);
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            mRequestListener.onFail("Error " + databaseError.getCode() + " " + databaseError.getMessage() );
        }
    };

    public void getListOfPC(RequestListener<ArrayList<PCBean>> requestListener){
        this.mRequestListener = requestListener;
        // A single-value listener fires once and then detaches itself.
        AppFireBaseReferences.getListOfPc().addListenerForSingleValueEvent(valueEventListener);
    }

    public void stopListOfPc(){ AppFireBaseReferences.getListOfPc().removeEventListener(valueEventListener); }

    public void getListOfPlaystation4(RequestListener<ArrayList<PCBean>> requestListener){
        this.mRequestListener = requestListener;
        AppFireBaseReferences.getListOfPlayStation().addListenerForSingleValueEvent(valueEventListener);
    }

    public void stopListOfPlaystation4(){ AppFireBaseReferences.getListOfPlayStation().removeEventListener(valueEventListener); }
}
