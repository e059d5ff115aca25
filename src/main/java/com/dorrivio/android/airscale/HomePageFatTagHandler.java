/*
 * Handles the fat tag request for HomePageFragment and fills slot 0 of the fragment's tag arrays.
 * tagImages gets the image URL with backslashes removed, loaded through showCachedAvatar.
 * tagTitles gets the title, also shown on fatLabelTitle. tagContents1 gets the first content
 * string and tagContents2 the rest joined. Failures are only logged, and codes 1 and 2 go to the
 * fragment's invalid-token and server-error dialogs.
 */
package com.dorrivio.android.airscale;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AppUtils;

class HomePageFatTagHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final HomePageFragment fragment;

    HomePageFatTagHandler(HomePageFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String content,
            Throwable error) {
        super.onFailure(statusCode, headers, content, error);
        String tag = "HomePageFragment GetUserFatTag ";
        AppUtils.logFailureWithBody(tag, content, error);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error,
            JSONObject errorResponse) {
        super.onFailure(statusCode, headers, error, errorResponse);
        String tag = "HomePageFragment GetUserFatTag ";

        AppUtils.logFailureObject(tag, error, errorResponse);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        // Other success statuses are ignored, without even a log line.
        if (statusCode == 200) {
            String tag = "HomePageFragment GetUserFatTag ";
            AppUtils.logSuccess(tag, response);
            try {
                JSONObject object = response.getJSONObject("rep");
                String code = object.getString("code");
                int errorCode = Integer.parseInt(code);
                // Codes other than 0, 1 and 2 match no case and do nothing.
                switch (errorCode) {
                case 0:
                    this.fragment.tagImages[0] = response
                            .getJSONObject("rep").getString("url");
                    // Every backslash is removed, so a value such as a\/b.png becomes a/b.png
                    // before it is used as the image key.
                    this.fragment.tagImages[0] = this.fragment.tagImages[0].replace("\\", "");
                    this.fragment.showCachedAvatar(this.fragment.fatLabelImage, this.fragment.tagImages[0]);
                    JSONObject data = response.getJSONObject("rep")
                            .getJSONObject("data");
                    this.fragment.tagTitles[0] = data.getString("title");
                    this.fragment.fatLabelTitle.setText(this.fragment.tagTitles[0]);
                    JSONArray contents = data.getJSONArray("content");
                    StringBuffer sb = new StringBuffer();
                    // The first content string is kept apart as the lead line, and each later one
                    // is followed by a blank line. For example ["x","y","z"] gives "x" and
                    // "y\n\nz\n\n". An empty array leaves tagContents1[0] as it was and sets
                    // tagContents2[0] to an empty string.
                    for(int i=0; i<contents.length(); i++)
                    {
                        if (i == 0)
                            this.fragment.tagContents1[0] = contents.getString(i);
                        else
                            sb.append(contents.getString(i)+"\n\n");
                    }
                    this.fragment.tagContents2[0] = sb.toString();
                    break;
                case 1:
                    this.fragment.showInvalidTokenDialog();
                    break;
                case 2:
                    this.fragment.showServerError();
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
