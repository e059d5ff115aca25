/*
 * Shows the weight chart and a panel with the selected record's weight, goal weight, fat and BMI.
 * initViews runs on every resume: it resets the span tables, reads the unit and current user,
 * wires the buttons and touch listener, and queues a data refresh 200 ms later through
 * RefreshHandler. onPause cancels any running LoadTask and queued refresh. The arrow buttons, the
 * touch listener and the refresh path all move or reload the chart, then copy the chart's current
 * record into currentRecord and call updateViews.
 */
package com.dorrivio.android.airscale;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dorrivio.android.airscaleu.R;

import java.util.Locale;

import app.measure.BodyRecord;
import app.measure.Reading;
import utils.DateUtils;
import utils.UnitConverter;
import utils.UserUtils;

public class ChartFragment extends BaseFragment {
    private Toast toast;
    private int currentUnit;
    ChartView chartView;
    private TextView dateText;
    private ImageView btnMenu;
    private ImageView btnMember;
    private SlidingMenu slidingMenu;
    private ImageButton leftArrow;
    private ImageButton rightArrow;
    private ImageButton returnTodayButton;
    int[] spanCounts;
    int[] spanSteps;
    int spanIndex;
    Reading user;
    BodyRecord currentRecord;
    private float weight;
    private float bmi;
    private float fat;
    private float targetWeight;
    /**
     * This is the message id queued by scheduleRefresh and removed in onPause.
     */
    static final int MSG_REFRESH_DATA = 1;
    LoadTask loadTask;
    private String unitText;
    private Handler handler = new RefreshHandler(this);

    /**
     * With no record, every value shows 0 and the date is blank. BMI is weight divided by (height
     * × 0.01) squared, so 70 kg at 175 cm gives 70 / 3.0625 = 22.857, shown as "22.9". BMI is
     * computed from kilograms before any conversion. Unit 1 keeps kg. Any other unit converts the
     * weight and goal to lbs but leaves fat unchanged.
     */
    final void updateViews()
    {
        View view = getView();
        String s = "";
        weight = 0.0F;
        bmi = 0.0F;
        fat = 0.0F;
        targetWeight = 0.0F;
        if(currentRecord != null)
        {
            weight = currentRecord.getWeight();
            float m = user.getHeight();
            bmi = weight / (m * m * 0.01F * 0.01F);
            fat = currentRecord.getFat();
            targetWeight = user.getGoalWeight();
            s = DateUtils.formatDate(currentRecord.getMeasuredAt(), "yyyy-MM-dd");
        }
        if(currentUnit == 1)
        {
            unitText = "kg";
        } else
        {
            unitText = "lbs";
            weight = UnitConverter.kgToLb(weight);
            targetWeight = UnitConverter.kgToLb(targetWeight);
        }
        ((TextView)view.findViewById(R.id.chart_weight_value)).setText(String.valueOf(weight));
        ((TextView)view.findViewById(R.id.chart_weight_unit)).setText(unitText);
        ((TextView)view.findViewById(R.id.chart_goal_weight_value)).setText(targetWeight + " " + unitText);
        ((TextView)view.findViewById(R.id.chart_fat_value)).setText(String.valueOf(fat));
        ((TextView)view.findViewById(R.id.chart_bmi)).setText(String.format(Locale.CHINA, "%.1f", bmi));
        dateText.setText(s);
    }

    final void showPreviousRecord()
    {
        // The panel reads the record back from the chart instead of tracking an index itself, so
        // it always matches what the chart selected.
        chartView.setCurrentRecord(-1);
        chartView.animateToFocus();
        currentRecord = chartView.getCurrentRecord();
        updateViews();
    }

    final void showNextRecord()
    {
        chartView.setCurrentRecord(1);
        chartView.animateToFocus();
        currentRecord = chartView.getCurrentRecord();
        updateViews();
    }

    /**
     * The index wraps from 2 to 0. Each index pairs a step with a count, and layoutData receives
     * them in that order.
     */
    final void switchToNextSpan()
    {
        spanIndex++;
        if(spanIndex >= spanCounts.length)
            spanIndex = 0;
        chartView.layoutData(spanSteps[spanIndex], spanCounts[spanIndex]);
        chartView.invalidate();
        showSpanToast();
    }

