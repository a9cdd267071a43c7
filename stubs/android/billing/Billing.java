// Stand-in for the payment provider's SDK (billing is not rebuilt here): it shows no payment page and answers
// unpaid. Only a test's own call to answerPaidForTest(payKey), with the backend stand-in's secret, makes the next
// payment answer paid; the provider then confirms the order to the backend with that secret, as a real provider
// notifies the merchant's server.
package billing;

import android.app.Activity;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

public final class Billing {

    public interface Callback {
        void onResult(boolean paid);
    }

    private static String nextPayKey;

    private Billing() {
    }

    /** Test hook: the next payment is answered as paid, and confirmed with the server's pay key. */
    public static void answerPaidForTest(String payKey) {
        nextPayKey = payKey;
    }

    /** Pays the backend's order; calls back on the activity's main thread. */
    public static void pay(final Activity activity, final String orderId, final Callback callback) {
        final String payKey = nextPayKey;
        nextPayKey = null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean result = payKey != null && confirm(orderId, payKey);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        }).start();
    }

    private static boolean confirm(String orderId, String payKey) {
        try {
            String server = System.getProperty("nearby.server", "http://pay.nearby.example");
            URL url = new URL(server + "/nearby/pay/confirm?order_id=" + URLEncoder.encode(orderId, "UTF-8")
                    + "&pay_key=" + URLEncoder.encode(payKey, "UTF-8"));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            Scanner in = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
            return conn.getResponseCode() == 200 && new JSONObject(in.hasNext() ? in.next() : "{}").optInt("code", -1) == 0;
        } catch (Exception e) {
            return false;
        }
    }
}
