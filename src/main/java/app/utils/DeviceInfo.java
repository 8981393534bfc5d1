/*
 * Collects hardware, network, battery, package and settings facts about the device and stores each
 * one under a fixed key in KvStore, then decides whether to set a BAN flag. reportDeviceInfo
 * drives the whole path by calling the static probes in turn and bucketing the screen height into
 * a SCREEN_SIZE code. Many probes report an unavailable value as a sentinel such as "-1", -1 or an
 * empty string instead of throwing. MAC lookup falls back from the wlan0 and eth0 address files to
 * the interface list and then to busybox ifconfig output, through the shared command and file
 * reading helpers. The only shared state is the lazily created singleton.
 */
package app.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import app.vpn.AppContext;
import app.vpn.AppLog;
import app.vpn.KvStore;
import app.vpn.VpnManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.TimeZone;

public class DeviceInfo {
    /**
     * Declared volatile so that, under the double-checked locking below, other threads see a fully
     * constructed instance.
     */
    public static volatile DeviceInfo instance;

    public static DeviceInfo getInstance() {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each creating an instance.
                if (instance == null) {
                    instance = new DeviceInfo();
                }
            }
        }
        return instance;
    }

    /**
     * Runs on the caller's thread and blocks while getMacAddress reads from spawned shell
     * commands. The BAN decision at the end depends on values gathered earlier in this same call.
     */
    public void reportDeviceInfo(Context context) {
        KvStore.putString("ua", getUserAgent(context));
        KvStore.putString("operator", getSimOperatorOrDefault(context));
        KvStore.putString("osversion", "Android" + android.os.Build.VERSION.RELEASE);
        KvStore.putString("androidid", getAndroidId(context));

        KvStore.putLong("appinstalltime", getAppInstallTime(context));
        KvStore.putLong("appupdatetime", getAppUpdateTime(context));
        KvStore.putLong("boottime", getBootTime());
        KvStore.putString("dedensity", getScreenDensity(context));
        // Width and height are read once here so the log line and the size bucketing below use the
        // same numbers.
        int deheight = getScreenPixels(context, 2);
        int dewidth = getScreenPixels(context, 1);
        KvStore.putInt("deheight", deheight);
        KvStore.putInt("dewidth", getScreenPixels(context, 1));
        KvStore.putInt("electric", getBatteryLevel(context));
        KvStore.putInt("enableadb", isAdbEnabled(context));
        KvStore.putInt("ischarging", getPluggedState(context));
        KvStore.putString("mac", getMacAddress(context));
        KvStore.putInt("vpnuse", checkVpnInterface());
        KvStore.putString("country", getNetworkCountryIso2());
        KvStore.putString("timeZone", getTimeZoneName());
        KvStore.putString("language", context.getResources().getConfiguration().locale.getLanguage());

        RomUtils.RomInfo rom = RomUtils.getRom();
        String romName = "";
        String romversion = "";

        if (rom != null) {
            romName = rom.getRomName();
            romversion = rom.getRomVersion();
        }
        KvStore.putString("osrom", String.format("%s%s", romName, romversion));

        KvStore.putString("serial", getSerial());
        KvStore.putString("sim", getDeviceId(context));
        KvStore.putString("wifimac", getWifiInfo(context, 1));
        KvStore.putString("wifiname", getWifiInfo(context, 2));

        KvStore.putInt("wifiproxy", getProxyState(context));
        AppLog.warn("Width = " + dewidth + " ,Height = " + deheight);
        // The bucket is chosen from height alone. For example, height 2400 gives 1, 1800 gives 2,
        // 1200 gives 3, and 480 or an unavailable height of -1 gives 4.
        if (dewidth <= 750) {
            if (deheight > 2000) {
                KvStore.putInt("SCREEN_SIZE", 1); // 大尺寸
            } else if (deheight > 1500 && deheight <= 2000) {
                KvStore.putInt("SCREEN_SIZE", 2); // 中尺寸
            } else if (deheight > 590 && deheight <= 1500) {
                KvStore.putInt("SCREEN_SIZE", 3); // 小尺寸
            } else {
                KvStore.putInt("SCREEN_SIZE", 4); // 超小尺寸
            }
        } else {
            if (deheight > 2000) {
                KvStore.putInt("SCREEN_SIZE", 1); // 大尺寸
            } else if (deheight > 1500 && deheight <= 2000) {
                KvStore.putInt("SCREEN_SIZE", 2); // 中尺寸
            } else if (deheight > 590 && deheight <= 1500) {
                KvStore.putInt("SCREEN_SIZE", 3); // 小尺寸
            } else {
                KvStore.putInt("SCREEN_SIZE", 4); // 超小尺寸
            }
        }

        // simstatus is 1 only for a ready SIM, 0 for any other SIM state, and -1 when telephony is
        // unavailable.
        int simstatus = getSimState(context);
        KvStore.putInt("simstatus", simstatus);

        // BAN is set when the SIM is not ready or unreadable, or when a su file is found, unless
        // VpnManager reports debug mode. It is only ever set to true here, never cleared, so an
        // earlier true value survives a later clean report.
        if (simstatus != 1 || hasSuBinary()) {
            if (!VpnManager.getInstance().isDebug()) {
                KvStore.putBoolean("BAN", true);
            }
        }
    }

    public final boolean hasSuBinary() {
        // There are eleven directories. The check returns true on the first one that holds an
        // entry named su, testing existence only.
        String[] PATHS = {
                "/system/bin/",
                "/system/xbin/",
                "/sbin/",
                "/system/sd/xbin/",
                "/system/bin/failsafe/",
                "/data/local/xbin/",
                "/data/local/bin/",
                "/data/local/",
                "/system/sbin/",
                "/usr/bin/",
                "/vendor/bin/"};
        for (String path : PATHS) {
            File file = new File(path + "su");
            if (file.exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Always returns "-1". The context is not read.
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceId(Context context) {
        return "-1";
    }

    public static String getSerial() {
        return "-1";
    }

    public static String getUserAgent(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getSimOperatorOrDefault(Context context) {
        String simOperator = getSimOperator(context);
        if (simOperator != null && !"".equals(simOperator))
            return simOperator;
        return "-1";
    }

    public static String getSimOperator(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            return manager.getSimOperator();
        }
        return null;
    }

    public static String getAndroidId(Context context) {
        if (context == null) return "-1";
        // A null context, or a blank result, both give "-1".
        String id = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return AppUtils.isBlank(id) ? "-1" : id;
    }

    public static long getAppInstallTime(Context context) {
        // Stays -1 when the package lookup throws. Otherwise it holds firstInstallTime, in
        // milliseconds since the epoch.
        long ret = -1;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                ret = packageInfo.firstInstallTime;
            }
        } catch (Exception e) {

        }
        return ret;
    }

    public static long getAppUpdateTime(Context context) {
        long ret = -1;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                ret = packageInfo.lastUpdateTime;
            }
        } catch (Exception e) {

        }
        return ret;
    }

    public static long getBootTime() {
        // elapsedRealtimeNanos counts time since boot, including deep sleep. Dividing by 1,000,000
        // gives milliseconds, so 90,000,000,000 ns becomes 90000. A zero reading is reported as
        // -1.
        if (SystemClock.elapsedRealtimeNanos() != 0) {
            return SystemClock.elapsedRealtimeNanos() / 1000000;
        }
        return -1;
    }

    public static String getScreenDensity(Context context) {
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            float density = dm.density;
            // A non-positive density is reported as "-1". Otherwise the float is stringified, so
            // 2.75 becomes "2.75".
            if (density <= 0f) {
                return "-1";
            } else {
                return String.valueOf(density);
            }
        } catch (Exception e) {
            return "-1";
        }
    }

    /**
     * An index of 1 selects the width, and any other index selects the height. Non-positive sizes
     * become -1. Exceptions are not caught here.
     */
    public static int getScreenPixels(Context context, int index) {
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
        if (index == 1) {
            return widthPixels > 0 ? widthPixels : -1;
        } else {
            return heightPixels > 0 ? heightPixels : -1;
        }
    }

    public static int getBatteryLevel(Context context) {
        try {
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Passing a null receiver returns the current sticky battery intent without
            // registering anything, so nothing has to be unregistered.
            Intent batteryStatus = context.registerReceiver(null, intentFilter);
            if (batteryStatus != null) {
                int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                // The raw level is returned without scaling by EXTRA_SCALE, so 57 stays 57. A
                // level of 0, a missing extra, a missing intent or an exception all give -1.
                if (level != 0) return level;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static int getPluggedState(Context context) {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = context.registerReceiver(null, intentFilter);
        if (batteryStatus != null) {
            // An EXTRA_PLUGGED value of 0 means running on battery. Any other value, including the
            // -1 default when the extra is missing, counts as charging.
            boolean isCharging = (batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) != 0);
            return isCharging ? 1 : 0;
        }
        return -1;
    }

    /**
     * 1 adb开启
     * 0 不开
     */
    public static int isAdbEnabled(Context context) {
        try {
            // Any positive setting value maps to 1 and zero maps to 0. A failure to read the
            // setting returns -1.
            int adbEnabled = Settings.Secure.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0);
            boolean enabled = (adbEnabled > 0);
            return enabled ? 1 : 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static int getSimState(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                int simState = tm.getSimState();
                if (simState == TelephonyManager.SIM_STATE_READY) {
                    return 1;
                }
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static int getProxyState(Context context) {
        try {
            String proxyHost = System.getProperty("http.proxyHost");
            String proxyPortStr = System.getProperty("http.proxyPort");
            // A missing port becomes -1 and yields 0. A non-empty host with port "8080" yields 1.
            // A non-numeric port throws, and the catch returns 0.
            int proxyPort = Integer.parseInt(proxyPortStr != null ? proxyPortStr : "-1");
            return (!TextUtils.isEmpty(proxyHost) && proxyPort != -1) ? 1 : 0;
        } catch (NumberFormatException numberFormatException) {
            numberFormatException.printStackTrace();
            return 0;
        }
    }

    /**
     * Index 1 returns the BSSID of the connected access point, which is held in mac. Any other
     * index returns the SSID with its quotes removed.
     */
    public static String getWifiInfo(Context context, int index) {
        String mac = "";
        String bssid = "";
        String ssid = "";
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wm != null) {
                WifiInfo wifiInfo = wm.getConnectionInfo();
                if (wifiInfo != null) {
                    mac = wifiInfo.getBSSID();
                    ssid = wifiInfo.getSSID();
                    // getSSID wraps names in double quotes, so "\"Home\"" becomes "Home".
                    ssid = ssid.replaceAll("\"", "");
                }
            }
        } catch (Throwable e) {
            // bssid is never assigned, so after any failure the SSID always falls back to "-1".
            if (AppUtils.isBlank(mac) || "02:00:00:00:00:00".equals(mac)) mac = "-1";
            if (!AppUtils.isBlank(bssid)) {
                ssid = bssid;
            } else {
                ssid = "-1";
            }
        }
        if (AppUtils.isBlank(mac) || "02:00:00:00:00:00".equals(mac)) mac = "-1";
        // A blank SSID, or any SSID containing "unknown", is reported as "-1". The placeholder
        // BSSID is treated like a blank one.
        if (AppUtils.isBlank(ssid) || ssid.contains("unknown")) ssid = "-1";
        return index == 1 ? mac : ssid;
    }

    public static String getMacAddress(Context context) {
        // Below API level N, only the wlan0 and eth0 address files are tried.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return getWlan0Mac(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Each helper is called once to test and again to return its value, so the file read,
            // command or interface scan runs twice on success.
            if (!TextUtils.isEmpty(getWlan0Mac(context))) {
                return getWlan0Mac(context);
            } else if (!TextUtils.isEmpty(getMacFromInterfaces())) {
                return getMacFromInterfaces();
            } else {
                return getWifiMacFromIfconfig();
            }
        } else {
            return "02:00:00:00:00:00";
        }
    }

    /**
     * Returns 1 when any interface that is up and has at least one address is named tun0 or ppp0,
     * ignoring case. Returns 0 otherwise or on any error.
     */
    public static int checkVpnInterface() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces != null) {
                for (NetworkInterface networkInterface : Collections.list(interfaces)) {
                    if (!(networkInterface instanceof NetworkInterface)) {
                        break;
                    } else if (networkInterface.isUp() && networkInterface.getInterfaceAddresses().size() != 0) {
                        if ("tun0".equalsIgnoreCase(networkInterface.getName()) || "ppp0".equalsIgnoreCase(networkInterface.getName())) {
                            return 1;
                        }
                    } else {
                        continue;
                    }
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return 0;
    }

    public static String getWifiMacFromIfconfig() {
        String mac = null;
        // When no output line contains "HWaddr", temp is null and a fixed message string is
        // returned. When the command cannot start, temp is empty and that empty string is
        // returned.
        String temp = execAndFindLine("busybox ifconfig", "HWaddr");
        if (null == temp) {
            return "网络异常";
        } else {
            if (temp.length() > 0 && temp.contains("HWaddr")) {
                // Keeps everything after "HWaddr" except the final character. For a line ending in
                // "HWaddr X ", the result is " X", with the leading space kept.
                mac = temp.substring(temp.indexOf("HWaddr") + 6, temp.length() - 1);
            } else {
                mac = temp;
            }
        }
        return mac;
    }

    public static String getNetworkCountryIso2() {
        try {
            // Uses the application-wide AppContext rather than a caller's Context. Any exception,
            // including a missing telephony manager, gives "".
            TelephonyManager tm = (TelephonyManager) AppContext.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getNetworkCountryIso();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getMacFromInterfaces() {
        String mac = null;
        Enumeration<NetworkInterface> enumeration = null;
        try {
            enumeration = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        if (enumeration == null) {
            return null;
        }
        // The first interface with a non-empty hardware address wins, in enumeration order.
        // Interfaces whose address is null or empty give null from bytesToMac and are skipped. If
        // none qualifies, the method returns null.
        while (enumeration.hasMoreElements()) {
            NetworkInterface networkInterface = enumeration.nextElement();
            try {
                byte[] hardwareAddress = networkInterface.getHardwareAddress();
                mac = bytesToMac(hardwareAddress);
                if (mac != null) {
                    break;
                }
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
        return mac;
    }

    public static String bytesToMac(byte[] bytes) {
        if (bytes == null || bytes.length == 0) return null;
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // %02X prints a negative byte as two hex digits, so the bytes 0x0A and (byte) 0xFF
            // become "0A:FF:" before the trailing colon is removed.
            sb.append(String.format("%02X:", b));
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * 读取 wlan0 的 MAC 地址，读不到时改读 eth0
     *
     * @param context 上下文
     */
    public static String getWlan0Mac(Context context) {
        // A wlan0 value is trimmed but keeps its case. An eth0 value is uppercased and cut to 17
        // characters, six two-digit groups plus five colons, which also drops its trailing
        // newline.
        String macSerial = "";
        try {
            Process process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            String line = "";
            // Only the first line of the command output is used.
            while (line != null) {
                line = input.readLine();
                if (line != null) {
                    macSerial = line.trim();
                    break;
                }
            }
            input.close();
            process.destroy();
        } catch (Exception e) {
        }
        // If the eth0 file is missing or shorter than 17 characters, the exception is swallowed
        // and the empty string is returned.
        if (macSerial == null || "".equals(macSerial)) {
            try {
                return DeviceInfo.readFileToString("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
            } catch (Exception e) {
            }
        }
        return macSerial;
    }

    public static String readFileToString(String fileName) throws IOException {
        FileReader reader = new FileReader(fileName);
        // readAll consumes the whole file before the reader is closed.
        String fileContent = DeviceInfo.readAll(reader);
        reader.close();

        return fileContent;
    }

    public static String readAll(Reader rd) throws IOException {
        StringBuilder sb = new StringBuilder();
        char[] buffer = new char[4096];

        // Reads in 4096-character chunks until read returns -1. A read of 0 characters simply
        // loops again.
        int cnt = rd.read(buffer);

        while (cnt >= 0) {
            sb.append(buffer, 0, cnt);
            cnt = rd.read(buffer);
        }

        return sb.toString();
    }

    /**
     * 执行cmd命令
     */
    public static String execAndFindLine(String cmd, String findKey) {
        // Returns the first output line containing findKey, or null if the output ends without
        // one. Returns "" if the command cannot start. The concatenated earlier lines are returned
        // only if reading throws partway through.
        String result = "";
        try {
            Process process = Runtime.getRuntime().exec(cmd);
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            String line;
            try (BufferedReader reader = new BufferedReader(ir)) {
                while (true) {
                    line = reader.readLine();
                    if (line == null || line.contains(findKey)) {
                        return line;
                    }
                    result += line;
                }
            } finally {
                // The finally block destroys the process on both the early return and the
                // exception path.
                process.destroy();
            }
        } catch (Exception e) {
        }
        return result;
    }

    public static String getTimeZoneName() {
        // Passing false selects the standard-time name even during daylight saving time, in short
        // style for the default locale.
        return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
    }

}
