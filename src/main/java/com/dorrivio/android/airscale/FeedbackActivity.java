/*
 * Shows a feedback entry screen: edits go to FeedbackTextWatcher, and the back and confirm images
 * go to close and send listeners, each given this activity. checkNotEmpty rejects an empty string
 * with a dialog, and CloudApi.cancelAll runs before the activity is destroyed.
 */
package com.dorrivio.android.airscale;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import utils.CloudApi;
import utils.UiUtils;

import com.dorrivio.android.airscaleu.R;

public class FeedbackActivity extends Activity {

    static final String TAG = FeedbackActivity.class.getSimpleName();

    private ImageView backButton;
    private ImageView confirmButton;

    EditText feedbackEdit;

    TextView countText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        initInput();
        initButtons();
    }

    private void initInput() {
        feedbackEdit = (EditText) findViewById(R.id.feedback_edit_text);
        countText = (TextView) findViewById(R.id.feedback_count_text);
        feedbackEdit.addTextChangedListener(new FeedbackTextWatcher(this));
    }

    private void initButtons() {

        backButton = (ImageView) findViewById(R.id.setting_return_back);
        backButton.setOnClickListener(new FeedbackCloseClickListener(this));
        confirmButton = (ImageView) findViewById(R.id.setting_confirm);
        confirmButton.setOnClickListener(new FeedbackSendClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.feedback, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        CloudApi.cancelAll(this);
        super.onDestroy();
    }

    /**
     * Returning false keeps the options menu from being displayed, so the inflated items never
     * show.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press finishes, sliding out to the right; held repeats are ignored
        // and every key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            FeedbackActivity.this.finish();
            overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_right);
        }

        return false;
    }

    /**
     * Any non-empty string passes, whitespace only included; an empty one shows the
     * cannot-be-empty dialog and returns false.
     */
    final boolean checkNotEmpty(String s) {
        boolean flag = false;
        if (s.equals("")) {
            UiUtils.showDialog(this, getString(R.string.act_feedback_txt_cannot_null),
                    false, null);
        } else {
            flag = true;
        }

        return flag;
    }
}
