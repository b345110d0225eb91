/*
 * Process-wide HTTP front end. init copies a ConfigBuilder into prefix sets, priorities, allowed
 * hosts and a delivery policy, then builds the Transporter, DiskBasedCache and Dispatcher and
 * starts the dispatcher. sendRequest does nothing until init has run; after that it tags each
 * request by URL prefix (from-cache flag, priority, retry count) and hands it to the dispatcher.
 * findConverter walks the configured ParserProvider list for a Parser of the requested type.
 */
package com.iqiyi.selmeno;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class HttpManager {

    /**
     * The JVM initializes Holder, and so creates INSTANCE, exactly once, on first use of the
     * class.
     */
    static class Holder {
        @SuppressLint("StaticFieldLeak")
        private static final HttpManager INSTANCE = new HttpManager();
    }

    /**
     * Filled from whitePrefixes; a request whose URL starts with any non-null entry is marked
     * setFromCache(true).
     */
    private final Set<String> tlsPrefixes = new HashSet<>();
    /**
     * Filled from blackPrefixes and read only while fallbackEnabled is true.
     */
    private final Set<String> fallbackPrefixes = new HashSet<>();

    private boolean fallbackEnabled = false;

    private final Map<String, Request3.Priority> priorityByPrefix = new HashMap<>();

    private final Set<String> allowedHosts = new HashSet<>();

    private Context appContext;
    private Dispatcher dispatcher;
    private Transporter transporter;
    private List<ParserProvider> converterFactories;
    private Cache cache;

    private ResponseDelivery policy;

    /**
     * Becomes true after the dispatcher starts; sendRequest checks it, and init returns early once
     * it is set.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);

    private long startTime = 0l;

    public static HttpManager getInstance() {
        return Holder.INSTANCE;
    }

    public long getStartTime() {
        return startTime;
    }

    private boolean debugEnabled = false;

    /**
     * cacheDir is checked before the initialized flag, so a null cacheDir throws even on a
     * repeated call. Once initialized, later calls return without applying the new config.
     */
    public void init(Context context, ConfigBuilder config) {
        if (config.cacheDir == null) {
            throw new NullPointerException("cacheDir is null!");
        }

        if (initialized.get()) {
            return;
        }

        appContext = context.getApplicationContext();
        converterFactories = config.converters;

        tlsPrefixes.addAll(config.whitePrefixes);
        fallbackPrefixes.addAll(config.blackPrefixes);

        allowedHosts.addAll(config.allowedHosts);
        priorityByPrefix.putAll(config.priorityByPrefix);
        policy = config.policy;

        GlobalSettings.debug = config.debug;

        debugEnabled = config.debug;

        DebugLog.setDebug(debugEnabled);

        // The OkHttpEngineFactory default is also written back into the caller's config object.
        if (config.factory == null) {
            config.factory = new OkHttpEngineFactory();
        }

        // The dispatcher is built last because it takes both the cache and the transporter created
        // here.
        transporter = new Transporter(config.factory.createEngine(context, config));
        cache = new DiskBasedCache(config.cacheDir, config.cacheSize);
        dispatcher = new Dispatcher(cache, transporter, config.poolSize, config.retryCount);

        CacheHolder.setCache(cache);
        ThreadPoolManager.getInstance().init(config.threadCount, config.connectTimeout);
        dispatcher.start();
        initialized.set(true);
        transporter.setHeaders(config.headerList);
        interceptors.addAll(config.interceptors);
    }

    /**
     * Does nothing when no ResponseDelivery was configured.
     */
    public void forwardRequest(Request3<?> req, NetworkException e) {
        if (policy != null) {
            policy.postResponse(req, e);
        }
    }

    public Context getContext() {
        return appContext;
    }

    /**
     * Any exception while tagging or enqueuing is caught and logged, so the caller never sees an
     * error.
     */
    protected final void sendRequest(Request3 request) {
        if (!initialized.get()) {
            if (DebugLog.isDebug)
                DebugLog.error("HttpManager has not init!");
            return;
        }

        try {
            boolean inTlsPrefixes = false;
            for (String key : tlsPrefixes) {
                if (key != null && request.getUrl().startsWith(key)) {
                    inTlsPrefixes = true;
                    break;
                }
            }
            if (inTlsPrefixes) {
                request.setFromCache(true);
            }

            // Only the first matching prefix in HashMap iteration order sets the priority;
            // requests that match no prefix keep their existing priority.
            for (String uri : priorityByPrefix.keySet()) {
                if (uri != null && request.getUrl().startsWith(uri)) {
                    request.setPriority(priorityByPrefix.get(uri));
                    break;
                }
            }

            // Requests outside the fallback prefixes get a retry count of 10
            if (fallbackEnabled) {
                boolean inFallbackPrefixes = false;
                for (String key : fallbackPrefixes) {
                    if (key != null && request.getUrl().startsWith(key)) {
                        inFallbackPrefixes = true;
                        break;
                    }
                }
                if(!inFallbackPrefixes) {
                    request.setRetryCount(10);
                }
            }

            dispatcher.add(request);
        } catch (Exception e) {
            DebugLog.error("HttpManager sendRequest error!");
            if (DebugLog.isDebug) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Exceptions are caught and printed, including the NullPointerException thrown when init has
     * not created the dispatcher yet.
     */
    public void cancelByTag(String tag) {
        try {
            dispatcher.cancelAll(tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The search starts just after skipPast; indexOf gives -1 for a null or absent skipPast, so
     * the search then starts at 0. For example, with three providers and skipPast at index 1, only
     * index 2 is tried. The first non-null Parser is returned; otherwise null, after logging (in
     * debug only) which providers were skipped and which were tried.
     */
    public <T> Parser<T> findConverter(ParserProvider skipPast, Class<T> type) {
        int start = converterFactories.indexOf(skipPast) + 1;
        int size = converterFactories.size();
        for (int i = start; i < size; i++) {
            Parser<T> result = converterFactories.get(i).getParser(type);
            if (result != null) {
                return result;
            }
        }

        if (DebugLog.isDebug) {
            StringBuilder builder = new StringBuilder("Could not locate response converter for ")
                    .append(type.getName()).append(".\n");
            if (skipPast != null) {
                builder.append("  Skipped:");
                for (int i = 0; i < start; i++) {
                    builder.append("\n   * ").append(converterFactories.get(i).getClass().getName());
                }
                builder.append('\n');
            }
            builder.append("  Tried:");
            for (int i = start, count = converterFactories.size(); i < count; i++) {
                builder.append("\n   * ").append(converterFactories.get(i).getClass().getName());
            }
            DebugLog.log(builder.toString());
        }
        return null;
    }

    /**
     * Filled by init from the config and returned as-is by getInterceptors, so callers share this
     * same list.
     */
    private ArrayList<Interceptor2> interceptors = new ArrayList<>();

    public ArrayList<Interceptor2> getInterceptors() {
        return interceptors;
    }

    public Set<String> getAllowedHosts() {
        return allowedHosts;
    }

    /**
     * init reads the private fields directly; cacheDir must be set, or init throws.
     */
    public static class ConfigBuilder {
        public boolean enabled = false;
        private boolean debug = false;
        private int poolSize;
        private int connectTimeout;
        private HttpEngineFactory factory = null;
        private int threadCount = 0;
        private List<String> hosts = null;
        private boolean strictMode = false;
        private ResponseDelivery policy;

        private DnsPolicy headerRules = null;

        private List<HeaderEntry> headerList;

        private int retryCount;

        private File cacheDir;

        /**
         * 7 × 1024 × 1024 = 7,340,032, passed to DiskBasedCache as its size.
         */
        private int cacheSize = 7 * 1024 * 1024;

        private List<Interceptor2> interceptors;

        private List<ParserProvider> converters = new ArrayList<>();

        private InputStream bodyStream = null;

        private String userAgent = null;

        private InputStream[] certificates = null;

        private HashSet<String> whitePrefixes = new HashSet<>(0);

        private HashSet<String> blackPrefixes = new HashSet<>(0);

        private Map<String, Request3.Priority> priorityByPrefix = new HashMap<>(0);

        private HashSet<String> allowedHosts = new HashSet<>(0);

        public ConfigBuilder() {
            int cpuCount = detectThreadCount();
            poolSize = 3 * cpuCount + 3;
            connectTimeout = 2 * cpuCount;
            // A fresh builder's converter list holds this one provider, which findConverter tries
            // first.
            converters.add(ParserRegistry.create());
            // After these assignments init receives a dispatcher pool of 20, a retry count of 4, a
            // connect timeout of 30 and 4 threads.
            poolSize = 20;
            retryCount = 4;
            connectTimeout = 30;
            threadCount = 4;
            headerRules = null;
            factory = null;
            debug = false;
            hosts = null;
            strictMode = false;
            headerList = new ArrayList<>();
            interceptors = new ArrayList<>();
        }

        public ConfigBuilder setCacheDir(File cacheDir) {
            this.cacheDir = cacheDir;
            return this;
        }

        public ConfigBuilder setCertificates(InputStream ...args) {
            // Null or empty varargs leave any certificates set earlier unchanged.
            if(args != null && args.length > 0) {
                certificates = args;
            }
            return this;
        }

        public InputStream[] getCertificates() {
            return certificates;
        }

        public InputStream getBodyStream() {
            return bodyStream;
        }

        public String getUserAgent() {
            return userAgent;
        }

        public DnsPolicy getHeaderRules() {
            return headerRules;
        }

        public List<String> getHosts() {
            return hosts;
        }

        // Available processors, clamped: fewer than 2 becomes 4, more than 8 becomes 8
        private int detectThreadCount() {
            // For example, 1 core gives 4, 6 gives 6, and 12 gives 8.
            int num = Runtime.getRuntime().availableProcessors();
            if(num < 2) {
                num = 4;
            } else if (num > 8){
                num = 8;
            }
            return num;
        }
    }
}
