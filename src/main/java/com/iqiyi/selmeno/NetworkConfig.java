/*
 * Default network settings: connect and read timeouts of 5000 each and a retry count of 5.
 */
package com.iqiyi.selmeno;

public class NetworkConfig
{
	private int	connectTimeout	= 5000;
	private int	readTimeout	= 5000;
	private int	retryCount	= 5;
}
