package com.dorrivio.android.airscale;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class BaseFragment extends android.support.v4.app.h
    implements View.OnClickListener
{
    public Context context;

    public void d(Bundle bundle)
    {
        super.d(bundle);
        // keep the host activity as context
        context = g();
    }

    /**
     * Empty default, so subclasses override it only for views they register.
     */
    public void onClick(View view)
    {
    }
}
