/*
 * Drives the googleplay IAP plugin's payForProduct in a Robolectric activity and reads each
 * outcome from a PluginWrapper callback queue. The cases are bad input, a failed flow and a
 * missing network. They are followed by purchases whose consume or acknowledge step is logged by
 * BillingClient and whose details are posted to a local HTTP server, whose answer sets the
 * reported code.
 */
package com.belsalix.xsdk.googleplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.belsalix.xsdk.AgentManger;
import com.belsalix.xsdk.InterfaceIAP;
import com.belsalix.xsdk.PluginWrapper;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayerActivity;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayBillingTest {
    /**
     * Blocking, so pay can wait for a result that may be added off the main thread.
     */
    private final BlockingQueue<String> results = new LinkedBlockingQueue<>();
    private UnityPlayerActivity activity;
    private InterfaceIAP iap;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        iap = AgentManger.getInstance().getIAPPlugin();
        PluginWrapper.addCallback((plugin, code, msg) -> {
            // msg is trimmed, so an empty message leaves only the code and a space, as in the
            // expected "2 ".
            if (plugin == iap) results.add(code + " " + msg.trim());
        });
    }

    private String pay(Hashtable<String, String> info) throws InterruptedException {
        iap.payForProduct(info);
        shadowOf(Looper.getMainLooper()).idle();
        // Takes one result per call and returns null after ten seconds without one, which the
        // equality checks then report.
        return results.poll(10, TimeUnit.SECONDS);
    }

    private static Hashtable<String, String> product(String notifyUrl, String consumable) {
        Hashtable<String, String> info = new Hashtable<>();
        info.put("product_id", "gem_100");
        info.put("notify_url", notifyUrl);
        info.put("recharge_order_no", "R42");
        // A null consumable leaves the key out; the flow then acknowledges instead of consuming,
        // as the BillingClient log shows for tok2.
        if (consumable != null) info.put("consumable", consumable);
        return info;
    }

    @Test
    public void payChecksAndUnpaidFlow() throws Exception {
        assertEquals("googleplay", iap.getPluginName());
        assertEquals("1 ProductInfo error!", pay(null));

        // With no purchase set up on BillingClient, the started flow is answered with code 1.
        assertEquals("1 code: 1", pay(product("http://127.0.0.1:9/pay", "true")));
        assertTrue(ShadowLog.getLogsForTag("BillingClient").get(0).msg.equals("billing flow for gem_100"));

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the request is refused with code 3.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("3 Network not available!", pay(product("http://127.0.0.1:9/pay", "true")));
    }

    @Test
    public void purchaseIsConsumedOrAcknowledgedThenReported() throws Exception {
        List<String> posts = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        for (String answer : new String[] {"ok", "fail", "empty"}) {
            // One context per answer records each posted body prefixed by its name; ok and fail
            // return an is_success JSON, and empty returns no body.
            server.createContext("/" + answer, exchange -> {
                posts.add(answer + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                byte[] body = (answer.equals("ok") ? "{\"is_success\":true}"
                        : answer.equals("fail") ? "{\"is_success\":false}" : "").getBytes(StandardCharsets.UTF_8);
                // A length of -1 tells HttpExchange that no body follows.
                exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
        }
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            BillingClient.setUpPurchase("GPA.1", "tok1");
            assertEquals("0 Msg: success", pay(product(url + "ok", "true")));
            // purchase_time varies, so it is cut before comparing the form body.
            assertEquals("ok order_id=GPA.1&package_name=" + activity.getPackageName()
                    + "&product_id=gem_100&purchase_time=", posts.get(0).replaceAll("purchase_time=.*", "purchase_time="));
            // consumable true still posts acknowledged=false, along with the recharge order number
            // R42.
            assertTrue(posts.get(0).endsWith("&purchase_token=tok1&quantity=1&acknowledged=false&order_no=R42"));

            BillingClient.setUpPurchase("GPA.2", "tok2");
            assertEquals("1 Msg: Requset Fail", pay(product(url + "fail", null)));
            // One post went to ok and seven to fail, so a false is_success is posted seven times
            // before code 1 is sent.
            assertEquals(1 + 7, posts.size());

            BillingClient.setUpPurchase("GPA.3", "tok3");
            // Upper-case TRUE still consumes, and a body-less answer reports code 2 with an empty
            // message.
            assertEquals("2 ", pay(product(url + "empty", "TRUE")));
            // Index 8 is the first post after the eight before it.
            assertEquals("empty", posts.get(8).split(" ")[0]);
        } finally {
            server.stop(0);
        }
        List<String> billing = new ArrayList<>();
        ShadowLog.getLogsForTag("BillingClient").forEach(log -> billing.add(log.msg));
        assertEquals(List.of("billing flow for gem_100", "consumed tok1", "billing flow for gem_100",
                "acknowledged tok2", "billing flow for gem_100", "consumed tok3"), billing);
    }
}
