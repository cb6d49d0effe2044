/*
 * Stand-in for the ad-wall SDK's default init callback (see DAWrapper): nothing to do when init is over.
 */
package com.fentalix.da.wrapper;

public class DefaultInitCallback implements AdInitCallback {
	@Override
	public void onAdInitOver(String status) {
	}
}
