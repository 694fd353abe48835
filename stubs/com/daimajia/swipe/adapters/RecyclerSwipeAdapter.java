// Stand-in for RecyclerSwipeAdapter of AndroidSwipeLayout (package com.daimajia.swipe.adapters), called members
// only: a RecyclerView adapter whose rows hold a SwipeLayout (id given by getSwipeLayoutResourceId), tracked by the
// public field mItemManger (the library's spelling).
package com.daimajia.swipe.adapters;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;

public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public SwipeItemRecyclerMangerImpl mItemManger = new SwipeItemRecyclerMangerImpl(this);

    public abstract int getSwipeLayoutResourceId(int position);
}
