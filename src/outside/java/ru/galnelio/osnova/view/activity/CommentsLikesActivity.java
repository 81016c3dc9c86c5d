/*
 * Shows a list of Liker objects, passed as a serializable intent extra, in a
 * CommentsLikesFragment. Without the extra it shows an error toast and finishes.
 */
package ru.galnelio.osnova.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import ru.elbevik.app.torravo.R;
import android.widget.Toast;

import java.util.ArrayList;

import ru.galnelio.osnova.sdk.model.Liker;
import ru.galnelio.osnova.view.fragment.CommentsLikesFragment;

public class CommentsLikesActivity extends OsnovaToolbarActivity {
    public static void launch(Activity c, ArrayList<Liker> likerArrayList) {
        // The ArrayList goes in as a Serializable extra, so its Liker elements must serialize for
        // the intent to be delivered.
        c.startActivity(new Intent(c, CommentsLikesActivity.class).putExtra("likers", likerArrayList));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null extra covers starts that did not go through launch.
        if (getIntent().getSerializableExtra("likers") != null) {
                // The cast does not check element types; it relies on the extra having been put by
                // launch.
                ArrayList<Liker> likers = (ArrayList<Liker>) getIntent().getSerializableExtra("likers");
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, CommentsLikesFragment.newInstance(likers), CommentsLikesFragment.class.getName())
                        .commitAllowingStateLoss();
            } else {
                Toast.makeText(getApplicationContext(), ru.elbevik.app.torravo.R.string.osnova_common_error_activity_initialize, Toast.LENGTH_SHORT).show();
                finish();
            }
    }
}
