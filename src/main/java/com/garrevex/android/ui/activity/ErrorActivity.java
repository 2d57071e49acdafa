/*
 * Shows a crash screen whose behaviour comes entirely from the extras that CustomActivityOnCrash
 * reads from the launching intent. The overridden hooks split the setup. beforeInitView sets the
 * layout, and initView turns the toolbar into a bare action bar. initData wires the restart and
 * details buttons, and also logs and reports the crash text. The details string is not stored. It
 * is rebuilt from the intent every time it is needed, for the log, the report, the dialog and the
 * share intent.
 */
package com.garrevex.android.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import com.garrevex.android.R;
import com.socks.library.KLog;
import com.umeng.analytics.MobclickAgent;

public class ErrorActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_tool_title)
    TextView tv_tool_title;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_error);
    }

    @Override
    protected void initView() {
        // getSupportActionBar returns the toolbar only after this call; the three flags then hide
        // the title and any home or up affordance.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        Button restartButton = (Button)findViewById(R.id.error_activity_restart_button);

        // A null class means there is nothing to relaunch, so the button keeps its layout text and
        // only closes this screen.
        final Class<? extends Activity> restartActivityClass = CustomActivityOnCrash.getRestartActivityClassFromIntent(getIntent());

        if (restartActivityClass != null) {
            restartButton.setText(R.string.error_activity_restart_app);
            restartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // finish is called first so the crash screen leaves the back stack; the new
                    // activity still starts because finish only schedules the close.
                    Intent intent = new Intent(ErrorActivity.this, restartActivityClass);
                    finish();
                    startActivity(intent);
                }
            });
        } else {
            restartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // The same details text goes to the local log and to the analytics error report; the
        // dialog and share action below rebuild it again on demand.
        KLog.e(CustomActivityOnCrash.getAllErrorDetailsFromIntent(this, getIntent()));

        MobclickAgent.reportError(this, CustomActivityOnCrash.getAllErrorDetailsFromIntent(this, getIntent()));

        Button moreInfoButton = (Button)findViewById(R.id.error_activity_more_info_button);

        // The intent carries a flag saying whether details may be shown; without it the button is
        // set GONE, so it also takes no layout space.
        if (CustomActivityOnCrash.isShowErrorDetailsFromIntent(getIntent())) {
            moreInfoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // show() returns the dialog, and its android.R.id.message view is the TextView
                    // holding the details, which lets its text size be changed after display.
                    TextView traceDetailsView = (TextView)new AlertDialog.Builder(ErrorActivity.this)
                            .setTitle(R.string.error_activity_error_details_title)
                            .setMessage(CustomActivityOnCrash.getAllErrorDetailsFromIntent(ErrorActivity.this, getIntent()))
                            .setPositiveButton(R.string.error_activity_error_details_close, null)
                            .setNegativeButton(R.string.error_activity_error_details_send, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // Shares the details as plain text through a chooser; any
                                        // exception while starting it becomes a generic toast
                                        // instead of propagating.
                                        startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND)
                                                .setType("text/plain")
                                                .putExtra(Intent.EXTRA_TEXT, CustomActivityOnCrash.getAllErrorDetailsFromIntent(ErrorActivity.this, getIntent())), getString(R.string.error_activity_error_details_send)));
                                    } catch (Exception e) {
                                        Toast.makeText(ErrorActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            })
                            .show()
                            .findViewById(android.R.id.message);
                    // getDimension already returns pixels, so the unit must be COMPLEX_UNIT_PX or
                    // the value would be scaled a second time.
                    traceDetailsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.customactivityoncrash_error_activity_error_details_text_size));
                }
            });
        } else {
            moreInfoButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void trackingScreen() {

    }
}
