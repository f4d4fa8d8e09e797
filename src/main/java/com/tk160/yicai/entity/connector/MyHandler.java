/*
 * Turns payment results delivered as Handler messages into app reactions. What 200 posts an
 * EventBusValue with Tag "5" on the default EventBus, what 201 shows a failure toast, and any
 * other code is ignored. handleMessage never reads the stored Context.
 */
package com.tk160.yicai.entity.connector;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tk160.yicai.entity.eventbus.EventBusValue;
import com.tk160.yicai.utlis.AppToast;

import de.greenrobot.event.EventBus;

public class MyHandler extends Handler {

    private Context mContext;
    private static final int SDK_PAY_OK = 200;
    private static final int SDK_PAY_ERROR = 201;

    public MyHandler(Context context) {
        this.mContext = context;
    }

    /**
     * Runs on the Looper the handler was bound to; the implicit no-argument Handler constructor
     * binds it to the constructing thread's Looper.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SDK_PAY_OK:
                EventBusValue eventBusValue = new EventBusValue();
                eventBusValue.Tag = "5";
                EventBus.getDefault().post(eventBusValue);
                break;
            case SDK_PAY_ERROR:
                AppToast.showToast("支付失败");
                break;
            default:
                break;
        }
    }
}
