/*
 * Turns this text view's clickable spans into tappable links with a custom movement method that
 * watches down, up and cancel touches. A down on a link selects the span, stores its URL, sets
 * linkPressed and posts a 500 ms check that turns a still-held press into a long press. An up
 * while linkPressed is still true reports a click to the listener, or opens the URL with an
 * ACTION_VIEW intent. The touch handler, the delayed check, the click listener and the drawable
 * state all read this shared pressed state. setText and onMeasure recover from
 * IndexOutOfBoundsException by removing a StyleSpan from a copy of the text and trying again.
 */
package ru.galnelio.osnova.view.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import androidx.appcompat.widget.AppCompatTextView;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ActiveTextView extends AppCompatTextView {
    /**
     * Span under the current press, or null; set on each down or up inside the text, and cleared
     * on up, cancel, long press and taps past the end of a line.
     */
    private ClickableSpan pressedSpan;
    /**
     * True from a down on a link until the up, a cancel, a long press or the view's click; while
     * true the drawable state is empty and the click listener skips its null callback.
     */
    private boolean linkPressed;
    /**
     * URL of the last link pressed down; resetPressed clears only the flag, so this keeps its
     * value until the next down on a link.
     */
    private String pressedUrl;

    /**
     * Scratch builder reused by setText and onMeasure when they retry; it is cleared before each
     * use.
     */
    private SpannableStringBuilder spannableBuffer;

    private OnLinkClickedListener linkClickedListener;
    private OnLongPressedLinkListener longPressedLinkListener;

    public ActiveTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        spannableBuffer = new SpannableStringBuilder();
        setMovementMethod(new LinkMovementMethod() {
            int downX, downY;

            @Override
            public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    // Converts view coordinates to layout coordinates by removing padding and
                    // adding scroll, so a touch at x 120 with 16 px left padding and no scroll
                    // lands at 104 in the layout.
                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();

                    x += widget.getScrollX();
                    y += widget.getScrollY();

                    Layout layout = widget.getLayout();
                    int line = layout.getLineForVertical(y);
                    layout.getOffsetForHorizontal(line, x);
                    // Width of the text actually drawn on the touched line; a touch to its right
                    // is in the empty space after the last character, so it clears the press and
                    // the selection and consumes the event.
                    float lineRight = layout.getLineWidth(line);

                    if (x > lineRight) {
                        pressedSpan = null;
                        resetPressed();
                        Selection.removeSelection(buffer);
                        return true;
                    }
                    else {
                        // The span is looked up again on both down and up, so an up that lands off
                        // the link finds null and skips the click branch.
                        pressedSpan = findClickableSpan(widget, buffer, event);

                        // With no span under the touch the method returns false, and the touch is
                        // not reported as handled here.
                        if (pressedSpan != null) {
                            if (action == MotionEvent.ACTION_UP) {
                                // linkPressed is false here if the long-press check already fired,
                                // so a long press is not also counted as a click.
                                if (isLinkPressed()) {
                                    // A set listener takes the URL instead of the intent; with no
                                    // listener, a missing activity for the URL is ignored.
                                    if (linkClickedListener != null) {
                                        linkClickedListener.onLinkClicked(pressedUrl);
                                    } else if (pressedUrl != null) {
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        i.setData(Uri.parse(pressedUrl));
                                        try {
                                            getContext().startActivity(i);
                                        } catch (ActivityNotFoundException ignored) {
                                        }
                                    }
                                }

                                // The press always ends on up, whether or not a click was
                                // reported.
                                pressedSpan = null;
                                resetPressed();
                                Selection.removeSelection(buffer);
                                return true;
                            } else if (action == MotionEvent.ACTION_DOWN) {
                                downX = x;
                                downY = y;
                                // Selecting the span's range highlights the link while it is held.
                                Selection.setSelection(buffer,
                                        buffer.getSpanStart(pressedSpan),
                                        buffer.getSpanEnd(pressedSpan));
                                URLSpan s = (URLSpan)pressedSpan;
                                pressedUrl = s.getURL();
                                linkPressed = true;

                                // Treat a link still held after the delay as a long press
                                (new Handler()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isLinkPressed() && pressedSpan != null) {
                                            if (widget.isHapticFeedbackEnabled()) {
                                                widget.setHapticFeedbackEnabled(true);
                                            }
                                            widget.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                                            if (longPressedLinkListener != null) {
                                                longPressedLinkListener.onLinkLongPressed(pressedUrl);
                                            }

                                            // Clearing the press here makes the following up skip
                                            // the click branch.
                                            pressedSpan = null;
                                            resetPressed();
                                            Selection.removeSelection(buffer);
                                        }
                                    }
                                }, 500);

                                return true;
                            } else {
                                pressedSpan = null;
                                resetPressed();
                                Selection.removeSelection(buffer);
                            }
                        }
                    }
                } else if (action == MotionEvent.ACTION_CANCEL) {
                    pressedSpan = null;
                    resetPressed();
                    Selection.removeSelection(buffer);
                    return true;
                }
                return false;
            }

            // Returns the first ClickableSpan at the touched character offset, or null when the
            // offset is the line's end or the one before it; for a line whose end offset is 10,
            // touches mapping to 9 or 10 give null.
            private ClickableSpan findClickableSpan(TextView widget, Spannable spannable, MotionEvent event) {
                ClickableSpan link = null;

                int x = (int) event.getX();
                int y = (int) event.getY();

                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                int end = layout.getLineEnd(line);
                if (off == end || off == end - 1) {
                    return null;
                }

                // A zero-width range returns the spans covering that offset; when several overlap,
                // only the first one returned is used.
                ClickableSpan[] links = spannable.getSpans(off, off, ClickableSpan.class);
                if (links.length > 0) {
                    link = links[0];
                }
                return link;
            }
        });
        // setOnClickListener below makes the view clickable again, so taps outside links reach
        // that listener.
        setFocusable(false);
        setClickable(false);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that is not on a link reports null to the link listener; a tap that ended
                // a link press only clears the flag.
                if (!isLinkPressed() && linkClickedListener != null) {
                    linkClickedListener.onLinkClicked(null);
                }
                resetPressed();
            }
        });
    }

    public ClickableSpan getPressedSpan() {
        return pressedSpan;
    }

    private boolean isLinkPressed() {
        return linkPressed;
    }

    private void resetPressed() {
        linkPressed = false;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // While a link is held the view reports an empty drawable state, so its background does
        // not show the whole view as pressed.
        if (linkPressed) {
            return Button.EMPTY_STATE_SET;
        }
        return super.onCreateDrawableState(extraSpace);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If measuring throws IndexOutOfBoundsException, the first StyleSpan of the current text
        // is removed, the text is set again and measuring recurses. Each pass removes one span,
        // until measuring succeeds or no StyleSpan is left, in which case measuring is tried once
        // more as is.
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (IndexOutOfBoundsException e) {
            if (getText() instanceof SpannedString) {
                SpannedString s = (SpannedString) getText();
                spannableBuffer.clear();
                spannableBuffer.append(s);
                StyleSpan[] spans = s.getSpans(0, s.length(), StyleSpan.class);
                if (spans.length > 0) {
                    spannableBuffer.removeSpan(spans[0]);
                    setText(spannableBuffer);
                    onMeasure(widthMeasureSpec, heightMeasureSpec);
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (getText() instanceof SpannableString) {
                SpannableString s = (SpannableString) getText();
                spannableBuffer.clear();
                spannableBuffer.append(s);
                StyleSpan[] spans = s.getSpans(0, s.length(), StyleSpan.class);
                if (spans.length > 0) {
                    spannableBuffer.removeSpan(spans[0]);
                    setText(spannableBuffer);
                    onMeasure(widthMeasureSpec, heightMeasureSpec);
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        try {
            // On IndexOutOfBoundsException the text is set again with its first StyleSpan removed,
            // and a second failure is not caught. Without a StyleSpan it falls back to the plain
            // string, losing every span, and any other text type rethrows.
            super.setText(text, type);
        } catch (IndexOutOfBoundsException e) {
            if (text instanceof SpannedString) {
                SpannedString s = (SpannedString) text;
                spannableBuffer.clear();
                spannableBuffer.append(text);
                StyleSpan[] spans = s.getSpans(0, s.length(), StyleSpan.class);
                if (spans.length > 0) {
                    spannableBuffer.removeSpan(spans[0]);
                    super.setText(spannableBuffer, type);
                } else {
                    setText(text.toString());
                }
            } else if (text instanceof SpannableString) {
                SpannableString s = (SpannableString) text;
                spannableBuffer.clear();
                spannableBuffer.append(text);
                StyleSpan[] spans = s.getSpans(0, s.length(), StyleSpan.class);
                if (spans.length > 0) {
                    spannableBuffer.removeSpan(spans[0]);
                    super.setText(spannableBuffer, type);
                } else {
                    setText(text.toString());
                }
            } else {
                throw e;
            }
        }
    }

    /**
     * With a listener set, link clicks go to it instead of an ACTION_VIEW intent, and taps outside
     * links pass it null.
     */
    public void setLinkClickedListener(OnLinkClickedListener clickListener) {
        this.linkClickedListener = clickListener;
    }

    public interface OnLinkClickedListener {
        void onLinkClicked(String url);
    }

    /**
     * Called with the held link's URL after the long-press feedback; when unset, a long press only
     * vibrates and cancels the click.
     */
    public void setLongPressedLinkListener(OnLongPressedLinkListener longPressedLinkListener) {
        this.longPressedLinkListener = longPressedLinkListener;
    }

    public interface OnLongPressedLinkListener {
        void onLinkLongPressed(String url);
    }
}
