/*
 * Displays one screen at a time inside this activity, picked from the intent's "id_fragment"
 * extra. Both onCreate and onNewIntent pass their intent to loadFragment, which first may mark a
 * notification as seen, then builds the fragment from the other extras and puts it into the
 * placeholderView container. The built fragment is kept in currentFragment, and onActivityResult
 * and onOptionsItemSelected forward to it, so they depend on loadFragment having run.
 */
package ru.elbevik.app.torravo.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import com.google.gson.JsonObject;
import com.squareup.otto.Subscribe;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.util.helper.LOG;
import ru.elbevik.app.torravo.util.otto.UserAuthEvent;
import ru.elbevik.app.torravo.util.rx.TJSubscriber;
import ru.elbevik.app.torravo.view.fragment.AccountSettingsFragment;
import ru.elbevik.app.torravo.view.fragment.AccountSettingsSocialFragment;
import ru.elbevik.app.torravo.view.fragment.ClubSingleOfftopicFragment;
import ru.elbevik.app.torravo.view.fragment.CommentsFragment;
import ru.elbevik.app.torravo.view.fragment.NewsFragment;
import ru.elbevik.app.torravo.view.fragment.NewsSettingsFragment;
import ru.elbevik.app.torravo.view.fragment.NewsSettingsListFragment;
import ru.elbevik.app.torravo.view.fragment.NewsWebFragment;
import ru.elbevik.app.torravo.view.fragment.PaperWebFragment;
import ru.elbevik.app.torravo.view.fragment.PreferencesFragment;
import ru.elbevik.app.torravo.view.fragment.PreferencesUserFragment;
import ru.elbevik.app.torravo.view.fragment.ProfileNewFragment;
import ru.elbevik.app.torravo.view.fragment.ProfileUserNewFragment;
import ru.elbevik.app.torravo.view.fragment.PurchaseFragment;
import ru.elbevik.app.torravo.view.fragment.ServicePreferencesFragment;
import ru.elbevik.app.torravo.view.fragment.TweetsSettingsFragment;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import torravo.sdk.api.TJApi;
import torravo.sdk.api.model.TJNewsNews;
import torravo.sdk.api.model.TJPaper;

/**
 * Hosts one fragment, chosen by the "id_fragment" extra. A new intent replaces it.
 */
public class TJFragmentContainerActivity extends TJNavigationActivity {
    /**
     * Set only by loadFragment; every later intent overwrites it with the newly built fragment.
     */
    Fragment currentFragment;

    /**
     * pos goes into "id_fragment". Only the values handled in loadFragment's switch select a
     * fragment.
     */
    public static void start(Activity activity, int pos) {
        // Only "id_fragment" is set, so the fragment sees defaults for everything else, e.g.
        // start(activity, 2) gives NewsFragment a null title and interval and -1 for list_pos and
        // list_id.
        activity.startActivity(new Intent(activity, TJFragmentContainerActivity.class).putExtra("id_fragment", pos));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate runs before loadFragment, which reads the inherited placeholderView and
        // fragment manager.
        loadFragment(getIntent());
    }

    /**
     * Delivered through the Otto bus only while this activity is registered on it.
     */
    @Override
    @Subscribe
    public void OnUserAuthEvent(UserAuthEvent event) {
        // Rebuilds the navigation entries when the login state changes.
        navigationAdapter.refresh();
    }

