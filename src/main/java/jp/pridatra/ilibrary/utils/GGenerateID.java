/*
 * Counts up from 1. getAndIncrement returns the current value and adds one atomically, so
 * concurrent callers get different ids until the counter wraps past Integer.MAX_VALUE.
 */
package jp.pridatra.ilibrary.utils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out ids that are unique within the process, one per call.
 */
public class GGenerateID {

	private static final AtomicInteger st_m_nNextID = new AtomicInteger(1);

	public static int generateId() {
		return st_m_nNextID.getAndIncrement();
	}
}
