/*
 * Checks two parts of the home page. The chart tests place three records on a 700 px wide
 * ChartView and check the labels, timeline width and scroll position for two spans. The other
 * tests drive the home page through HomeJobsTest's helpers and TestCloud. They check that an
 * unknown token leads to the login screen and that a missing network shows a toast.
 */
package com.dorrivio.android.airscale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import app.measure.BodyRecord;
import com.dorrivio.android.airscaleu.R;
import java.util.ArrayList;
import java.util.Date;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import utils.UserUtils;

/** The chart's span and focus rules, and the home page's error paths (unknown token, no network). */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {
    @Rule public TestCloud cloud = new TestCloud();
    final HomeJobsTest jobs = new HomeJobsTest();

    /**
     * Builds a record at time t with the given weight, owned by user id 1; every other field is
     * the same fixed value, so only time and weight differ between records.
     */
    static BodyRecord at(long t, float weight) {
        return new BodyRecord(0, 1, new Date(t), weight, 20, 55, 35, 3, 1, 0, 0, 0, "", 0, 0);
    }

    @Test
    public void chartSpans() {
        ChartView chart = new ChartView(RuntimeEnvironment.getApplication());
        // The chart works out its segment widths from the laid-out width, so it needs a 700 px
        // layout before layoutData runs.
        chart.layout(0, 0, 700, 400);
        long day = new Date(124, 4, 20, 8, 0).getTime();
        ArrayList<BodyRecord> records = new ArrayList<>();
        records.add(at(day - 10 * HomeJobsTest.DAY, 64));
        records.add(at(day - 3600000, 62));
        records.add(at(day, 61));   // same day: the later record stays
        // setRecords prunes the list it is given in place: the 62 kg record from an hour before
        // the 61 kg one is removed, which is why the list shrinks from three to two.
        chart.setRecords(records, 0);
        assertEquals(2, records.size());
        assertEquals(61, chart.getCurrentRecord().getWeight(), 0);
        int[][] spans = {{1, 7}, {5, 6}};   // week: a label a day; month: one every five days
        String[] labels = {"05-06 05-07", "04-21 04-26"};   // from half the span (plus step - 1 days) before the first record
        int[] widths = {100 * 10 + 700, 23 * 10 + 700};   // px a segment (700 / count / step) times days, plus the view
        for (int i = 0; i < 2; i++) {
            // Width trace for week: 700 px / 1 label / 7 days gives 100 px a day. The records are
            // 10 days apart, so 1000 px plus the 700 px view. For month, 700 / 5 / 6 truncates to
            // 23 px, so 230 + 700.
            chart.layoutData(spans[i][0], spans[i][1]);
            assertEquals(labels[i], chart.chartData.axisLabels.get(0).name + " " + chart.chartData.axisLabels.get(1).name);
            assertEquals(widths[i], chart.chartData.timelineWidth);
            ChartNode newest = chart.chartData.nodes.get(1);   // centred
            // The newest node's x on the timeline, minus the scroll offset, lands at 350 px, half
            // the 700 px view, within 1 px.
            assertEquals(350, newest.timeRatio * chart.chartData.timelineWidth - chart.chartData.scrollX, 1);
        }
    }

    @Test
    public void unknownTokenLeadsToLogin() throws Exception {
        // The helper must get this test's cloud before logIn, because logIn registers the user
        // there.
        jobs.cloud = cloud;
        jobs.logIn();
        jobs.record(0, 70, 18.8f);
        jobs.open(R.id.layout_home_page_item);
        // The home page opens with a valid token and only then gets one the cloud does not know.
        // The dialog the await waits for therefore follows jobs.online().
        UserUtils.getInstance().setToken("expired");
        jobs.online();
        TestCloud.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(jobs.app.getString(R.string.invalid_token), ((android.widget.TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(R.id.btn_confirm).performClick();
        Intent login = shadowOf(jobs.activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is started with the logged-in email as its "email" extra, so the user
        // does not retype it.
        assertEquals("tom@x.org", login.getStringExtra("email"));
        assertTrue(jobs.activity.isFinishing());
    }

    @Test
    public void offlineHomeSaysSo() throws Exception {
        jobs.cloud = cloud;
        jobs.logIn();
        jobs.record(0, 70, 18.8f);
        // The active network is removed before the home page opens, so the page starts without a
        // connection.
        shadowOf((ConnectivityManager) jobs.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        jobs.open(R.id.layout_home_page_item);
        jobs.online();
        assertEquals(jobs.app.getString(R.string.act_log_txt_net_no), ShadowToast.getTextOfLatestToast());
        // Without a connection the fat label's title is left empty rather than filled from the
        // cloud.
        assertEquals("", jobs.text(R.id.homepage_fat_label_tittle));
    }
}
