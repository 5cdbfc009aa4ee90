/*
 * Stand-in for Google Tag Manager (v4), which no registry serves: only the members the app calls.
 * The app pushes its analytics events to the data layer, where a test or a tag can read them.
 */
package com.google.android.gms.tagmanager;

import android.content.Context;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

import java.io.IOException;
import java.io.InputStream;

public class TagManager {
    private static TagManager instance;
    private final Context context;
    private final DataLayer dataLayer = new DataLayer();

    private TagManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TagManager getInstance(Context context) {
        if (instance == null) {
            instance = new TagManager(context);
        }
        return instance;
    }

    public DataLayer getDataLayer() {
        return dataLayer;
    }

    /**
     * No network here, so the container bundled with the app (a raw resource) is the one loaded;
     * the result is delivered at once, failed when that resource cannot be read.
     */
    public PendingResult<ContainerHolder> loadContainerPreferNonDefault(String containerId, int defaultContainerResourceId) {
        Status status;
        try (InputStream container = context.getResources().openRawResource(defaultContainerResourceId)) {
            // Success needs only one readable byte, and containerId is ignored; the real Tag
            // Manager fetches the container by that ID and parses its contents.
            status = container.read() >= 0 ? Status.RESULT_SUCCESS : Status.RESULT_INTERNAL_ERROR;
        } catch (IOException | RuntimeException e) {
            status = Status.RESULT_INTERNAL_ERROR;
        }
        final Status loaded = status;
        return PendingResults.immediatePendingResult((ContainerHolder) () -> loaded);
    }
}
