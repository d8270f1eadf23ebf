/*
 * Lists the users held by QuickSignInStore in a RecyclerView, one QuickSignInUserView per row.
 * getItemCount and onBindViewHolder read the store by position, and binding only fills the view. A
 * tap reports the holder's current adapter position, not a user id, to a weakly referenced
 * listener, and touch events toggle the row's pressed look.
 */
package com.dalrinex.base.welcome.adapters;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrinex.base.welcome.objects.QuickSignInUser;
import com.dalrinex.base.welcome.stores.QuickSignInStore;
import com.dalrinex.base.welcome.views.QuickSignInUserView;

import java.lang.ref.WeakReference;

public class QuickSignInUsersAdapter extends RecyclerView.Adapter<QuickSignInUsersAdapter.ViewHolder> {
    public interface Listener {
        void onUserClick(int position);
    }

    /**
     * Weak, so the adapter does not keep the listener alive; taps are dropped once it is gone.
     */
    private final WeakReference<Listener> listener;

    public QuickSignInUsersAdapter(Listener listener) {
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public int getItemCount() {
        return QuickSignInStore.getUserCount();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        QuickSignInUser model = QuickSignInStore.getUserAtIndex(position);
        if (model != null) {
            // Nothing is stored on the holder; the position is read again when a click happens.
            viewHolder.view.populate(model);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ViewHolder(new QuickSignInUserView(viewGroup.getContext(), viewGroup));
    }

    public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnTouchListener {
        public final QuickSignInUserView view;

        public ViewHolder(QuickSignInUserView view) {
            super(view);
            this.view = view;
            view.setOnClickListener(this);
            view.setOnTouchListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener.get() != null) {
                // getAdapterPosition is read at click time, so it follows inserts and removals; it
                // can be RecyclerView.NO_POSITION (-1) while a layout update is pending.
                listener.get().onUserClick(getAdapterPosition());
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    view.touchDown();
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    view.touchUp();
                    break;
                }
            }
            // Returning false keeps onClick receiving the tap.
            return false;
        }
    }
}
