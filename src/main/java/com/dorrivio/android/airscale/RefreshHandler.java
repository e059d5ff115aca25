/*
 * Restarts the chart's data load on MSG_REFRESH_DATA: a load still running is cancelled, so its
 * results are never applied, and a new LoadTask for the fragment's user runs on the shared
 * thread-pool executor. Other messages are ignored.
 */
package com.dorrivio.android.airscale;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final ChartFragment chartFragment;

    RefreshHandler(final ChartFragment cf) {
        super();
        chartFragment = cf;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case ChartFragment.MSG_REFRESH_DATA:
                if (chartFragment.loadTask != null) {
                    chartFragment.loadTask.cancel(true);
                }
                chartFragment.loadTask = new LoadTask(chartFragment, chartFragment.user.getId());
                chartFragment.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                break;

            default:
                break;
        }
        super.handleMessage(msg);
    }
}
