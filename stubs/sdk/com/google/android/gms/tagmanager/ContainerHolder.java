/*
 * Stand-in for Google Tag Manager (see TagManager.java): holds the container that
 * loadContainerPreferNonDefault loaded; its status tells whether the container could be read.
 */
package com.google.android.gms.tagmanager;

import com.google.android.gms.common.api.Result;

/**
 * Declares no getContainer, unlike Tag Manager's ContainerHolder.
 */
public interface ContainerHolder extends Result {
}
