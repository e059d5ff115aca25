/*
 * Loads one user's body records from the database on a worker thread, sorts them oldest first, and
 * then on the UI thread hands them to the fragment's chart view. The span count and step are
 * copied from the fragment's arrays at construction, so a span change after the task starts does
 * not alter this run.
 */
package com.dorrivio.android.airscale;

import android.os.AsyncTask;

import data.DatabaseOperator;

import java.util.ArrayList;
import java.util.Collections;

class LoadTask extends AsyncTask {
    final ChartFragment chartFragment;
    private int uid;
    private int spanCount;
    private int spanStep;

    public LoadTask(ChartFragment cf, int uid) {
        super();
        chartFragment = cf;
        this.uid = uid;
        spanCount = cf.spanCounts[cf.spanIndex];
        spanStep = cf.spanSteps[cf.spanIndex];
    }

    protected ArrayList loadRecords(Void... params) {
        // Lowest thread priority keeps the database read and sort from competing with the UI
        // thread.
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        RecordTimeComparator timeComparator = new RecordTimeComparator(this);
        DatabaseOperator dbOperator = new DatabaseOperator(chartFragment.getActivity());
        ArrayList records = dbOperator.getRecordsByUid(uid);
        Collections.sort(records, timeComparator);
        return records;
    }

    protected void applyRecords(ArrayList records) {
        // Cleared on completion so the fragment no longer holds a finished task; a cancelled task
        // never reaches this method, since AsyncTask calls onCancelled instead of onPostExecute.
        chartFragment.loadTask = null;
        if (records != null && records.size() >= 1) {
            // The list is sorted ascending by time, so the last index selects the most recent
            // record; an empty or null list leaves the chart as it was.
            chartFragment.chartView.setRecords(records, records.size() - 1);
            chartFragment.chartView.layoutData(spanStep, spanCount);
            chartFragment.currentRecord = chartFragment.chartView.getCurrentRecord();
            chartFragment.updateViews();
            chartFragment.chartView.invalidate();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadRecords((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        applyRecords((ArrayList) result);
    }
}
