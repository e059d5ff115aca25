/*
 * Base fragment that stores the host activity in context once the activity is created, and gives
 * subclasses an empty click handler to override.
 */
package com.dorrivio.android.airscale;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class BaseFragment extends android.support.v4.app.Fragment
    implements View.OnClickListener
{
    public Context context;

    public void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        // keep the host activity as context
        context = getActivity();
    }

    public void onClick(View view)
    {
    }
}
