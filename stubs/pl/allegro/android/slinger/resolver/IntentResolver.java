// Stand-in for Allegro Slinger (pl.allegro.android.slinger, no registry serves it), in the app's two-argument form:
// picks the intent of the first rule whose pattern matches the whole URI, else opens the URI in the browser.
package pl.allegro.android.slinger.resolver;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.Collections;

public class IntentResolver {
    public IntentResolver(Activity activity, Object configuration) {
    }

    public Iterable<RedirectRule> getRules() {
        return Collections.emptyList();
    }

    public boolean canUriBeHandledByRedirectRules(Uri uri) {
        return findMatchingRule(uri) != null;
    }

    /**
     * A copy of the matching rule's intent carrying the URI as its data, or the default intent.
     */
    public Intent resolveIntentToSling(Uri uri) {
        RedirectRule rule = findMatchingRule(uri);
        return rule != null ? new Intent(rule.getIntent()).setData(uri) : getDefaultRedirectIntent(uri);
    }

    /**
     * Opens the URI in the browser app, never in this app's own link handler.
     */
    protected Intent getDefaultRedirectIntent(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setSelector(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER));
        return intent;
    }

    private RedirectRule findMatchingRule(Uri uri) {
        String url = uri.toString();
        for (RedirectRule rule : getRules()) {
            if (rule.getPattern().matcher(url).matches()) {
                return rule;
            }
        }
        return null;
    }
}
