/*
 * PingBackDao implements it, and PingBackDbHelper runs its SQL on database creation.
 */
package com.iqiyi.selmeno;

/**
 * 数据库表Schema接口
 * 提供每个表的建表SQL
 */
public interface TableSchema {
    String getSchema();
}
