/*
 * Shows a full-screen splash layout while the User Messaging Platform refreshes the user's consent
 * status, then shows the consent form if one is required. Control passes through nested callbacks:
 * the update callback either loads and shows the form or reports an error. Every path, whether it
 * succeeds or fails, ends by starting MainActivity and finishing this activity, so consent errors
 * are logged but never block the app.
 */
package rsba.erv.bible.study.app;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

public class PolicyActivity extends AppCompatActivity {

    private static final String TAG = "platform";
    //<--- Database --->
    private SQLiteDatabase mDb;
    private DatabaseHelper mDBHelper;
    long timeStart = 0;
    private ConsentInformation consentInformation;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The navigation and status bars are hidden, and IMMERSIVE keeps them hidden until the
        // user swipes from an edge; the LAYOUT flags let content sit under where the bars would
        // be.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LOW_PROFILE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                // hide status bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE
        );

        // The cutout-mode field exists only from API 28, so older devices skip this step and keep
        // the default cutout handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        setContentView(R.layout.activity_splash);
        // The request marks the user as not under the age of consent; the same params object is
        // passed to the consent update below.
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> {
                    // This runs once the consent info update succeeds; the form is shown only if
                    // the current consent status requires it, and the callback fires once the form
                    // is dismissed or skipped, with a null error on success.
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            this,
                            loadAndShowError -> {
                                // Consent gathering failed.
                                if (loadAndShowError != null) {
                                    Log.w(TAG, String.format("%s: %s",
                                            loadAndShowError.getErrorCode(),
                                            loadAndShowError.getMessage()));
                                }

                                // Continue to the main screen either way.
                                Intent intent = new Intent(PolicyActivity.this, MainActivity.class);
                                startActivity(intent);
                                // Finishing removes the splash from the back stack, so pressing
                                // back in MainActivity does not return here.
                                finish();
                            }
                    );
                },
                requestConsentError -> {
                    // Consent gathering failed.
                    Log.w(TAG, String.format("%s: %s",
                            requestConsentError.getErrorCode(),
                            requestConsentError.getMessage()));
                    // When the consent info cannot be refreshed, the error is logged and the app
                    // continues to MainActivity anyway.
                    Intent intent = new Intent(PolicyActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                });
    }
}
