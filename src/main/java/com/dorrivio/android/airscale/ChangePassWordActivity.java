/*
 * Lets the current user change their password. The screen shows the user's email and three
 * password fields. The confirm listener can call validatePasswords and then changePassword, which
 * sends the email, the old and new passwords and the token to the server with a callback built
 * from this activity. Pending requests are cancelled when the screen is destroyed.
 */
package com.dorrivio.android.airscale;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrivio.android.airscaleu.R;

import app.measure.Reading;
import utils.CloudApi;
import utils.UiUtils;
import utils.UserUtils;

public class ChangePassWordActivity extends Activity {
    private static final String TAG = ChangePassWordActivity.class.getSimpleName();
    Reading user;
    ProgressDialog progressDialog;
    private TextView emailText;
    EditText oldPassword;
    EditText newPassword;
    EditText checkNewPassword;
    private ImageView backButton;
    private ImageView confirmButton;

    private void initViews()
    {
        backButton = (ImageView)findViewById(R.id.setting_return_back);
        backButton.setOnClickListener(new ChangePasswordBackClickListener(this));
        emailText = (TextView)findViewById(R.id.setting_user_email);
        oldPassword = (EditText)findViewById(R.id.setting_old_password);
        newPassword = (EditText)findViewById(R.id.setting_new_password);
        checkNewPassword = (EditText)findViewById(R.id.setting_check_new_password);
        String email = user.getEmail();
        emailText.setText(email);
        confirmButton = (ImageView)findViewById(R.id.setting_confirm);
        confirmButton.setOnClickListener(new ConfirmClickListener(this, email));
    }

    final void changePassword(String email, String oldPassword, String newPassword, String token) {
        // The tag joins the class name and the operation, and it is passed to the callback
        // together with this activity.
        String tag = TAG + " ChangePassword ";
        CloudApi.changePassword(this, email, oldPassword, newPassword, token, new ChangePasswordCallback(this, tag));
    }

    /**
     * The checks run in a fixed order, and only the first failure shows a dialog. The order is:
     * any field empty, confirmation mismatch, length under 6, and old equal to new. For example,
     * old "abc123", new "xyz789" and confirmation "xyz788" report the mismatch, because it is
     * checked before length. The method returns true only when every check passes.
     */
    final boolean validatePasswords(String oldPassword, String newPassword, String checkNewPassword) {
        boolean result = false;
        if (oldPassword.equals("")) {
            UiUtils.showDialog(this, getString(R.string.old_password_cannot_empty), false, null);
        } else if (newPassword.equals("")) {
            UiUtils.showDialog(this, getString(R.string.new_password_cannot_empty), false, null);
        } else if (checkNewPassword.equals("")) {
            UiUtils.showDialog(this, getString(R.string.check_new_password_cannot_empty), false, null);
        } else if (!checkNewPassword.equals(newPassword)) {
            UiUtils.showDialog(this, getString(R.string.new_password_different), false, null);
        } else if (oldPassword.length() < 6 || newPassword.length()  < 6 || checkNewPassword.length() < 6) {
            UiUtils.showDialog(this, getString(R.string.act_reg_val_password_length), false, null);
        } else if (oldPassword.equals(newPassword)) {
            UiUtils.showDialog(this, getString(R.string.old_new_password_same), false, null);
        } else {
            result = true;
        }
        return result;
    }

    private void loadUser() {
        user = UserUtils.getInstance().getCurrentUser();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_change_pass_word);
        // Must come before initViews, which reads the email from the user's getEmail().
        loadUser();
        initViews();
    }


    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.change_pass_word, menu);
        return true;
    }

    protected void onDestroy() {
        CloudApi.cancelAll(this);
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // false is returned for every key, whether handled or not.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_right);
        }
        return false;
    }

    public boolean onOptionsItemSelected(MenuItem menuitem) {
        int i = menuitem.getItemId();
        boolean result = false;
        // The settings item is consumed without any action.
        if (i == R.id.action_settings) {
            result = true;
        } else {
            result = super.onOptionsItemSelected(menuitem);
        }
        return result;
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }
}
