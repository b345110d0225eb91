/*
 * Static entry points that hand pingback lists to the shared pools: sending goes to the request
 * pool, saving to the database pool, and any other work to the single scheduler thread. Each
 * submission wraps its list in a PingbackTask so a rejection handler can recover the pingbacks if
 * a queue overflows.
 */
package com.iqiyi.selmeno;

import java.util.List;

public class PingbackExecutorUtil {

    /**
     * Stored statically for the executor factory's rejection handler. It is separate from the
     * store passed directly to saveToDatabase.
     */
    public static void registerDataSource(PingbackStore dataSource) {
        PingbackExecutorFactory.setDataSource(dataSource);
    }

    public static void executeOnScheduler(Runnable task) {
        PingbackExecutorFactory.getSchedulerExecutor().execute(task);
    }

    public static void sendPingbacks(List<Pingback> pingbacks, final SenderCallback callback) {
        if (pingbacks == null || pingbacks.isEmpty()) {
            return;
        }

        PingbackExecutorFactory.getRequestExecutor().execute(
                new PingbackTask(pingbacks) {
                    @Override
                    public void run() {
                        final int count = this.pingbacks.size();
                        // The start time tags both log lines, so each start entry can be paired
                        // with its done entry.
                        final long ct = System.currentTimeMillis();

                        if (PingbackLogger.isLoggable()) {
                            PingbackLogger.verbose("PingbackManager.PingbackExecutorUtil", "[senderExecutor][", ct, "] Start sending pingbacks count: ", count, " - ", this.pingbacks);
                        }

                        PingbackRequestFactory.sendAll(this.pingbacks, callback);

                        if (PingbackLogger.isLoggable()) {
                            PingbackLogger.verbose("PingbackManager.PingbackExecutorUtil", "[senderExecutor][", ct, "] Done sending pingbacks count: ", count);
                        }
                    }
                }
        );
    }

    /**
     * Asynchronously insert a list of pingbacks data into database
     *
     * @param pingbacks list of pingback data to be inserted into database
     */

    public static void saveToDatabase(List<Pingback> pingbacks, final PingbackStore dataSource) {
        if (dataSource == null || pingbacks == null || pingbacks.isEmpty()) {
            return;
        }

        PingbackExecutorFactory.getDbExecutor().execute(new PingbackTask(pingbacks) {
            @Override
            public void run() {
                int count = dataSource.savePingbacks(this.pingbacks);
                // Each pingback is recycled after the save attempt whatever count comes back,
                // including 0 after a failure. Callers must not use these pingbacks once they are
                // handed over.
                for (Pingback p : this.pingbacks) {
                    p.recycle();
                }
                PingbackLogger.verbose("PingbackManager.PingbackExecutorUtil", "[databaseExecutor] Saved pingback count ", String.valueOf(count));
            }
        });
    }

}
