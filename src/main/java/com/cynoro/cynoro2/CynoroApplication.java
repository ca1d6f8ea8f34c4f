/*
 * Starts the app process. It builds the dependency component and injects itself. In non-debug
 * builds it hooks Crashlytics into Timber logging, then sets up the sync jobs and registers the
 * network change receiver. getComponent builds the component lazily on first call and reuses it.
 * setComponent replaces it, and later getComponent calls return the replacement.
 */
package com.cynoro.cynoro2;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.evernote.android.job.DailyJob;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.cynoro.cynoro2.injection.component.ApplicationComponent;
import com.cynoro.cynoro2.injection.component.DaggerApplicationComponent;
import com.cynoro.cynoro2.injection.module.ApplicationModule;
import com.cynoro.cynoro2.remote.SyncJobDaily;
import com.cynoro.cynoro2.remote.SyncJobImmediate;
import com.cynoro.cynoro2.ui.qr_redere.NetworkChangeReceiver;

import io.fabric.sdk.android.Fabric;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Android Application class. Used for accessing singletons.
 */
public class CynoroApplication extends Application {
    ApplicationComponent mApplicationComponent;

    @Override
    public void onCreate() {
        super.onCreate();

        // getComponent builds the component here if setComponent has not supplied one.
        getComponent().inject(this);

        if (!BuildConfig.DEBUG) {
            // Fabric is started before the tree is planted, because CrashlyticsTree calls
            // Crashlytics static methods on every log.
            Fabric.with(this, new Crashlytics());
            Timber.plant(new CrashlyticsTree());
        }

        setupSync();

        // Android 7 and later deliver connectivity changes only to receivers registered at run time.
        registerReceiver(new NetworkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void setupSync() {
        // The creator must be added before any job runs, so the JobManager can turn a stored tag
        // back into a Job object.
        JobManager.create(this).addJobCreator(new JobCreator() {
            @Override
            @Nullable
            public Job create(@NonNull String tag) {
                switch (tag) {
                    case SyncJobDaily.NEW_TAG:
                        return new SyncJobDaily();
                    case SyncJobImmediate.TAG_IMMEDIATE:
                        return new SyncJobImmediate();
                    default:
                        // Returning null tells the JobManager this creator has no job for that
                        // tag.
                        return null;
                }
            }
        });

        // Cancel jobs scheduled under the old tag.
        JobManager.instance().cancelAllForTag(SyncJobDaily.OLD_TAG);

        // Schedule a daily sync job.
        if (JobManager.instance().getAllJobsForTag(SyncJobDaily.NEW_TAG).isEmpty()) {
            // Scheduled only when no job with the new tag exists, so a relaunch does not add a
            // second one. The window runs from one to six hours after midnight each day.
            DailyJob.schedule(new JobRequest.Builder(SyncJobDaily.NEW_TAG)
                            .setUpdateCurrent(true),
                    TimeUnit.HOURS.toMillis(1),
                    TimeUnit.HOURS.toMillis(6));
        }
    }

    /**
     * Any Context works. The cast needs the application class in the manifest to be
     * CynoroApplication.
     */
    public static CynoroApplication get(Context context) {
        // Any Context works, because the application context is always this single Application
        // object.
        return (CynoroApplication) context.getApplicationContext();
    }

    /**
     * Sends WARN and ERROR logs to Crashlytics as non-fatal exceptions and all other priorities as
     * plain log lines. For example, tag "Sync" with message "timeout" becomes a RuntimeException
     * reading "Sync: timeout".
     */
    private static class CrashlyticsTree extends Timber.Tree {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            switch (priority) {
                case Log.WARN:
                case Log.ERROR:
                    Throwable throwable = new RuntimeException(String.format("%s: %s", tag, message));
                    if (t != null) {
                        // The original throwable is chained as the cause, so its stack trace is
                        // kept in the report.
                        throwable.initCause(t);
                    }
                    Crashlytics.logException(throwable);
                    break;

                default:
                    Crashlytics.log(priority, tag, message);
                    break;
            }
        }
    }

    public ApplicationComponent getComponent() {
        // Built only on first call with an ApplicationModule wrapping this application. Later
        // calls return the same instance.
        if (mApplicationComponent == null) {
            mApplicationComponent = DaggerApplicationComponent.builder()
                    .applicationModule(new ApplicationModule(this))
                    .build();
        }
        return mApplicationComponent;
    }

    public void setComponent(ApplicationComponent applicationComponent) {
        mApplicationComponent = applicationComponent;
    }
}
