/*
 * Supplies a fragment's arguments bundle when the lazy navigation-argument reader asks for it,
 * reading the bundle on each invoke.
 */
package com.veltaria.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ArgumentsProvider extends Lambda implements Function0 {
    final Fragment fragment;

    public ArgumentsProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Bundle invoke() {
        Bundle arguments = this.fragment.getArguments();
        if (arguments != null) {
            return arguments;
        }
        // A missing bundle fails at once with an IllegalStateException naming the fragment, rather
        // than passing null on.
        throw new IllegalStateException("Fragment " + String.valueOf(this.fragment) + " has null arguments");
    }
}
