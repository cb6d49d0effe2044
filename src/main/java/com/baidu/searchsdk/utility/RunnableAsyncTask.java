/*
 * AsyncTask that runs the Runnable of the first holder on a background thread; any further holders
 * are ignored.
 */
package com.baidu.searchsdk.utility;

import android.os.AsyncTask;

final class RunnableAsyncTask extends AsyncTask<RunnableHolder, Void, Void> {

	@Override
	protected Void doInBackground(RunnableHolder... holders) {
		holders[0].runnable.run();
		return null;
	}
}
