/*
 * Runs the network-info module under Robolectric against a mock tools server whose client-IP
 * endpoint answers with the static ipReply and counts each hit in ipRequests. Each test gets the
 * module through netInfo(), which waits until the client-IP request sent at the module's start has
 * ended, so later counts and replies are not disturbed by it. forgetNetworkState() resets shared
 * singletons before every test: the manager's stored IP data and the receiver's last seen network
 * type. setNetwork() swaps the active network, and a CONNECTIVITY_ACTION broadcast then drives the
 * receiver, whose log records awaitChangeLog() waits for.
 */
package com.solneria.rn.device_info.netInfo;

import static com.pd.sdk.TestApp.app;
import static com.pd.sdk.TestApp.awaitLog;
import static com.pd.sdk.TestApp.idle;
import static com.pd.sdk.TestApp.module;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.learnium.RNDeviceInfo.JHDeviceManager;
import com.pd.sdk.AppServer;
import com.pd.sdk.HttpUtil;
import com.pd.sdk.ReactModulePackage;
import com.pd.sdk.TestPromise;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** NetInfoModule as the app's ReactModulePackage builds it, with the app's tools server on MockWebServer. */
@RunWith(RobolectricTestRunner.class)
public class NetInfoModuleTest {
    /**
     * Shared by all tests: started once in startServer and stopped in stopServer.
     */
    private static MockWebServer server;
    /** The client-ip reply body; null answers 500. */
    private static volatile String ipReply;
    /**
     * Counts only client-IP requests, whatever they are answered with; the no-change check
     * compares it before and after a broadcast.
     */
    private static final AtomicInteger ipRequests = new AtomicInteger();

    private final Application app = app();

    @BeforeClass
    public static void startServer() throws Exception {
        // Every other path, and the client-IP path while ipReply is null, falls through to a 500.
        server = AppServer.start(request -> {
            if (request.getPath().equals("/tools/ops/client-ip-address")) {
                ipRequests.incrementAndGet();
                if (ipReply != null) {
                    return new MockResponse().setBody(ipReply);
                }
            }
            return new MockResponse().setResponseCode(500);
        });
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppServer.stop(server);
    }

    @Before
    public void forgetNetworkState() throws InterruptedException {
        // Waits first, so a request still running from the last test cannot land after ipReply is
        // reset and be counted or answered in this one.
        awaitNoRequests();
        ipReply = null;
        // Goes through the manager's failure path so that IP data an earlier test stored is
        // cleared.
        NetInfoManager.getInstance().onFailure("reset");
        // Nulling the last type makes the next broadcast count as a change, which is why the first
        // change logged below starts from NETWORK_UNKNOWN.
        NetStateChangeReceiver.ReceiverHolder.getReceiver().currentNetType = null;
    }

    /** The module, once the client-IP request that its start sends is answered. */
    private static NetInfoModule netInfo() throws InterruptedException {
        // Building the module fires a client-IP request, so the wait after it keeps that request
        // apart from the test's own calls.
        NetInfoModule module = module(ReactModulePackage.class, "NetInfoModule");
        awaitNoRequests();
        return module;
    }

    private static String ipAddress(NetInfoModule module) throws InterruptedException {
        TestPromise result = new TestPromise();
        module.getIpAddress(result);
        // await() blocks until the promise settles; an unsettled promise fails here instead of
        // yielding a null value.
        assertTrue("promise settled", result.await().settled());
        return (String) result.value;
    }

    @Test
    public void clientIpComesFromTheAppsToolsServer() throws Exception {
        ipReply = "{\"info\":{\"ip\":\"10.0.0.8\",\"mac\":\"AA:BB\",\"ssid\":\"office\"},\"message\":{\"code\":\"0\"}}";

        assertEquals("10.0.0.8", ipAddress(netInfo()));
        assertEquals("AA:BB", NetInfoManager.getInstance().getMac());
        assertEquals("office", NetInfoManager.getInstance().getSsid());
    }

    /** A failed, unreadable or info-less reply gives "" and drops what an earlier reply said. */
    @Test
    public void badRepliesClearTheClientIp() throws Exception {
        NetInfoModule module = netInfo();
        // null answers 500, the HTML body is not JSON, and the last reply is JSON without info;
        // before each, setMac seeds a value so that its clearing shows.
        for (String reply : new String[]{null, "<html>busy</html>", "{\"message\":{\"code\":\"500\",\"message\":\"busy\"}}"}) {
            ipReply = reply;
            NetInfoManager.getInstance().setMac("AA:BB");
            // The reply is the assertion message, so a failure names the reply that broke it.
            assertEquals(reply, "", ipAddress(module));
            assertEquals(reply, "", NetInfoManager.getInstance().getMac());
        }
    }

