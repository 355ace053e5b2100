package com.nd.diandong;

/**
 * Stand-in for the DianDong ad SDK's listener (an ad network, not rebuilt here).
 */
public interface AdListener {
	void receiveSucceed();

	void receiveFailed();
}
