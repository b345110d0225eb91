/*
 * Reports a bolts Task's error to the unobserved-exception handler if the guard is
 * garbage-collected while it still holds the task. Calling clear first releases the task, so
 * nothing is reported.
 */
package com.iqiyi.selmeno;

import bolts.Task;
import bolts.UnobservedTaskException;

class FinalizeGuard {
    private Task<?> target;

    public FinalizeGuard(Task<?> target) {
        this.target = target;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            Task<?> task = target;
            if (task != null) {
                Task.UnobservedExceptionHandler handler = Task.getUnobservedExceptionHandler();
                if (handler != null) {
                    handler.unobservedException(task, new UnobservedTaskException(task.getError()));
                }
            }
        } finally {
            // Sits in finally so that the superclass finalizer still runs if the handler throws.
            super.finalize();
        }
    }

    public void clear() {
        target = null;
    }
}
