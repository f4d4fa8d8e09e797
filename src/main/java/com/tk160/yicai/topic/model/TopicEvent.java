package com.tk160.yicai.topic.model;

/**
 * EventBus event to TopicActivity. With isjumpPos false (the default) it advances to the next
 * question; with isjumpPos it jumps to sheet, rebuilding the pages first when isResetAdapter is
 * set.
 */
public class TopicEvent {

    public boolean isjumpPos;
    public boolean isResetAdapter;
    public int sheet;
}
