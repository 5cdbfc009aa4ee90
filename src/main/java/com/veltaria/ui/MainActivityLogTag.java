/*
 * Holds MainActivity's simple class name, computed once when this class is initialized.
 */
package com.veltaria.ui;

public abstract class MainActivityLogTag {
    private static final String tag = MainActivity.class.getSimpleName();

    public static final String getTag() {
        return tag;
    }
}
