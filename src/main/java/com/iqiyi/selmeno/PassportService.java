package com.iqiyi.selmeno;

/**
 * Passport request module that init and PassportClient register with the others; it declares no
 * requests of its own.
 */
public interface PassportService {
}
