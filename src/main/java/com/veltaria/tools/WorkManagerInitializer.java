/*
 * Runs at app startup through androidx.startup to set up WorkManager by hand with a default
 * configuration, then queues one ApiCallsWorker run. Its dependency list is empty, so no other
 * initializer has to run first. The WorkManager it returns becomes this initializer's component
 * instance.
 */
package com.veltaria.tools;

import android.content.Context;
import android.util.Log;

import androidx.startup.Initializer;
import androidx.work.Configuration;
import androidx.work.Constraints;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.veltaria.workers.ApiCallsWorker;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class WorkManagerInitializer implements Initializer {
    @Override
    public List dependencies() {
        return CollectionsKt.emptyList();
    }

    @Override
    public WorkManager create(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Explicit setup. WorkManager.initialize throws if WorkManager was already initialized in
        // this process.
        WorkManager.initialize(context, new Configuration.Builder().build());
        WorkManager workManager = WorkManager.getInstance(context);
        Intrinsics.checkNotNullExpressionValue(workManager, "getInstance(context)");
        Log.d("debug_startup", "-WorkManagerInitializer");
        Constraints constraints = new Constraints.Builder().build();
        // Empty constraints, so the worker may run as soon as it is scheduled, with no network or
        // charging requirement.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(ApiCallsWorker.class).setConstraints(constraints).build();
        workManager.beginWith(request).enqueue();
        return workManager;
    }
}
