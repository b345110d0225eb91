package com.iqiyi.selmeno;

/**
 * Lazily created singleton. getInstance checks twice, so only the first caller that holds the
 * class lock builds the instance.
 */
public class FingerPrintState {
	private static volatile FingerPrintState instance = null;

	private RequestFilter provider = null;
	RequestExecutor executor = null;

    private boolean ready = false;

	public static FingerPrintState getInstance() {
		if (instance == null) {
			synchronized (FingerPrintState.class) {
				if (instance == null) {
					instance = new FingerPrintState();
				}
			}
		}
		return instance;
	}

    /**
     * Sets the executor that Request2.execute hands requests to; the state is ready once it has one.
     */
    public void setExecutor(RequestExecutor executor) {
        this.executor = executor;
        this.ready = executor != null;
    }

    public boolean isReady() {
        return ready;
    }

}
