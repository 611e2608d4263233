package com.melvevik.modernrockfusion;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.view.View;

import java.io.File;

/**
 * Network and storage checks, links to the web and the app store, device checks and the
 * lite-version limits shared by every screen.
 */
public class ExternalLinks {
	private static final String melvevik_dir = "/Android/data/com.melvevik.modernrockfusion/files/";

	public ExternalLinks(Context context) {
	}

	/** True on a mobile-data connection. */
	public boolean isWANConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean checkFsWritable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** The external storage when it is writable, else the app's files directory, as MyAsyncTask downloads. */
	public static String getBaseDir(Context context) {
		if (checkFsWritable()) return Environment.getExternalStorageDirectory().toString();
		return context.getFilesDir().toString();
	}

	public static boolean createMelveVikDir(String base) {
		File dir = new File(base + melvevik_dir);
		dir.mkdirs();
		return dir.exists();
	}

	public static void OpenBrowser(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/** The app store on the maker's other apps. */
	public static void OpenMarket(Context context) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Melvevik")));
	}

	/** A snackbar with the message; its action opens the store on the full version. */
	public static void showSnackBarMessage(final Context context, View parent, int action, int message, int durationMs, int length) {
		Snackbar.make(parent, message, length)
				.setDuration(durationMs)
				.setAction(action, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						context.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=com.melvevik.modernrockfusion")));
					}
				})
				.show();
	}

	public static boolean isLiteVersion() {
		return BuildConfig.LITEVERSION;
	}

	/** Every lick in the full version; in the lite one licks up to maxFree, or all when allowAll. */
	public static boolean isLickAllowed(int lick, boolean allowAll, int maxFree) {
		return !isLiteVersion() || allowAll || lick <= maxFree;
	}

	public static boolean isBlackBerry() {
		return "RIM".equalsIgnoreCase(Build.MANUFACTURER) || "BlackBerry".equalsIgnoreCase(Build.MANUFACTURER);
	}

	public static boolean isKindleFire() {
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER) && (Build.MODEL.startsWith("Kindle") || Build.MODEL.startsWith("KF"));
	}

	/** Bytes used by the Java heap. */
	public static long getUsedMemorySize() {
		Runtime runtime = Runtime.getRuntime();
		return runtime.totalMemory() - runtime.freeMemory();
	}

	/** Available memory in MB. */
	public static long getAvailableRAM(Context context) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
		return info.availMem / 1048576L;
	}
}
