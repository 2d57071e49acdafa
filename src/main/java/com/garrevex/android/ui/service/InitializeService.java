package com.garrevex.android.ui.service;

import android.app.IntentService;
import android.content.Intent;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import com.garrevex.android.AppEnv;
import com.garrevex.android.module.SpecialNewspaperXmlManager;
import com.garrevex.android.ui.activity.ErrorActivity;

/**
 * App-wide set-up that AppContext hands off its start: environment and logging, the crash screen
 * (ErrorActivity) and the newspaper period list.
 */
public class InitializeService extends IntentService {

    private static final String ACTION_INITIALIZE = "com.melsanor.icity.app.initialize";

    public InitializeService() {
        super("InitializeService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && ACTION_INITIALIZE.equals(intent.getAction())) {
            AppEnv.init();
            CustomActivityOnCrash.install(this);
            CustomActivityOnCrash.setErrorActivityClass(ErrorActivity.class);
            SpecialNewspaperXmlManager.fetchData();
        }
    }
}
