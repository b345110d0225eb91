package com.iqiyi.selmeno;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

/**
 * The objects of a JSON array, in order.
 */
public class JsonList extends ArrayList<JSONObject> {
}
