/*
 * A text view that handles its own link touches. A short tap on a link reports the link's URL to a
 * listener, or, with no listener, opens it with an ACTION_VIEW intent. Holding a link for half a
 * second gives haptic feedback and reports a long press, and a tap off any link reports a null URL
 * through the same click listener. The movement method installed in setup and the view's click
 * listener share the pressed span, URL and flags kept in fields. Setting or measuring text that
 * throws is retried with style spans removed.
 */
package ru.elbevik.app.torravo.view.widget;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class ActiveTextView extends AppCompatTextView {
    /**
     * Receives the URL of a tapped link, or null for a tap off any link; while it is null, link
     * taps open the URL through an intent instead.
     */
    private OnLinkClickedListener linkClickedListener;
    private OnLongPressedLinkListener longPressedLinkListener;
    /**
     * True from a down press on a link until release, cancel, long press or click; a link tap
     * fires only while it is still true, and it hides the view's own pressed drawable state.
     */
    private boolean linkPressed;
    /**
     * The clickable span under the latest down or up event, null when the touch is off a link;
     * every path that ends a press resets it.
     */
    private ClickableSpan pressedSpan;
    /**
     * Reused buffer for rebuilding text without a style span in setText and onMeasure; it is
     * created in setup, so it stays null in edit mode.
     */
    private SpannableStringBuilder spannableBuilder;
    /**
     * URL captured on the down press; the up and long-press paths report this value rather than
     * reading the span again.
     */
    private String pressedUrl;
    /**
     * Reset on each down and set when an up lands on a link, so the click listener does not also
     * report a null click for that tap.
     */
    private boolean linkTapHandled;

    public ActiveTextView(Context context) {
        super(context);
        // The layout editor skips setup, leaving the default movement method and no click
        // listener.
        if (!this.isInEditMode()) {
            setup();
        }
    }

    public ActiveTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!this.isInEditMode()) {
            setup();
        }

    }

    public ActiveTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!this.isInEditMode()) {
            setup();
        }

    }

    private void setup() {
        Log.e("atv", "setup");
        spannableBuilder = new SpannableStringBuilder();
        Log.e("atv", getText() + " set movemement");
        // Returning true consumes the event; returning false leaves it to the text view's own
        // handling, which is how taps off links reach the click listener.
        setMovementMethod(new LinkMovementMethod() {
            int downX;
            int downY;
            final Handler longPressHandler = new Handler();
            Runnable longPressRunnable;

            @Override
            public boolean onTouchEvent(TextView widget,
                                        Spannable buffer, MotionEvent event) {
                int action = event.getAction();

                // Only down, up and cancel are handled; moves return false and leave the pressed
                // state in place.
                if (action == MotionEvent.ACTION_UP ||
                        action == MotionEvent.ACTION_DOWN) {
                    if (action == MotionEvent.ACTION_DOWN) {
                        linkTapHandled = false;
                    }
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    // Event coordinates are made relative to the text layout, e.g. a touch at x
                    // 120 with 16 pixels of total left padding and no scroll maps to layout x 104.
                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();

                    x += widget.getScrollX();
                    y += widget.getScrollY();

                    Layout layout = widget.getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);
                    float maxLineRight = layout.getLineRight(line);
                    // getLineRight is the right edge of the text on that line, so a tap in the blank
                    // space to its right cancels any press and is consumed rather than reaching a
                    // span.
                    if (x <= maxLineRight) {
                        pressedSpan = findClickableSpan(widget, buffer, event);
                    } else {
                        pressedSpan = null;
                        clearPressed();
                        Selection.removeSelection(buffer);

                        return true;
                    }
                    if (pressedSpan != null) {
                        // An up over a link marks the tap handled even when the link is no longer
                        // pressed, so a release after a long press fires neither the link click
                        // nor the null click.
                        if (action == MotionEvent.ACTION_UP) {
                            linkTapHandled = true;
                            if (linkPressed) {
                                // A listener takes priority; an intent is sent only when there is
                                // no listener and a URL was captured.
                                if (linkClickedListener != null) {
                                    linkClickedListener.onLinkClicked(pressedUrl);
                                } else if (pressedUrl != null) {
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse(pressedUrl));
                                    // A URL that no installed app can open is logged and otherwise
                                    // ignored.
                                    try {
                                        getContext().startActivity(i);
                                    } catch (ActivityNotFoundException e) {
                                        Log.e("atv", pressedUrl + " no activity to open link");
                                    }
                                }
                            }
                            pressedSpan = null;
                            clearPressed();
                            Selection.removeSelection(buffer);

                            return true;
                        } else if (action == MotionEvent.ACTION_DOWN) {
                            downX = x;
                            downY = y;
                            // Selecting the span's range highlights the link while it is held.
                            Selection.setSelection(buffer,
                                    buffer.getSpanStart(pressedSpan),
                                    buffer.getSpanEnd(pressedSpan));

                            URLSpan s = (URLSpan) pressedSpan;
                            pressedUrl = s.getURL();
                            linkPressed = true;
                            // A link still pressed after the delay counts as a long press
                            if (longPressRunnable != null) {
                                longPressHandler.removeCallbacks(longPressRunnable);
                            }
                            longPressRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // Up, cancel and a tap beside the text all clear these fields,
                                    // so a timer that outlives its press does nothing.
                                    if (isLinkPressed() && pressedSpan != null) {
                                        if (widget.isHapticFeedbackEnabled()) {
                                            widget.setHapticFeedbackEnabled(true);
                                        }
                                        widget.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                                        if (longPressedLinkListener != null) {
                                            longPressedLinkListener.onLongPressedLink(pressedUrl);
                                        }
                                        // Clearing linkPressed here is what stops the later up on
                                        // the same link from also firing a click.
                                        pressedSpan = null;
                                        clearPressed();
                                        Selection.removeSelection(buffer);
                                    }
                                }
                            };
                            // The long press fires 500 milliseconds after the down press if
                            // nothing has ended it.
                            longPressHandler.postDelayed(longPressRunnable, 500);

                            return true;
                        } else {
                            pressedSpan = null;
                            clearPressed();
                            Selection.removeSelection(buffer);
                        }
                    }
                } else if (action == MotionEvent.ACTION_CANCEL) {
                    // Cancel, for example when a parent takes over the gesture, drops the press
                    // without firing anything.
                    pressedSpan = null;
                    clearPressed();
                    Selection.removeSelection(buffer);

                    return true;
                }
                return false;
            }

            // Maps the event to a character offset the same way onTouchEvent does and returns a
            // clickable span covering it, or null. Offsets equal to the line end or one before it
            // count as no link: for a line whose getLineEnd is 20, offsets 19 and 20 both yield
            // null.
            private ClickableSpan findClickableSpan(TextView widget, Spannable spannable, MotionEvent ev) {
                int x = (int) ev.getX();
                int y = (int) ev.getY();

                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                int end = layout.getLineEnd(line);
                if (off == end || off == end - 1)
                    return null;
                ClickableSpan[] link =
                        spannable.getSpans(off, off, ClickableSpan.class);
                // When several clickable spans cover the offset, the first one returned is used.
                if (link.length > 0)
                    return link[0];
                return null;
            }
        });

        setFocusable(false);
        setClickable(false);

        // Setting a click listener makes the view clickable again, so taps the movement method
        // does not consume end here.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null URL means a tap off any link; it is skipped while a link is pressed or
                // when the same tap already ended on a link.
                if (!isLinkPressed() && !linkTapHandled && linkClickedListener != null) {
                    linkClickedListener.onLinkClicked(null);
                }
                clearPressed();
            }
        });

        Log.e("atv", getText() + " end setup");
    }

    /**
     * Returns null outside a link touch, because every path that ends a press clears the span.
     */
    public ClickableSpan getPressedSpan() {
        return pressedSpan;
    }

    private boolean isLinkPressed() {
        return linkPressed;
    }

    private void clearPressed() {
        linkPressed = false;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        Log.e("atv", getText() + " oncreate drawble state");

        // While a link is held the view reports no states, so its own pressed background does not
        // show alongside the link selection.
        return linkPressed ? EMPTY_STATE_SET : super.onCreateDrawableState(extraSpace);
    }

    // If measuring fails, drop the first style span and measure again
    @SuppressLint("WrongCall")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each retry removes one style span and calls onMeasure again, so the recursion ends once
        // measuring succeeds or no style spans remain; in that last case super.onMeasure runs once
        // more outside any catch. Text that is neither SpannedString nor SpannableString gets no
        // retry.
        try {
            Log.e("atv", getText() + " try on measure");
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Exception e) {
            Log.e("atv", getText() + " catch on measure");
            if (getText() instanceof SpannedString) {
                Log.e("atv", getText() + " catch on measure spanned string");

                SpannedString s = (SpannedString) getText();
                // The builder copies the text along with its span objects, so removing a span
                // edits only the copy, which setText then installs for the recursive call to
                // measure.
                spannableBuilder.clear();
                spannableBuilder.append(s);
                StyleSpan[] styleSpans = s.getSpans(0, s.length(), StyleSpan.class);
                Log.e("atv", getText() + " catch on measure spanned string get spans");

                if (styleSpans.length > 0) {
                    // styleSpans comes from the current text, but append keeps the same span
                    // objects, so removing styleSpans[0] from the builder removes that span.
                    spannableBuilder.removeSpan(styleSpans[0]);
                    setText(spannableBuilder);
                    Log.e("atv", getText() + " catch on measure spanned string onmeasure 1");

                    onMeasure(widthMeasureSpec, heightMeasureSpec);
                    Log.e("atv", getText() + " catch on measure spanned string onmeasure end 1");

                } else {
                    Log.e("atv", getText() + " catch on measure spanned string onmeasure 2");
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    Log.e("atv", getText() + " catch on measure spanned string onmeasure end 2");

                }
                Log.e("atv", getText() + " catch on measure spanned string onmeasure end");
            } else if (getText() instanceof SpannableString) {
                Log.e("atv", getText() + " catch on measure spannable string");

                // Same steps as the SpannedString branch, for text held as a SpannableString.
                SpannableString s = (SpannableString) getText();
                spannableBuilder.clear();
                spannableBuilder.append(s);
                StyleSpan[] styleSpans = s.getSpans(0, s.length(), StyleSpan.class);
                Log.e("atv", getText() + " catch on measure spannable string get spans");

                if (styleSpans.length > 0) {
                    spannableBuilder.removeSpan(styleSpans[0]);
                    setText(spannableBuilder);
                    Log.e("atv", getText() + " catch on measure spannable string onmeasure 1");

                    onMeasure(widthMeasureSpec, heightMeasureSpec);
                    Log.e("atv", getText() + " catch on measure spannable string onmeasure end 1");

                } else {
                    Log.e("atv", getText() + " catch on measure spannable string onmeasure 2");
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    Log.e("atv", getText() + " catch on measure spannable string onmeasure end 2");

                }
            }
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // An IndexOutOfBoundsException from the platform setText triggers one retry: the text
        // without its first style span, or, when it has none, its plain string through this method
        // again. Other Spanned text is first copied into a SpannedString so the same steps apply.
        try {
            Log.e("atv", getText() + " try set text");
            super.setText(text, type);
        } catch (IndexOutOfBoundsException e) {
            Log.e("atv", getText() + " catch set text");

            if (text instanceof SpannedString) {
                SpannedString s = (SpannedString) text;
                spannableBuilder.clear();
                spannableBuilder.append(text);
                StyleSpan[] styleSpans = s.getSpans(0, s.length(), StyleSpan.class);

                if (styleSpans.length > 0) {
                    spannableBuilder.removeSpan(styleSpans[0]);
                    // The retry calls super directly, so a second failure here is not caught by
                    // this method.
                    super.setText(spannableBuilder, type);
                } else {
                    // toString drops every span, so this call comes back through this override
                    // with a plain String and the view's current buffer type.
                    setText(text.toString());
                }
            } else if (text instanceof SpannableString) {
                SpannableString s = (SpannableString) text;
                spannableBuilder.clear();
                spannableBuilder.append(text);
                StyleSpan[] styleSpans = s.getSpans(0, s.length(), StyleSpan.class);

                if (styleSpans.length > 0) {
                    spannableBuilder.removeSpan(styleSpans[0]);
                    super.setText(spannableBuilder, type);
                } else {
                    setText(text.toString());
                }
            } else if (text instanceof Spanned) {
                SpannedString s = new SpannedString(text);
                spannableBuilder.clear();
                spannableBuilder.append(s);
                StyleSpan[] styleSpans = s.getSpans(0, s.length(), StyleSpan.class);

                if (styleSpans.length > 0) {
                    spannableBuilder.removeSpan(styleSpans[0]);
                    super.setText(spannableBuilder, type);
                } else {
                    setText(text.toString());
                }
            }
        }
    }

    /**
     * Passing null makes link taps open URLs through an intent and stops null-URL click reports.
     */
    public void setLinkClickedListener(OnLinkClickedListener listener) {
        linkClickedListener = listener;
    }

    /**
     * With no listener, a long press still gives haptic feedback and ends the press.
     */
    public void setLongPressedLinkListener(OnLongPressedLinkListener longPressedLinkListener) {
        this.longPressedLinkListener = longPressedLinkListener;
    }

    public interface OnLinkClickedListener {
        /**
         * url is null when the tap did not land on a link.
         */
        void onLinkClicked(String url);
    }

    public interface OnLongPressedLinkListener {
        /**
         * url is the URL captured when the link was first pressed.
         */
        void onLongPressedLink(String url);
    }
}
