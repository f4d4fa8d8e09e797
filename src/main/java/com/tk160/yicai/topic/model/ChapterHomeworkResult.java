package com.tk160.yicai.topic.model;

import com.google.gson.GsonBuilder;
import com.tk160.yicai.dao.entity.NoteBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One question as the server sends it (stem, options, answer, analysis, score, the last stored
 * answer, notes), together with the answer state of the current run (u_answer, u_score,
 * u_status, correct, isAnalysis, isreadHis) and its position in the full list (index).
 * Serializable for Bundles and Intents, and plain fields so that Gson can save and restore it
 * with TopicClient.
 */
public class ChapterHomeworkResult implements Serializable {

    private String item_id;
    /** 1 single, 2 multiple, 3 indefinite choice, 4 true/false, 5 free text. */
    private int type;
    /** 6 shared stem, 7 shared options, otherwise 0. */
    private int main_type;
    /** The group a shared-stem or shared-option question belongs to, 0 for none. */
    private int pid;
    private String type_name;
    private String main_title;
    private String title;
    /** The correct option ids joined with ",", or the model answer of a free-text question. */
    private String answer;
    private String analysis;
    private String score;
    /** The score of a partly right multiple choice. */
    private String min;
    private List<Options> options = new ArrayList<>();
    private String is_favorites;
    private String last_answer;
    private String user_score;
    private int is_right;
    private List<NoteBean> netnote;
    private NoteBean mynote;

    private String u_answer = "";
    private String u_score = "0";
    private boolean u_status;
    private boolean correct;
    private boolean isAnalysis;
    private boolean isreadHis;

    /** Position in TopicClient's full list, set by TopicUtil.sheetItems. */
    public int index;

    public String getItem_id() {
        return item_id;
    }

    public int getType() {
        return type;
    }

    public int getMain_type() {
        return main_type;
    }

    public int getPid() {
        return pid;
    }

    public String getType_name() {
        return type_name;
    }

    public String getMain_title() {
        return main_title;
    }

    public String getTitle() {
        return title;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAnalysis() {
        return analysis;
    }

    public String getScore() {
        return score;
    }

    public String getMin() {
        return min;
    }

    /**
     * Never null, so that TopicFragment can add two generated options to a true/false question
     * that has none.
     */
    public List<Options> getOptions() {
        if (options == null) {
            options = new ArrayList<>();
        }
        return options;
    }

    public String getIs_favorites() {
        return is_favorites;
    }

    public void setIs_favorites(String is_favorites) {
        this.is_favorites = is_favorites;
    }

    public String getLast_answer() {
        return last_answer;
    }

    public void setLast_answer(String last_answer) {
        this.last_answer = last_answer;
    }

    public String getUser_score() {
        return user_score;
    }

    public void setUser_score(String user_score) {
        this.user_score = user_score;
    }

    public int getIs_right() {
        return is_right;
    }

    public void setIs_right(int is_right) {
        this.is_right = is_right;
    }

    public List<NoteBean> getNetnote() {
        return netnote;
    }

    public NoteBean getMynote() {
        return mynote;
    }

    public void setMynote(NoteBean mynote) {
        this.mynote = mynote;
    }

    /** Never null: a cleared answer reads as "". */
    public String getU_answer() {
        return u_answer == null ? "" : u_answer;
    }

    public void setU_answer(String u_answer) {
        this.u_answer = u_answer;
    }

    public String getU_score() {
        return u_score;
    }

    public void setU_score(String u_score) {
        this.u_score = u_score;
    }

    public boolean isU_status() {
        return u_status;
    }

    public void setU_status(boolean u_status) {
        this.u_status = u_status;
    }

    public boolean isCorrect() {
        return correct;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

    public boolean isAnalysis() {
        return isAnalysis;
    }

    public void setIsAnalysis(boolean isAnalysis) {
        this.isAnalysis = isAnalysis;
    }

    public boolean isreadHis() {
        return isreadHis;
    }

    public void setIsreadHis(boolean isreadHis) {
        this.isreadHis = isreadHis;
    }

    /** answerData item for paper/savePaperRecords. */
    public String toPaperRecordJson() {
        return answerItem();
    }

    /** answerData item for know/saveRecords. */
    public String toKnowRecordJson() {
        return answerItem();
    }

    /** answerData item for Know/saveErrRecords and Paper/saveErrRecords. */
    public String toErrRecordJson() {
        return answerItem();
    }

    /**
     * The current answer as one JSON object,
     * {"item_id":str,"u_answer":str,"u_score":str,"is_right":0|1}.
     */
    private String answerItem() {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("item_id", item_id);
        item.put("u_answer", getU_answer());
        item.put("u_score", u_score);
        item.put("is_right", correct ? 1 : 0);
        return new GsonBuilder().disableHtmlEscaping().create().toJson(item);
    }

    /**
     * One option as the server sends it; a true/false question without options gets ids "0" and
     * "1" made by the client.
     */
    public static class Options implements Serializable {
        public int orderno;
        public String id;
        public String content;
        public String word_id;
    }
}
