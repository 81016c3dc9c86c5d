package ru.elbevik.app.torravo.view.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

public class TextViewMultilineEllipse extends TextViewTJ {

    private String ellipsis;

    public TextViewMultilineEllipse(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TextViewMultilineEllipse(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initEllipsis();
    }

    private void initEllipsis() {
        if (ellipsis== null) ellipsis = "...";
    }

    @Override
    public boolean onPreDraw() {
        if(!isInEditMode()) {
            // Lines that fit in the view, e.g. 100 px tall with 24 px lines gives 4.
            int availableLines = getHeight() / getLineHeight();
            int countLines = getLineCount();
            if(countLines > availableLines) {
                int lastIndex = getLayout().getLineEnd(availableLines - 1);
                SpannableStringBuilder  ssb = new SpannableStringBuilder(getText());
                // Cuts at the end of the last fitting line, minus room for the ellipsis, then back
                // to the last space if there is one, so the ellipsis follows a whole word.
                ssb.delete(lastIndex - ellipsis.length(), ssb.toString().length());
                int lastSpace = ssb.toString().lastIndexOf(" ");
                if (lastSpace >= 0) ssb.delete(lastSpace, ssb.toString().length());
                ssb.append(ellipsis);
                setText(ssb);
            }
        }
        return super.onPreDraw();
    }

}
