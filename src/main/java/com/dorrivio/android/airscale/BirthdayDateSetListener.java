/*
 * Checks a birthday picked in the date dialog for UserEditActivity. Ages from 10 to 80 inclusive
 * are written to the birthday field and, in every mode except guest, stored on editUser. Other
 * ages show a dialog whose confirm reopens the picker with this listener's original date and
 * format. Each instance acts on one date only.
 */
package com.dorrivio.android.airscale;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.dorrivio.android.airscaleu.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import utils.AppUtils;
import utils.UiUtils;

class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {
	final UserEditActivity activity;
	final SimpleDateFormat format;
	final Date date;
	boolean dateHandled;
	
	BirthdayDateSetListener(UserEditActivity activity, SimpleDateFormat format, Date date) {
		this.activity = activity;
		this.format = format;
		this.date = date;
		
		dateHandled = false;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {

		// Once the flag is set, this instance ignores every later onDateSet call.
		if (dateHandled) {
			return;
		}
		
		dateHandled = true;
		
        Calendar calendar = Calendar.getInstance();
        // DatePicker months are zero-based like Calendar's; hour, minute and second keep the
        // current time of day.
        calendar.set(year, monthOfYear, dayOfMonth);

        Date nowDate = new Date();
        Date chooseDate = calendar.getTime();
        
        GregorianCalendar now = new GregorianCalendar();
        GregorianCalendar choose = new GregorianCalendar();

        now.setTime(nowDate);
        choose.setTime(chooseDate);
        // Example: an age of 9 shows the below-ten dialog, 81 shows the above-eighty dialog, and
        // 80 is accepted.
        long age = AppUtils.yearsSince(chooseDate);

        if (age >= 10 && age <= 80) {
            activity.birthdayView.setText(format.format(chooseDate));

            // Modify, register and OAuth register modes store the date on editUser; guest
            // registration only displays it.
            if (activity.editMode == EditMode.EDIT_MODE_MODIFY || activity.editMode == EditMode.EDIT_MODE_OAUTH_REGISTER ||
                    activity.editMode == EditMode.EDIT_MODE_REGISTER) {
                activity.editUser.setBirthday(calendar.getTime());
            }
        } else {
			if (age < 10) {
				UiUtils.showDialog(activity, activity.getString(R.string.age_below_ten_message), false, new AgeBelowTenRetryCallback(this));
			}
			if (age > 80) {
				UiUtils.showDialog(activity, activity.getString(R.string.age_above_eighty_message), false, new AgeAboveEightyRetryCallback(this));
			}
        }
	}

}
