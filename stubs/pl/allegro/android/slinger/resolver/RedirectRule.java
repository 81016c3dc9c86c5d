// Stand-in for Allegro Slinger (pl.allegro.android.slinger, no registry serves it): one link rule, a regular
// expression for the whole URI and the intent it opens.
package pl.allegro.android.slinger.resolver;

import android.content.Intent;

import java.util.regex.Pattern;

public final class RedirectRule {
    private final Intent intent;
    private final Pattern pattern;

    private RedirectRule(Intent intent, Pattern pattern) {
        this.intent = intent;
        this.pattern = pattern;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Intent getIntent() {
        return intent;
    }

    public Pattern getPattern() {
        return pattern;
    }

    public static final class Builder {
        private Intent intent;
        private String pattern;

        public Builder intent(Intent intent) {
            this.intent = intent;
            return this;
        }

        public Builder pattern(String pattern) {
            this.pattern = pattern;
            return this;
        }

        public RedirectRule build() {
            return new RedirectRule(intent, Pattern.compile(pattern));
        }
    }
}
