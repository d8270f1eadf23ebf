/*
 * Lists people on the waiting list from DGStore's waiting-list area, reusing GroupMemberView rows
 * fed a Person rather than a group member. Taps are forwarded by position to a weakly held
 * Listener, and touches toggle the row's pressed look; there is no long-click handling.
 */
package com.dalrinex.base.dgroups.adapters;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrinex.base.dgroups.objects.Person;
import com.dalrinex.base.dgroups.stores.DGStore;
import com.dalrinex.base.dgroups.views.GroupMemberView;

import java.lang.ref.WeakReference;

public class WaitingListAdapter extends RecyclerView.Adapter<WaitingListAdapter.ViewHolder> {

    private final WeakReference<Listener> listener;

    public WaitingListAdapter(Listener listener){
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public int getItemCount() {
        // Count and lookup both go through the waiting-list area, so positions 0 to this count
        // minus one are valid indexes for getWaitingAtIndex.
        return DGStore.count(DGStore.Area.WAITING_LIST);
    }

    @Override
    public void onBindViewHolder(@NonNull WaitingListAdapter.ViewHolder holder, int position) {
        Person member = DGStore.getWaitingAtIndex(position);
        // The second argument is fixed to true for every waiting-list row.
        holder.getView().setDisplay(member, true);
    }

    @NonNull
    @Override
    public WaitingListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WaitingListAdapter.ViewHolder(new GroupMemberView(parent.getContext()));
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnTouchListener {

        public ViewHolder(GroupMemberView v){
            super(v);
            v.setOnClickListener(this);
            v.setOnTouchListener(this);
        }

        public GroupMemberView getView(){
            return (GroupMemberView)itemView;
        }

        @Override
        public void onClick(View v) {
            if(listener.get() != null)
                listener.get().onPersonClick(getAdapterPosition());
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
            // Returning false leaves the event unconsumed, so the click listener still fires.
            return false;
        }
    }

    public interface Listener{
        void onPersonClick(int position);
    }
}
