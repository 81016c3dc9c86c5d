package ru.galnelio.osnova;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.annotation.Config;
import ru.galnelio.osnova.standin.ShadowAnimatedVectorDrawableCompat;
import ru.elbevik.app.torravo.R;

/** Account, settings and Plus (J24-J26), bookmarks, offline reading and widgets (J17, J18, J32). */
@Config(shadows = ShadowAnimatedVectorDrawableCompat.class, instrumentedPackages = "androidx.vectordrawable")
public class AccountJobsTest extends AppTestBase {

    /** J25: from the profile tab's guest cell to e-mail sign-in; a wrong password shows the server's error, the seed user signs in. */
    @Test
    public void signInWithEmailShowsTheServersErrorThenTheSignedInProfile() throws Exception {
        Activity main = launch(launcher(), 2000);
        ViewGroup tabs = main.findViewById(R.id.tabsContainer);
        tabs.getChildAt(4).findViewById(R.id.container).performClick();
        idle(1000);
        tap(main, "Гость");
        idle(1000);
        tapLink(main, "Уже есть аккаунт? Войти");
        idle(1000);
        tap(main, "Почта");
        idle(1000);

        type(main, R.id.email_input, "reader@example.org");
        type(main, R.id.password_input, "wrong");
        tap(main, "Войти");
        idle(1500);
        assertTrue(screen(main), screen(main).contains("Неверный логин или пароль"));

        type(main, R.id.password_input, "secret123");
        tap(main, "Войти");
        idle(2500);
        assertTrue(screen(main), screen(main).startsWith("Профиль\nАнна Читатель\nПерейти в профиль"));
        assertFalse(screen(main), screen(main).contains("Гость"));
    }

    /** Taps the nearest clickable view of the shown text (the last one on screen), as a finger on that text would. */
    private static void tap(Activity activity, String text) {
        View view = withText(activity.getWindow().getDecorView(), text);
        assertNotNull(text + " not on screen:\n" + screen(activity), view);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
    }

    /** Taps the link inside the shown text (a ClickableSpan), as a finger on the link would. */
    private static void tapLink(Activity activity, String text) {
        TextView view = (TextView) withText(activity.getWindow().getDecorView(), text);
        assertNotNull(text + " not on screen:\n" + screen(activity), view);
        Spanned spanned = (Spanned) view.getText();
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(view);
    }

    private static View withText(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Types the text into the last shown sign-in field with the id. */
    private static void type(Activity activity, int field, String text) {
        View form = null;
        for (View v : all(activity.getWindow().getDecorView())) if (v.getId() == field && v.isShown()) form = v;
        assertNotNull("no field shown:\n" + screen(activity), form);
        ((EditText) form.findViewById(R.id.input_view)).setText(text);
    }

    private static List<View> all(View view) {
        List<View> views = new ArrayList<>();
        views.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) views.addAll(all(((ViewGroup) view).getChildAt(i)));
        return views;
    }
}
