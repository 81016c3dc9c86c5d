/*
 * Shows a profile screen by placing a ProfileFragment for the user id from the intent into the
 * base layout's container. startWithId converts a numeric id to a string, so both starters put the
 * same String extra, for example 42 becomes "42". When no user_id extra is present, a toast is
 * shown and the activity closes.
 */
package ru.galnelio.osnova.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import ru.elbevik.app.torravo.R;
import android.widget.Toast;

import ru.galnelio.osnova.view.fragment.ProfileFragment;

public class ProfileActivity extends OsnovaToolbarActivity {

    public static void startWithId(Activity from, int id) {
        startWithUserId(from, "" + id);
    }

    public static void startWithUserId(Activity from, String id) {
        from.startActivity(
                new Intent(from, ProfileActivity.class)
                        .putExtra("user_id", id)
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("user_id")) {
            // commitAllowingStateLoss lets the transaction run even after state has been saved, at
            // the cost of losing it on restore.
            getSupportFragmentManager().beginTransaction()
                    .replace(
                            R.id.container,
                            ProfileFragment.newInstance(getIntent().getStringExtra("user_id")),
                            ProfileFragment.class.getName()
                    )
                    .commitAllowingStateLoss();
        } else {
            Toast.makeText(getApplicationContext(), ru.elbevik.app.torravo.R.string.osnova_common_error_activity_initialize, Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
