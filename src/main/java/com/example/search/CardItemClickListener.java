/*
 * Flips a card's enabled state when its switch icon is tapped and asks the adapter to redraw that
 * row. The item is the same object held in CardManager's list, so the change is what finish()
 * later saves.
 */
package com.example.search;

import android.view.View;

class CardItemClickListener implements View.OnClickListener {
    final CardManager.CardAdapter adapter;
    final CardManager.CardItem item;
    final CardManager.CardViewHolder holder;

    CardItemClickListener(CardManager.CardAdapter adapter, CardManager.CardItem item, CardManager.CardViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        this.item.enabled = !(this.item.enabled);
        // getAdapterPosition is read at click time, not at bind time, so the row is still found
        // after drags have moved it.
        adapter.notifyItemChanged(holder.getAdapterPosition());
    }
}
