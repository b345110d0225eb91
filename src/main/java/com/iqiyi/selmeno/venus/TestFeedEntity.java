package com.iqiyi.selmeno.venus;

public class TestFeedEntity extends BaseDataBean{

}
