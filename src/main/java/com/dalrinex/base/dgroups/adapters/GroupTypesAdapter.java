/*
 * Lists group types as SingleListItem rows showing each type's title. Taps are sent by position to
 * a weakly held Listener, and touches toggle the pressed look.
 */
package com.dalrinex.base.dgroups.adapters;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrinex.base.core.views.SingleListItem;
import com.dalrinex.base.dgroups.objects.GroupType;
import com.dalrinex.base.dgroups.stores.DGStore;

import java.lang.ref.WeakReference;

public class GroupTypesAdapter extends RecyclerView.Adapter<GroupTypesAdapter.ViewHolder> {

    /**
     * Weak so the adapter never keeps its listener alive; once the listener is collected, taps are
     * ignored.
     */
    private final WeakReference<Listener> listener;

    public GroupTypesAdapter(Listener listener){
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public int getItemCount() {
        // The count comes from the status bundle while rows come from getTypeAtIndex, so the two
        // sources must agree. Each position from 0 to this count minus one is passed to that
        // lookup.
        return DGStore.getStatusBundle().getGroupTypeCount();
    }

    @Override
    public void onBindViewHolder(@NonNull GroupTypesAdapter.ViewHolder holder, int position) {
        GroupType type = DGStore.getTypeAtIndex(position);
        holder.getView().setItemText(type.getTitle());
    }

    @NonNull
    @Override
    public GroupTypesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupTypesAdapter.ViewHolder(new SingleListItem(parent.getContext(), parent));
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnTouchListener {

        public ViewHolder(SingleListItem v){
            super(v);
            v.setOnClickListener(this);
            v.setOnTouchListener(this);
        }

        public SingleListItem getView(){
            return (SingleListItem)itemView;
        }

        @Override
        public void onClick(View v) {
            if(listener.get() != null)
                listener.get().onGroupTypeClick(getAdapterPosition());
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch(event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    getView().touchDown();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    getView().touchUp();
                    break;
            }
            // Returning false keeps the touch unconsumed so the click handler still runs.
            return false;
        }
    }

    public interface Listener{
        void onGroupTypeClick(int position);
    }
}
