/*
 * Lists the TaskStore tasks of type code 1 in a RecyclerView, one TaskListItemView per row.
 * getItemCount and onBindViewHolder both query that type code, and each bind copies the task's id
 * into its holder. A tap reports that id to a weakly held listener, while touch events toggle the
 * row's pressed look.
 */
package com.dalrinex.base.tasks.adapters;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrinex.base.tasks.objects.Task;
import com.dalrinex.base.tasks.stores.TaskStore;
import com.dalrinex.base.tasks.views.TaskListItemView;

import java.lang.ref.WeakReference;

public class ActiveAdapter extends RecyclerView.Adapter<ActiveAdapter.ViewHolder> {
    public interface ActiveAdapterListener {
        void onTaskListItemClicked(int taskId);
    }

    /**
     * Weak, so the adapter never keeps the listener alive; once the listener is collected, taps
     * are ignored.
     */
    private final WeakReference<ActiveAdapterListener> listener;

    public ActiveAdapter(ActiveAdapterListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ViewHolder(new TaskListItemView(viewGroup.getContext(), viewGroup));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        Task task = TaskStore.getTaskForTypeAtIndex(1, position);
        if (task != null) {
            viewHolder.view.populate(task);
            // Kept on the holder so onClick can report the task without asking the store again.
            viewHolder.id = task.id;
        }
    }

    @Override
    public int getItemCount() {
        return TaskStore.count(1);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnTouchListener {
        public final TaskListItemView view;
        public int id;
        public ViewHolder(TaskListItemView view) {
            super(view);
            this.view = view;
            view.setOnClickListener(this);
            view.setOnTouchListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener.get() != null)
                listener.get().onTaskListItemClicked(id);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    view.touchDown();
                    break;
                }
                case MotionEvent.ACTION_UP:
                // CANCEL also calls touchUp, so a row does not stay pressed when a scroll takes
                // over the gesture.
                case MotionEvent.ACTION_CANCEL: {
                    view.touchUp();
                    break;
                }
            }
            // Returning false leaves the event unconsumed, so onClick still fires for the same
            // tap.
            return false;
        }
    }
}
