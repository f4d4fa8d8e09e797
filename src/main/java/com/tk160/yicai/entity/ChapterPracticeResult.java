package com.tk160.yicai.entity;

/**
 * Row type of QuestionMenuAdapter, which binds nothing from it.
 */
public class ChapterPracticeResult {
}
