/*
 * Shows an EntryAlaskaTabFragment in the toolbar activity's container, reusing the instance the
 * fragment manager already holds under the class-name tag or building a new one from string-array
 * resources.
 */
package ru.galnelio.osnova.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import ru.galnelio.osnova.view.activity.OsnovaToolbarActivity;
import ru.galnelio.osnova.view.fragment.EntryAlaskaTabFragment;
import ru.elbevik.app.torravo.R;

public class AlaskaActivity extends OsnovaToolbarActivity
{
    public static void launch(Activity c) {
        c.startActivity(new Intent(c, AlaskaActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EntryAlaskaTabFragment f;
        if (getSupportFragmentManager().findFragmentByTag(EntryAlaskaTabFragment.class.getName()) == null) {
            // A new fragment gets the third entry of entry_categories (index 2) plus the
            // mode-title and mode arrays, so entry_categories needs at least three items or the
            // index throws.
            f = EntryAlaskaTabFragment.newInstance3(getResources().getStringArray(R.array.entry_categories)[2], getResources().getStringArray(R.array.entry_modes_titles), getResources().getStringArray(R.array.entry_modes));
        } else {
            f = (EntryAlaskaTabFragment)getSupportFragmentManager().findFragmentByTag(EntryAlaskaTabFragment.class.getName());
        }
        // The tag is the fragment's class name, matching the lookup above so a recreated activity
        // finds the same fragment; commitAllowingStateLoss lets the commit go through even after
        // state was saved.
        getSupportFragmentManager().beginTransaction().replace(getContainerId(), f, f.getClass().getName()).commitAllowingStateLoss();
    }
}
