/*
 * Lists groups from DGStore's groups area, drawing each with its current meeting in a
 * GroupListView. Binding also picks a help line: an accept/decline prompt for invitations, a
 * details prompt for groups not yet started, and none otherwise. Clicks and long clicks go by
 * position to a weakly held Listener, while raw touches only toggle the row's pressed look.
 */
package com.dalrinex.base.dgroups.adapters;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrinex.base.R;
import com.dalrinex.base.dgroups.objects.Group;
import com.dalrinex.base.dgroups.objects.Meeting;
import com.dalrinex.base.dgroups.stores.DGStore;
import com.dalrinex.base.dgroups.views.GroupListView;

import java.lang.ref.WeakReference;

public class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.ViewHolder> {

    private final WeakReference<Listener> listener;

    public GroupListAdapter(Listener listener){
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public int getItemCount() {
        return DGStore.count(DGStore.Area.GROUPS);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupListAdapter.ViewHolder holder, int position) {
        Group group = DGStore.getGroupAtIndex(position);
        Meeting meeting = group.getCurrentMeeting();
        holder.getView().setDisplay(group, meeting);
        // Cleared first because rows are recycled; without this a prompt left by a previous group
        // would stay on a row that needs none.
        holder.getView().showHelpMessage(false, "");
        // Invitation is checked first, so an invited group that has not started shows the
        // accept/decline prompt, not the details one.
        if(group.isInvited()){
            holder.getView().showHelpMessage(true, R.string.touch_to_accept_decline);
        } else if(!group.isStarted()){
            holder.getView().showHelpMessage(true, R.string.touch_to_view_group_details);
        }
    }

    @NonNull
    @Override
    public GroupListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupListAdapter.ViewHolder(new GroupListView(parent.getContext(), parent));
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener {

        public ViewHolder(GroupListView v){
            super(v);
            v.setOnClickListener(this);
            v.setOnLongClickListener(this);
            v.setOnTouchListener(this);
        }

        public GroupListView getView(){
            return (GroupListView)itemView;
        }

        @Override
        public void onClick(View v) {
            if(listener.get() != null)
                listener.get().onGroupClick(getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            // Consumes the long press only when a listener received it; with no listener it
            // returns false so the press is not consumed.
            if(listener.get() != null)
                listener.get().onGroupLongClick(getAdapterPosition());
            else
                return false;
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
            // Not consuming the touch lets click and long-click detection run after the pressed
            // state changes.
            return false;
        }
    }

    public interface Listener{
        void onGroupClick(int position);
        void onGroupLongClick(int position);
    }
}
