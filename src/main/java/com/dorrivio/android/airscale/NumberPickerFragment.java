/*
 * Sets up a height picker whose views live in the host activity's layout, not in this fragment's
 * own view. After the activity is created, it finds both views through getActivity() and limits
 * the picker to 0–100, starting at 70. It then hands the height EditText to a
 * CmValueChangeListener.
 */
package com.dorrivio.android.airscale;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.dorrivio.android.airscaleu.R;

/**
 * A simple {@link android.support.v4.app.Fragment} subclass
 * that sets up a number picker for the height field.
 */
public class NumberPickerFragment extends android.support.v4.app.Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_blank, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both ids must exist in the activity's layout, or the calls below fail on a null view.
        EditText editText = (EditText) getActivity().findViewById(R.id.user_info_height);
        NumberPicker mNumberPicker = (NumberPicker) getActivity().findViewById(R.id.show_num_picker);
        mNumberPicker.setMaxValue(100);
        mNumberPicker.setMinValue(0);
        mNumberPicker.setValue(70);
        mNumberPicker.setOnValueChangedListener(new CmValueChangeListener(this, editText));
    }


}
