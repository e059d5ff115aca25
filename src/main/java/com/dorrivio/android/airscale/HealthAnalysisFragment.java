/*
 * Shows the current user's latest body measurement (weight, fat, muscle, water, bone) as a BMI
 * face and a level label per measure, and opens a paged dialog that places a cursor on a scale for
 * each measure. onActivityCreated loads the user, the latest record and the unit. onResume then
 * either registers NetStateReceiver when a record exists, or fills the summary with zeros when
 * there is none. The receiver calls refreshAnalysis and then showProgressAndRequest, which sends
 * the measures to CloudApi with a HealthAnalysisResponseHandler. The ranges, suggestion texts and
 * level fields are package-private and are read by the update*Level methods, by onClick and by the
 * dialog fill methods, which fillDialogPage reaches by page position from 0 (weight) to 4 (bone).
 */
package com.dorrivio.android.airscale;

import android.app.AlertDialog;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dorrivio.android.airscaleu.R;

import app.measure.BodyRecord;
import app.measure.Reading;
import data.DatabaseOperator;
import utils.AppUtils;
import utils.CloudApi;
import utils.UnitConverter;
import utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class HealthAnalysisFragment extends BaseFragment {
    /**
     * Current user from UserUtils; it supplies height, birthday, gender and the id used to look up
     * the latest record.
     */
    Reading user;
    Window dialogWindow;
    LinearLayout dialogLayout;
    /**
     * The five page indicator images, in the same order as pageViews, so that a list index equals
     * a ViewPager position.
     */
    List pointViews;
    /**
     * Created once in showProgressAndRequest and reused; NetStateReceiver checks isShowing() so
     * that it does not start a second request while one is shown.
     */
    AlertDialog progressDialog;
    private BodyRecord latestRecord;
    private String unitLabel;
    /**
     * 1 means values are shown in kg; any other value makes the displays pass weight and bone
     * through UnitConverter.kgToLb and label them "lbs".
     */
    private int unitType;
    private float height;
    private float weight;
    private float fat;
    private float muscle;
    private float bone;
    private float water;
    /**
     * Whole years since the user's birthday, from AppUtils.yearsSince; it is only sent with the
     * cloud request.
     */
    private long age;
    private SlidingMenu slidingMenu;
    private View rootView;
    private ImageView leftMenuButton;
    private ImageView selectUserButton;
    private ImageView bmiImage;
    TextView bmiValue;
    TextView bmiLabel;
    private LinearLayout weightRow;
    private LinearLayout fatRow;
    private LinearLayout muscleRow;
    private LinearLayout waterRow;
    private LinearLayout boneRow;
    private TextView weightValue;
    private TextView fatValue;
    private TextView muscleValue;
    private TextView waterValue;
    TextView boneValue;
    private TextView weightLevel;
    private TextView fatLevel;
    private TextView muscleLevel;
    private TextView waterLevel;
    private TextView boneLevel;
    private Button sportButton;
    private Button foodButton;
    TextView suggestText;
    private ViewPager viewPager;
    private List pageViews;
    private View weightPage;
    private View fatPage;
    private View musclePage;
    private View waterPage;
    private View bonePage;
    private ImageView weightPoint;
    private ImageView fatPoint;
    private ImageView musclePoint;
    private ImageView waterPoint;
    private ImageView bonePoint;
    /**
     * Scratch references that each fill*Dialog call reassigns to the views of the page it fills,
     * so they point at whichever page was filled last.
     */
    TextView valueView;
    TextView levelView;
    TextView contentView;
    ImageView cursorView;
    ImageView lineView;
    TextView percent1View;
    TextView percent2View;
    TextView percent3View;
    /**
     * Left margin last computed for a dialog cursor by computeMarkerX.
     */
    int markerOffset;
    /**
     * UNSPECIFIED specs of size 0 let the cursor measure at its natural size, so getMeasuredWidth
     * is usable before the page is laid out.
     */
    int measureWidthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    int measureHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    private NetStateReceiver netReceiver;
    private String logTag = "HealthAnalysisFragment";
    /**
     * Indices 0 to 2 are used by all five measures, index 4 by the top band of fat and water, and
     * index 5 by the top band of muscle.
     */
    private String[] levelLabels;
    private int[] levelColors;
    private String weightLevelName;
    private String fatLevelName;
    private String muscleLevelName;
    private String waterLevelName;
    private String boneLevelName;
    /**
     * Each colour is 0 until its update*Level method runs; the dialog fill methods skip setting
     * the text colour while it is 0.
     */
    private int weightColor;
    private int fatColor;
    private int muscleColor;
    private int waterColor;
    private int boneColor;
    /**
     * Nothing in this class writes these texts; onClick ignores a suggestion button while its text
     * is null.
     */
    String sportSuggest;
    String foodSuggest;
    String weightSuggest;
    String fatSuggest;
    String muscleSuggest;
    String waterSuggest;
    String boneSuggest;
    /**
     * Nothing in this class writes the ranges; every reader checks null and the expected length (2
     * for weight and bone, 3 for fat, muscle and water).
     */
    float[] weightRange;
    float[] fatRange;
    float[] muscleRange;
    float[] waterRange;
    float[] boneRange;
    /**
     * ViewPager position chosen when the detail dialog opened.
     */
    int currentPage;

    public HealthAnalysisFragment() {
        // Fragments need a public no-argument constructor; newInstance builds on it and then sets
        // the sliding menu.
        this.levelLabels = new String[]{"偏低", "标准", "偏高", "超标", "过高", "发达"};
        this.levelColors = new int[]{R.color.levelColor_low, R.color.levelColor_normal, R.color.levelColor_height, R.color.levelColor_over};
        this.currentPage = 0;
    }

    /**
     * Copies the record into the fields that both the summary and the cloud request read, so it
     * must run before requestAnalysisInfo. With no record all measures become 0, while height and
     * age keep whatever they held before.
     */
    final void refreshAnalysis() {
        if (this.latestRecord != null) {
            // Height and age are refreshed only when a record exists, so with no record they keep
            // earlier values.
            this.height = this.user.getHeight();
            this.weight = this.latestRecord.getWeight();
            this.fat = this.latestRecord.getFat();
            this.muscle = this.latestRecord.getMuscle();
            this.water = this.latestRecord.getWater();
            this.bone = this.latestRecord.getBone();
            this.age = AppUtils.yearsSince(this.user.getBirthday());
        } else {
            // Zeros send updateBmi into its weight <= 0 branch, which shows "0" and the slim face.
            this.weight = this.fat = this.muscle = this.water = this.bone = 0.0F;
        }

        this.updateSummaryViews();
    }

    private void updateSummaryViews() {
        // bindMainViews runs on every refresh and must come before updateBmi and the setText
        // calls, because it is what assigns bmiValue, bmiImage and the value TextViews.
        this.bindMainViews();
        this.updateBmi();
        // With unitType 1 a weight of 70.5 shows "70.5kg"; otherwise the text is kgToLb(70.5)
        // followed by "lbs". The stored values are treated as kg.
        if (this.unitType == 1) {
            this.weightValue.setText(this.weight + this.unitLabel);
            this.boneValue.setText(this.bone + this.unitLabel);
        } else {
            this.weightValue.setText(UnitConverter.kgToLb(this.weight) + this.unitLabel);
            this.boneValue.setText(UnitConverter.kgToLb(this.bone) + this.unitLabel);
        }

        // Percentages are shown as stored, without unit conversion.
        this.fatValue.setText(this.fat + "%");
        this.muscleValue.setText(this.muscle + "%");
        this.waterValue.setText(this.water + "%");
    }

    /**
     * Binds the level views and buttons first, because the update*Level methods and onClick write
     * to them and they are still null before this. The progress dialog is created once and reused
     * on later calls. Nothing happens when getActivity() returns null.
     */
    final void showProgressAndRequest() {
        this.bindMainButtons();
        if (this.getActivity() != null) {
            if (this.progressDialog == null) {
                this.progressDialog = (new AlertDialog.Builder(this.getActivity())).create();
            }

            this.progressDialog.setCancelable(true);
            this.progressDialog.setCanceledOnTouchOutside(true);
            this.progressDialog.show();
            // The custom layout is set after show(), because the dialog builds its own content
            // when first shown, and that would replace a layout set earlier.
            this.progressDialog.getWindow().setContentView(R.layout.my_progress_dialog);
            this.requestAnalysisInfo();
        }

    }

    private void requestAnalysisInfo() {
        // The session token comes from the UserUtils singleton.
        String token = UserUtils.getInstance().getToken();
        String tag = this.logTag + " GetUserAnalyzeInfo ";
        // Every measure sent here is a field that refreshAnalysis copies from the record, so the
        // values are those of the last refresh. HealthAnalysisResponseHandler receives the
        // fragment and a log tag built from logTag.
        CloudApi.getUserAnalyzeInfo(this.getActivity(), token, this.user.getGender(), this.age, this.height, this.weight, this.muscle, this.fat, this.water, this.bone, new HealthAnalysisResponseHandler(this, tag));
    }

    /**
     * Two bounds: below [0] gives label and colour 0, [0] to [1] inclusive gives 1, and above
     * gives 2. For example, with range {50, 65} a weight of 70 gets label 2. A null range or any
     * other length changes nothing.
     */
    final void updateWeightLevel() {
        if (this.weightRange != null && this.weightRange.length == 2) {
            if (this.weight < this.weightRange[0]) {
                this.weightLevelName = this.levelLabels[0];
                this.weightColor = this.levelColors[0];
            } else if (this.weight >= this.weightRange[0] && this.weight <= this.weightRange[1]) {
                this.weightLevelName = this.levelLabels[1];
                this.weightColor = this.levelColors[1];
            } else {
                this.weightLevelName = this.levelLabels[2];
                this.weightColor = this.levelColors[2];
            }

            this.weightLevel.setText(this.weightLevelName);
            // getResources needs an attached fragment; without an activity the label text is still
            // set but the colour keeps its previous value.
            if (this.getActivity() != null) {
                this.weightLevel.setTextColor(this.getResources().getColor(this.weightColor));
            }
        }

    }

    /**
     * Three bounds, each inclusive at its top. With {10, 20, 30}, a fat value of 10 gives label 0,
     * 25 gives label 2, and 35 falls past [2] and gets label 4 with colour 3.
     */
    final void updateFatLevel() {
        if (this.fatRange != null && this.fatRange.length == 3) {
            if (this.fat <= this.fatRange[0]) {
                this.fatLevelName = this.levelLabels[0];
                this.fatColor = this.levelColors[0];
            } else if (this.fat > this.fatRange[0] && this.fat <= this.fatRange[1]) {
                this.fatLevelName = this.levelLabels[1];
                this.fatColor = this.levelColors[1];
            } else if (this.fat > this.fatRange[1] && this.fat <= this.fatRange[2]) {
                this.fatLevelName = this.levelLabels[2];
                this.fatColor = this.levelColors[2];
            } else {
                this.fatLevelName = this.levelLabels[4];
                this.fatColor = this.levelColors[3];
            }

            this.fatLevel.setText(this.fatLevelName);
            if (this.getActivity() != null) {
                this.fatLevel.setTextColor(this.getResources().getColor(this.fatColor));
            }
        }

    }

    /**
     * Same banding as fat, except that values above [2] get label 5 with colour 3.
     */
    final void updateMuscleLevel() {
        if (this.muscleRange != null && this.muscleRange.length == 3) {
            if (this.muscle <= this.muscleRange[0]) {
                this.muscleLevelName = this.levelLabels[0];
                this.muscleColor = this.levelColors[0];
            } else if (this.muscle > this.muscleRange[0] && this.muscle <= this.muscleRange[1]) {
                this.muscleLevelName = this.levelLabels[1];
                this.muscleColor = this.levelColors[1];
            } else if (this.muscle > this.muscleRange[1] && this.muscle <= this.muscleRange[2]) {
                this.muscleLevelName = this.levelLabels[2];
                this.muscleColor = this.levelColors[2];
            } else {
                this.muscleLevelName = this.levelLabels[5];
                this.muscleColor = this.levelColors[3];
            }

            this.muscleLevel.setText(this.muscleLevelName);
            if (this.getActivity() != null) {
                this.muscleLevel.setTextColor(this.getResources().getColor(this.muscleColor));
            }
        }

    }

    /**
     * Same banding and top label (4) as fat.
     */
    final void updateWaterLevel() {
        if (this.waterRange != null && this.waterRange.length == 3) {
            if (this.water <= this.waterRange[0]) {
                this.waterLevelName = this.levelLabels[0];
                this.waterColor = this.levelColors[0];
            } else if (this.water > this.waterRange[0] && this.water <= this.waterRange[1]) {
                this.waterLevelName = this.levelLabels[1];
                this.waterColor = this.levelColors[1];
            } else if (this.water > this.waterRange[1] && this.water <= this.waterRange[2]) {
                this.waterLevelName = this.levelLabels[2];
                this.waterColor = this.levelColors[2];
            } else {
                this.waterLevelName = this.levelLabels[4];
                this.waterColor = this.levelColors[3];
            }

            this.waterLevel.setText(this.waterLevelName);
            if (this.getActivity() != null) {
                this.waterLevel.setTextColor(this.getResources().getColor(this.waterColor));
            }
        }

    }

    /**
     * Same two-bound banding as weight: lower bound inclusive in the normal band, anything above
     * [1] high.
     */
    final void updateBoneLevel() {
        if (this.boneRange != null && this.boneRange.length == 2) {
            if (this.bone < this.boneRange[0]) {
                this.boneLevelName = this.levelLabels[0];
                this.boneColor = this.levelColors[0];
            } else if (this.bone >= this.boneRange[0] && this.bone <= this.boneRange[1]) {
                this.boneLevelName = this.levelLabels[1];
                this.boneColor = this.levelColors[1];
            } else {
                this.boneLevelName = this.levelLabels[2];
                this.boneColor = this.levelColors[2];
            }

            this.boneLevel.setText(this.boneLevelName);
            if (this.getActivity() != null) {
                this.boneLevel.setTextColor(this.getResources().getColor(this.boneColor));
            }
        }

    }

    private void updateBmi() {
        // Weight 0 or less, which includes the no-record case, skips the division and shows "0"
        // with the slim face.
        if (this.weight <= 0.0F) {
            this.bmiValue.setText("0");
            this.bmiImage.setImageResource(R.drawable.health_analysis_expression_slim);
        } else {
            // height is in centimetres
            float bmi = this.weight / (this.height * this.height * 0.01F * 0.01F);
            // Example: 70 kg at 175 cm gives 70 / (175 * 175 * 0.0001) = 70 / 3.0625 = 22.857,
            // shown as "22.9" with the normal face.
            this.bmiValue.setText(String.format("%.1f", bmi));
            // Bands: under 16.5 slim, 16.5 to under 25 normal, 25 to under 30 partial fat, 30 and
            // above obesity.
            if (bmi < 16.5F) {
                this.bmiImage.setImageResource(R.drawable.health_analysis_expression_slim);
            } else if (bmi >= 16.5F && bmi < 25.0F) {
                this.bmiImage.setImageResource(R.drawable.health_analysis_expression_normal);
            } else if (bmi >= 25.0F && bmi < 30.0F) {
                this.bmiImage.setImageResource(R.drawable.health_analysis_expression_partial_fat);
            } else {
                this.bmiImage.setImageResource(R.drawable.health_analysis_expression_obesity);
            }
        }

    }

    /**
     * Binds the measure rows, level labels, suggestion buttons and suggestion text in rootView.
     * Rows and buttons route taps to onClick, so taps on them do nothing until this has run.
     */
    private void bindMainButtons() {
        this.bmiLabel = (TextView) this.rootView.findViewById(R.id.health_analysis_bmiText);
        this.weightRow = (LinearLayout) this.rootView.findViewById(R.id.health_analysis_weight);
        this.weightRow.setOnClickListener(this);
        this.fatRow = (LinearLayout) this.rootView.findViewById(R.id.health_analysis_fat);
        this.fatRow.setOnClickListener(this);
        this.muscleRow = (LinearLayout) this.rootView.findViewById(R.id.health_analysis_muscle);
        this.muscleRow.setOnClickListener(this);
        this.waterRow = (LinearLayout) this.rootView.findViewById(R.id.health_analysis_water);
        this.waterRow.setOnClickListener(this);
        this.boneRow = (LinearLayout) this.rootView.findViewById(R.id.health_analysis_bone);
        this.boneRow.setOnClickListener(this);
        this.weightLevel = (TextView) this.rootView.findViewById(R.id.health_analysis_weightLevelText);
        this.fatLevel = (TextView) this.rootView.findViewById(R.id.health_analysis_fatLevelText);
        this.muscleLevel = (TextView) this.rootView.findViewById(R.id.health_analysis_muscleLevelText);
        this.waterLevel = (TextView) this.rootView.findViewById(R.id.health_analysis_waterLevelText);
        this.boneLevel = (TextView) this.rootView.findViewById(R.id.health_analysis_boneLevelText);
        this.sportButton = (Button) this.rootView.findViewById(R.id.health_analysis_Sportsuggest_button);
        this.foodButton = (Button) this.rootView.findViewById(R.id.health_analysis_Foodsuggest_button);
        this.suggestText = (TextView) this.rootView.findViewById(R.id.health_analysis_suggest_text);
        this.sportButton.setOnClickListener(this);
        this.foodButton.setOnClickListener(this);
    }

    /**
     * Looks up views in dialogWindow, so openDetailDialog must set the dialog's content view
     * first. Each call rebuilds both lists and inflates fresh pages, whose order (weight, fat,
     * muscle, water, bone) has to match the positions used by onClick and showDialogPage.
     */
    private void bindDialogViews() {
        this.dialogLayout = (LinearLayout) this.dialogWindow.findViewById(R.id.health_analysis_dialog_ll);
        this.dialogLayout.setBackgroundResource(R.drawable.image_health_analysis_dialog_bg);
        this.viewPager = (ViewPager) this.dialogWindow.findViewById(R.id.health_analysis_dialog_viewPager);
        this.weightPoint = (ImageView) this.dialogWindow.findViewById(R.id.health_analysis_dialog_point_weight);
        this.fatPoint = (ImageView) this.dialogWindow.findViewById(R.id.health_analysis_dialog_point_fat);
        this.musclePoint = (ImageView) this.dialogWindow.findViewById(R.id.health_analysis_dialog_point_muscle);
        this.waterPoint = (ImageView) this.dialogWindow.findViewById(R.id.health_analysis_dialog_point_water);
        this.bonePoint = (ImageView) this.dialogWindow.findViewById(R.id.health_analysis_dialog_point_bone);
        this.pointViews = new ArrayList();
        this.pointViews.add(this.weightPoint);
        this.pointViews.add(this.fatPoint);
        this.pointViews.add(this.musclePoint);
        this.pointViews.add(this.waterPoint);
        this.pointViews.add(this.bonePoint);
        this.pageViews = new ArrayList();
        // getActivity() is non-null here, because this is only reached through openDetailDialog,
        // which checks it.
        LayoutInflater inflater = this.getActivity().getLayoutInflater();
        this.weightPage = inflater.inflate(R.layout.health_analysis_dialog_weight, (ViewGroup) null);
        this.fatPage = inflater.inflate(R.layout.health_analysis_dialog_fat, (ViewGroup) null);
        this.musclePage = inflater.inflate(R.layout.health_analysis_dialog_muscle, (ViewGroup) null);
        this.waterPage = inflater.inflate(R.layout.health_analysis_dialog_water, (ViewGroup) null);
        this.bonePage = inflater.inflate(R.layout.health_analysis_dialog_bone, (ViewGroup) null);
        this.pageViews.add(this.weightPage);
        this.pageViews.add(this.fatPage);
        this.pageViews.add(this.musclePage);
        this.pageViews.add(this.waterPage);
        this.pageViews.add(this.bonePage);
    }

    private void fillWeightDialog() {
        // The fill methods expect ids in this order: value, level, content, cursor, line, then the
        // three scale labels.
        int[] viewIds = new int[]{R.id.weight_dialog_analysis_weight, R.id.weight_dialog_analysis_level, R.id.weight_dialog_analysis_content,
                R.id.weight_dialog_analysis_cursor, R.id.weight_dialog_analysis_line, R.id.weight_dialog_analysis_percent1,
                R.id.weight_dialog_analysis_percent2, R.id.weight_dialog_analysis_percent3};
        // Weight uses the two-bound scale from 0 to 150, in kg before any conversion.
        this.fillLevelDialog(this.weightPage, viewIds, this.weight, this.unitLabel, this.weightLevelName, this.weightColor, this.weightSuggest, this.weightRange, 0.0F, 150.0F);
    }

    private void fillFatDialog() {
        int[] viewIds = new int[]{R.id.fat_dialog_analysis_fat, R.id.fat_dialog_analysis_level, R.id.fat_dialog_analysis_content, R.id.fat_dialog_analysis_cursor,
                R.id.fat_dialog_analysis_line, R.id.fat_dialog_analysis_percent1, R.id.fat_dialog_analysis_percent2, R.id.fat_dialog_analysis_percent3};
        // Fat is a percentage on a 0 to 100 scale and is shown without unit conversion.
        this.fillRangeDialog(this.fatPage, viewIds, this.fat, "%", this.fatLevelName, this.fatColor, this.fatSuggest, this.fatRange, 0.0F, 100.0F);
    }

    private void fillMuscleDialog() {
        int[] viewIds = new int[]{R.id.muscle_dialog_analysis_muscle, R.id.muscle_dialog_analysis_level, R.id.muscle_dialog_analysis_content,
                R.id.muscle_dialog_analysis_cursor, R.id.muscle_dialog_analysis_line, R.id.muscle_dialog_analysis_percent1,
                R.id.muscle_dialog_analysis_percent2, R.id.muscle_dialog_analysis_percent3};
        this.fillRangeDialog(this.musclePage, viewIds, this.muscle, "%", this.muscleLevelName, this.muscleColor, this.muscleSuggest, this.muscleRange, 0.0F, 100.0F);
    }

    private void fillWaterDialog() {
        int[] viewIds = new int[]{R.id.water_dialog_analysis_water, R.id.water_dialog_analysis_level, R.id.water_dialog_analysis_content, R.id.water_dialog_analysis_cursor,
                R.id.water_dialog_analysis_line, R.id.water_dialog_analysis_percent1, R.id.water_dialog_analysis_percent2, R.id.water_dialog_analysis_percent3};
        this.fillRangeDialog(this.waterPage, viewIds, this.water, "%", this.waterLevelName, this.waterColor, this.waterSuggest, this.waterRange, 0.0F, 100.0F);
    }

    private void fillBoneDialog() {
        int[] viewIds = new int[]{R.id.bone_dialog_analysis_bone, R.id.bone_dialog_analysis_level, R.id.bone_dialog_analysis_content, R.id.bone_dialog_analysis_cursor,
                R.id.bone_dialog_analysis_line, R.id.bone_dialog_analysis_percent1, R.id.bone_dialog_analysis_percent2, R.id.bone_dialog_analysis_percent3};
        // Bone uses the two-bound scale from 0 to 20 and is converted and labelled like weight.
        this.fillLevelDialog(this.bonePage, viewIds, this.bone, this.unitLabel, this.boneLevelName, this.boneColor, this.boneSuggest, this.boneRange, 0.0F, 20.0F);
    }

    // Left margin that centres the cursor over the value inside the given segment of the scale line.
    private int computeMarkerX(int segments, int segment, ImageView line, ImageView cursor, float value, float upper, float lower) {
        // Integer division. A 300 px line split into 3 segments gives segments 100 px wide.
        int segmentWidth = line.getMeasuredWidth() / segments;
        // Example: segment 1, value 65 between 50 and 80, line left 20, cursor 16 px wide gives
        // 100 + (int)(100 * 15 / 30) + 20 - 8 = 162.
        return segmentWidth * segment + ((int) (segmentWidth * (value - lower) / (upper - lower)) + line.getLeft()) - cursor.getMeasuredWidth() / 2;
    }

    public static HealthAnalysisFragment newInstance(SlidingMenu slidingMenu) {
        HealthAnalysisFragment fragment = new HealthAnalysisFragment();
        // The menu is only set here; onClick uses it for the two header buttons.
        fragment.slidingMenu = slidingMenu;
        return fragment;
    }

    private void loadUserAnalysis() {
        if (this.getActivity() != null) {
            DatabaseOperator dbo = new DatabaseOperator(this.getActivity());
            this.user = UserUtils.getInstance().getCurrentUser();
            // A null record is handled both by refreshAnalysis and by onResume().
            this.latestRecord = dbo.getLatestRecord(this.user.getId());
            // The unit preference comes from PreferenceHelper; 1 selects kg and anything else
            // selects lbs.
            this.unitType = PreferenceHelper.getCurrentUnit(this.getActivity());
            if (this.unitType == 1) {
                this.unitLabel = "kg";
            } else {
                this.unitLabel = "lbs";
            }
        }

    }

    /**
     * Fills a page for a two-bound measure (weight or bone), whose scale line is split into three
     * equal segments.
     */
    private void fillLevelDialog(View page, int[] viewIds, Float value, String unit, String levelName, int levelColor, String suggest, float[] range, float min, float max) {
        this.valueView = (TextView) page.findViewById(viewIds[0]);
        if (this.unitType == 1) {
            this.valueView.setText(value + unit);
        } else {
            this.valueView.setText(UnitConverter.kgToLb(value.floatValue()) + unit);
        }

        this.levelView = (TextView) page.findViewById(viewIds[1]);
        this.levelView.setText(levelName);
        if (levelColor != 0) {
            // The high colour (index 2) appears in the dialog as colour index 3; every other
            // non-zero colour is used unchanged.
            int color = levelColor == this.levelColors[2] ? this.levelColors[3] : levelColor;
            this.levelView.setTextColor(this.getResources().getColor(color));
        }

        this.contentView = (TextView) page.findViewById(viewIds[2]);
        this.contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        this.contentView.setText(suggest);
        this.cursorView = (ImageView) page.findViewById(viewIds[3]);
        this.lineView = (ImageView) page.findViewById(viewIds[4]);
        if (range != null && range.length == 2) {
            this.percent1View = (TextView) page.findViewById(viewIds[5]);
            this.percent2View = (TextView) page.findViewById(viewIds[6]);
            this.percent3View = (TextView) page.findViewById(viewIds[7]);
            if (this.unitType == 1) {
                this.percent1View.setText("" + range[0]);
                this.percent2View.setText("" + range[1]);
                // The third label is the scale maximum passed in (150 or 20), not a range bound;
                // in pounds mode all three labels are converted.
                this.percent3View.setText("" + max);
            } else {
                this.percent1View.setText("" + UnitConverter.kgToLb(range[0]));
                this.percent2View.setText("" + UnitConverter.kgToLb(range[1]));
                this.percent3View.setText("" + UnitConverter.kgToLb(max));
            }

            // Measured just before computeMarkerX so that half of the cursor width can be
            // subtracted.
            this.cursorView.measure(this.measureWidthSpec, this.measureHeightSpec);
            // Below [0] maps min..[0] onto segment 0, [0]..[1] maps onto segment 1, and above maps
            // [1]..max onto segment 2. With {50, 65} and max 150, a weight of 70 lands 5/85 of the
            // way into segment 2.
            if (value < range[0]) {
                this.markerOffset = this.computeMarkerX(3, 0, this.lineView, this.cursorView, value.floatValue(), range[0], min);
                this.cursorView.setImageResource(R.drawable.weight_analysis_coordinate1);
            } else if (value >= range[0] && value <= range[1]) {
                this.markerOffset = this.computeMarkerX(3, 1, this.lineView, this.cursorView, value.floatValue(), range[1], range[0]);
                this.cursorView.setImageResource(R.drawable.weight_analysis_coordinate2);
            } else {
                this.markerOffset = this.computeMarkerX(3, 2, this.lineView, this.cursorView, value.floatValue(), max, range[1]);
                this.cursorView.setImageResource(R.drawable.weight_analysis_coordinate4);
            }

            this.setMarginOffset(this.cursorView, this.markerOffset, 0);
        } else {
            // INVISIBLE keeps the views' space, so the page layout does not shift.
            this.cursorView.setVisibility(View.INVISIBLE);
            this.lineView.setVisibility(View.INVISIBLE);
        }

    }

    private void setMarginOffset(ImageView iv, int left, int top) {
        // The new params keep the old width and height; only left and top margins are set and the
        // others become 0, and they are applied as RelativeLayout params.
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(iv.getLayoutParams());
        margin.setMargins(left, top, 0, 0);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(margin);
        iv.setLayoutParams(lp);
    }

    // Lets the dialog helper classes fill a page of the detail dialog.
    static void fillDialogPage(HealthAnalysisFragment fragment, int page) {
        fragment.showDialogPage(page);
    }

    private void openDetailDialog(int page) {
        if (this.getActivity() != null) {
            // Each tap builds a new dialog; the show and dismiss listeners get this fragment, and
            // the show listener also gets the starting page.
            AlertDialog dialog = (new AlertDialog.Builder(this.getActivity())).create();
            dialog.setOnShowListener(new DialogShowListener(this, page));
            dialog.setOnDismissListener(new DialogDismissListener(this));
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            // Kept so that bindDialogViews can find the dialog's views.
            this.dialogWindow = dialog.getWindow();
            // Set after show() for the same reason as in showProgressAndRequest.
            this.dialogWindow.setContentView(R.layout.health_analysis_dialog);
            this.setupDialogPager(page);
        }

    }

    /**
     * Fills a page for a three-bound measure (fat, muscle, water), whose line is split into four
     * segments; the value and labels are shown without conversion.
     */
    private void fillRangeDialog(View page, int[] viewIds, Float value, String unit, String levelName, int levelColor, String suggest, float[] range, float min, float max) {
        this.valueView = (TextView) page.findViewById(viewIds[0]);
        this.valueView.setText(value + unit);
        this.levelView = (TextView) page.findViewById(viewIds[1]);
        this.levelView.setText(levelName);
        if (levelColor != 0) {
            this.levelView.setTextColor(this.getResources().getColor(levelColor));
        }

        this.contentView = (TextView) page.findViewById(viewIds[2]);
        this.contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        this.contentView.setText(suggest);
        this.cursorView = (ImageView) page.findViewById(viewIds[3]);
        this.lineView = (ImageView) page.findViewById(viewIds[4]);
        if (range != null && range.length == 3) {
            this.percent1View = (TextView) page.findViewById(viewIds[5]);
            this.percent2View = (TextView) page.findViewById(viewIds[6]);
            this.percent3View = (TextView) page.findViewById(viewIds[7]);
            this.percent1View.setText("" + range[0]);
            this.percent2View.setText("" + range[1]);
            this.percent3View.setText("" + range[2]);
            this.cursorView.measure(this.measureWidthSpec, this.measureHeightSpec);
            // Example: range {10, 20, 30}, fat 25 falls into segment 2 between 20 and 30, at
            // fraction 0.5. On a 400 px line the offset is 200 + 50 + line left - half the cursor
            // width.
            if (value <= range[0]) {
                this.markerOffset = this.computeMarkerX(4, 0, this.lineView, this.cursorView, value.floatValue(), range[0], min);
                this.cursorView.setImageResource(R.drawable.weight_analysis_coordinate1);
            } else if (value > range[0] && value <= range[1]) {
                this.markerOffset = this.computeMarkerX(4, 1, this.lineView, this.cursorView, value.floatValue(), range[1], range[0]);
                this.cursorView.setImageResource(R.drawable.weight_analysis_coordinate2);
            } else if (value > range[1] && value <= range[2]) {
                this.markerOffset = this.computeMarkerX(4, 2, this.lineView, this.cursorView, value.floatValue(), range[2], range[1]);
                this.cursorView.setImageResource(R.drawable.weight_analysis_coordinate3);
            } else {
                this.markerOffset = this.computeMarkerX(4, 3, this.lineView, this.cursorView, value.floatValue(), max, range[2]);
                this.cursorView.setImageResource(R.drawable.weight_analysis_coordinate4);
            }

            this.setMarginOffset(this.cursorView, this.markerOffset, 0);
        } else {
            this.cursorView.setVisibility(View.INVISIBLE);
            this.lineView.setVisibility(View.INVISIBLE);
        }

    }

    private void setupDialogPager(int page) {
        this.bindDialogViews();
        // The adapter gets the freshly built page list.
        this.viewPager.setAdapter(new HealthAnalysisPagerAdapter(this, this.pageViews));
        this.currentPage = page;
        this.viewPager.setCurrentItem(this.currentPage);
        ((ImageView) this.pointViews.get(this.currentPage)).setImageResource(R.drawable.weight_analysis_point1);
        this.viewPager.setOnPageChangeListener(new HealthAnalysisPageChangeListener(this));
    }

    private void showDialogPage(int position) {
        // Positions 0 to 4 follow the page order; any other position fills nothing.
        switch (position) {
            case 0:
                this.fillWeightDialog();
                break;
            case 1:
                this.fillFatDialog();
                break;
            case 2:
                this.fillMuscleDialog();
                break;
            case 3:
                this.fillWaterDialog();
                break;
            case 4:
                this.fillBoneDialog();
        }

    }

    private void bindMainViews() {
        this.leftMenuButton = (ImageView) this.rootView.findViewById(R.id.btn_left_menu);
        this.selectUserButton = (ImageView) this.rootView.findViewById(R.id.btn_select_user);
        this.leftMenuButton.setOnClickListener(this);
        this.selectUserButton.setOnClickListener(this);
        this.bmiImage = (ImageView) this.rootView.findViewById(R.id.health_analysis_bmi_image);
        this.bmiValue = (TextView) this.rootView.findViewById(R.id.health_analysis_bmi);
        this.weightValue = (TextView) this.rootView.findViewById(R.id.health_analysis_weightText);
        this.fatValue = (TextView) this.rootView.findViewById(R.id.health_analysis_fatText);
        this.muscleValue = (TextView) this.rootView.findViewById(R.id.health_analysis_muscleText);
        this.waterValue = (TextView) this.rootView.findViewById(R.id.health_analysis_waterText);
        this.boneValue = (TextView) this.rootView.findViewById(R.id.health_analysis_boneText);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated without a parent and kept, because every bind method searches it.
        this.rootView = inflater.inflate(R.layout.fragment_health_analysis, (ViewGroup) null, false);
        return this.rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the activity exists, so getActivity() in loadUserAnalysis returns a value.
        this.loadUserAnalysis();
    }

    @Override
    public void onResume() {
        super.onResume();
        // CONNECTIVITY_ACTION is a sticky broadcast, so the receiver gets the current network
        // state right after registering, which can start the request at once.
        if (this.getActivity() != null && this.latestRecord != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // One receiver instance is kept and reused on later resumes.
            if (this.netReceiver == null) {
                this.netReceiver = new NetStateReceiver(this);
            }

            this.getActivity().registerReceiver(this.netReceiver, filter);
        } else if (this.getActivity() != null && this.latestRecord == null) {
            this.refreshAnalysis();
        }

    }

    /**
     * Mirrors the registration done in onResume().
     */
    @Override
    public void onPause() {
        super.onPause();
        if (this.netReceiver != null && this.getActivity() != null) {
            this.getActivity().unregisterReceiver(this.netReceiver);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks CloudApi to cancel requests started with this activity.
        CloudApi.cancelAll(this.getActivity());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_select_user:
                this.slidingMenu.showSecondaryMenu();
                break;
            case R.id.btn_left_menu:
                this.slidingMenu.showMenu();
                break;
            case R.id.health_analysis_weight:
                // A tap opens the page for its row only when that measure's range exists and is
                // non-empty; the number passed is the page position.
                if (this.weightRange != null && this.weightRange.length > 0) {
                    this.openDetailDialog(0);
                }
                break;
            case R.id.health_analysis_fat:
                if (this.fatRange != null && this.fatRange.length > 0) {
                    this.openDetailDialog(1);
                }
                break;
            case R.id.health_analysis_muscle:
                if (this.muscleRange != null && this.muscleRange.length > 0) {
                    this.openDetailDialog(2);
                }
                break;
            case R.id.health_analysis_water:
                if (this.waterRange != null && this.waterRange.length > 0) {
                    this.openDetailDialog(3);
                }
                break;
            case R.id.health_analysis_bone:
                if (this.boneRange != null && this.boneRange.length > 0) {
                    this.openDetailDialog(4);
                }
                break;
            case R.id.health_analysis_Sportsuggest_button:
                // Highlights the tapped suggestion button, clears the other one's background, sets
                // its text to white and shows the matching text. Nothing changes while the text is
                // null.
                if (this.sportSuggest != null) {
                    this.sportButton.setBackgroundResource(R.drawable.health_analysis_sportsuggest_btn);
                    this.sportButton.setTextColor(this.getResources().getColor(R.color.color_btn_suggest));
                    this.foodButton.setBackground(null);
                    this.foodButton.setTextColor(this.getResources().getColor(android.R.color.white));
                    this.suggestText.setText(this.sportSuggest);
                }
                break;
            case R.id.health_analysis_Foodsuggest_button:
                if (this.foodSuggest != null) {
                    this.foodButton.setBackgroundResource(R.drawable.health_analysis_foodsuggest_btn);
                    this.foodButton.setTextColor(this.getResources().getColor(R.color.color_btn_suggest));
                    this.sportButton.setBackground(null);
                    this.sportButton.setTextColor(this.getResources().getColor(android.R.color.white));
                    this.suggestText.setText(this.foodSuggest);
                }
            default:
        }

    }
}
