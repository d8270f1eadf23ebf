/*
 * Presents the TaskStore tasks of type code 0 in a RecyclerView, drawing each with a
 * TaskListItemView. The count and the per-position lookup both use type code 0, and each bind
 * writes the task's id into the holder. A tap sends that id to a listener reached through a
 * WeakReference, and touch down, up and cancel drive the row's pressed state.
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

public class PendingAdapter extends RecyclerView.Adapter<PendingAdapter.ViewHolder> {
    public interface PendingAdapterListener {
        void onTaskListItemClicked(int taskId);
    }

    /**
     * Weakly held, so this adapter does not extend the listener's lifetime.
     */
    private final WeakReference<PendingAdapterListener> listener;

    public PendingAdapter(PendingAdapterListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ViewHolder(new TaskListItemView(viewGroup.getContext(), viewGroup));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        Task task = TaskStore.getTaskForTypeAtIndex(0, position);
        if (task != null) {
            viewHolder.view.populate(task);
            // Saved for onClick, which passes it to the listener as the task id.
            viewHolder.id = task.id;
        }
    }

    @Override
    public int getItemCount() {
        return TaskStore.count(0);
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
            // A collected listener turns the tap into a no-op.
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
                case MotionEvent.ACTION_CANCEL: {
                    // Handling CANCEL as well as UP clears the pressed look when the gesture is
                    // aborted, for example by a scroll.
                    view.touchUp();
                    break;
                }
            }
            // Returning false lets the view's click handling run as well.
            return false;
        }
    }
}
