/*
 * Shows the members of one group as GroupMemberView rows. The group is looked up by ID in DGStore
 * on each count and bind. Because the adapter keeps only the ID, it sees whatever Group object the
 * store returns at that moment. Member clicks and long clicks are passed by position to a weakly
 * held Listener, and touches toggle the pressed look.
 */
package com.dalrinex.base.dgroups.adapters;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrinex.base.dgroups.objects.GroupMember;
import com.dalrinex.base.dgroups.stores.DGStore;
import com.dalrinex.base.dgroups.views.GroupMemberView;

import java.lang.ref.WeakReference;

public class GroupMemberAdapter extends RecyclerView.Adapter<GroupMemberAdapter.ViewHolder> {

    private final WeakReference<Listener> listener;
    /**
     * Only the ID is stored; the group is fetched again each time, so a group replaced in the
     * store is picked up on the next refresh.
     */
    private final int groupID;

    public GroupMemberAdapter(Listener listener, int groupID){
        this.listener = new WeakReference<>(listener);
        this.groupID = groupID;
    }

    @Override
    public int getItemCount() {
        return DGStore.getGroupForID(groupID).getMembers().size();
    }

    @Override
    public void onBindViewHolder(@NonNull GroupMemberAdapter.ViewHolder holder, int position) {
        GroupMember member = DGStore.getGroupForID(groupID).getMemberAtIndex(position);
        // Set on every bind, before setDisplay, so the absentee setting never carries over from
        // the member a recycled view showed before.
        holder.getView().setShowAbsentee(false);
        holder.getView().setDisplay(member);
    }

    @NonNull
    @Override
    public GroupMemberAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupMemberAdapter.ViewHolder(new GroupMemberView(parent.getContext()));
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener {

        public ViewHolder(GroupMemberView v){
            super(v);
            v.setOnClickListener(this);
            v.setOnLongClickListener(this);
            v.setOnTouchListener(this);
        }

        public GroupMemberView getView(){
            return (GroupMemberView)itemView;
        }

        @Override
        public void onClick(View v) {
            if(listener.get() != null) {
                listener.get().onMemberClick(getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if(listener.get() != null) {
                // Returns true only after a listener got the long press, which consumes it so no
                // click follows; without a listener the press is left to the view.
                listener.get().onMemberLongClick(getAdapterPosition());
            } else {
                return false;
            }
            return true;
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
            return false;
        }
    }

    public interface Listener{
        void onMemberClick(int position);
        void onMemberLongClick(int position);
    }
}
