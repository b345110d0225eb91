/*
 * Subclass of BaseDataBean that declares no fields or methods of its own.
 */
package com.iqiyi.selmeno.venus;

import venus.BaseDataBean;

public class TestFeedEntity extends BaseDataBean{

}
