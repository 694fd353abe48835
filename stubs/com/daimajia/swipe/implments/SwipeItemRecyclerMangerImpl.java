// Stand-in for SwipeItemRecyclerMangerImpl of AndroidSwipeLayout (package com.daimajia.swipe.implments, the
// library's spelling), called members only: keeps the rows' SwipeLayouts (bindView), lets one row be open at a
// time, closes them all (closeAllItems) and forgets one (removeShownLayouts).
package com.daimajia.swipe.implments;

import android.view.View;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class SwipeItemRecyclerMangerImpl {
    private final RecyclerSwipeAdapter<?> adapter;
    private final Set<SwipeLayout> shownLayouts = new HashSet<>();
    private final Set<SwipeLayout> known = new HashSet<>();

    public SwipeItemRecyclerMangerImpl(RecyclerSwipeAdapter<?> adapter) {
        this.adapter = adapter;
    }

    public void bindView(View view, int position) {
        SwipeLayout layout = view.findViewById(adapter.getSwipeLayoutResourceId(position));
        if (layout == null) return;
        // Each bind closes the row at once, whereas the library reopens rows whose positions it
        // has recorded as open.
        layout.close();
        if (known.add(layout)) {
            layout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout opening) {
                    for (SwipeLayout other : new ArrayList<>(shownLayouts)) if (other != opening) other.close();
                }

                @Override
                public void onOpen(SwipeLayout opened) {
                    shownLayouts.add(opened);
                }

                @Override
                public void onClose(SwipeLayout closed) {
                    shownLayouts.remove(closed);
                }
            });
        }
    }

    public void closeAllItems() {
        for (SwipeLayout layout : new ArrayList<>(shownLayouts)) layout.close();
    }

    public void removeShownLayouts(SwipeLayout layout) {
        shownLayouts.remove(layout);
    }
}
