package com.android.launcher3.floatingwindow;

import android.content.Context;

import cn.tellazo.bzshchild.widght.AbsDialogBase;

/**
 * Overlay window base of the launcher: the same window handling as AbsDialogBase.
 */
public abstract class AbsFloatBase extends AbsDialogBase {
    /**
     * Adds no behaviour of its own. Subclasses get AbsDialogBase's window handling.
     */
    public AbsFloatBase(Context context) {
        super(context);
    }
}
