package com.iqiyi.selmeno;

/**
 * If it still holds its task when collected, it reports the task's error to the global handler;
 * clear() suppresses that report.
 */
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
                Task.ErrorHandler handler = Task.getErrorHandler();
                if (handler != null) {
                    handler.onError(task, new ImRuntimeException(task.getError()));
                }
            }
        } finally {
            super.finalize();
        }
    }

    public void clear() {
        target = null;
    }
}
