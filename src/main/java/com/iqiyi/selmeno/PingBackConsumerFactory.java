/*
 * Abstract factory that makes a PingBackConsumer from a ParamBuilder.
 */
package com.iqiyi.selmeno;

import com.iqiyi.qiyipingback.track.param.ParamBuilder;

public abstract class PingBackConsumerFactory {
    public abstract PingBackConsumer createConsumer(ParamBuilder builder);
}
