package com.tk160.yicai.moudule.store.activity;

import com.tk160.yicai.entity.OrderEntiy;

/**
 * Confirms and pays for a course order made by AuditionActivity (extra order), the way
 * ConfirmOrderActivity pays a product's order.
 */
public class NetworkConfirmOrderActivity extends ConfirmOrderActivity {

    @Override
    protected void loadOrder() {
        show(((OrderEntiy) getIntent().getSerializableExtra("order")).getData());
    }
}
