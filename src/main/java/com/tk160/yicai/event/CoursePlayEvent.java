/*
 * Carries the selection for course playback: class, lesson, teacher, a position, the lesson list
 * and whether the course is bought. Every setter returns this, so an event can be built in one
 * chained expression before it is posted.
 */
package com.tk160.yicai.event;

import com.tk160.yicai.entity.LessonsBean;

import java.util.ArrayList;
import java.util.List;

public class CoursePlayEvent {

    private String className;
    private String lessonId;
    private String teacherName;
    /**
     * Defaults to 0 when setPos is never called, and nothing here checks it against the size of
     * data.
     */
    private int pos;
    private String classId;
    private String teacherId;
    /**
     * Starts as an empty list, but setData stores the given reference as is, so setData(null)
     * makes getData return null.
     */
    private List<LessonsBean> data = new ArrayList<>();
    /**
     * Defaults to false, so an event built without setBuy reports not bought.
     */
    private boolean isBuy = false;

    public boolean isBuy() {
        return isBuy;
    }

    public CoursePlayEvent setBuy(boolean buy) {
        isBuy = buy;
        return this;
    }

    public String getClassName() {
        return className;
    }

    public CoursePlayEvent setClassName(String className) {
        this.className = className;
        return this;
    }

    public String getLessonId() {
        return lessonId;
    }

    public CoursePlayEvent setLessonId(String lessonId) {
        this.lessonId = lessonId;
        return this;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getClassId() {
        return classId;
    }

    public CoursePlayEvent setClassId(String classId) {
        this.classId = classId;
        return this;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public CoursePlayEvent setTeacherId(String teacherId) {
        this.teacherId = teacherId;
        return this;
    }

    public CoursePlayEvent setTeacherName(String teacherName) {
        this.teacherName = teacherName;
        return this;
    }

    public List<LessonsBean> getData() {
        return data;
    }

    public CoursePlayEvent setData(List<LessonsBean> data) {
        this.data = data;
        return this;
    }

    public int getPos() {
        return pos;
    }

    public CoursePlayEvent setPos(int pos) {
        this.pos = pos;
        return this;
    }
}
