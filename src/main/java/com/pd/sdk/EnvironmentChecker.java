/*
 * Runs environment checks for listed device ids, listed package names inside this process's memory
 * map, foreign dex or so files mapped from app storage, and local ports from a fixed list. Each
 * hit is logged through LogCollectorManager under the shared source tag, and every hit except a
 * dex or so mapping also calls Reporter.report(). All state is static, and setContext supplies the
 * Context that every check reads. checkProcess scans synchronously and returns a code string.
 * checkPortUsing starts its socket probe on an io scheduler and returns before that probe
 * finishes.
 */
package com.pd.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.learnium.RNDeviceInfo.JHDeviceManager;
import com.rxhui.android_log_sdk.LogCollectorManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EnvironmentChecker {
    public static String[] portList = {"23946", "27042", "27043"};
    /**
     * Each line of /proc/<pid>/maps is searched for these substrings, and any match counts as a
     * hook hit.
     */
    public static String[] hookPkgsList = {
            "me.weishu.exp",
            "xiaom.Okhttp.Cat",
            "com.lyf.jason.sslkiller",
            "just.trust.me",
            "com.mhook.dialog",
            "org.meowcat.edxposed"
    };
    /**
     * Compared by exact equality with JHDeviceManager.getDeviceId(context), and a match sets the
     * code to "1" in both checkProcess and checkPortUsing.
     */
    public static String[] deviceIds = {
            "fa707252-c98b-3fbb-977c-757778445482",
            "21e7056f-adf7-336e-b026-dd5f837dc620",
            "63d8316c-8985-359e-bc2f-4ac52bfd971d",
            "d6005172-4e82-3921-9486-436a20f3bee5",
            "b2fe7f0d-3b94-37d1-97ca-050b911417e2",
            "c6c3db2c-d172-32a7-8d57-af2260600d02",
            "00056042-20f3-358f-8f8e-4ac2b9b74d75",
            "65d03c8c-af14-3f01-9fe8-25de1e942a6f",
            "e5ae94a6-9c85-3697-8ca1-6c3eec474790",
            "79af2b45-940e-3872-9894-65f53820f480",
            "d3139e30-6993-3ef7-8f22-48cdf82aaa66",
            "e43ff082-e7ca-35f9-b2b0-d10615d48116",
            "4fc1be1a-90cc-3fd6-9c0a-a1c64aa017f3",
            "936aacf8-5282-328b-bc26-b4cd3ea3b5f7",
            "d85ad284-8483-382c-841a-6d7b36869db3"
    };

    /**
     * Shared by every check and set through setContext.
     */
    public static Context context;
    /**
     * Source tag passed to every recordInfo call in this class.
     */
    public static String source = "s_l";

    public static String[] getPorts() {
        return portList;
    }

    /**
     * Returns "1" when the device id is listed or a hook package name appears in the maps file,
     * and "112345" otherwise. A dex or so hit is only logged and leaves the code unchanged.
     * Without a context the method returns right after the device id check.
     */
    public static String checkProcess() {
        String code = "112345";

        // One map is reused for every record in this call, so a later hit overwrites "name",
        // "desc" and "type" while "method" stays.
        Map<String, String> map = new HashMap<>();
        map.put("method", "checkProcess");
        if (containsValue(JHDeviceManager.getDeviceId(context), deviceIds)) {
            code = "1";
            map.put("desc", "c_deviceId");
            LogCollectorManager.sharedInstance().recordInfo(source, true, map);
            Reporter.report();
        }

        String packageName = null;
        try {
            if (context != null) {
                // The package name is used below to exclude this app's own dex and so mappings.
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                packageName = packageInfo.packageName;
            } else {
                return code;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The current process's memory map, read one mapping per line.
        File status = new File("/proc/" + android.os.Process.myPid() + "/maps");
        if (!status.exists()) {
            return code;
        }

        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(status)));
            try {
                while (true) {
                    String line = reader.readLine();
                    if (line != null) {
                        String line2 = line.trim();
                        int i = 0;
                        while (true) {
                            // The inner loop stops at the first matching package, so one line
                            // yields at most one hook record.
                            if (i >= hookPkgsList.length) {
                                break;
                            } else if (line2.contains(hookPkgsList[i])) {
                                map.put("name", line2);
                                map.put("desc", "c_h");
                                code = "1";
                                LogCollectorManager.sharedInstance().recordInfo(source, true, map);
                                Reporter.report();
                                break;
                            } else {
                                i++;
                            }
                        }
                        // Both flags need a path under /data/app that avoids the com.android,
                        // com.google and com.huawei prefixes and this app's package. For example,
                        // a line ending in "/data/app/other.pkg-1/base.dex" sets ddx.
                        boolean ddx = line2.contains("/data/app") && !line2.contains("com.android") && !line2.contains("com.google") && !line2.contains("com.huawei")
                                && line2.endsWith("dex") && !line2.contains(packageName);
                        boolean sod = line2.contains("/data/app") && !line2.contains("com.android") && !line2.contains("com.google") && !line2.contains("com.huawei")
                                && line2.endsWith("so") && !line2.contains(packageName);
                        if (ddx) {
                            map.put("name", line2);
                            map.put("type", "dex");
                            map.put("desc", "c_d");
                            LogCollectorManager.sharedInstance().recordInfo(source, true, map);
                        } else if (sod) {
                            map.put("name", line2);
                            map.put("type", "so");
                            map.put("desc", "c_s");
                            LogCollectorManager.sharedInstance().recordInfo(source, true, map);
                        } else {
                            // A line with no foreign dex or so goes back to reading. Only end of
                            // file or a foreign hit reaches the close below.
                            continue;
                        }
                    }
                    // the scan ends at the end of the file or after the first foreign dex or so entry
                    try {
                        reader.close();
                        break;
                    } catch (IOException e2) {
                        e2.printStackTrace();
                        break;
                    }
                }
            } catch (IOException e3) {
                e3.printStackTrace();
            }
        } catch (FileNotFoundException e4) {
            e4.printStackTrace();
        }
        return code;
    }

    public static String getDeviceToken() {
        return DeviceIdProvider.getInstance().getToken(context);
    }


    /**
     * Linear exact-match search, which returns false for an empty array.
     */
    public static boolean containsValue(String target, String[] array) {

        for (int i = 0; i < array.length; i++) {
            if (target.equals(array[i])) {
                return true;
            }
        }
        return false;
    }

    public static void setContext(Context context) {
        EnvironmentChecker.context = context;
    }

    /**
     * The returned code comes only from the device id check. The port result arrives later on the
     * main thread, and there it only logs and reports.
     */
    public static String checkPortUsing() {
        String code = "23456";

        Map<String, String> map1 = new HashMap<>();
        map1.put("method", "isPortUsing");
        if (containsValue(JHDeviceManager.getDeviceId(context), deviceIds)) {
            code = "1";
            map1.put("desc", "p_deviceId");
            LogCollectorManager.sharedInstance().recordInfo(source, true, map1);
            Reporter.report();
        }

        Observable.create(new Observable.OnSubscribe<Map<String, String>>() {
            @Override
            public void call(Subscriber<? super Map<String, String>> subscriber) {
                boolean flag1 = false;
                int port = 0;
                // Ports are tried in order, and the loop stops at the first successful connect. A
                // refused connect throws IOException and moves on, so when nothing connects, port
                // keeps the last value tried and the code is "0".
                for (int i = 0; i < getPorts().length; i++) {
                    try {
                        Socket Skt;
                        port = LogValidator.parsePort(getPorts()[i]);
                        InetAddress address = InetAddress.getByName("127.0.0.1");
                        Skt = new Socket(address, port);
                        flag1 = true;
                        try {
                            Skt.close();
                        } catch (IOException closeEx) {
                            closeEx.printStackTrace();
                        }
                        break;
                    } catch (IOException ex) {
                        continue;
                    }
                }

                Map<String, String> map = new HashMap<>();
                map.put("code", flag1 ? "1" : "0");
                map.put("port", port + "");
                subscriber.onNext(map);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Map<String, String>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Map<String, String> map) {
                // Only a code of "1" produces a record, named "p=" plus the port that accepted.
                if (map != null && TextUtils.equals(map.get("code"), "1")) {
                    Map<String, String> map1 = new HashMap<>();
                    map1.put("method", "isPortUsing");
                    map1.put("name", "p=" + map.get("port"));
                    map1.put("desc", "p");
                    LogCollectorManager.sharedInstance().recordInfo(source, true, map1);
                    Reporter.report();
                }
            }
        });
        return code;
    }
}
