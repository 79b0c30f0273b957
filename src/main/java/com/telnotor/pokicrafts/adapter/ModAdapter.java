/*
 * Binds a list of Mod objects to RecyclerView cards, each showing a name and an image, and
 * forwards card taps to one listener. RecyclerView calls onCreateViewHolder to inflate a card and
 * wire its click handler, then onBindViewHolder to fill it. On a tap, the holder passes its
 * adapter position to the listener. That listener sits in a static field, so one listener set
 * through any adapter instance serves every holder of every instance.
 */
package com.telnotor.pokicrafts.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnotor.pokicrafts.R;
import com.telnotor.pokicrafts.model.Mod;

import java.util.List;

public class ModAdapter extends RecyclerView.Adapter<ModAdapter.ModViewHolder> {
    // Shared by all holders; set through setOnItemClickListener.
    private static ItemClickListener clickListener;

    /**
     * The list is held as passed, not copied. getItemCount reads its size directly, so it must be
     * non-null once RecyclerView asks for a count.
     */
    private List<Mod> mods;

    public ModAdapter(List<Mod> mods) {
        this.mods = mods;
    }

    @Override
    public void onBindViewHolder(@NonNull ModViewHolder holder, int position) {
        if (mods != null) {
            Mod mod = mods.get(position);
            // Null entries are skipped, so the recycled card keeps whatever it showed before.
            if (mod != null) {
                holder.titleView.setText(mod.getName());
                holder.imageView.setImageResource(mod.getImage());
            }
        }
    }

    @NonNull
    @Override
    public ModViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_card, viewGroup, false);
        return new ModViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mods.size();
    }

    public static class ModViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        ImageView imageView;

        ModViewHolder(View view) {
            super(view);
            // The whole card is the click target, not just the title or image.
            view.setOnClickListener(this);
            titleView = view.findViewById(R.id.card_view_image_title);
            imageView = view.findViewById(R.id.card_view_image);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the item's current position, which can differ from the
            // bind-time one after the list changes. The listener must be set before any tap.
            clickListener.onItemClick(getAdapterPosition(), view);
        }
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        ModAdapter.clickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(int position, View view);
    }
}
