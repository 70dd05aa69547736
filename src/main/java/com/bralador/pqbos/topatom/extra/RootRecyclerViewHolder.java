package com.bralador.pqbos.topatom.extra;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView holder of one item view.
 */
public class RootRecyclerViewHolder extends RecyclerView.ViewHolder
{
	public RootRecyclerViewHolder(View itemView)
	{
		super(itemView);
	}
}
