package ru.galnelio.osnova.util.markdown;

import static org.junit.Assert.assertEquals;

import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Taps on the links of a laid-out text: a web link goes to onUrlClick, an app link (osnova://)
 * to onAppUrlClick, and a tap beside the links reaches neither.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BetterLinkMovementMethodTest {

    private static void tap(TextView view, int offset) {
        Layout layout = view.getLayout();
        float x = view.getTotalPaddingLeft() + (layout.getPrimaryHorizontal(offset) + layout.getPrimaryHorizontal(offset + 1)) / 2;
        float y = view.getTotalPaddingTop() + (layout.getLineTop(0) + layout.getLineBottom(0)) / 2f;
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
            view.getMovementMethod().onTouchEvent(view, (Spannable) view.getText(), event);
            event.recycle();
        }
    }

    @Test
    public void webAndAppLinksGoToTheirOwnCallbacks() {
        SpannableString text = new SpannableString("сайт и запись");
        text.setSpan(new URLSpan("https://site.example/a"), 0, 4, 0);
        text.setSpan(new URLSpan("osnova://entry/1"), 7, 13, 0);

        List<String> clicks = new ArrayList<>();
        BetterLinkMovementMethod method = new BetterLinkMovementMethod();
        method.setOnLinkClickListener(new BetterLinkMovementMethod.OnLinkClickListener() {
            @Override
            public boolean onUrlClick(String url) {
                return clicks.add("web " + url);
            }

            @Override
            public boolean onAppUrlClick(String url) {
                return clicks.add("app " + url);
            }
        });

        TextView view = new TextView(RuntimeEnvironment.getApplication());
        view.setText(text);
        view.setMovementMethod(method);
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 1000, view.getMeasuredHeight());

        tap(view, 1);
        tap(view, 5);
        tap(view, 9);

        assertEquals(Arrays.asList("web https://site.example/a", "app osnova://entry/1"), clicks);
    }
}
