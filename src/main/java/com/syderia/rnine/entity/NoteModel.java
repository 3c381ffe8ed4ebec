/*
 * A note saved through LitePal's LitePalSupport base; content holds the note's text.
 */
package com.syderia.rnine.entity;

import org.litepal.crud.LitePalSupport;

public class NoteModel extends LitePalSupport {
    public long id;
    public String content;
}
