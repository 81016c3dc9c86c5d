package ru.galnelio.osnova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import org.junit.Test;
import org.robolectric.annotation.Config;
import ru.galnelio.osnova.standin.ShadowAnimatedVectorDrawableCompat;
import ru.galnelio.osnova.mvvm.fragment.DrawerFragment;

@Config(shadows = ShadowAnimatedVectorDrawableCompat.class, instrumentedPackages = "androidx.vectordrawable")
/** Account, settings and Plus (J24-J26), bookmarks, offline reading and widgets (J17, J18, J32). */
public class AccountJobsTest extends AppTestBase {

    @org.junit.Before
    public void picasso() {
        // Android creates the providers of the manifest at start; Robolectric creates one only when asked.
        org.robolectric.Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
    }

    @Test
    public void explore() throws Exception {
        Activity main = launch(launcher(), 2000);
        android.view.ViewGroup tabs = main.findViewById(ru.elbevik.app.torravo.R.id.tabsContainer);
        tabs.getChildAt(4).findViewById(ru.elbevik.app.torravo.R.id.container).performClick();
        idle(1500);
        System.out.println("SCREEN1: " + screen(main));
        tap(main, "Гость");
        idle(1500);
        System.out.println("SCREEN2: " + screen(main));
        tapLink(main, "Уже есть аккаунт? Войти");
        idle(1500);
        System.out.println("SCREEN3: " + screen(main));
        tap(main, "Почта");
        idle(1500);
        System.out.println("SCREEN4: " + screen(main));
        type(main, ru.elbevik.app.torravo.R.id.email_input, "reader@example.org");
        type(main, ru.elbevik.app.torravo.R.id.password_input, "wrong");
        tap(main, "Войти");
        idle(1500);
        System.out.println("SCREEN5: " + screen(main));
        type(main, ru.elbevik.app.torravo.R.id.password_input, "secret123");
        tap(main, "Войти");
        idle(2500);
        System.out.println("SCREEN6: " + screen(main));
        dump(((FragmentActivity) main).getSupportFragmentManager(), "");
    }

    /** Taps the shown text's nearest clickable view, as a finger on that text would. */
    private static void tap(Activity activity, String text) {
        android.view.View view = withText(activity.getWindow().getDecorView(), text);
        assertNotNull(text + " not on screen:\n" + screen(activity), view);
        while (!view.isClickable() && view.getParent() instanceof android.view.View) view = (android.view.View) view.getParent();
        view.performClick();
    }

    /** Taps the link inside the shown text (a ClickableSpan), as a finger on the link would. */
    private static void tapLink(Activity activity, String text) {
        android.widget.TextView view = (android.widget.TextView) withText(activity.getWindow().getDecorView(), text);
        assertNotNull(text + " not on screen:\n" + screen(activity), view);
        android.text.Spanned spanned = (android.text.Spanned) view.getText();
        spanned.getSpans(0, spanned.length(), android.text.style.ClickableSpan.class)[0].onClick(view);
    }

    private static android.view.View withText(android.view.View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                android.view.View found = withText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Types the text into the last shown sign-in field with the id. */
    private static void type(Activity activity, int field, String text) {
        android.view.View form = null;
        for (android.view.View v : all(activity.getWindow().getDecorView())) if (v.getId() == field && v.isShown()) form = v;
        assertNotNull("no field shown:\n" + screen(activity), form);
        ((android.widget.EditText) form.findViewById(ru.elbevik.app.torravo.R.id.input_view)).setText(text);
    }

    private static java.util.List<android.view.View> all(android.view.View view) {
        java.util.List<android.view.View> views = new java.util.ArrayList<>();
        views.add(view);
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) views.addAll(all(((android.view.ViewGroup) view).getChildAt(i)));
        return views;
    }

    private static void dump(FragmentManager m, String ind) {
        for (Fragment f : m.getFragments()) { System.out.println("FRAG " + ind + f + " vis=" + f.isVisible() + " args=" + f.getArguments()); dump(f.getChildFragmentManager(), ind + "  "); }
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
            T child = find(fragment.getChildFragmentManager(), type);
            if (child != null) return child;
        }
        return null;
    }
}
