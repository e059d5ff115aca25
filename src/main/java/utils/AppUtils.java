/*
 * Static helpers for screen units, version strings, hex text, bitmap sampling, avatar loading,
 * logging, network checks and the session kept in the "shared_data" preferences. Avatar loading
 * passes each request to CloudApi.getAvatar with a handler that checks the image view's tag,
 * decodes the bytes and stores a sampled copy in BitmapCache. clearUserSession keeps
 * "current_language" across a wipe, and getLanguageCode maps that same key to "cn" or "en". The
 * log helpers build one line per event and hand it to Logger.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppUtils {
	
	private static ArrayList pendingRequests = new ArrayList();
	
	public static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("0.00");
	
	/**
	 * Adds 0.5 before the cast, so positive results round half up: 3 dp at density 1.5 gives 4.5 +
	 * 0.5 = 5.
	 */
	public static int dipToPx(Context context, float dipValue) {
	    float scale = context.getResources().getDisplayMetrics().density;
	    return (int) (dipValue * scale + 0.5f);
	} 
	
	/**
	 * @param a 版本号a. e.g. "1.12"
	 * @param b 版本号b. e.g. "1.2"
	 * @return a小于b时返回负值，相等时返回零， a大于b时返回正值。
	 */
	public static int compareVersions(String a, String b) {
	    // Each segment is right-aligned in a four-character field, so string order follows numeric
	    // order. "1.12" becomes "   1  12" and "1.2" becomes "   1   2"; at the seventh character
	    // '1' sorts above a space, so 1.12 is greater. The result is also printed to standard
	    // output.
	    String a1 = formatVersion(a);
	    String b1 = formatVersion(b);
	    int cmp = a1.compareTo(b1);
	    String cmpStr = cmp < 0 ? "<" : cmp > 0 ? ">" : "==";
	    System.out.printf("'%s' %s '%s'%n", a, cmpStr, b);
	    return cmp;
	}
	
	/**
	 * @return 返回从指定日期到今天相距有几整个365天
	 */
	public static long yearsSince(Date d) {
	    // Whole days come from integer division of the millisecond gap, and a future date gives a
	    // negative count; 800 days yields 2 years.
	    long days = (new Date().getTime() - d.getTime()) / android.text.format.DateUtils.DAY_IN_MILLIS;
	    return days / 365 % 365;
	}

	private static String formatVersion(String ver) {
	    return padSegments(ver, ".", 4);
	}

	/**
	 * Pattern.LITERAL makes "." match only a dot. Pieces longer than padLength are kept whole, so
	 * their fields come out wider.
	 */
	private static String padSegments(String ver, String splitter, int padLength) {
	    String[] vs = Pattern.compile(splitter, Pattern.LITERAL).split(ver);
	    StringBuilder sb = new StringBuilder();
	    for (String v : vs)
	        sb.append(String.format("%" + padLength + "s", v));
	    return sb.toString();
	}
	
	/**
	 * Masking with 0xFF maps each byte to 0..255, written as two lowercase hex digits: byte -1
	 * becomes "ff", and 10 becomes "0a" through the leading zero.
	 */
	public static String bytesToHex(byte[] b) {  
        StringBuffer buf = new StringBuffer();  
        int j;  
        for (int i = 0; i < b.length; i++) {  
            j = b[i] & 0xFF;  
            if (j < 16) {  
                buf.append("0");  
            }  
            buf.append(Integer.toHexString(j));  
        }  
        return buf.toString();  
    } 
	
	/**
	 * Only the bounds are read first. The sample size is then the larger side divided by
	 * requiredSize, so a 450 x 300 image with requiredSize 100 gets inSampleSize 4, while a 150 x
	 * 120 image gets 1 and decodes at full size.
	 */
	public static Bitmap decodeSampledBitmap(int requiredSize, byte[] data) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);

		Bitmap result;

		if (options.outWidth > requiredSize || options.outHeight > requiredSize) {
			// If either dimension is larger than the requested size, scale it
			// down
			if (options.outWidth >= options.outHeight)
				options.inSampleSize = options.outWidth / requiredSize;
			else
				options.inSampleSize = options.outHeight / requiredSize;
			options.inJustDecodeBounds = false;

			result = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} else {
			// Use the bitmap as is
			result = BitmapFactory.decodeByteArray(data, 0, data.length);
		}

		return result;
	}
	
	/**
	 * Pads to at least two digits: 7 gives "07", and 123 stays "123".
	 */
	public static String formatTwoDigits(int value) {
        return new DecimalFormat("00").format(value);
    }
	
	public static final void clearCache() {
        pendingRequests.clear();
    }
	
	/**
	 * The caller must first set imageView's tag to url. The handler compares that tag with url
	 * before it touches the view, and a view with no tag makes the comparison throw.
	 */
	public static void loadImage(Context context, ImageView imageView, String url, int errorResourceId) {
        CloudApi.getAvatar(context, url, new ImageResponseHandler(imageView, url, errorResourceId));
    }

	public static void loadResizedImage(Context context, ImageView imageView, String url, int errorResourceId, int width) {
		//这里需要注意 new一个实例，加载不同的图片
		CloudApi.getAvatar(context, url, new ResizedImageResponseHandler(imageView, url, width, errorResourceId));
	}
	
	public static void releaseImage(ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable != null) {
				drawable.setCallback(null);
			}		
			imageView.setImageDrawable(null);
			imageView.setBackground(null);				
		}
    }
	
	/**
	 * Each part is appended only when it is non-null, so a call with both parts null logs just the
	 * label.
	 */
	public static void logFailureWithBody(String tag, String responseString,
			Throwable throwable) {
		StringBuilder builder = new StringBuilder();
		builder.append("OnFailure3");
		if (responseString != null) {
			builder.append(" responseString = ");
			builder.append(responseString);
		}
		if (throwable != null) {
			builder.append(" throwable = ");
			builder.append(throwable.toString());
		}
		Logger.logError(tag, builder.toString());
	}

	public static void logFailureArray(String tag, Throwable throwable,
			JSONArray errorResponse) {
		StringBuilder builder = new StringBuilder();
		builder.append("OnFailure2");
		if (throwable != null) {
			builder.append(" throwable = ");
			builder.append(throwable.toString());
		}
		if (errorResponse != null) {
			builder.append(" errorResponse = ");
			builder.append(errorResponse.toString());
		}
		Logger.logError(tag, builder.toString());
	}

	public static void logFailureObject(String tag, Throwable throwable,
			JSONObject errorResponse) {
		StringBuilder builder = new StringBuilder();
		builder.append("OnFailure1");
		if (throwable != null) {
			builder.append(" throwable = ");
			builder.append(throwable.toString());
		}
		if (errorResponse != null) {
			builder.append(" errorResponse = ");
			builder.append(errorResponse.toString());
		}
		Logger.logError(tag, builder.toString());
	}

	/**
	 * The response must be non-null, because its toString is called unconditionally.
	 */
	public static void logSuccess(String tag, JSONObject response) {
		StringBuilder builder = new StringBuilder();
		builder.append("OnSuccess");
		builder.append(" response = ");
		builder.append(response.toString());
		Logger.logInfo(tag, builder.toString());
	}
	
	/**
	 * Returns false for a null context or when no network is active; otherwise it returns the
	 * active network's isAvailable.
	 */
	public static boolean isNetworkAvailable(Context context) {
        if (null != context) {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (null != info) {
                Logger.logInfo("ActivityUtils", "networl info name=" + info.getTypeName());
                return info.isAvailable();
            }
        }
        return false;
    }

	public static void clearUserSession(Context context) {
		SharedPreferences pref = context.getSharedPreferences("shared_data", Context.MODE_PRIVATE);
		// The language is read before the wipe so it can be written back; every other key in
		// "shared_data" is removed.
		String language = pref.getString("current_language", null);
		SharedPreferences.Editor editor = pref.edit();
		editor.clear();
		editor.commit();
		editor.putString("current_language", language);
		editor.commit();
		
		// Also resets the in-memory user singleton, so the stored session and the live one both
		// end empty.
		UserUtils userUtilss = UserUtils.getInstance();
		userUtilss.setCurrentUser(null);
		userUtilss.setUserId(null);
		userUtilss.setLoginType(0);
		userUtilss.setOauthId(null);
		userUtilss.setToken(null);
		userUtilss.setRemark(null);
	}

	public static String getAppVersionName(Context context) {
		String versionName = "0";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	public static String getLanguageCode(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				"shared_data", Context.MODE_PRIVATE);
		String currentLanguage = pref.getString("current_language", null);
		// Only a stored value equal to Locale.SIMPLIFIED_CHINESE's string form, zh_CN, yields
		// "cn"; a missing value or any other language yields "en".
		return currentLanguage != null
				&& currentLanguage.equals(Locale.SIMPLIFIED_CHINESE.toString()) ? "cn"
				: "en";
	}
		
}
