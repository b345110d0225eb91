/*
 * Turns a list of pingbacks into senders and runs them one after another with a shared callback.
 * Each GET pingback gets its own sender. A POST pingback gets its own sender unless batching is
 * allowed; batched ones are grouped by RequestKey into one PostPingbackSender per URL path and
 * default-params flag. Senders keep the order in which each first appeared.
 */
package com.iqiyi.selmeno;

import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PingbackRequestFactory {
    public static void sendAll(List<Pingback> kept, SenderCallback callback) {
        List<PingbackSender> senders = createSenders(kept);
        for (PingbackSender sender : senders) {
            sender.send(callback);
        }
    }

    @NonNull
    @VisibleForTesting
    public static List<PingbackSender> createSenders(List<Pingback> pingbacks) {
        List<PingbackSender> senders = new LinkedList<>();
        // Stays null until the first batched POST pingback is seen.
        Map<RequestKey, PostPingbackSender> mirror = null;

        // 先解析 GET 请求，收集 POST 类型的 Pingback
        for (Pingback pingback : pingbacks) {
            if (pingback.getPbMethod() == PbMethod.GET) {
                // A GET pingback marked BATCH is logged as invalid but is still sent alone.
                if (pingback.getBatchType() == BatchType.BATCH) {
                    PingbackLogger.warn("PingbackManager.PingbackRequestFactory",
                            "Invalid pingback: BATCH and GET, ", pingback);
                }
                // GET 类型不做归类
                senders.add(new GetPingbackSender(pingback));
            } else {
                if (pingback.getBatchType() == BatchType.NO_BATCH) {
                    // 不合并发送
                    senders.add(new PostPingbackSender(pingback));
                } else {
                    // 合并发送
                    if (null == mirror) {
                        mirror = new HashMap<>(2);
                    }
                    // Example: batched POSTs A and C with the same path and flag, plus a GET B,
                    // yield senders [Post(A,C), Get(B)]. The merged sender takes its URL and retry
                    // flag from A.
                    RequestKey key = new RequestKey(pingback);
                    PostPingbackSender sender = mirror.get(key);
                    if (null == sender) {
                        sender = new PostPingbackSender(pingback);
                        mirror.put(key, sender);
                        senders.add(sender);
                    } else {
                        sender.add(pingback);
                    }
                }
            }
        }
        return senders;
    }

    static class RequestKey {
        private final String key;
        private final String url;
        private final boolean flag;

        RequestKey(Pingback pingback) {
            this.url = pingback.getUrlPath();
            this.flag = pingback.isAddDefaultParams();
            // The key string has the form path-flag, such as /p-true, and string concatenation
            // turns a null path into null-true.
            this.key = url + "-" + flag;
        }

        @Override
        public int hashCode() {
            return key.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            // Equality and hashCode both depend only on the key string, so two keys built from
            // different pingbacks match whenever path and flag match.
            if (!(obj instanceof RequestKey)) {
                return false;
            }
            return ((RequestKey) obj).key.equals(key);
        }
    }
}
