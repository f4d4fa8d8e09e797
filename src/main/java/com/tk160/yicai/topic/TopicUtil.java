package com.tk160.yicai.topic;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tk160.yicai.topic.model.ChapterHomeworkResult;
import com.tk160.yicai.topic.model.TopicOption;
import com.tk160.yicai.topic.presenter.TopicClient;
import com.tk160.yicai.topic.view.TopicSetActivity;
import com.tk160.yicai.utlis.SharedPrefUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Rules of the question engine over TopicClient's questions: option letters and answer strings,
 * grading a choice, the answer-sheet filters, redo, the resume page and text scaling.
 */
public class TopicUtil {
    /** Display letter of option i. */
    public static final String[] opts = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private TopicUtil() {
    }

    /** The ids of the options in option order, joined with "," (the server's answer format). */
    public static String id2list(List<TopicOption> options) {
        List<String> ids = new ArrayList<>();
        for (TopicOption o : sorted(options)) {
            ids.add(o.getId());
        }
        return TextUtils.join(",", ids);
    }

    /** The letters of the options in option order, e.g. "AC". */
    public static String opt2list(List<TopicOption> options) {
        StringBuilder sb = new StringBuilder();
        for (TopicOption o : sorted(options)) {
            sb.append(o.getOpt());
        }
        return sb.toString();
    }

    /**
     * 1: exactly the correct options chosen. 0: some but not all of them, and nothing else
     * (scored min). -1: nothing chosen or any wrong option chosen.
     */
    public static int contrast(List<TopicOption> correct, List<TopicOption> user) {
        Set<String> right = new HashSet<>();
        for (TopicOption o : correct) {
            right.add(o.getId());
        }
        Set<String> chosen = new HashSet<>();
        for (TopicOption o : user) {
            chosen.add(o.getId());
        }
        if (chosen.isEmpty() || !right.containsAll(chosen)) {
            return -1;
        }
        return chosen.size() == right.size() ? 1 : 0;
    }

    /**
     * A new list of the current questions for the answer sheet: 123 all, 124 the wrong ones, 125
     * the ones not done. Every question gets {@code index} = its position in TopicClient's list.
     * A question answered only in its history counts by its is_right.
     */
    public static List<ChapterHomeworkResult> sheetItems(int kind) {
        List<ChapterHomeworkResult> all = TopicClient.getInstance().getTopic();
        List<ChapterHomeworkResult> res = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            ChapterHomeworkResult item = all.get(i);
            item.index = i;
            boolean history = isHistoryAnswered(item);
            boolean done = item.isU_status() || history;
            boolean right = history ? item.getIs_right() == 1 : item.isCorrect();
            if (kind == 123 || (kind == 124 && done && !right) || (kind == 125 && !done)) {
                res.add(item);
            }
        }
        return res;
    }

    /**
     * In continue mode, a question not answered in this run whose history TopicFragment has not
     * read yet counts as answered when it has a last_answer.
     */
    public static boolean isHistoryAnswered(ChapterHomeworkResult item) {
        return TopicClient.getInstance().getTopicManager().ismContinue() && !item.isreadHis()
                && !item.isU_status() && !TextUtils.isEmpty(item.getLast_answer());
    }

    /** Marks the given questions to open with their answer and analysis. */
    public static void checkParse(List<ChapterHomeworkResult> items) {
        for (ChapterHomeworkResult item : items) {
            item.setIsAnalysis(true);
        }
    }

    /** Redo: clears every current answer and the history, so no question counts as done. */
    public static void reformTopic() {
        for (ChapterHomeworkResult item : TopicClient.getInstance().getTopic()) {
            item.setU_answer("");
            item.setU_status(false);
            item.setU_score("0");
            item.setCorrect(false);
            item.setIsAnalysis(false);
            item.setLast_answer("");
            item.setIsreadHis(true);
        }
    }

    /** The page to resume at: the first question without a previous answer, else 0. */
    public static int firstUnansweredIndex() {
        List<ChapterHomeworkResult> all = TopicClient.getInstance().getTopic();
        for (int i = 0; i < all.size(); i++) {
            if (TextUtils.isEmpty(all.get(i).getLast_answer())) {
                return i;
            }
        }
        return 0;
    }

    /** Scales the text under root from the previous to the current size setting. */
    public static void changeFontSize(View root) {
        SharedPrefUtil prefs = SharedPrefUtil.getInstance();
        changeFontSize(root, prefs.getFloat(TopicSetActivity.TOPIC_PROVIOUS_SIZE, 1), prefs.getFloat(TopicSetActivity.TOPIC_CURRENT_SIZE, 1));
    }

    /** Scales every TextView under root (root included) by to / from. */
    public static void changeFontSize(View root, float from, float to) {
        if (root instanceof TextView) {
            TextView tv = (TextView) root;
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * to / from);
        } else if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                changeFontSize(group.getChildAt(i), from, to);
            }
        }
    }

    /** The options sorted by letter, i.e. in option order whatever order they were clicked in. */
    private static List<TopicOption> sorted(List<TopicOption> options) {
        List<TopicOption> list = new ArrayList<>(options);
        Collections.sort(list, (a, b) -> a.getOpt().compareTo(b.getOpt()));
        return list;
    }
}
