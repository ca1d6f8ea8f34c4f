/*
 * Fetches the card's categories once, on demand, diffs them against the set saved last time, and
 * stores the new comma-separated string. runJobImmediately queues the request. onRunJob then
 * injects its fields, reads the card number and calls getCategories synchronously. It saves the
 * result with setTags only after the diff completes, so a failure leaves the stored categories
 * unchanged.
 */
package com.cynoro.cynoro2.remote;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.cynoro.cynoro2.CynoroApplication;
import com.cynoro.cynoro2.data.CategoriesResponseDto;
import com.cynoro.cynoro2.util.LogicUtil;
import com.cynoro.cynoro2.util.PreferencesHelper;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * One-off job running the same category sync as SyncJobDaily. It returns Result.FAILURE where that
 * job returns SUCCESS to keep its daily schedule.
 */
public class SyncJobImmediate extends Job {

    public static final String TAG_IMMEDIATE = "sync_job_immediate";

    @Inject
    CynoroService service;

    @Inject
    LogicUtil logicUtil;

    @Inject
    PreferencesHelper preferencesHelper;

    public static void runJobImmediately() {
        // Builds a request tagged TAG_IMMEDIATE with startNow and schedules it without waiting for
        // it to run.
        new JobRequest.Builder(TAG_IMMEDIATE)
                .startNow()
                .build()
                .schedule();
    }

    @Override
    @NonNull
    protected Result onRunJob(@NonNull Params params) {
        Timber.d("Start sync");

        // Must run first, because the three @Inject fields stay null until this call fills them.
        CynoroApplication.get(getContext()).getComponent().inject(this);

        String cardNumber = preferencesHelper.getCardNumber();

        // nothing to sync without a card number
        if (TextUtils.isEmpty(cardNumber)) {
            // An absent card number counts as success and returns before any network call.
            return Result.SUCCESS;
        }

        try {

            // Blocks until the response is in; a thrown I/O error, a null body or an empty list
            // all end in the catch below as FAILURE.
            List<CategoriesResponseDto> categories = service.getCategories(logicUtil.getCategoriesUrl(), cardNumber)
                    .execute().body();

            String categoriesCommaSeparated = categories.get(0).categories();

            Timber.d("categoriesCommaSeparated: %s", categoriesCommaSeparated);

            // "3,11" gives {"3", "11"}; a null or empty string gives an empty set, which puts
            // every stored category in the delete set.
            String[] categoriesArray = TextUtils.isEmpty(categoriesCommaSeparated) ? new String[]{} : categoriesCommaSeparated.split(",");

            // current categories
            Set<String> currentCategories = new HashSet<>();
            Collections.addAll(currentCategories, categoriesArray);

            // previous categories
            Set<String> oldCategories = preferencesHelper.getTags();

            // categories to delete
            Set<String> deleteCategories = getCategoriesToDelete(currentCategories, oldCategories);

            // categories to add
            Set<String> addCategories = getCategoriesToAdd(currentCategories, oldCategories);

            Timber.d("categoriesToDelete: %s", deleteCategories.toString());
            Timber.d("categoriesToAdd: %s", addCategories.toString());

            // tags of form {"cat11": true, "cat3": true etc}
            if (!addCategories.isEmpty()) {
                JSONObject jsonObject = new JSONObject();
                for (String categoryToAdd : addCategories) {
                    // Each id gets a "cat" prefix, so "3" becomes "cat3".
                    jsonObject.put("cat" + categoryToAdd, true);
                }

                Timber.d("JSONObject to add: %s", jsonObject.toString());
            }


            if (!deleteCategories.isEmpty()){
                // delete
                Set<String> deleteSet = new HashSet<>();

                for (String category : deleteCategories){
                    deleteSet.add("cat" + category);
                }

            }


            // update prefs
            preferencesHelper.setTags(categoriesCommaSeparated);

        } catch (Exception e) {
            e.printStackTrace();
            return Result.FAILURE;
        }

        return Result.SUCCESS;
    }

    /**
     * Returns previous minus current on a copy, leaving both inputs unchanged: previous {3, 5}
     * with current {3, 11} gives {5}.
     */
    private Set<String> getCategoriesToDelete(Set<String> currentCategories, Set<String> previousCategories) {
        Set<String> deleteCategories = new HashSet<>(previousCategories);
        deleteCategories.removeAll(currentCategories);
        return deleteCategories;
    }

    /**
     * Returns current minus previous on a copy; the same example gives {11}.
     */
    private Set<String> getCategoriesToAdd(Set<String> currentCategories, Set<String> previousCategories) {
        Set<String> addCategories = new HashSet<>(currentCategories);
        addCategories.removeAll(previousCategories);
        return addCategories;
    }
}
