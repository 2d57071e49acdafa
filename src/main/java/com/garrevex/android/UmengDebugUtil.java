/*
 * Builds a JSON device description for debugging analytics. checkPermission tests a runtime
 * permission on any API level. getDeviceInfo reads the telephony device id only when
 * READ_PHONE_STATE is granted, and reads the MAC from the wlan0 file or else eth0. The device_id
 * falls back from the telephony id to the MAC, then to ANDROID_ID.
 */
package com.garrevex.android;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;

public class UmengDebugUtil {

	@SuppressWarnings("unchecked")
	public static boolean checkPermission(Context context, String permission) {
		boolean result = false;
		// On Marshmallow and later, checkSelfPermission is called by reflection, and any
		// reflection or invocation failure counts as not granted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			try {
				Class clazz = Class.forName("android.content.Context");
				Method method = clazz.getMethod("checkSelfPermission", String.class);
				int rest = (Integer) method.invoke(context, permission);
				if (rest == PackageManager.PERMISSION_GRANTED) {
					result = true;
				} else {
					result = false;
				}
			} catch (Exception e) {
				result = false;
			}
		} else {
			PackageManager pm = context.getPackageManager();
			// Before Marshmallow, permissions are granted at install, so the package manager is
			// asked about this app's own package.
			if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
				result = true;
			}
		}
		return result;
	}

	public static String getDeviceInfo(Context context) {
		try {
			org.json.JSONObject json = new org.json.JSONObject();
			android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			String device_id = null;
			if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
				// Without the permission, device_id stays null and the fallbacks below take over.
				device_id = tm.getDeviceId();
			}

			String mac = null;
			FileReader fstream = null;
			try {
				fstream = new FileReader("/sys/class/net/wlan0/address");
			} catch (FileNotFoundException e) {
				// If eth0 is also missing, the MAC stays null and the id falls back to ANDROID_ID.
				try {
					fstream = new FileReader("/sys/class/net/eth0/address");
				} catch (FileNotFoundException e1) {
				}
			}

			if (fstream != null) {
				BufferedReader in = null;
				try {
					in = new BufferedReader(fstream, 1024);
					// Only the first line of the address file is read, as the MAC text.
					mac = in.readLine();
				} catch (IOException e) {

				} finally {
					if (fstream != null) {
						try {
							fstream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			json.put("mac", mac);

			// isEmpty treats both null and "" as missing, so an empty MAC also falls through to
			// ANDROID_ID.
			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}

			if (TextUtils.isEmpty(device_id)) {
				device_id = android.provider.Settings.Secure.getString(context.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
			}

			json.put("device_id", device_id);

			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when an exception escapes the blocks above, for example from the JSON
		// calls.
		return null;
	}
}
