package com.tk160.yicai.topic.presenter;

import com.tk160.yicai.topic.model.ChapterHomeworkResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide state of the question flow: what TopicActivity loads (url, pam), where it saves
 * (submit_url), the mode flags, the current questions and the product/subject/paper picked on the
 * way there. BaseActivity writes it to the preferences with Gson on every save and App restores
 * {@link #holder} from there after process death, so it holds plain fields only.
 */
public class TopicClient {
    public static TopicClient holder;

    private TopicManager topicManager = new TopicManager();
    private List<ChapterHomeworkResult> topic = new ArrayList<>();
    private List<ChapterHomeworkResult> backUpTopic = new ArrayList<>();
    private String url;
    private String submit_url;
    private Map<String, Object> pam = new HashMap<>();
    private String cnID;
    private String recordId;
    private String mTimer;
    private String mSubjectId;
    private String mProductId;
    private String mProductPrice;
    private String mPtype;
    private String item_Type;

    private TopicClient() {
    }

    public static TopicClient getInstance() {
        if (holder == null) {
            holder = new TopicClient();
        }
        return holder;
    }

    /**
     * Empties the question lists only. Launchers call it after setting url, pam and the flags,
     * so everything else stays.
     */
    public void clear() {
        topic = new ArrayList<>();
        backUpTopic = new ArrayList<>();
    }

    public TopicManager getTopicManager() {
        return topicManager;
    }

    public List<ChapterHomeworkResult> getTopic() {
        return topic;
    }

    public void setTopic(List<ChapterHomeworkResult> topic) {
        this.topic = topic == null ? new ArrayList<ChapterHomeworkResult>() : topic;
    }

    /** The wrong questions of the last submit. */
    public List<ChapterHomeworkResult> getBackUpTopic() {
        return backUpTopic;
    }

    public void setBackUpTopic(List<ChapterHomeworkResult> backUpTopic) {
        this.backUpTopic = backUpTopic == null ? new ArrayList<ChapterHomeworkResult>() : backUpTopic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSubmit_url() {
        return submit_url;
    }

    public void setSubmit_url(String submit_url) {
        this.submit_url = submit_url;
    }

    /** The live request parameters; callers may add to them before TopicActivity starts. */
    public Map<String, Object> getPam() {
        return pam;
    }

    /**
     * Keeps the values as text, as they are sent anyway: a number would come back from the Gson
     * cache as a Double ("1.0" instead of "1").
     */
    public void setPam(Map<String, Object> pam) {
        this.pam = new HashMap<>();
        if (pam != null) {
            for (Map.Entry<String, Object> e : pam.entrySet()) {
                this.pam.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
            }
        }
    }

    public String getCnID() {
        return cnID;
    }

    public void setCnID(String cnID) {
        this.cnID = cnID;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    /** Paper time limit in whole minutes. */
    public String getmTimer() {
        return mTimer;
    }

    public void setmTimer(String mTimer) {
        this.mTimer = mTimer;
    }

    public String getmSubjectId() {
        return mSubjectId;
    }

    public void setmSubjectId(String mSubjectId) {
        this.mSubjectId = mSubjectId;
    }

    public String getmProductId() {
        return mProductId;
    }

    public void setmProductId(String mProductId) {
        this.mProductId = mProductId;
    }

    public String getmProductPrice() {
        return mProductPrice;
    }

    public void setmProductPrice(String mProductPrice) {
        this.mProductPrice = mProductPrice;
    }

    /** "0" for chapter errors, otherwise the paper type. */
    public String getmPtype() {
        return mPtype;
    }

    public void setmPtype(String mPtype) {
        this.mPtype = mPtype;
    }

    public String getItem_Type() {
        return item_Type;
    }

    public void setItem_Type(String item_Type) {
        this.item_Type = item_Type;
    }
}
