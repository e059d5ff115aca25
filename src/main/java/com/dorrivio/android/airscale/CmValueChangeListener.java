/*
 * Copies each NumberPicker value change into the given EditText as the new value followed by "cm",
 * so 172 shows as "172cm". oldVal is ignored.
 */
package com.dorrivio.android.airscale;

import android.widget.EditText;
import android.widget.NumberPicker;

class CmValueChangeListener implements NumberPicker.OnValueChangeListener {

	final NumberPickerFragment fragment;
	final EditText editText;

	CmValueChangeListener(NumberPickerFragment fragment, EditText editText) {
		this.fragment = fragment;
		this.editText = editText;
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		editText.setText(newVal + "cm");
	}

}
