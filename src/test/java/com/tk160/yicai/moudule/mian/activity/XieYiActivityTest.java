/*
 * Follows a tap on the main screen's banner into XieYiActivity. It checks that the banner's title
 * becomes the navigation title and that its link is the URL the WebView loads. The test waits for
 * the product list first, so the banner is in place before the click.
 */
package com.tk160.yicai.moudule.mian.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.tk160.yicai.AppTestBase;
import com.tk160.yicai.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** XieYiActivity: a mall banner tap opens its link under the banner's title. */
public class XieYiActivityTest extends AppTestBase {

    @Test
    public void bannerLinkLoadsUnderTitle() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("初级会计师全科题库"));
        main.findViewById(R.id.banner).performClick();
        // Robolectric only records the started intent, so XieYiActivity is built from it here.
        XieYiActivity a = Robolectric.buildActivity(XieYiActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("在线学堂", ((TextView) a.findViewById(R.id.navigation_title)).getText().toString());
        WebView web = (WebView) a.findViewById(R.id.webview_xieyi);
        // As the cast shows, getView() yields a platform WebView, whose shadow records the last
        // URL loaded.
        assertEquals("http://www.example/a1", shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl());
    }
}
