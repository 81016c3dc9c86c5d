// Stand-in for Twitter Kit (com.twitter.sdk.android.core.identity, no registry serves it): the sign-in button.
// Twitter sign-in is not available, so a click reports failure to the callback.
package com.twitter.sdk.android.core.identity;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.Button;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterLoginButton extends Button {
    private Callback<TwitterSession> callback;

    public TwitterLoginButton(Context context) {
        super(context);
    }

    public TwitterLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(Callback<TwitterSession> callback) {
        this.callback = callback;
    }

    public Callback<TwitterSession> getCallback() {
        return callback;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (callback != null) {
            callback.failure(new TwitterException("Twitter sign-in is not available"));
        }
        return handled;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No Twitter sign-in screen is ever started, so no result belongs to this button.
    }
}
