/*
 * Buys library documents with study coins from the detail screen opened off a library row. buy
 * taps the buy button, waits for a new dialog, and returns its message after tapping the dialog's
 * button, so each call both reads and confirms. The signed-in test runs a paid purchase, a
 * repeated one, a free one and an unaffordable one in that order, and its balance checks depend on
 * that order.
 */
package com.tk160.yicai.moudule.store.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.tk160.yicai.AppTestBase;
import com.tk160.yicai.R;
import com.tk160.yicai.moudule.mian.activity.LoginActivity;
import com.tk160.yicai.moudule.mine.activity.GoldManagementActivity;
import com.tk160.yicai.moudule.mine.activity.MyLibraryActivity;
import com.tk160.yicai.utlis.SharedPrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A document from the library row is bought with study coins: enough, free, too few (502, to the coin screen's current balance). */
public class LibraryDetailsActitivityTest extends AppTestBase {
    /**
     * The charge message, expected for the paid document and the free one alike.
     */
    private static final String CHARGE = "多次下载不重复扣学习币，下载此文库将扣除";
    private LibraryBankActivity library;

    @Before
    public void openLibrary() {
        library = Robolectric.buildActivity(LibraryBankActivity.class).setup().get();
    }

    /**
     * Waits for the named row, taps it, and builds the details screen from the intent that tap
     * started.
     */
    private LibraryDetailsActitivity open(String name) {
        View root = library.getWindow().getDecorView();
        waitFor(() -> find(root, name) != null);
        row(root, name).performClick();
        return Robolectric.buildActivity(LibraryDetailsActitivity.class, shadowOf(library).getNextStartedActivity()).setup().get();
    }

    /** Taps buy and returns the dialog's message; the dialog's button is then tapped. */
    private String buy(LibraryDetailsActitivity details) {
        // The dialog shown before the tap is kept so the wait can tell when a different one
        // appears.
        Dialog before = ShadowDialog.getLatestDialog();
        details.findViewById(R.id.bt_gm).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String msg = ((TextView) dialog.findViewById(R.id.library_dialog_message)).getText().toString();
        dialog.findViewById(R.id.library_dialog_button).performClick();
        return msg;
    }

    /**
     * Removes the next started intent and returns its class name.
     */
    private String started(LibraryDetailsActitivity details) {
        return shadowOf(details).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void buysWithStudyCoins() throws Exception {
        SharedPrefUtil.getInstance().putString("com.tk160.yicaitoken", "tok1");
        // Both the token and the login flag are set. The signed-out test sets neither and is sent
        // to login.
        SharedPrefUtil.getInstance().putBool("com.tk160.yicaiislogin", true);
        LibraryDetailsActitivity details = open("经济法基础重点笔记");
        assertTrue(texts(details.getWindow().getDecorView()).contains("20学习币"));
        assertEquals(CHARGE, buy(details));
        assertEquals("购买成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(MyLibraryActivity.class.getName(), started(details));
        // Buying the same document again shows the charge dialog again, yet the server balance
        // reads 30.
        assertEquals(CHARGE, buy(details));
        assertTrue(ask("/user/info", "token", "tok1").contains("\"balance\":\"30\""));

        details = open("初级会计实务考点汇总");
        // The free document gives the same message and leaves the balance at 30.
        assertEquals(CHARGE, buy(details));
        details = open("初级会计实务押题卷");
        // The costly document gives the insufficient-coins message, and its button opens
        // GoldManagementActivity. That screen loads the balance, 30, from the server and stores it
        // under the balance key.
        assertEquals("对不起你的学习币不足，请充值", buy(details));
        GoldManagementActivity gold = next(details, GoldManagementActivity.class);
        TextView balance = (TextView) gold.findViewById(R.id.tv_gold_balance);
        waitFor(() -> "30".equals(balance.getText().toString()));
        assertEquals("30", SharedPrefUtil.getInstance().getString("com.tk160.yicaibalance"));
        assertTrue(ask("/user/info", "token", "tok1").contains("\"balance\":\"30\""));
        // The free document is now in the user's library on the server.
        assertTrue(ask("/ApiLibrary/myLibrary", "token", "tok1").contains("初级会计实务考点汇总"));
        // A details screen built without an intent; tapping buy must not throw.
        LibraryDetailsActitivity none = Robolectric.buildActivity(LibraryDetailsActitivity.class).setup().get();
        none.findViewById(R.id.bt_gm).performClick();
    }

    @Test
    public void signedOutBuyOpensLogin() {
        LibraryDetailsActitivity details = open("经济法基础重点笔记");
        details.findViewById(R.id.bt_gm).performClick();
        assertEquals(LoginActivity.class.getName(), started(details));
    }
}
