/*
 * Lists the meetings of one group in GroupListView rows and flags completed sessions with a help
 * message. The group is fetched from DGStore once, in the constructor, and every count and bind
 * then reads its meetings list. Taps go by position to a weakly held Listener, and touches toggle
 * the pressed look.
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

public class MeetingsListAdapter extends RecyclerView.Adapter<MeetingsListAdapter.ViewHolder> {

    private final WeakReference<Listener> listener;
    /**
     * Captured once, so later store changes are seen only if they alter this same Group object; a
     * group replaced in the store is not picked up.
     */
    private final Group group;

    public MeetingsListAdapter(Listener listener, int groupID){
        this.listener = new WeakReference<>(listener);
        group = DGStore.getGroupForID(groupID);
    }

    @Override
    public int getItemCount() {
        return group.getMeetings().size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Meeting meeting = group.getMeetingAtIndex(position);
        holder.getView().setDisplay(meeting);
        // The flag is recomputed from the meeting on every bind, so a recycled row is set for this
        // meeting whether or not it is complete.
        holder.getView().showHelpMessage(meeting.isComplete(), R.string.session_complete);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(new GroupListView(parent.getContext(), parent));
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnTouchListener {
        public ViewHolder(GroupListView v){
            super(v);
            v.setOnClickListener(this);
            v.setOnTouchListener(this);
        }

        public GroupListView getView(){
            return (GroupListView)itemView;
        }

        @Override
        public void onClick(View view) {
            if(listener.get() != null)
                listener.get().onMeetingClick(getAdapterPosition());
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
            // Not consuming the touch lets the click listener fire once the pressed state has been
            // shown.
            return false;
        }
    }

    public interface Listener{
        void onMeetingClick(int position);
    }
}
