package com.cynoro.cynoro2.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;
import com.cynoro.cynoro2.injection.ApplicationContext;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Хранилище настроек приложения
 */
@Singleton
public class PreferencesHelper {

    private final Gson gson;
    private final RxSharedPreferences preferences;
    private final Context context;

    /**
     * Every value below, including the moderator flag, is stored as a String. Renaming a key makes
     * previously saved values unreadable.
     */
    private static final String PREF_KEY_CARD_NUMBER = "card_number";
    private static final String PREF_KEY_FIREBASETOKEN = "firebase_token";
    private static final String PREF_KEY_PHONE = "phone_number";
    private static final String PREF_KEY_SECURITY_NUMBER = "security_number";
    private static final String PREF_KEY_IS_MODERATOR = "is_moderator";
    private static final String PREF_KEY_TAGS = "tags";

    @Inject
    public PreferencesHelper(RxSharedPreferences preferences,
            Gson gson,
            @ApplicationContext Context context) {
        this.preferences = preferences;
        this.gson = gson;
        this.context = context;
    }

    @Nullable
    public String getCardNumber() {
        // The default is null, so a missing key yields null rather than an empty string.
        final Preference<String> result = preferences.getString(PREF_KEY_CARD_NUMBER, null);
        return result.get();
    }

    public void setCardNumber(@Nullable String cardNumber) {
        final Preference<String> result = preferences.getString(PREF_KEY_CARD_NUMBER, null);
        result.set(cardNumber);
    }

    @Nullable
    public String getPrefKeyPhone() {
        final Preference<String> result = preferences.getString(PREF_KEY_PHONE, null);
        return result.get();
    }

    public void setPrefKeyPhone(@Nullable String cardNumber) {
        final Preference<String> result = preferences.getString(PREF_KEY_PHONE, null);
        result.set(cardNumber);
    }

    /**
     * Stored as a String, not a boolean. Callers compare the text themselves, and null means never
     * set.
     */
    public String getPrefIsModerator() {
        final Preference<String> result = preferences.getString(PREF_KEY_IS_MODERATOR, null);
        return result.get();
    }

    public void setPrefIsModerator(@Nullable String isModerator) {
        final Preference<String> result = preferences.getString(PREF_KEY_IS_MODERATOR, null);
        result.set(isModerator);
    }

    public String getFirebaseToken() {
        final Preference<String> result = preferences.getString(PREF_KEY_FIREBASETOKEN, null);
        return result.get();
    }

    public void setFirebaseToken(@Nullable String firebaseToken) {
        final Preference<String> result = preferences.getString(PREF_KEY_FIREBASETOKEN, null);
        result.set(firebaseToken);
    }

    @Nullable
    public String getSecurityNumber() {
        final Preference<String> result = preferences.getString(PREF_KEY_SECURITY_NUMBER, null);
        return result.get();
    }

    public void setSecurityNumber(@Nullable String securityNumber) {
        final Preference<String> result = preferences.getString(PREF_KEY_SECURITY_NUMBER, null);
        result.set(securityNumber);
    }

    /**
     * Empty or unset yields the immutable Collections.emptySet(), while any other value yields a
     * mutable HashSet. Callers must not add to the result without checking which one they got.
     */
    @NonNull
    public Set<String> getTags() {
        final Preference<String> result = preferences.getString(PREF_KEY_TAGS, null);
        String s = result.get();
        if (TextUtils.isEmpty(s))
            return Collections.emptySet();
        // Duplicates collapse: "a,b,a" gives {a, b}. Inner empty items survive: "a,,b" gives {a,
        // "", b}. Trailing commas are dropped by split.
        String[] tagsArray = s.split(",");
        Set<String> result1 = new HashSet<>();
        Collections.addAll(result1, tagsArray);

        return result1;
    }

    /**
     * Stores the raw comma-separated string that getTags splits. No joining or validation happens
     * here.
     */
    public void setTags(String securityNumber) {
        final Preference<String> result = preferences.getString(PREF_KEY_TAGS, null);
        result.set(securityNumber);
    }
}
