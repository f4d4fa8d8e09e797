/*
 * A mutable message posted on EventBus, whose senders fill only the public String fields a given
 * event needs. The login listeners set type, unionid and Tag, and the other fields stay null.
 */
package com.tk160.yicai.entity.eventbus;

public class EventBusValue {
    public String type;
    public String unionid;
    public String Tag;

    public String exam;
    public String subject;
    public String testClass;
    public String testCategories;
    public String testPid;
    public String searchType;
    public String searchString;
    public String balance;

    public String bookDetails;
    public String number;
    public String pid;
    public String mtype;

    public EventBusValue() {

    }

}
