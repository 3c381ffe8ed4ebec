package com.syderia.rnine.entity;

import java.io.Serializable;

/**
 * Serializable, so it can be put whole into an Intent or Bundle.
 */
public class ArticleModel implements Serializable {
    public String title;
    public String img;
    /** The article's HTML (the content column). */
    public String content;
}
