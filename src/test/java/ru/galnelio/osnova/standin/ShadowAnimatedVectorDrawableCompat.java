package ru.galnelio.osnova.standin;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDrawable;

/**
 * Stand-in for the running of animated vectors under Robolectric: its resources give an {@code <animated-vector>} as a
 * BitmapDrawable, which AnimatedVectorDrawableCompat's start and stop cast to AnimatedVectorDrawable (the app's
 * LinearProgressBar starts one whenever it is shown). Here starting and stopping draw nothing.
 */
@Implements(AnimatedVectorDrawableCompat.class)
public class ShadowAnimatedVectorDrawableCompat extends ShadowDrawable {

    @Implementation
    protected void start() {}

    @Implementation
    protected void stop() {}
}
