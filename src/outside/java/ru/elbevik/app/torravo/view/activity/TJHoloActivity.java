/*
 * Base activity that ties each lifecycle callback to shared helpers. Permission results also go to
 * Nammu. Create, resume and destroy notify TJUIHelper. Every start sends this screen's name and a
 * screen-view hit to the application's tracker. The toolbar home item closes the activity.
 * Subclasses that override these callbacks must call super, or these hooks stop running.
 */
package ru.elbevik.app.torravo.view.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import pl.tajchert.nammu.Nammu;

import ru.elbevik.app.torravo.MainApplication;

import torravo.sdk.util.TJUIHelper;

public abstract class TJHoloActivity extends FragmentActivity {
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passed on after super, so the Nammu library also receives every permission result the
        // activity gets.
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TJUIHelper.onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    public void onStart(){
        super.onStart();
        MainApplication application = (MainApplication) this.getApplication();
        Tracker tracker = MainApplication.getTracker();
        // Uses the runtime subclass's simple name, so each concrete activity reports under its own
        // name.
        tracker.a(getClass().getSimpleName());
        tracker.a(new HitBuilders.ScreenViewBuilder().a());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TJUIHelper.onActivityCreate(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TJUIHelper.onActivityDestroy(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home or up finishes this activity. TJNavigationActivity overrides this to open
                // its drawer instead.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
