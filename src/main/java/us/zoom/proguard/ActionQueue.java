/*
 * Runs actions either at once or, while immediate mode is off, holds them in a first-in-first-out
 * list where a new action replaces an earlier one with an equal key. Switching immediate mode back
 * on runs the held actions in order.
 */
package us.zoom.proguard;

import java.util.ArrayList;

public class ActionQueue {
    private static ActionQueue instance;
    private ArrayList<QueuedAction> pendingTasks = new ArrayList<>();
    /**
     * Starts true, so submit runs actions at once until setImmediate(false) is called.
     */
    private boolean immediate = true;

    private ActionQueue() {

    }

    public static synchronized ActionQueue getInstance() {
        if (instance == null) {
            instance = new ActionQueue();
        }
        return instance;
    }

    /**
     * Execute pending tasks
     */
    private void flushPending() {
        while (!pendingTasks.isEmpty()) {
            QueuedAction task = pendingTasks.remove(0);
            task.execute();
        }
    }

    private void enqueueReplacing(QueuedAction task) {
        if (task == null) {
            return;
        }

        for (QueuedAction elem : pendingTasks) {
            if (elem == null) {
                continue;
            }
            if (elem.getKey() == null) {
                continue;
            }
            // At most one earlier entry with an equal key is dropped, and the new action goes to
            // the end, so it loses the old position; e.g. [A(k1), B(k2)] plus C(k1) gives [B, C].
            if (elem.getKey().equals(task.getKey())) {
                pendingTasks.remove(elem);
                break;
            }

        }
        pendingTasks.add(task);
    }

    public void submit(QueuedAction action) {
        if (!immediate) {
            enqueueReplacing(action);
            return;
        }
        action.execute();
    }

    public void setImmediate(boolean immediate) {
        // Set before flushing, so actions submitted during the flush run at once.
        this.immediate = immediate;
        if (immediate) {
            flushPending();
        }
    }
}
