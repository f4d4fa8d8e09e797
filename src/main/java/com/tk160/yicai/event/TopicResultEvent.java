/*
 * Holds result figures for a set of questions: an overall total and error count, paired total and
 * error counts per category, a score, a data string, a section flag and the time used. Fields are
 * public and also reachable through chained setters that return this and through plain getters, so
 * callers can fill or read them either way.
 */
package com.tk160.yicai.event;

public class TopicResultEvent {
    /**
     * Starts true, and only setShowScore or a direct field write changes it.
     */
    public boolean isShowScore = true;
    /**
     * Nothing ties total to the per-category totals; each count is set on its own.
     */
    public int total;
    public int error;
    /**
     * Each category follows the same pattern: a total field with a matching error field, both 0
     * until set.
     */
    public int totaldan;
    public int danerror;
    public int totaldou;
    public int douerror;
    public int totalbudin;
    public int budinerror;
    public int totalpan;
    public int panerror;
    public int totalwen;
    public int wenerror;
    public int totalgxtg;
    public  int gxtgerror;
    public  int gxdaerror;
    public int totalgxda;

    /**
     * Stored as given; this class never derives it from the counts.
     */
    public double score;
    /**
     * Starts as the empty string rather than null, but setData accepts null.
     */
    public String data = "";
    public boolean section;
    /**
     * A plain int whose unit is not defined in this class.
     */
    public int user_time;

    /**
     * Setters return this. For example, new TopicResultEvent().setTotal(10).setError(2) yields
     * total 10, error 2, every other count 0, and isShowScore still true.
     */
    public TopicResultEvent setShowScore(boolean showScore) {
        isShowScore = showScore;
        return this;
    }

    public TopicResultEvent setTotal(int total) {
        this.total = total;
        return this;
    }

    public TopicResultEvent setError(int error) {
        this.error = error;
        return this;
    }

    public TopicResultEvent setTotaldan(int totaldan) {
        this.totaldan = totaldan;
        return this;
    }

    public TopicResultEvent setDanerror(int danerror) {
        this.danerror = danerror;
        return this;
    }

    public TopicResultEvent setTotaldou(int totaldou) {
        this.totaldou = totaldou;
        return this;
    }

    public TopicResultEvent setDouerror(int douerror) {
        this.douerror = douerror;
        return this;
    }

    public TopicResultEvent setTotalbudin(int totalbudin) {
        this.totalbudin = totalbudin;
        return this;
    }

    public TopicResultEvent setBudinerror(int budinerror) {
        this.budinerror = budinerror;
        return this;
    }

    public TopicResultEvent setTotalpan(int totalpan) {
        this.totalpan = totalpan;
        return this;
    }

    public TopicResultEvent setPanerror(int panerror) {
        this.panerror = panerror;
        return this;
    }

    public TopicResultEvent setTotalwen(int totalwen) {
        this.totalwen = totalwen;
        return this;
    }

    public TopicResultEvent setWenerror(int wenerror) {
        this.wenerror = wenerror;
        return this;
    }

    public TopicResultEvent setScore(double score) {
        this.score = score;
        return this;
    }

    public TopicResultEvent setData(String data) {
        this.data = data;
        return this;
    }

    public TopicResultEvent setUser_time(int user_time) {
        this.user_time = user_time;
        return this;
    }
    public TopicResultEvent setSection(boolean section) {
        this.section = section;
        return this;
    }
    public TopicResultEvent setTotalgxtg(int totalgxtg) {
        this.totalgxtg = totalgxtg;
        return this;
    }

    public TopicResultEvent setGxtgerror(int gxtgerror) {
        this.gxtgerror = gxtgerror;
        return this;
    }

    public TopicResultEvent setGxdaerror(int gxdaerror) {
        this.gxdaerror = gxdaerror;
        return this;
    }

    public TopicResultEvent setTotalgxda(int totalgxda) {
        this.totalgxda = totalgxda;
        return this;
    }

    public int getTotalgxda() {
        return totalgxda;
    }

    public int getGxdaerror() {
        return gxdaerror;
    }

    public int getTotalgxtg() {
        return totalgxtg;
    }

    public int getGxtgerror() {
        return gxtgerror;
    }

    public int getUser_time() {
        return user_time;
    }

    /**
     * Returns the same field callers can also read directly, since it is public.
     */
    public boolean isShowScore() {
        return isShowScore;
    }

    public int getTotal() {
        return total;
    }

    public int getError() {
        return error;
    }

    public int getTotaldan() {
        return totaldan;
    }

    public int getDanerror() {
        return danerror;
    }

    public int getTotaldou() {
        return totaldou;
    }

    public int getDouerror() {
        return douerror;
    }

    public int getTotalbudin() {
        return totalbudin;
    }

    public int getBudinerror() {
        return budinerror;
    }

    public int getTotalpan() {
        return totalpan;
    }

    public int getPanerror() {
        return panerror;
    }

    public int getTotalwen() {
        return totalwen;
    }

    public int getWenerror() {
        return wenerror;
    }

    public boolean isSection() {
        return section;
    }

    public String getData() {
        return data;
    }

    public double getScore() {
        return score;
    }
}
