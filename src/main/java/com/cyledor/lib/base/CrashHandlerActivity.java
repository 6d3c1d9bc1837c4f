/*
 * Error screen shown after a crash, configured by extras that CrashHandler reads back from the
 * launching intent. The intent decides whether the main button restarts a given activity or closes
 * the app, whether a details button is offered, and which image is shown. The details dialog shows
 * the full error text in small type and can copy it to the clipboard.
 */
package com.cyledor.lib.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyledor.lib.R;
import com.cyledor.lib.cfg.CrashHandler;

public final class CrashHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.customactivityoncrash_default_error_activity);
        Button restartButton = (Button) findViewById(R.id.customactivityoncrash_error_activity_restart_button);
        // A non-null class changes the button label and makes a click relaunch that activity
        // through CrashHandler; null keeps the layout's label and closes the application instead.
        final Class<? extends Activity> restartActivityClass = CrashHandler.getRestartActivityClassFromIntent(getIntent());
        if (restartActivityClass != null) restartButton.setText(R.string.crash_activity_msg4);
        if (restartActivityClass != null) {
            restartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CrashHandlerActivity.this, restartActivityClass);
                    CrashHandler.restartApplicationWithIntent(CrashHandlerActivity.this, intent);
                }
            });
        } else {
            restartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashHandler.closeApplication(CrashHandlerActivity.this);
                }
            });
        }
        Button moreInfoButton = (Button) findViewById(R.id.customactivityoncrash_error_activity_more_info_button);
        // When details are disabled the button is removed with GONE rather than left without an
        // action.
        boolean showErrorDetails = CrashHandler.isShowErrorDetailsFromIntent(getIntent());
        if (showErrorDetails) {
            moreInfoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The positive button only closes the dialog, while the neutral one copies the
                    // text and confirms with a toast; either button also dismisses the dialog.
                    AlertDialog dialog = new AlertDialog.Builder(CrashHandlerActivity.this)
                            .setTitle(getString(R.string.crash_activity_msg))
                            .setMessage(CrashHandler.getAllErrorDetailsFromIntent(CrashHandlerActivity.this, getIntent()))
                            .setPositiveButton(getString(R.string.crash_activity_btn1), null)
                            .setNeutralButton(getString(R.string.crash_activity_btn2), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    copyErrorToClipboard();
                                    Toast.makeText(CrashHandlerActivity.this, getString(R.string.crash_activity_msg3), Toast.LENGTH_SHORT).show();
                                }
                            })
                            .show();
                    // Looked up after show, because the message view exists only once the dialog
                    // is built; 10sp makes long error text easier to read.
                    TextView textView = (TextView) dialog.findViewById(android.R.id.message);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                }
            });
        } else {
            moreInfoButton.setVisibility(View.GONE);
        }

        // The id from the intent is passed straight to getDrawable, so it must name an existing
        // drawable or loading the resource fails.
        int defaultErrorActivityDrawableId = CrashHandler.getDefaultErrorActivityDrawableIdFromIntent(getIntent());
        ImageView errorImageView = (ImageView) findViewById(R.id.customactivityoncrash_error_activity_image);
        errorImageView.setImageDrawable(getResources().getDrawable(defaultErrorActivityDrawableId));
    }

    private void copyErrorToClipboard() {
        String errorInformation = CrashHandler.getAllErrorDetailsFromIntent(CrashHandlerActivity.this, getIntent());
        //For Android 3.0 or newer
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(getString(R.string.crash_activity_msg), errorInformation);
            clipboard.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            clipboard.setText(errorInformation);
        }
    }
}