    private void loadFragment(Intent intent) {
        // A "from_notification" id other than -1 marks that notification as seen. Both the success
        // and failure results are ignored.
        if (intent.hasExtra("from_notification")) {
            if (intent.getIntExtra("from_notification", -1) != -1) {
                // The request runs on a new thread and its result is delivered on the main thread,
                // so it does not delay building the fragment below.
                TJApi.notifications().seen(intent.getIntExtra("from_notification", -1)).a(5L).b(Schedulers.newThread()).a(AndroidSchedulers.mainThread()).b(new TJSubscriber<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {

                    }

                    @Override
                    public void onFailure(torravo.sdk.api.model.Error error) {

                    }
                });
            }
        }
        // Missing int extras default to -1. For fragment 4, "club_url" takes priority over "id"
        // when both are present.
        switch (intent.getIntExtra("id_fragment", -1)) {
            case 2: {
                // getStringExtra gives null for a missing title or interval, while missing ints
                // fall back to -1.
                currentFragment = NewsFragment.newInstance(intent.getStringExtra("title"), intent.getStringExtra("interval"), intent.getIntExtra("list_pos", -1), intent.getIntExtra("list_id", -1));
                break;
            }
            case 1: {
                currentFragment = NewsSettingsFragment.newInstance();
                break;
            }
            case 0: {
                currentFragment = NewsSettingsListFragment.newInstance(intent.getStringExtra("title"), intent.getIntExtra("list_id", -1));
                break;
            }
            case 5: {
                // "from_paper" defaults to true when absent, unlike "open_new_comment" and
                // "is_push", which default to false.
                currentFragment = CommentsFragment.newInstance(intent.getIntExtra("id", -1), intent.getIntExtra("type", -1), intent.getIntExtra("comment_selected", -1), intent.getBooleanExtra("from_paper", true), intent.getBooleanExtra("open_new_comment", false));
                break;
            }
            case 6: {
                // Only the preference screens make placeholderView visible here.
                placeholderView.setVisibility(View.VISIBLE);
                // Fragments made with a plain constructor get no intent extras as arguments.
                currentFragment = new PreferencesFragment();
                break;
            }
            case 7: {
                currentFragment = AccountSettingsFragment.newInstance();
                break;
            }
            case 8: {
                placeholderView.setVisibility(View.VISIBLE);
                currentFragment = new ServicePreferencesFragment();
                break;
            }
            case 9: {
                placeholderView.setVisibility(View.VISIBLE);
                currentFragment = new PreferencesUserFragment();
                break;
            }
            case 10: {
                currentFragment = new AccountSettingsSocialFragment();
                break;
            }
            case 4: {
                if (intent.hasExtra("club_url")) {
                    LOG.debug("CLUB FRAGMENT: " + intent.getStringExtra("club_url"));
                    // Only the url branch passes "comment_selected"; the id branch below does not
                    // read it.
                    currentFragment = ClubSingleOfftopicFragment.newInstanceByUrl(intent.getStringExtra("club_url"), intent.getIntExtra("comment_selected", -1), intent.getBooleanExtra("is_push", false));
                } else {
                    LOG.debug("CLUB FRAGMENT: " + intent.getIntExtra("id", -1));
                    currentFragment = ClubSingleOfftopicFragment.newInstanceById(intent.getIntExtra("id", -1), intent.getBooleanExtra("is_push", false));
                }
                break;
            }
            case 13: {
                // A missing "id" reaches the profile fragment as -1.
                currentFragment = ProfileUserNewFragment.newInstance(intent.getIntExtra("id", -1));
                break;
            }
            case 14: {
                currentFragment = new ProfileNewFragment();
                break;
            }
            case 11: {
                // The extra is cast to TJNewsNews, so an object of another serializable type under
                // "news" throws ClassCastException here.
                currentFragment = NewsWebFragment.newInstance((TJNewsNews) intent.getSerializableExtra("news"));
                break;
            }
            case 12: {
                // This receives the same "from_notification" id that may have been marked seen
                // above, plus "club_url" and "id" together, unlike case 4, which chooses between
                // them.
                currentFragment = PaperWebFragment.newInstance((TJPaper) intent.getSerializableExtra("data"), intent.getStringExtra("club_url"), intent.getIntExtra("id", -1), intent.getIntExtra("comment_selected", -1), intent.getIntExtra("from_notification", -1));
                break;
            }
            // The purchase screen uses 100, outside the 0 to 15 range of the other screens.
            case 100: {
                currentFragment = new PurchaseFragment();
                break;
            }
            case 15: {
                currentFragment = new TweetsSettingsFragment();
                break;
            }
        }
        // replace removes the fragment left by an earlier intent, so only one fragment is hosted
        // at a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.placeholderView, currentFragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the hosted fragment after the base handling, whatever the
        // request code.
        currentFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getStringExtra yields null here when the intent has no "club_url", and the message is
        // still logged.
        LOG.debug("CLUB NEW INTENT: " + intent.getStringExtra("club_url"));
        // Reuses loadFragment, so a new intent swaps the shown fragment without recreating the
        // activity.
        loadFragment(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The fragment sees every item first, including home. The result is true if either the
        // fragment or the activity handled it.
        boolean fragmentResult = currentFragment.onOptionsItemSelected(item);
        // Starts true so the home case reports the item as handled without asking super.
        boolean activityResult = true;
        switch (item.getItemId()) {
            case android.R.id.home: {
                // Home always closes the activity, even after the fragment has handled the item.
                finish();
                break;
            }
            default: {
                // Because of short-circuiting, super.onOptionsItemSelected is called only when the
                // fragment returned false.
                activityResult = fragmentResult || super.onOptionsItemSelected(item);
                break;
            }
        }
        // For example, an unknown item that neither the fragment nor super handles gives false,
        // and the system may then try other handlers.
        return fragmentResult || activityResult;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open left drawer first instead of leaving the screen.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            // The drawer is closed and the back press ends here; a second press reaches
            // super.onBackPressed.
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            super.onBackPressed();
        }
    }
}
