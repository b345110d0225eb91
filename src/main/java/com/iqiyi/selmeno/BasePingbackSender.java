/*
 * Turns pingback parameters into timestamped PingBackData records and enqueues them on a
 * PingBackQueue. sendParam maps a BasePbParam with FieldMapper, sendPingback takes a ready map,
 * and accept builds one from an Action's paramBuilder. Every path then runs buildPingBackData,
 * which URL-encodes the values in place and serialises them with the app id, and then dispatch.
 * sendParam and sendPingback do this work on the static executor shared by all senders, while
 * accept runs on the caller's thread.
 */
package com.iqiyi.selmeno;

import android.content.Context;

import com.iqiyi.selmeno.pingback.params.BasePbParam;
import com.iqiyi.qiyipingback.base.PingBackData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class BasePingbackSender implements PingBackConsumer {

    /**
     * Created once when the class loads, so every sender in the process shares the same random id.
     */
    public static final String sessionId = UUID.randomUUID().toString();
    /**
     * The work queue is unbounded, so the pool never grows past its one core thread. Tasks from
     * all senders run one at a time, in the order they were submitted.
     */
    static final ExecutorService executor =
            new ThreadPoolExecutor(1,
                    4,
                    10L,
                    TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>());

    /**
     * Uses the base class's simple name, even inside subclasses.
     */
    final String tag = BasePingbackSender.class.getSimpleName();
    protected Context context;
    protected String appId;
    public PingBackQueue dispatcher;

    public BasePingbackSender(Context context, String appId, PingBackQueue dispatcher) {
        this.context = context;
        this.appId = appId;
        this.dispatcher = dispatcher;
    }

    /**
     * <p>执行线程</p>
     *
     * @param task 待执行任务
     */
    public void execute(Runnable task) {
        executor.submit(task);
    }

    /**
     * <p>发送并入库</p>
     *
     * @param params 已处理过的参数
     */
    public void sendPingback(final Map<String, String> params) {
        // Building and enqueueing run later on the executor, and encodeParams rewrites this same
        // map, so the caller should not reuse it.
        execute(new Runnable() {

            @Override
            public void run() {
                dispatch(buildPingBackData(params));
            }
        });
    }

    /**
     * <p>将封装各个类生命周期参数的{@link BasePbParam} 转换为 Map</p>
     *
     * @param basePbParam 封装各个类生命周期参数的{@link BasePbParam}
     */
    public Map<String, String> toParams(BasePbParam basePbParam) {
        return FieldMapper.toMap(basePbParam);
    }

    /**
     * <p>将处理过的Map参数创建为PingBackData对象</p>
     *
     * @param params 已处理过的参数
     * @return 供Queue统一异步入库的PingBackData
     */
    protected PingBackData buildPingBackData(Map<String, String> params) {
        // A null map gives null, which dispatch logs and drops.
        if (params == null) {
            return null;
        }
        PingBackData.Builder builder = new PingBackData.Builder();
        Map<String, String> finalParams = encodeParams(params);
        String raw = PingBackSender.toJson(getAppId(), finalParams);
        return builder.setTimestamp(Long.valueOf(System.currentTimeMillis())).setEventName(raw).build();
    }

    protected String getAppId() {
        return appId;
    }

    /**
     * Replaces each value of the given map with its UTF-8 URL encoding and returns the same map.
     * For example, "a b" becomes "a+b", and a null value is first turned into the text "null". A
     * failure on one key is printed and leaves that value unchanged.
     */
    public static Map<String, String> encodeParams(Map<String, String> map) {
        if (map == null) {
            return null;
        }
        for (String key : map.keySet()) {
            String value = String.valueOf(map.get(key));
            try {
                map.put(key, URLEncoder.encode(value, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return map;
    }

    protected void dispatch(PingBackData data) {
        if (data == null) {
            DynamicLog.error(tag, "PingBackData is null");
            return;
        }
        dispatcher.enqueue(data);
    }

    /**
     * <p>将 BasePbParam 对象的参数转为提交的参数集合</p>
     *
     * @param basePbParam 实现BasePbParam接口的类生命周期
     */
    public void sendParam(final BasePbParam basePbParam) {
        // Maps the param on the executor; sendPingback then queues a second task to build and
        // enqueue the record.
        execute(new Runnable() {

            @Override
            public void run() {
                sendPingback(toParams(basePbParam));
            }
        });
    }

    /**
     * <p>消费路由器接收到的消费</p>
     *
     * @param action 待准备的数据
     */
    @Override
    public void accept(Action action) {
        // Any exception while building or enqueueing is printed and swallowed.
        try {
            //prepare the pingback request data
            PingBackData data = buildPingBackData(action.paramBuilder.build());
            //dispatch to build request and send
            dispatch(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
