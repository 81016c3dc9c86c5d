/*
 * A RelativeLayout that swaps its inflated content for a loading or error view. After inflation it
 * keeps child 0 as the content and appends a second RelativeLayout as a state container. The show
 * methods toggle visibility between the two and fill the container with a freshly inflated layout.
 * Every show method does nothing unless inflation found at least one child.
 */
package ru.elbevik.app.torravo.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class StateView extends RelativeLayout {

    /**
     * contentView is the first child at inflate time; stateContainer is added after it, so it is
     * drawn above the content.
     */
    View contentView;
    RelativeLayout stateContainer;
    private Context context;

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public StateView(Context context) {
        super(context);
        this.context = context;
    }

    public StateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        wrapChildInContainer();
        super.onFinishInflate();
    }

    /**
     * Only child 0 becomes content, and the container is appended last with parent width and
     * wrapped height. With no children both fields stay null, and every show method returns
     * without effect.
     */
    private void wrapChildInContainer() {
        if(getChildCount()>0) {
            contentView = getChildAt(0);
            stateContainer = new RelativeLayout(context);
            addView(stateContainer, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void showContent() {
        if (stateContainer != null && contentView != null) {
            this.stateContainer.setVisibility(GONE);
            this.contentView.setVisibility(VISIBLE);
            refreshDrawableState();
        }
    }

    public void showLoading() {
        if(stateContainer != null && contentView != null) {
            this.stateContainer.setVisibility(VISIBLE);
            // INVISIBLE rather than GONE keeps the content's space in the layout while the state
            // view covers it.
            this.contentView.setVisibility(INVISIBLE);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a root, so the layout's own root parameters are dropped and
            // replaced by the centered parameters below.
            View loadView = inflater.inflate(2130968686, null, false);
            // Clears any earlier loading or error view so only one state view is shown at a time.
            stateContainer.removeAllViews();
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(CENTER_IN_PARENT);
            stateContainer.addView(loadView, layoutParams);
            refreshDrawableState();
        }
    }

    /**
     * Each TextContainerInt pairs a view id inside the error layout with a string resource; ids
     * that are not found, or that are not TextViews, are skipped.
     */
    public void showErrorWithTexts(int resLayoutId, TextContainerInt ... textContainerInts) {
        if(stateContainer != null && contentView != null) {
            this.stateContainer.setVisibility(VISIBLE);
            this.contentView.setVisibility(INVISIBLE);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View errorView = inflater.inflate(resLayoutId, null, false);
            for (TextContainerInt textContainer : textContainerInts) {
                View view = (View)errorView.findViewById(textContainer.getTextId());
                if(view!=null && view instanceof TextView) {
                    ((TextView)view).setText(textContainer.getTextResId());
                }
            }
            stateContainer.removeAllViews();
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(CENTER_IN_PARENT);
            stateContainer.addView(errorView, layoutParams);
            refreshDrawableState();
        }
    }

    public void showErrorWithClick(int resLayoutId, int clicableId, View.OnClickListener clickListener) {
        if(stateContainer != null && contentView != null) {
            this.stateContainer.setVisibility(VISIBLE);
            this.contentView.setVisibility(INVISIBLE);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View errorView = inflater.inflate(resLayoutId, null, false);
            // -1 means no clickable view; any other id must exist in the layout, since
            // findViewById's result is used without a null check.
            if(clicableId != -1) {
                errorView.findViewById(clicableId).setOnClickListener(clickListener);
            }
            stateContainer.removeAllViews();
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(CENTER_IN_PARENT);
            stateContainer.addView(errorView, layoutParams);
            refreshDrawableState();
        }
    }

    /**
     * Shows an error layout with no click handling.
     */
    public void setError(int resLayoutId) {
        showErrorWithClick(resLayoutId, -1, null);
    }

    /**
     * textId is a view id inside the error layout, and textResId is the string resource set on
     * that view.
     */
    public static class TextContainerInt {
        public int textId;
        public int textResId;
        public TextContainerInt(int textId, int textResId) {
            this.textId = textId;
            this.textResId = textResId;
        }

        public int getTextId() {
            return textId;
        }

        public int getTextResId() {
            return textResId;
        }
    }
}
