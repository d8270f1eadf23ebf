/*
 * Holds the task lists in one static list of lists. Every method locks on the class, so setLists
 * and the reads never interleave.
 */
package com.dalrinex.base.tasks.stores;

import com.dalrinex.base.tasks.objects.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in person's task lists: 0 pending, 1 active, 2 delegated, 3 completed
 */
public class TaskStore {
    private static final List<List<Task>> lists = new ArrayList<>();

    public static synchronized void setLists(Task[][] newLists) {
        lists.clear();
        for (Task[] list : newLists) {
            // Arrays.asList gives a fixed-size list backed by the parsed array, not a copy.
            lists.add(java.util.Arrays.asList(list));
        }
    }

    public static synchronized void clear() {
        lists.clear();
    }

    public static synchronized int count(int type) {
        // A type past the stored lists counts 0, for example type 3 when only three lists arrived.
        return type < lists.size() ? lists.get(type).size() : 0;
    }

    public static synchronized Task getTaskForTypeAtIndex(int type, int index) {
        return index < count(type) ? lists.get(type).get(index) : null;
    }

    /**
     * Searches the lists in index order, so the first task found with the id is returned.
     */
    public static synchronized Task getTask(int id) {
        for (List<Task> list : lists) {
            for (Task task : list) {
                if (task.id == id) return task;
            }
        }
        return null;
    }
}
