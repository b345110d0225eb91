package com.iqiyi.jinshi;

/**
 * The base of the parsed message types (PassportTypes.Base); it adds no members.
 */
public class BaseInfo {
}
