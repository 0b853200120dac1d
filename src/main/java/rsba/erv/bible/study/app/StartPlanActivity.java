/*
 * Relaunches SplashActivity with the "notify" extra set to "plan", so the splash screen records it
 * as the start type, then closes itself.
 */
package rsba.erv.bible.study.app;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class StartPlanActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra("notify", "plan");
        startActivity(intent);

        finish();

    }
}
