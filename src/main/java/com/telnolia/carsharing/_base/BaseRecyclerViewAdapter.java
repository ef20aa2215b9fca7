/*
 * Gives every row a click listener that reports the row's current position, then passes the bind
 * on to onBindItem.
 */
package com.telnolia.carsharing._base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Wires each row's click to the listener set by setListener, then lets the subclass bind the row.
 */
public abstract class BaseRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public abstract void onBindItem(VH holder, int position);

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        // A new listener is set on every bind, replacing the one left from the holder's previous
        // row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener and getAdapterPosition are both read at click time. This keeps
                    // the position right after items move without a rebind, and lets setListener
                    // be called after binding.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        onBindItem(holder, position);
    }
}
