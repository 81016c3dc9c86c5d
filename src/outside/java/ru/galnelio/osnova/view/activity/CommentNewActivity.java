/*
 * Opens a CommentNewFragment for writing a comment on an entry, optionally as a reply to a given
 * Comment. It is started for a result with request code 10500, so the calling activity gets
 * onActivityResult when it finishes. Entry id and reply are read back from the launching intent.
 */
package ru.galnelio.osnova.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import ru.galnelio.osnova.sdk.model.Comment;
import ru.galnelio.osnova.view.fragment.CommentNewFragment;
import ru.elbevik.app.torravo.R;

public class CommentNewActivity extends OsnovaToolbarActivity
{
    public static void launch(Activity c, String entry_id) {
        // Both overloads use request code 10500, which the caller's onActivityResult has to match.
        c.startActivityForResult(new Intent(c, CommentNewActivity.class).putExtra("entry_id", entry_id), 10500);
    }
    public static void launch(Activity c, String entry_id, Comment comment_reply) {
        // The reply Comment goes in as a Serializable extra and is read back with
        // getSerializableExtra in onCreate.
        c.startActivityForResult(new Intent(c, CommentNewActivity.class).putExtra("entry_id", entry_id).putExtra("comment_reply", comment_reply), 10500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            // Replaces the up arrow with a close icon when the activity has an action bar.
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.osnova_common_close);
        }

        // The presence of "comment_reply" decides between the reply factory and the plain one.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(ru.elbevik.app.torravo.R.id.container,
                    getIntent().hasExtra("comment_reply") ?
                    CommentNewFragment.newInstance(getIntent().getStringExtra("entry_id"), (Comment)getIntent().getSerializableExtra("comment_reply")) :
                    CommentNewFragment.newInstance(getIntent().getStringExtra("entry_id")),
                    CommentNewFragment.class.getName())
                .commitAllowingStateLoss();
    }
}
