package com.tk160.yicai.dao.entity;

/**
 * Reply of Items/saveNote: the saved note, which becomes the question's own note.
 */
public class AddNoteBean {

    private NoteBean data;

    public NoteBean getData() {
        return data;
    }
}
