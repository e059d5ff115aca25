/*
 * Compares the installed app's versionName with the version in a 200 reply's rep.data. When
 * AppUtils.compareVersions returns a negative value, it shows the is_not_latest_version dialog
 * with an UpdateConfirmCallback. Failures are left to the superclass.
 */
package com.dorrivio.android.airscale;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dorrivio.android.airscaleu.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AppFlags;
import utils.AppUtils;
import utils.UiUtils;

class VersionCheckResponseHandler extends JsonHttpResponseHandler
{
	final MainFragment fragment;

	final String tag;

	VersionCheckResponseHandler(MainFragment fragment, String tag)
	{
		this.fragment = fragment;
		this.tag = tag;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response)
	{
		super.onSuccess(statusCode, headers, response);
		if (statusCode == 200)
		{
			AppUtils.logSuccess(tag, response);
			try
			{
				// The flag is set before the reply is parsed, so a malformed reply still counts as
				// checked.
				AppFlags.versionChecked = true;
				JSONObject json = response.getJSONObject("rep").getJSONObject("data");
				// Reading the value with get and then toString accepts the version whether the
				// reply holds it as a string or as a number.
				String remoteVersion = json.get("version").toString();
				PackageManager manager = null;
				PackageInfo info = null;
				// A fragment that is no longer attached skips the package lookup and the
				// comparison.
				if (fragment.getActivity() != null)
				{
					manager = fragment.getActivity().getPackageManager();
					try
					{
						info = manager.getPackageInfo(fragment.getActivity().getPackageName(), 0);
					}
					catch (PackageManager.NameNotFoundException e)
					{
						e.printStackTrace();
					}
					int compareResult = AppUtils.compareVersions(info.versionName, remoteVersion);
					if (compareResult < 0)
					{
						UiUtils.showDialog(fragment.getActivity(),
								fragment.getString(R.string.is_not_latest_version), true,
								new UpdateConfirmCallback(this));
					}
				}

			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
}
