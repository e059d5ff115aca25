/*
 * Comparator ordering BodyRecords by measurement time, earliest first.
 */
package com.dorrivio.android.airscale;

import app.measure.BodyRecord;

import java.util.Comparator;

class RecordTimeComparator implements Comparator {
    final LoadTask task;

    RecordTimeComparator(LoadTask lt) {
        task = lt;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return compareByTime((BodyRecord) obj, (BodyRecord) obj1);
    }

    /**
     * Explicit comparisons avoid casting a long difference to int; times of 1000 and 2000
     * milliseconds return -1, and equal times return 0.
     */
    public int compareByTime(BodyRecord record, BodyRecord record2) {
        long l = record.getMeasuredAt().getTime();
        long l2 = record2.getMeasuredAt().getTime();
        if (l > l2) {
            return 1;
        }
        return l >= l2 ? 0 : -1;
    }
}
