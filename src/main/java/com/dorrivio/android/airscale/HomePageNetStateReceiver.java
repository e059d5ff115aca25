/*
 * Acts only on connectivity-change broadcasts and reaches straight into one HomePageFragment's
 * progressDialog, firstLoad flag and label views. With a network it may call loadData, and without
 * one it may show a toast. This class does not register itself, so onReceive runs only while its
 * owner has it registered.
 */
package com.dorrivio.android.airscale;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.dorrivio.android.airscaleu.R;

import utils.AppUtils;
import utils.UiUtils;

/**
 * Reloads home data when connectivity returns, and shows a no-network toast only while data is
 * still missing.
 */
public class HomePageNetStateReceiver
  extends BroadcastReceiver
{
  final HomePageFragment homePage;

  public HomePageNetStateReceiver(HomePageFragment fragment)
  {
	  homePage = fragment;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    // The action is compared by string equality, so any broadcast other than CONNECTIVITY_ACTION
    // is ignored entirely.
    if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
    {
      // Whether a network is present is decided by AppUtils.isNetworkAvailable for this context,
      // not by reading the intent's extras.
      if (AppUtils.isNetworkAvailable(context))
      {
        // The reload is skipped while a load dialog is showing. Otherwise it runs on the first
        // connection, or whenever any of the four label titles is blank.
        if (((homePage.progressDialog != null) && (homePage.progressDialog.isShowing())) || 
        	(!( homePage.firstLoad || homePage.boneLabelTitle.getText().toString().trim().equals("") || homePage.waterLabelTitle
            .getText().toString().trim().equals("") || homePage.muscleLabelTitle.getText().toString().trim().equals("") || homePage.fatLabelTitle
            .getText().toString().trim().equals("")))) {
          return;
        }
        // firstLoad is cleared before loading, so later broadcasts reload only when a title is
        // still empty.
        homePage.firstLoad = false;
        homePage.loadData();
      }
      else
      {
        // An empty bone title is taken as a sign that data never loaded; only then does the toast
        // appear.
        if ((homePage.getActivity() == null) || (!homePage.boneLabelTitle.getText().toString().trim().equals(""))) {
          return;
        }
        // The null check on getActivity() above keeps the toast from being built without a context
        // once the fragment is detached.
        UiUtils.showToast(homePage.getActivity(), R.string.act_log_txt_net_no);
      }
    }
  }
}
