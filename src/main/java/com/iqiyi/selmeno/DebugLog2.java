/*
 * No-op logging stubs: log and logTagged discard their arguments and return 0, and logError does
 * nothing.
 */
package com.iqiyi.selmeno;

public final class DebugLog2
{
	public static int log(final String message)
	{
		return 0;
	}

	public static int logTagged(final String tag, final String message)
	{
		return 0;
	}

	@SuppressWarnings("unused")
	public static void logError(final String tag, final String msg)
	{
	}
}
