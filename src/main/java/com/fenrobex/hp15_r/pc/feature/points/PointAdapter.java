/*
 * Backs a RecyclerView list of billing products, where each SkuDetails row is inflated from
 * item_product and shows its title followed by its price in parentheses. The adapter owns its own
 * ArrayList, and setData, add and remove each change that list and then fire the matching
 * RecyclerView notification so the list redraws. The view holder turns a row click into a call to
 * the registered OnItemClickListener with the row position and its SkuDetails; with no listener
 * set, clicks do nothing. PointsFragment uses one instance for point packs and a second one for
 * month subscriptions.
 */
package com.fenrobex.hp15_r.pc.feature.points;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anjlab.android.iab.v3.SkuDetails;
import com.fenrobex.hp15_r.pc.R;

import java.util.ArrayList;
import java.util.List;

public class PointAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener listener;
    /**
     * Backing store for the rows; getItemList returns this same list, so changes made through it
     * skip the notify calls.
     */
    private List<SkuDetails> products;

    private Activity mActivity;

    PointAdapter(Activity activity){
        this.mActivity = activity;
        this.products = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only one view type exists, so every row gets a ProductViewHolder, which the cast in
        // onBindViewHolder relies on.
        return new ProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        setProductData((ProductViewHolder) holder, getItem(position));
    }

    private void setProductData(ProductViewHolder holder, SkuDetails productInfo) {
        // For example a title "Pack" with price text "0.99" gives "Pack (0.99)".
        holder.text_view.setText(String.format("%s (%s)", productInfo.title, productInfo.priceText));
    }

    public List<SkuDetails> getItemList() {
        return products;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public SkuDetails getItem(int positions) {
        return products.get(positions);
    }

    /**
     * Notifies only the inserted slot; position must lie between 0 and the current size or
     * List.add throws.
     */
    public void add(int position, SkuDetails item) {
        products.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Appends a null entry and redraws the whole list.
     */
    public void add() {
        products.add(null);
        notifyDataSetChanged();
    }

    public void remove(int position){

        // Positions past the end are ignored; a negative position still reaches List.remove and
        // throws.
        if (position >= products.size()  ) return;

        products.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Empties the list, leaves a single null entry in it and redraws everything.
     */
    public void removeAll(){ products.clear(); products.add(null); notifyDataSetChanged(); }

    /**
     * Copies the items into the adapter's own list rather than keeping the caller's reference.
     */
    public void setData(List<SkuDetails> list){
        products.clear();
        products.addAll(list);
        notifyDataSetChanged();
    }

    interface OnItemClickListener{
        void onItemClick(View view, int position, SkuDetails details);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder{

        private TextView text_view;

        ProductViewHolder(View view) {
            super(view);
            text_view = view.findViewById(R.id.text_view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        // getAdapterPosition gives the row's current adapter position, which is
                        // both reported to the listener and used to look up the SkuDetails.
                        listener.onItemClick(v,getAdapterPosition(), products.get(getAdapterPosition()));
                    }
                }
            });
        }
    }
}
