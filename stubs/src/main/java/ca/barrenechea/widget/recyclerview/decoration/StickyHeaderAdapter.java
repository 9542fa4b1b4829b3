// Stand-in for the header-decor library (not served on Maven Central): only what the app calls.
package ca.barrenechea.widget.recyclerview.decoration;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** An adapter whose items are grouped under headers: adjacent items with the same header id share one. */
public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {

    /** The header id of the item at [position], or -1 (RecyclerView.NO_ID) for none. */
    long getHeaderId(int position);

    T onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(T viewholder, int position);
}
