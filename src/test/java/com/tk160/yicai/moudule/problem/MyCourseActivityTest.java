/*
 * Rewrites the server's seed so that user 1 also owns course 304 of exam 6, then restarts the API
 * server on that seed. It then walks from MainActivity into MyCourseActivity. The first exam must
 * show its package, expiry and class. The popup must offer two exams, and choosing the second must
 * swap the list. Tapping the single class must start CourseCatalogActivity with that class's id.
 */
package com.tk160.yicai.moudule.problem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tk160.yicai.AppTestBase;
import com.tk160.yicai.R;
import com.tk160.yicai.moudule.mian.activity.MainActivity;
import com.tk160.yicai.utlis.SharedPrefUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import server.ApiServer;

/** My courses per exam — packages and classes, switching the exam in the popup, a class opens its catalogue. */
public class MyCourseActivityTest extends AppTestBase {

    @Test
    public void switchesExamAndOpensClassCatalogue() throws Exception {
        // Each replace prepends to a list: course 304 with class 404, class 404 itself, and an
        // ownership record. The third closes the record holding course 303 after its course_id and
        // opens one for user 1 and course 304, which takes over the fields that followed.
        // String.replace changes every occurrence of a pattern.
        String seed = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8)
                .replace("\"courses\":[", "\"courses\":[{\"id\":\"304\",\"target_type\":\"3\",\"exam_id\":\"6\",\"name\":\"中级实务班\",\"class_ids\":[\"404\"]},")
                .replace("\"classes\":[", "\"classes\":[{\"id\":\"404\",\"name\":\"中级会计实务精讲班\",\"subject\":\"中级会计实务\"},")
                .replace("\"course_id\":\"303\",", "\"course_id\":\"303\"},{\"user_id\":\"1\",\"course_id\":\"304\",");
        File f = File.createTempFile("seed", ".json");
        f.deleteOnExit();
        Files.write(f.toPath(), seed.getBytes(StandardCharsets.UTF_8));
        // The server is replaced with one reading the new seed, and the yicai.api property is
        // pointed at its base URL.
        server.stop();
        server = ApiServer.start(0, f.getPath());
        System.setProperty("yicai.api", server.baseUrl());
        SharedPrefUtil.getInstance().putString("com.tk160.yicaitoken", "tok1");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_main_course).performClick();
        MyCourseActivity a = Robolectric.buildActivity(MyCourseActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View root = a.getWindow().getDecorView();
        // The default exam shows the package, its expiry "2030-12-31" and the class it contains.
        waitFor(() -> texts(root).containsAll(Arrays.asList("初级会计师全科无忧班", "有效期至 2030-12-31", "初级会计实务考点精讲")));
        assertEquals("初级会计师", ((TextView) a.findViewById(R.id.tv_exam_name)).getText().toString());

        a.findViewById(R.id.iv_drow).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView exams = (ListView) popup.getContentView().findViewById(R.id.popup_list);
        // The added course brings a second exam, so the popup list has exactly two rows.
        assertEquals(2, exams.getCount());
        // The view is null, the position is 1 and the id is 1, which selects the second exam.
        exams.performItemClick(null, 1, 1);
        waitFor(() -> texts(root).contains("中级会计实务精讲班"));
        assertEquals("中级会计师", ((TextView) a.findViewById(R.id.tv_exam_name)).getText().toString());
        // After the switch, the first exam's package must be gone, not merely joined by the new
        // one.
        assertFalse(texts(root).contains("初级会计师全科无忧班"));

        ListView classes = (ListView) a.findViewById(R.id.lv_class);
        waitFor(() -> classes.getChildCount() == 1);
        classes.getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CourseCatalogActivity.class.getName(), next.getComponent().getClassName());
        // The tapped class hands its id "404" on as the "classId" extra.
        assertEquals("404", next.getStringExtra("classId"));
    }
}
