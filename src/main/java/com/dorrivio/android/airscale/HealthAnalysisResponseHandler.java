/*
 * Parses the health analysis reply for HealthAnalysisFragment and writes it into that fragment's
 * fields and views. On code 0 it shows the BMI text and sport advice, stores the diet advice, and
 * for weight, fat, muscle, water and bone stores an advice string and a float array of bounds
 * before calling the matching update*Level method. Other codes and failures only show a message
 * dialog. The fragment's progress dialog is closed in onFinish or onCancel.
 */
package com.dorrivio.android.airscale;

import com.dorrivio.android.airscaleu.R;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AppUtils;
import utils.UiUtils;

class HealthAnalysisResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final HealthAnalysisFragment fragment;
    final String tag;

    HealthAnalysisResponseHandler(HealthAnalysisFragment fragment, String tag){
        this.fragment=fragment;
        this.tag=tag;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String content,
            Throwable error) {
        // The raw-text failure shows the exception message, while the JSONObject failure below
        // shows the network message.
        super.onFailure(statusCode, headers, content, error);
        AppUtils.logFailureWithBody(tag, content, error);
        // Every dialog in this handler is skipped when fragment.getActivity() returns null.
        if (fragment.getActivity() != null) {
            UiUtils.showDialog(fragment.getActivity(), fragment.getString(R.string.act_log_txt_exception_error), false, null);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error,
            JSONObject response) {
        super.onFailure(statusCode, headers, error, response);
        AppUtils.logFailureObject(tag, error, response);
        if (fragment.getActivity() != null) {
            UiUtils.showDialog(fragment.getActivity(), fragment.getString(R.string.act_log_txt_net_error), false, null);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        // Only status 200 is parsed; any other success status leaves the screen unchanged.
        if (statusCode == 200) {
            AppUtils.logSuccess(tag, response);
            try {
                JSONObject object = response.getJSONObject("rep");
                String code = object.getString("code");
                // rep.code arrives as a string, for example "2", and its parsed value picks the
                // branch below.
                int errorCode = Integer.parseInt(code);
                switch (errorCode) {
                case 0:
                    JSONObject data = response.getJSONObject("rep")
                            .getJSONObject("data");
                    JSONObject content = data.getJSONObject("content");
                    JSONObject bmiObj = content.getJSONObject("bmi");
                    String bmiContent = bmiObj.getString("content");
                    fragment.bmiLabel.setText(bmiContent);

                    JSONArray sportArr = content.getJSONArray("sport");
                    int count = sportArr.length();
                    // Each sport line is followed by a blank line, so ["a","b"] becomes
                    // "a\n\nb\n\n" with a trailing gap. An empty array sets empty text.
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < count; i++) {
                        sb.append(sportArr.getString(i) + "\n\n");
                    }
                    fragment.sportSuggest = sb.toString();
                    fragment.suggestText.setText(fragment.sportSuggest);

                    // diet is an array of arrays whose strings are flattened in order, so
                    // [["a","b"],["c"]] gives "a\n\nb\n\nc\n\n". Unlike the sport text, it is only
                    // stored in foodSuggest and not put on a view here.
                    JSONArray foodArr = content.getJSONArray("diet");
                    int count1 = foodArr.length();
                    sb = new StringBuffer();
                    for (int i = 0; i < count1; i++) {
                        JSONArray tempArr = foodArr.getJSONArray(i);
                        for (int j = 0, size = tempArr.length(); j < size; j++) {
                            sb.append(tempArr.getString(j) + "\n\n");
                        }
                    }
                    fragment.foodSuggest = sb.toString();

                    JSONObject weightObj = content.getJSONObject("weight");
                    fragment.weightSuggest = weightObj.getString("content");
                    JSONArray weightArr = weightObj.getJSONArray("percent");
                    // The array is sized to whatever the server sends, and each entry is a numeric
                    // string parsed with Float.valueOf. For example ["18.5","24"] gives {18.5f,
                    // 24f}.
                    fragment.weightRange = new float[weightArr.length()];
                    for (int i = 0; i < weightArr.length(); i++) {
                        fragment.weightRange[i] = Float.valueOf(weightArr.getString(i));
                    }
                    // updateWeightLevel runs only after weightSuggest and weightRange are set, so
                    // it reads this reply's values. Fat, muscle, water and bone below keep the
                    // same store-then-update order.
                    fragment.updateWeightLevel();

                    // If a key is missing from here on, the JSONException skips every later
                    // section. Metrics already handled keep the new values and the rest keep their
                    // old ones.
                    JSONObject fatObj = content.getJSONObject("fat");
                    fragment.fatSuggest = fatObj.getString("content");
                    JSONArray fatArr = fatObj.getJSONArray("percent");
                    fragment.fatRange = new float[fatArr.length()];
                    for (int i = 0; i < fatArr.length(); i++) {
                        fragment.fatRange[i] = Float.valueOf(fatArr.getString(i));
                    }
                    fragment.updateFatLevel();

                    JSONObject muscleObj = content.getJSONObject("muscle");
                    fragment.muscleSuggest = muscleObj.getString("content");
                    JSONArray muscleArr = muscleObj.getJSONArray("percent");
                    fragment.muscleRange = new float[muscleArr.length()];
                    for (int i = 0; i < muscleArr.length(); i++) {
                        fragment.muscleRange[i] = Float.valueOf(muscleArr.getString(i));
                    }
                    fragment.updateMuscleLevel();

                    JSONObject waterObj = content.getJSONObject("water");
                    fragment.waterSuggest = waterObj.getString("content");
                    JSONArray waterArr = waterObj.getJSONArray("percent");
                    fragment.waterRange = new float[waterArr.length()];
                    for (int i = 0; i < waterArr.length(); i++) {
                        fragment.waterRange[i] = Float.valueOf(waterArr.getString(i));
                    }
                    fragment.updateWaterLevel();

                    JSONObject boneObj = content.getJSONObject("bone");
                    fragment.boneSuggest = boneObj.getString("content");
                    JSONArray boneArr = boneObj.getJSONArray("percent");
                    fragment.boneRange = new float[boneArr.length()];
                    for (int i = 0; i < boneArr.length(); i++) {
                        fragment.boneRange[i] = Float.valueOf(boneArr.getString(i));
                    }
                    fragment.updateBoneLevel();
                    break;
                case 1:
                    if (fragment.getActivity() != null) {
                        // Confirming this dialog runs LoginRedirectCallback, which opens the login
                        // screen and finishes the hosting activity.
                        UiUtils.showDialog(fragment.getActivity(), fragment.getString(R.string.invalid_token), false, new LoginRedirectCallback(this));
                    }
                    break;
                case 2:
                    if (fragment.getActivity() != null) {
                        // Code 2 shows the server-error text; any code other than 0, 1 or 2 falls
                        // to the generic exception message.
                        UiUtils.showDialog(fragment.getActivity(), fragment.getString(R.string.act_log_txt_server_error), false, null);
                    }
                    break;
                default:
                    if (fragment.getActivity() != null) {
                        UiUtils.showDialog(fragment.getActivity(), fragment.getString(R.string.act_log_txt_exception_error), false, null);
                    }
                    break;
                }
            } catch (JSONException e) {
                // A missing key or wrong type only prints the trace. No dialog appears, and fields
                // already written stay as they are.
                e.printStackTrace();
            }

        }
    }

    /**
     * Dismisses the progress dialog only if it is still showing, so running both onFinish() and onCancel() is
     * harmless.
     */
    @Override
    public void onFinish() {
        super.onFinish();
        if (fragment.progressDialog.isShowing()) {
            fragment.progressDialog.setCanceledOnTouchOutside(true);
            fragment.progressDialog.dismiss();
        }
    }

    @Override
    public void onCancel() {
        // A cancelled request closes the spinner the same guarded way as onFinish.
        super.onCancel();
        if (fragment.progressDialog.isShowing()) {
            fragment.progressDialog.setCanceledOnTouchOutside(true);
            fragment.progressDialog.dismiss();
        }
    }

}