    /**
     * The index wraps from 0 to 2, the last entry.
     */
    final void switchToPreviousSpan()
    {
        spanIndex--;
        if(spanIndex < 0)
            spanIndex = spanCounts.length - 1;
        chartView.layoutData(spanSteps[spanIndex], spanCounts[spanIndex]);
        chartView.invalidate();
        showSpanToast();
    }

    private void showSpanToast()
    {
        // The previous toast is cancelled, so switching quickly shows only the latest span name.
        if(toast != null)
            toast.cancel();
        // Index 0 shows the week label, 1 the month label, and 2 the three-month label.
        int resId = R.string.week_text;
        if(1 == spanIndex)
            resId = R.string.month_text;
        else
        if(2 == spanIndex)
            resId = R.string.three_month_text;
        toast = Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static ChartFragment newInstance( SlidingMenu menu )
    {
        // The menu is kept in a field and used by the two header buttons in onClick.
        ChartFragment chartFragment = new ChartFragment();
        chartFragment.slidingMenu = menu;
        return chartFragment;
    }

    private void findLeftMenu()
    {
        MainLeftFragment mainLeftFragment = (MainLeftFragment)getActivity().getSupportFragmentManager().findFragmentById(R.id.slidingmenu_menu);
    }

    private void scheduleRefresh(int delayMilsec)
    {
        // No refresh is queued when there is no user or getId() is zero.
        if(user != null && user.getId() > 0)
            handler.sendEmptyMessageDelayed(MSG_REFRESH_DATA, delayMilsec);
    }

    /**
     * This runs on every resume, so the span goes back to the first entry and any change to the
     * unit or user made elsewhere is picked up on return. updateViews is called before the refresh
     * so the panel shows the current record straight away.
     */
    private void initViews()
    {
        View view = getView();
        // The span counts and steps are index-aligned with each other and with the toast labels in
        // showSpanToast.
        spanCounts = (new int[] {
            7, 6, 6
        });
        spanSteps = (new int[] {
            1, 5, 15
        });
        spanIndex = 0;
        currentUnit = PreferenceHelper.getCurrentUnit(getActivity());
        user = UserUtils.getInstance().getCurrentUser();
        btnMenu = (ImageView)view.findViewById(R.id.btn_left_menu);
        btnMember = (ImageView)view.findViewById(R.id.btn_select_user);
        chartView = (ChartView)view.findViewById(R.id.chart_view);
        dateText = (TextView)view.findViewById(R.id.chart_date);
        leftArrow = (ImageButton)view.findViewById(R.id.chart_date_left_arrow);
        rightArrow = (ImageButton)view.findViewById(R.id.chart_date_right_arrow);
        returnTodayButton = (ImageButton)view.findViewById(R.id.chart_date_return_today);
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        returnTodayButton.setOnClickListener(this);
        btnMenu.setOnClickListener(this);
        btnMember.setOnClickListener(this);
        chartView.setUnitValue(currentUnit);
        chartView.setOnTouchListener(new ChartTouchListener(this));
        updateViews();
        scheduleRefresh(200);
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewgroup, Bundle bundle)
    {
        // The layout is inflated without a parent, so the fragment container sets its layout
        // params.
        return layoutInflater.inflate(R.layout.fragment_chart, null);
    }

    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    public void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
    }

    public void onResume()
    {
        super.onResume();
        initViews();
        findLeftMenu();
    }

    public void onPause()
    {
        super.onPause();
        // The task is cancelled and cleared so that no load or queued refresh updates the views
        // while the fragment is paused.
        if(loadTask != null)
        {
            loadTask.cancel(true);
            loadTask = null;
        }
        handler.removeMessages(MSG_REFRESH_DATA);
    }

    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.btn_select_user:
                slidingMenu.showSecondaryMenu();
                break;

            case R.id.btn_left_menu:
                slidingMenu.showMenu();
                break;

            case R.id.chart_date_left_arrow:
                showPreviousRecord();
                break;

            case R.id.chart_date_right_arrow:
                showNextRecord();
                break;

            case R.id.chart_date_return_today:
                // The chart selects its latest record, animates to it, and the panel is then
                // refreshed from the chart's current record.
                chartView.selectLatest();
                chartView.animateToFocus();
                currentRecord = chartView.getCurrentRecord();
                updateViews();
                break;

        }
    }
}
