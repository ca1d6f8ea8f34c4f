package com.cynoro.cynoro2.util;

import android.app.Application;
import android.content.Context;

import com.cynoro.cynoro2.R;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Класс, осуществяющий основную внутреннюю логику
 */
@Singleton
public class LogicUtil {

    /**
     * Holds the Application, never an Activity, so this singleton cannot keep a screen alive after
     * it closes.
     */
    public final Context context;
    private final PreferencesHelper preferencesHelper;

    @Inject
    LogicUtil(Application application, PreferencesHelper preferencesHelper) {
        this.context = application;
        this.preferencesHelper = preferencesHelper;
    }

    /**
     * Url страницы входа
     *
     * @return Url страницы входа
     */
    public String getLoginUrl() {
        // The query is appended directly to the domain string, so the domain resource must not
        // already carry a query part.
        return getDomain() + "?app=app_club";
    }

    public String getCategoriesUrl() {
        return getDomain() + "/_source/_bin/json_usegments.php?k=YOUR_API_KEY";
    }

    /**
     * Url страницы конкретной карты, заполненный настройками из {@link PreferencesHelper}
     *
     * @return Url страницы карты
     */
    public String getCardUrl() {
        // Card and security numbers are read on every call, so the URL follows the latest stored
        // values. If either is unset, null is passed into the pattern as is.
        return context.getString(R.string.card_url_pattern, getDomain(), getCardNumber(), getSecurityNumber());
    }

    /**
     * Url начальной страницы развучи, заполненный настройками
     *
     * @return Url начальной страницы развучи
     */
    public String getJoinUrl() {
        return context.getString(R.string.join_url_pattern, getDomain(), getCompany());
    }

    /**
     * Url начальной страницы клена, заполненный настройками
     *
     * @return Url начальной страницы клена
     */
    public String getHomeUrl() {
        // Uses the same arguments as getCardUrl, so both patterns must accept domain, card number
        // and security number in that order.
        return context.getString(R.string.home_page_url_pattern, getDomain(), getCardNumber(), getSecurityNumber());
    }

    private String getDomain() {
        return context.getString(R.string.domain);
    }

    public String getCompany() {
        return context.getString(R.string.company);
    }

    private String getCardNumber() {
        return preferencesHelper.getCardNumber();
    }

    private String getSecurityNumber() {
        return preferencesHelper.getSecurityNumber();
    }

}
