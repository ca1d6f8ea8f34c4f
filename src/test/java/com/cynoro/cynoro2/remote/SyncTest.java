/*
 * Runs the daily and the immediate sync job against a Backend started for each test, with card
 * 1001 stored, and checks the tags preference after each run. runScheduled takes the request
 * scheduled for a tag and executes it through JobProxy.Common with a created PlatformJobService,
 * as the platform's job service would. The daily test covers added categories, dropped categories
 * and a stopped server; the immediate test covers both the success and the failure result.
 */
package com.cynoro.cynoro2.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.cynoro.cynoro2.Device;
import com.cynoro.stubs.backend.Backend;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.evernote.android.job.v21.PlatformJobService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 4: the daily and the immediate sync store the card's categories as tags. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        Device.store("card_number", "1001");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void dailySyncAddsNewAndDropsRemovedCategories() {
        Device.store("tags", "3,5");
        // Stored 3,5 becomes 3,11, because 5 is dropped and 11 added to match the Backend's
        // categories for 1001.
        assertEquals(Job.Result.SUCCESS, runScheduled(SyncJobDaily.NEW_TAG));
        assertEquals("3,11", Device.stored("tags"));

        backend.setCategories("1001", "11,20");
        assertEquals(Job.Result.SUCCESS, runScheduled(SyncJobDaily.NEW_TAG));
        assertEquals("11,20", Device.stored("tags"));

        // With the server stopped, the tags keep their last value and a daily request is still
        // scheduled afterwards.
        backend.stop();
        runScheduled(SyncJobDaily.NEW_TAG);
        assertEquals("11,20", Device.stored("tags"));
        assertFalse(JobManager.instance().getAllJobRequestsForTag(SyncJobDaily.NEW_TAG).isEmpty());
        // Restarted so that tearDown can stop it again.
        backend = Backend.start();
    }

    @Test
    public void immediateSyncRunsNowAndKeepsTagsWhenServerFails() {
        // runJobImmediately only schedules the request, and runScheduled is what executes it.
        SyncJobImmediate.runJobImmediately();
        assertEquals(Job.Result.SUCCESS, runScheduled(SyncJobImmediate.TAG_IMMEDIATE));
        assertEquals("3,11", Device.stored("tags"));

        backend.stop();
        SyncJobImmediate.runJobImmediately();
        assertEquals(Job.Result.FAILURE, runScheduled(SyncJobImmediate.TAG_IMMEDIATE));
        assertEquals("3,11", Device.stored("tags"));
        backend = Backend.start();
    }

    /** Runs the scheduled request of a tag the way the platform's job service does. */
    private static Job.Result runScheduled(String tag) {
        // Takes the first request for the tag and throws NoSuchElementException when none is
        // scheduled.
        JobRequest request = JobManager.instance().getAllJobRequestsForTag(tag).iterator().next();
        JobProxy.Common common = new JobProxy.Common(Robolectric.buildService(PlatformJobService.class).create().get(),
                new JobCat("SyncTest"), request.getJobId());
        return common.executeJobRequest(common.getPendingRequest(true, true), null);
    }
}