    @Test
    @Config(shadows = ShanghaiGeocoder.class)
    public void carrierNetworkTypeAndAddresses() throws Exception {
        NetInfoModule module = netInfo();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setNetworkOperatorName("Carrier1");
        // isConformance is static and shared by all tests, so it is saved here and restored in
        // finally.
        boolean conformance = JHDeviceManager.isConformance;
        try {
            JHDeviceManager.isConformance = false;
            // With the flag false the carrier comes back empty even though the shadow names one.
            assertEquals("", call(module::getCarrier));
            JHDeviceManager.isConformance = true;
            assertEquals("Carrier1", call(module::getCarrier));
        } finally {
            JHDeviceManager.isConformance = conformance;
        }

        // Example: WIFI gives NETWORK_WIFI, MOBILE with the LTE subtype gives NETWORK_4G, and no
        // active network (type -1) gives NETWORK_NO.
        setNetwork(ConnectivityManager.TYPE_WIFI, 0);
        assertEquals("NETWORK_WIFI", call(module::getIpType));
        setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals("NETWORK_4G", call(module::getIpType));
        setNetwork(-1, 0);
        assertEquals("NETWORK_NO", call(module::getIpType));

        String local = (String) call(module::getLocalIpAddress);
        // The local address depends on the host's interfaces, so only its form is checked: empty,
        // or dotted IPv4 that is not loopback.
        assertTrue(local, local.isEmpty() || (local.matches("\\d+\\.\\d+\\.\\d+\\.\\d+") && !local.startsWith("127.")));

        // Without location permissions or a last known fix the country is unknown.
        assertEquals("unknown", call(module::getCountry));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The GPS fix is resolved through the ShanghaiGeocoder shadow, which yields China and
        // Shanghai whatever the coordinates.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        assertEquals("China", call(module::getCountry));
        assertEquals("Shanghai", call(module::getArea));
    }

    /** A new network type is logged and told to the module: gone clears the client IP, back asks again. */
    @Test
    public void networkChangesAreHeardAndLogged() throws Exception {
        // This reply has no message block and is still read as a success.
        ipReply = "{\"info\":{\"ip\":\"10.0.0.7\",\"mac\":\"m\",\"ssid\":\"s\"}}";
        NetInfoModule module = netInfo();
        assertEquals("10.0.0.7", ipAddress(module));

        setNetwork(-1, 0);
        // Robolectric delivers the broadcast to registered receivers; idle() runs the main looper
        // so their work is done before the checks.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // Losing the network clears the stored client IP at once.
        assertEquals("", NetInfoManager.getInstance().getLocalIp());
        assertTrue(awaitChangeLog("NETWORK_UNKNOWN", "NETWORK_NO"));

        ipReply = "{\"info\":{\"ip\":\"10.0.0.6\",\"mac\":\"m\",\"ssid\":\"s\"}}";
        setNetwork(ConnectivityManager.TYPE_WIFI, 0);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // Coming back sends a new client-IP request, which finishes on another thread, so the
        // stored IP is polled for up to 5 s instead of read once.
        long end = System.currentTimeMillis() + 5000;
        while (NetInfoManager.getInstance().getLocalIp().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals("10.0.0.6", NetInfoManager.getInstance().getLocalIp());
        assertTrue(awaitChangeLog("NETWORK_NO", "NETWORK_WIFI"));

        // The same type again is no change: nothing is asked.
        awaitNoRequests();
        // The count is taken after in-flight calls end, so the refetch just made is not counted
        // against the next broadcast.
        int asked = ipRequests.get();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // Gives any request the broadcast might start time to reach the server before the counts
        // are compared.
        Thread.sleep(300);
        assertEquals(asked, ipRequests.get());
    }

    /** A geocoder that places every point in Shanghai. */
    @Implements(Geocoder.class)
    public static class ShanghaiGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setCountryName("China");
            address.setLocality("Shanghai");
            return Collections.singletonList(address);
        }
    }

    private void setNetwork(int type, int subtype) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type means no connection, so the active network info becomes null; other
        // types get a connected, available NetworkInfo with the given subtype.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, subtype, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Unlike ipAddress this does not wait, so the module method must settle the promise before it
     * returns.
     */
    private static Object call(java.util.function.Consumer<TestPromise> method) {
        TestPromise result = new TestPromise();
        method.accept(result);
        assertTrue("promise settled", result.settled());
        return result.value;
    }

    /** Waits until the app's client has no request left in flight, the one at the app's start included. */
    private static void awaitNoRequests() throws InterruptedException {
        // Reads HttpUtil's private static OkHttp client by reflection and polls its dispatcher;
        // after 10 s it returns anyway, without failing.
        Dispatcher dispatcher = ((OkHttpClient) ReflectionHelpers.getStaticField(HttpUtil.class, "client")).dispatcher();
        long end = System.currentTimeMillis() + 10000;
        while (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }

    /** Waits for the log record of a change between the given network types. */
    private static boolean awaitChangeLog(String oldType, String newType) throws InterruptedException {
        // Matches a log entry that holds both types as JSON fields, such as
        // "oldNetType":"NETWORK_NO" with "newNetType":"NETWORK_WIFI".
        return awaitLog(log -> log.contains("\"oldNetType\":\"" + oldType + "\"") && log.contains("\"newNetType\":\"" + newType + "\""));
    }
}
