/*
 * Stores and reads the app's string settings (card number, security number, phone, moderator flag,
 * Firebase token and tags) in RxSharedPreferences, each under its own fixed key with a null
 * default. Each accessor builds the preference object for its key on every call and reads or
 * writes it at once, so nothing is cached here and a write shows on the next read. Tags are kept
 * as one comma-joined string and become a set only when read.
 */
package com.cynoro.cynoro2.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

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
        // Returns null until a card number has been saved, because the preference default is null.
        return preferences.getString(PREF_KEY_CARD_NUMBER, null).get();
    }

    public void setCardNumber(@Nullable String cardNumber) {
        preferences.getString(PREF_KEY_CARD_NUMBER, null).set(cardNumber);
    }

    @Nullable
    public String getPhoneNumber() {
        return preferences.getString(PREF_KEY_PHONE, null).get();
    }

    public void setPhoneNumber(@Nullable String phone) {
        preferences.getString(PREF_KEY_PHONE, null).set(phone);
    }

    /**
     * The moderator flag is kept as raw text and not as a boolean, so its meaning depends on the
     * string the caller stored.
     */
    public String getPrefIsModerator() {
        return preferences.getString(PREF_KEY_IS_MODERATOR, null).get();
    }

    public void setPrefIsModerator(@Nullable String isModerator) {
        preferences.getString(PREF_KEY_IS_MODERATOR, null).set(isModerator);
    }

    public String getFirebaseToken() {
        return preferences.getString(PREF_KEY_FIREBASETOKEN, null).get();
    }

    public void setFirebaseToken(@Nullable String firebaseToken) {
        preferences.getString(PREF_KEY_FIREBASETOKEN, null).set(firebaseToken);
    }

    @Nullable
    public String getSecurityNumber() {
        return preferences.getString(PREF_KEY_SECURITY_NUMBER, null).get();
    }

    public void setSecurityNumber(@Nullable String securityNumber) {
        preferences.getString(PREF_KEY_SECURITY_NUMBER, null).set(securityNumber);
    }

    @NonNull
    public Set<String> getTags() {
        // A null or empty stored string yields the immutable Collections.emptySet(), so the result
        // cannot be added to in that case.
        String s = preferences.getString(PREF_KEY_TAGS, null).get();
        if (TextUtils.isEmpty(s))
            return Collections.emptySet();
        // Splits on commas without trimming. "a,b,a" gives {"a","b"}, a trailing comma adds
        // nothing, but "a, b" keeps the space in " b".
        String[] tagsArray = s.split(",");
        Set<String> tags = new HashSet<>();
        Collections.addAll(tags, tagsArray);

        return tags;
    }

    /**
     * Stores the string as given, so it must already be comma-joined to read back as separate
     * tags.
     */
    public void setTags(String tags) {
        preferences.getString(PREF_KEY_TAGS, null).set(tags);
    }
}
