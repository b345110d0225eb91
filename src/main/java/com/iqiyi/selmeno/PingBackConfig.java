package com.iqiyi.selmeno;

/**
 * 结构如下：
 * PingBackConfig:
 * consumer: Pingback消费者接口
 * filter: Action 验证类
 * paramProvider: 去重过滤需要的参数配置
 * primaryConfig： 取值配置类
 * secondaryConfig： 取值配置类，保留字段
 * <p>
 * 通过 {@link PingBackManager.ConfigBuilder} 创建
 * </p>
 */
public class PingBackConfig {

    /**
     * Filled only through ConfigBuilder.build. Fields that were never set stay null.
     */
    ParamConfig primaryConfig;
    ParamConfig secondaryConfig;
    PingBackConsumer consumer;
    PingBackFilter filter;
    ParamKeyConfig paramProvider;
    PingBackConsumerFactory consumerFactory;

    /**
     * 直接使用create，此处定义成保护属性
     */
    protected PingBackConfig() {
    }
}
