/*
 * Fills a RecyclerView with the TaskStore tasks of type code 3, each shown in a TaskListItemView.
 * The row count and each bound row come from that same type code, and binding stores the task's id
 * on the holder. Clicks pass the id to a listener held through a WeakReference, and touch events
 * switch the row's pressed state.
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

public class CompletedAdapter extends RecyclerView.Adapter<CompletedAdapter.ViewHolder> {
    public interface CompletedAdapterListener {
        void onTaskListItemClicked(int taskId);
    }

    /**
     * A WeakReference lets the listener be collected independently of this adapter; once it is
     * collected, clicks do nothing.
     */
    private final WeakReference<CompletedAdapterListener> listener;

    public CompletedAdapter(CompletedAdapterListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ViewHolder(new TaskListItemView(viewGroup.getContext(), viewGroup));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // Uses the same type code as getItemCount, so positions from 0 to count minus 1 map into
        // one list.
        Task task = TaskStore.getTaskForTypeAtIndex(3, position);
        if (task != null) {
            viewHolder.view.populate(task);
            viewHolder.id = task.id;
        }
    }

    @Override
    public int getItemCount() {
        return TaskStore.count(3);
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
            // Skips the callback when the listener is gone.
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
                    view.touchUp();
                    break;
                }
            }
            // Not consuming the touch lets the click listener handle the tap too.
            return false;
        }
    }
}
