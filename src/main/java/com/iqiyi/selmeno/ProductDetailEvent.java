package com.iqiyi.selmeno;

import org.greenrobot.eventbus.BaseEvent;

import venus.ProductEntity;

/**
 * BaseEvent typed with ProductEntity; declares no fields of its own.
 */
public class ProductDetailEvent extends BaseEvent<ProductEntity> {
    public ProductDetailEvent() {
        super();
    }
}
