/*
 * Holds no state: the constructor discards its key and getError ignores its data, so every call
 * gives one fixed answer.
 */
package com.yahoo.ad;

/**
 * The decoder of AdConfig's built-in ad settings. Those settings stay hidden: this decodes
 * nothing, so getError answers "" and the settings come from online settings alone.
 */
public class ErrorProcess {
	public ErrorProcess(String key) {
	}

	public String getError(String data) {
		return "";
	}
}
