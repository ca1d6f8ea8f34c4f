package com.cynoro.cynoro2.injection.module;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import com.f2prateek.rx.preferences.RxSharedPreferences;
import com.cynoro.cynoro2.R;
import com.cynoro.cynoro2.data.CynoroAdapterFactory;
import com.cynoro.cynoro2.injection.ApplicationContext;
import com.cynoro.cynoro2.remote.CynoroService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Provide application-level dependencies.
 */
@Module
public class ApplicationModule {
    protected final Application mApplication;

    public ApplicationModule(Application application) {
        mApplication = application;
    }

    @Provides
    Application provideApplication() {
        return mApplication;
    }

    @Provides
    @ApplicationContext
    Context provideContext() {
        return mApplication;
    }

    @Provides
    @Singleton
    Gson provideGson() {
        return new GsonBuilder()
                .registerTypeAdapterFactory(CynoroAdapterFactory.create())
                .create();
    }

    @Provides
    @Singleton
    CynoroService provideCynoroService(Gson gson) {
        // Every call passes its own full URL, so the base URL only has to be a valid root.
        return new Retrofit.Builder()
                .baseUrl(mApplication.getString(R.string.domain))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(CynoroService.class);
    }

    /**
     * The default SharedPreferences, the same store that the screens' getDefaults/setDefaults use.
     */
    @Provides
    @Singleton
    RxSharedPreferences provideRxSharedPreferences(@ApplicationContext Context context) {
        return RxSharedPreferences.create(PreferenceManager.getDefaultSharedPreferences(context));
    }
}
