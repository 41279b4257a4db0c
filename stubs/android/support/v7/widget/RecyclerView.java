/*
 * Stand-in for the support library's RecyclerView, only its Adapter and ViewHolder: an adapter
 * counts, creates and binds holders; a holder keeps its item view.
 */
package android.support.v7.widget;

import android.view.View;
import android.view.ViewGroup;

public class RecyclerView {

    public abstract static class Adapter<VH extends ViewHolder> {

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);
    }

    public abstract static class ViewHolder {

        public final View itemView;

        /**
         * A null itemView is kept here, unlike the support library, which throws
         * IllegalArgumentException.
         */
        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
