/*
 * Binds the TaskStore tasks of type code 2 into a RecyclerView of TaskListItemView rows.
 * RecyclerView sizes the list with getItemCount, creates rows in onCreateViewHolder and fills them
 * in onBindViewHolder, which also saves each task's id on its holder. That id goes to a weakly
 * referenced listener on click, and the holder turns touch events into pressed and released
 * visuals.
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

public class DelegatedAdapter extends RecyclerView.Adapter<DelegatedAdapter.ViewHolder> {
    public interface DelegatedAdapterListener {
        void onTaskListItemClicked(int taskId);
    }

    private final WeakReference<DelegatedAdapterListener> listener;

    public DelegatedAdapter(DelegatedAdapterListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Each holder gets a fresh row view built for this parent; RecyclerView reuses holders
        // afterwards through onBindViewHolder.
        return new ViewHolder(new TaskListItemView(viewGroup.getContext(), viewGroup));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        Task task = TaskStore.getTaskForTypeAtIndex(2, position);
        if (task != null) {
            viewHolder.view.populate(task);
            // Rebinding a recycled holder overwrites the id, so a click reports the task currently
            // shown.
            viewHolder.id = task.id;
        }
    }

    @Override
    public int getItemCount() {
        return TaskStore.count(2);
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
                case MotionEvent.ACTION_CANCEL: {
                    // UP and CANCEL both end the pressed look.
                    view.touchUp();
                    break;
                }
            }
            // Returning false keeps the tap flowing on to onClick.
            return false;
        }
    }
}
