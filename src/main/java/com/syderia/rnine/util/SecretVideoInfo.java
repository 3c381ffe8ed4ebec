/*
 * Extends LocalVideoInfo with one boolean, isAddBtn, which is false unless it is passed to the
 * constructor or set later; the inherited fields start empty and zero.
 */
package com.syderia.rnine.util;

public final class SecretVideoInfo extends LocalVideoInfo {
    private boolean isAddBtn;

    public SecretVideoInfo() {
        this(false);
    }

    public SecretVideoInfo(boolean isAddBtn) {
        this.isAddBtn = isAddBtn;
    }

    public final boolean isAddBtn() {
        return this.isAddBtn;
    }

    public final void setAddBtn(boolean isAddBtn) {
        this.isAddBtn = isAddBtn;
    }
}
