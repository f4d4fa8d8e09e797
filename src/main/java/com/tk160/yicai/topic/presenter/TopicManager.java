package com.tk160.yicai.topic.presenter;

/**
 * The three mode flags of a question run, set by each launcher before TopicActivity starts.
 * continue: the questions carry a previous attempt (last_answer, user_score, is_right) to restore.
 * oldShowAnswer: the user may answer; false is read-only review (analysis shown, no submit).
 * manner: practice mode (analysis right after answering); false is exam mode (auto-advance,
 * countdown for papers). Saved with TopicClient, so plain fields only.
 */
public class TopicManager {
    private boolean mContinue = false;
    private boolean oldShowAnswer = true;
    private boolean mManner = true;

    public boolean ismContinue() {
        return mContinue;
    }

    public TopicManager setContinue(boolean aContinue) {
        mContinue = aContinue;
        return this;
    }

    public boolean isOldShowAnswer() {
        return oldShowAnswer;
    }

    public TopicManager setOldShowAnswer(boolean oldShowAnswer) {
        this.oldShowAnswer = oldShowAnswer;
        return this;
    }

    public boolean ismManner() {
        return mManner;
    }

    public TopicManager setManner(boolean manner) {
        mManner = manner;
        return this;
    }
}
