package com.syderia.rnine.util;

/** Posted after a note is saved, so that the note list reloads. */
public class NoteRefreshEvent {
}
