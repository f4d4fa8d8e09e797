/*
 * Tests the document library. The filter panel in the fl container narrows the list by subject and
 * type and then hides, and a failed load-more page is retried. The second test seeds a server from
 * a copy of stubs/server/data.json and restarts it between pulls, pointing the app at each server
 * through the yicai.api system property. pullUp makes the drag that triggers load-more.
 */
package com.tk160.yicai.moudule.store.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.tk160.yicai.AppTestBase;
import com.tk160.yicai.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import server.ApiServer;

/** The library lists the exam's documents; the filter panel (Tag "4") narrows them and hides. */
public class LibraryBankActivityTest extends AppTestBase {

    @Test
    public void filterNarrowsTheDocuments() {
        LibraryBankActivity library = Robolectric.buildActivity(LibraryBankActivity.class).setup().get();
        View root = library.getWindow().getDecorView();
        waitFor(() -> find(root, "初级会计实务押题卷") != null);
        // Free documents show 免费, while paid ones show their price in study coins.
        assertTrue(texts(row(root, "初级会计实务考点汇总")).contains("免费"));
        assertTrue(texts(row(root, "经济法基础重点笔记")).contains("20学习币"));
        // The search button opens the filter panel, and the test waits for its subject option to
        // load.
        library.findViewById(R.id.ib_search).performClick();
        waitFor(() -> find(root, "初级会计实务") != null);
        // Choosing subject 初级会计实务 and type 真题试卷, then confirming, leaves only the mock paper and
        // hides the panel.
        find(root, "初级会计实务").performClick();
        find(root, "真题试卷").performClick();
        library.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> find(root, "初级会计实务考点汇总") == null);
        assertNotNull(find(root, "初级会计实务押题卷"));
        assertNull(find(root, "经济法基础重点笔记"));
        Fragment panel = library.getSupportFragmentManager().findFragmentById(R.id.fl);
        assertTrue(panel.isHidden());
    }

    @Test
    public void failedLoadMoreAsksForTheSamePageAgain() throws Exception {
        // Eight copies of the first document are added to the seed, so the list spans two pages:
        // the first load shows 11 items and the next adds one, giving 12.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), "UTF-8"))
                .getAsJsonObject();
        JsonArray docs = seed.getAsJsonArray("documents");
        for (int i = 0; i < 8; i++) {
            docs.add(docs.get(0).deepCopy());
        }
        Path file = Files.createTempFile("seed", ".json");
        Files.write(file, seed.toString().getBytes("UTF-8"));
        server.stop();
        // A new server on the enlarged seed. Its base URL is written to yicai.api so the app's
        // requests reach it.
        server = ApiServer.start(0, file.toString());
        System.setProperty("yicai.api", server.baseUrl());
        LibraryBankActivity library = Robolectric.buildActivity(LibraryBankActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) library.findViewById(R.id.rv_course);
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
        // Stopping the server makes the load-more request fail, and the wait ends when the failure
        // toast appears.
        server.stop();
        pullUp(library, rv);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // A fresh server on the same seed. Reaching 12 items shows that the failed page was
        // requested again, not skipped.
        server = ApiServer.start(0, file.toString());
        System.setProperty("yicai.api", server.baseUrl());
        pullUp(library, rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 12);
    }

    /** Scrolls the list to its end and pulls it up past the load-more distance. */
    private void pullUp(LibraryBankActivity library, RecyclerView rv) {
        // Load-more starts only at the end of the list, so the pull waits until the list cannot
        // scroll further down.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        waitFor(() -> !rv.canScrollVertically(1));
        View srl = library.findViewById(R.id.srl_refresh);
        long t = SystemClock.uptimeMillis();
        // Down at y 400, a move to y 100, then up: a 300-pixel upward drag on the refresh layout,
        // all with one timestamp.
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 400, 0));
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 100, 0));
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 100, 0));
    }
}
