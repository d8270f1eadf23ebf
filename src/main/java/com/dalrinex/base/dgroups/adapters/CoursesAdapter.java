/*
 * Feeds a RecyclerView of courses straight from the static DGStore: the row count and each bound
 * course come from the group-courses area, and every row is a DoubleListItem showing title and
 * description. Taps are forwarded by adapter position to a Listener held only weakly, and touch
 * events drive the item's pressed look.
 */
package com.dalrinex.base.dgroups.adapters;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrinex.base.core.views.DoubleListItem;
import com.dalrinex.base.dgroups.objects.Course;
import com.dalrinex.base.dgroups.stores.DGStore;

import java.lang.ref.WeakReference;

public class CoursesAdapter extends RecyclerView.Adapter<CoursesAdapter.ViewHolder> {

    /**
     * Held weakly so the adapter does not keep its listener alive; once it is collected, taps are
     * silently dropped.
     */
    private final WeakReference<CoursesAdapter.Listener> listener;

    public CoursesAdapter(Listener listener){
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public int getItemCount() {
        // Read from the store on every call rather than cached, so the list follows the store
        // whenever the adapter is told its data changed.
        return DGStore.count(DGStore.Area.GROUP_COURSES);
    }

    @Override
    public void onBindViewHolder(@NonNull CoursesAdapter.ViewHolder holder, int position) {
        // Positions run from 0 to the count above minus one, so getCourseAtIndex must accept
        // exactly that range.
        Course course = DGStore.getCourseAtIndex(position);
        holder.getView().setTitle(course.getTitle());
        holder.getView().setDescription(course.getDescription());
    }

    @NonNull
    @Override
    public CoursesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CoursesAdapter.ViewHolder(new DoubleListItem(parent.getContext(), parent));
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnTouchListener {

        public ViewHolder(DoubleListItem v){
            super(v);
            v.setOnClickListener(this);
            v.setOnTouchListener(this);
        }

        public DoubleListItem getView(){
            return (DoubleListItem)itemView;
        }

        @Override
        public void onClick(View v) {
            if(listener.get() != null)
                listener.get().onCourseClick(getAdapterPosition());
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
            // Returning false leaves the event unconsumed, so the click listener still fires after
            // the pressed state is shown.
            return false;
        }
    }

    public interface Listener{
        void onCourseClick(int position);
    }
}
