/*
 * Opens UserEditActivity's date picker when the birthday field is clicked. It always passes the
 * date and format fixed at construction, so every click starts from the same initial date.
 */
package com.dorrivio.android.airscale;

import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

class DateFieldClickListener implements View.OnClickListener {
	final UserEditActivity activity;
	final Date date;
	final SimpleDateFormat dateFormat;
	
	DateFieldClickListener(UserEditActivity activity, Date date, SimpleDateFormat dateFormat) {
		this.activity = activity;
		this.date = date;
		this.dateFormat = dateFormat;
	}

	@Override
	public void onClick(View v) {
		activity.showDatePicker(date, dateFormat);
	}

}
