/*
 * Exercises PaperDao and WorkDao through add, has, query and del. Papers come back in insertion
 * order, and adding an existing id does not add a row. Question lists are stored and deleted per
 * paper id without touching other ids, and an unknown id queries as an empty list.
 */
package com.tk160.yicai.dao.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tk160.yicai.AppTestBase;
import com.tk160.yicai.entity.PaperBean;
import com.tk160.yicai.topic.model.ChapterHomeworkResult;

import org.junit.Test;

import java.util.List;

/** The offline store's rules: has/add/query/del of PaperDao and WorkDao, one row per paper id. */
public class PaperDaoTest extends AppTestBase {

    /**
     * Builds the bean from JSON through Gson, so only id and name are set.
     */
    private static PaperBean paper(String id, String name) {
        return new Gson().fromJson("{\"id\":\"" + id + "\",\"name\":\"" + name + "\"}", PaperBean.class);
    }

    @Test
    public void papersAndQuestionsAreKeyedByPaperId() {
        PaperDao papers = PaperDao.getInstance();
        papers.add(paper("201", "A"));
        papers.add(paper("202", "B"));
        assertEquals("B", papers.query().get(1).getName());
        // Adding 201 again with another name leaves the count at 2.
        papers.add(paper("201", "A2"));
        assertEquals(2, papers.query().size());
        assertTrue(papers.has(paper("201", "")));
        assertFalse(papers.has(paper("203", "")));
        // Deleting matches by id: a bean with an empty name still removes 201, which moves B to
        // index 0.
        papers.del(paper("201", ""));
        assertFalse(papers.has(paper("201", "")));
        assertEquals("B", papers.query().get(0).getName());

        List<ChapterHomeworkResult> items = new Gson().fromJson("[{\"item_id\":\"1\",\"title\":\"q1\"},{\"item_id\":\"2\"}]",
                new TypeToken<List<ChapterHomeworkResult>>() { }.getType());
        WorkDao work = WorkDao.getInstance();
        work.add("201", items);
        // 202 gets only the first question, so it still counts 1 after 201's list is deleted.
        work.add("202", items.subList(0, 1));
        assertEquals("q1", work.query("201").get(0).getTitle());
        assertEquals(2, work.query("201").size());
        // An id with nothing stored gives an empty list, which isEmpty can be called on.
        assertTrue(work.query("203").isEmpty());
        work.del("201");
        assertTrue(work.query("201").isEmpty());
        assertEquals(1, work.query("202").size());
    }
}
