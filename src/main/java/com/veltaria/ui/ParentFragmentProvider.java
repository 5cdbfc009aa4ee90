package com.veltaria.ui;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Returns the receiving fragment itself, not its parent, so the view model is scoped to that
 * fragment.
 */
public final class ParentFragmentProvider extends Lambda implements Function0 {
    final Fragment $this_viewModels;

    public ParentFragmentProvider(Fragment receiver) {
        super(0);
        this.$this_viewModels = receiver;
    }

    @Override
    public final Fragment invoke() {
        return this.$this_viewModels;
    }
}
