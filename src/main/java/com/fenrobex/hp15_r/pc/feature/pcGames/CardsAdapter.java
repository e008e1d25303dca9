/*
 * A RecyclerView adapter that lists Card items. Each row shows the card's primary image, name,
 * platform with release date, and points cost. A tap on a row is mapped to the Card at that
 * adapter position and passed to an optional OnItemClick listener. The list given to the
 * constructor is kept as is and read on every bind.
 */
package com.fenrobex.hp15_r.pc.feature.pcGames;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.fenrobex.hp15_r.pc.R;

import java.util.List;

public class CardsAdapter extends RecyclerView.Adapter<CardsAdapter.MyViewHolder> {

    private final Context context;
    private LayoutInflater inflater;
    /**
     * This may stay null, in which case row taps are ignored.
     */
    private OnItemClick listener;

    private List<Card> data;

    public void setListener(OnItemClick listener) {
        this.listener = listener;
    }

    /**
     * CardsFragment implements this callback to react to a tapped card.
     */
    interface OnItemClick{
        void onClick(Card card);
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RoundedImageView imageView;
        TextView name, platform, points;

        MyViewHolder(View itemView) {
            super(itemView);
            // The whole row view is the click target, and taps are routed to onClick below.
            itemView.setOnClickListener(this);

            imageView = itemView.findViewById(R.id.card_image_view);
            name = itemView.findViewById(R.id.name_text_view);
            platform = itemView.findViewById(R.id.platform_text_view);
            points = itemView.findViewById(R.id.points_text_view);
        }

        @Override
        public void onClick(View v) {
            if (listener!= null){
                // getAdapterPosition maps this holder back to its current index in data.
                listener.onClick(data.get(getAdapterPosition()));
            }
        }
    }

    CardsAdapter(Context context, List<Card> data) {
        this.context = context;
        // The inflater is created once from the constructor's context and reused for every row.
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing the parent
        // still applies the row XML's layout params.
        View view = inflater.inflate(R.layout.card_item, parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Glide.with(context).load(data.get(position).getPrimaryImage()).into(holder.imageView);
        holder.name.setText(data.get(position).getName());
        // Both strings are format resources. Platform and release date fill the first one; the
        // points value is converted to a String for the second, so 20 becomes "20".
        holder.platform.setText(context.getString(R.string.card_platform_real,data.get(position).getPlatform(),data.get(position).getReleaseDate()));
        holder.points.setText(context.getString(R.string.card_points_real,String.valueOf(data.get(position).getPoints())));
    }

    @Override
    public int getItemCount() {
        // The list size sets the row count, so data must be non-null.
        return data.size();
    }
}
