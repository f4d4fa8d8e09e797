// Stand-in for a payment SDK's pay task (Alipay-style PayTask). Payments are not rebuilt.
package payment;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Pays an order and answers with its result status: always "6001" (not paid, cancelled), since no
 * payment service exists here. Only a test in this package may set paid, to get "9000" (paid).
 * Call it off the main thread, as a real pay task blocks.
 */
public class PayTask {
    static boolean paid;

    public PayTask(Activity activity) {
    }

    public Map<String, String> pay(String orderInfo) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        return result;
    }
}
