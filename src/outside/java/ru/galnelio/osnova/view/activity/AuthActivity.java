/*
 * Hosts an AuthFragment chosen by a social-login id from the intent and closes itself when the
 * app-wide bus reports an auth change while the user is logged in. The id travels as the SOCIAL_ID
 * ordinal under "arg_social_id" and is mapped back through values(). Without that extra the
 * activity shows an error toast and finishes. The bus subscription lives from onCreate to
 * onDestroy.
 */
package ru.galnelio.osnova.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import ru.elbevik.app.torravo.R;
import android.widget.Toast;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import ru.galnelio.osnova.Auth;
import ru.galnelio.osnova.util.rx.RxBus;
import ru.galnelio.osnova.util.rx.events.RxEventOnAuthStateChanged;
import ru.galnelio.osnova.view.fragment.AuthFragment;

/**
 * Activity для авторизации
 */
public class AuthActivity extends OsnovaToolbarActivity
{
    /**
     * Held so onDestroy can dispose the auth-event subscription.
     */
    private Disposable authSubscription;

    public static void launch(Activity c) {
        // The default launch passes SOCIAL_ID.NONE, so starts through these helpers carry the
        // extra.
        launch(c, AuthFragment.SOCIAL_ID.NONE);
    }

    public static void launch(Activity c, AuthFragment.SOCIAL_ID soc_id) {
        // The enum is sent as its ordinal, so sender and receiver rely on the same SOCIAL_ID
        // ordering.
        c.startActivity(new Intent(c, AuthActivity.class).putExtra("arg_social_id", soc_id.ordinal()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().hasExtra("arg_social_id")) {
            // The -1 default is not reached because hasExtra was checked first; an ordinal outside
            // values() would throw an index exception.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, AuthFragment.newInstance(AuthFragment.SOCIAL_ID.values()[getIntent().getIntExtra("arg_social_id", -1)]), AuthFragment.class.getName())
            .commitAllowingStateLoss();
        } else {
            Toast.makeText(getApplicationContext(), ru.elbevik.app.torravo.R.string.osnova_common_error_activity_initialize, Toast.LENGTH_SHORT).show();
            finish();
        }
        // The subscription is made in both branches, including after finish() on the error path,
        // and onDestroy disposes it.
        authSubscription = RxBus.getInstance().toObservable().ofType(RxEventOnAuthStateChanged.class).subscribe(
                new Consumer() {
                    @Override
                    public void accept(Object o) {
                        onAuthStateChanged((RxEventOnAuthStateChanged)o);
                    }
                }
        );
    }

    @Override
    protected void onDestroy() {
        // The null check covers onDestroy running without a subscription; clearing the field makes
        // a repeated call do nothing.
        if (authSubscription != null) {
            authSubscription.dispose();
            authSubscription = null;
        }
        super.onDestroy();
    }

    /**
     * Every auth event is checked against the current login state, so only a logged-in state
     * closes the screen; logout events leave it open.
     */
    public void onAuthStateChanged(RxEventOnAuthStateChanged e) {
        if (Auth.getInstance().isLoggedIn()) {
            finish();
        }
    }
}
