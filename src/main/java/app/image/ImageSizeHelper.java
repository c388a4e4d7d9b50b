/*
 * Static helpers with no instances. One builds an image-resize URL suffix, one converts dp to
 * pixels, and the rest read device, network, package, locale and clipboard values. Some read
 * through VideoApplication.getAppContext() and others take the Context to use. The telephony,
 * address and package lookups catch any exception and return "", 0 or null instead, while
 * getMacAddress and the clipboard read let failures reach the caller.
 */
package app.image;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.jalvedex.video.main.app.VideoApplication;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * Image URL size suffix, dp to px, and the device values sent to the server.
 */
public final class ImageSizeHelper {

    /**
     * Private so the class cannot be instantiated.
     */
    private ImageSizeHelper() {
    }

    /**
     * Suffix appended to an image URL so the image server returns it resized to width x height.
     */
    public static String getSizeSuffix(int width, int height) {
        // The suffix always starts with "?", so it fits a URL that has no query yet. For example,
        // (100, 100) gives "...resize,w_100,h_100".
        return "?x-oss-process=image/resize,w_" + width + ",h_" + height;
    }

    /**
     * Uses the system display density, not an Activity's. Adding 0.5 before the cast rounds
     * positive values to the nearest pixel: 3dp at density 2.75 is 8.25 + 0.5 = 8.75, truncated to
     * 8, and 5dp is 13.75 + 0.5 = 14.25, giving 14.
     */
    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static String getAndroidId() {
        // Read from Settings.Secure through the application context's resolver, so no Activity is
        // needed.
        return Settings.Secure.getString(VideoApplication.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The platform refuses the device id to ordinary apps (SecurityException); "" then.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) VideoApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            // A null id also becomes "", so callers always get a string.
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Same pattern as getImei but with the caller's context: any exception, or a null subscriber
     * id, gives "".
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getMacAddress(Context context) {
        // Goes through the application context. Nothing is caught here, so a failure in these
        // calls reaches the caller.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getMacAddress();
    }

    /**
     * First IPv4 address of an interface other than loopback, or "" when there is none.
     */
    public static String getIpAddress() {
        try {
            // Interfaces and their addresses are walked in enumeration order, so the first
            // qualifying address wins. IPv6 addresses are skipped.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
        }
        // Also reached when enumeration throws, since the exception is swallowed.
        return "";
    }

    public static String getDisplay() {
        return Build.DISPLAY;
    }

    public static String getDeviceInfo() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        // When the package info cannot be read, this gives "" and getVersion gives 0.
        return info == null ? "" : info.versionName;
    }

    public static int getVersion() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo() {
        Context context = VideoApplication.getAppContext();
        try {
            // Flags 0 fetch only the basic package fields, which is all versionName and
            // versionCode need. Any exception, such as the package not being found, yields null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Language and region, e.g. "en-US".
     */
    public static String getLanguage() {
        return Locale.getDefault().toLanguageTag();
    }

    /**
     * Language only, e.g. "en" or "zh".
     */
    public static String getLanguageCode() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Text of the first item on the clipboard, or "" when it is empty.
     */
    public static String getClipboardText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        // coerceToText also turns a URI or intent item into text, so the result may be a URI
        // string rather than typed text.
        return clip.getItemAt(0).coerceToText(context).toString();
    }
}
