/*
 * Stand-in for the ad-wall SDK's init callback type (see DAWrapper).
 */
package com.fentalix.da.wrapper;

public interface AdInitCallback {
	void onAdInitOver(String status);
}
