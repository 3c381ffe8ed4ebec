package com.syderia.rnine.view.sticker;

/*
    phone specific value
 */
public class Density {
    /* Screen density used to convert pixels to dp; set at runtime. */
    public static float density;
}
