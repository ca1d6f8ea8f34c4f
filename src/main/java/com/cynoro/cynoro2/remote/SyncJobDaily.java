/*
 * Runs once a day to fetch the categories for the stored card number and compare them with the
 * categories saved on the previous run. The first entry of the response holds a comma-separated
 * string, which is split into a set and diffed both ways against preferencesHelper.getTags(). The
 * new string is then saved with setTags, so the next run compares against it. Fields are injected
 * at the start of each run, and every return path yields SUCCESS.
 */
package com.cynoro.cynoro2.remote;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evernote.android.job.DailyJob;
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

public class SyncJobDaily extends DailyJob {

    public static final String OLD_TAG = "sync_job";
    public static final String NEW_TAG = "sync_job_new";

    @Inject
    CynoroService service;

    @Inject
    LogicUtil logicUtil;

    @Inject
    PreferencesHelper preferencesHelper;

    @Override
    @NonNull
    protected DailyJobResult onRunDailyJob(@NonNull Params params) {
        Timber.d("Start sync");

        // Fills service, logicUtil and preferencesHelper, which stay null until this runs, so it
        // must come before any use of them.
        CynoroApplication.get(getContext()).getComponent().inject(this);

        String cardNumber = preferencesHelper.getCardNumber();

        // nothing to sync without a card number
        if (TextUtils.isEmpty(cardNumber)) {
            return DailyJobResult.SUCCESS;
        }

        try {

            // execute() blocks this job's thread until the response arrives; a network failure
            // throws, and a null body or an empty list fails at get(0), each ending in the catch
            // below.
            List<CategoriesResponseDto> categories = service.getCategories(logicUtil.getCategoriesUrl(), cardNumber)
                    .execute().body();

            String categoriesCommaSeparated = categories.get(0).categories();

            Timber.d("categoriesCommaSeparated: %s", categoriesCommaSeparated);

            // A null or empty string gives no categories; otherwise the string is split on commas
            // with no trimming, so "3,11" yields "3" and "11", and repeats collapse in the set.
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

            // Example: stored {3, 5} and current {3, 11} give delete {5} and add {11}.
            Timber.d("categoriesToDelete: %s", deleteCategories.toString());
            Timber.d("categoriesToAdd: %s", addCategories.toString());

            // tags of form {"cat11": true, "cat3": true etc}
            if (!addCategories.isEmpty()) {
            JSONObject jsonObject = new JSONObject();
            for (String categoryToAdd : addCategories) {
                // Keys are the ids with a "cat" prefix, so "11" becomes "cat11".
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
            // Any failure skips setTags, so the next run diffs against the same stored tags. CANCEL
            // would end the daily schedule; SUCCESS keeps the next day's run.
            e.printStackTrace();
            return DailyJobResult.SUCCESS;
        }

        return DailyJobResult.SUCCESS;
    }

    /**
     * Previous minus current: categories stored last run that the server no longer lists. It works
     * on a copy, so neither argument is changed.
     */
    private Set<String> getCategoriesToDelete(Set<String> currentCategories, Set<String> previousCategories) {
        Set<String> deleteCategories = new HashSet<>(previousCategories);
        deleteCategories.removeAll(currentCategories);
        return deleteCategories;
    }

    /**
     * Current minus previous, also computed on a copy.
     */
    private Set<String> getCategoriesToAdd(Set<String> currentCategories, Set<String> previousCategories) {
        Set<String> addCategories = new HashSet<>(currentCategories);
        addCategories.removeAll(previousCategories);
        return addCategories;
    }
}
