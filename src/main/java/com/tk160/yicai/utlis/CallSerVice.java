package com.tk160.yicai.utlis;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the phone dialer with the customer-service number filled in.
 */
public class CallSerVice {

    public static void callSerVicePhone(String phone, Context ctx) {
        ctx.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
