/*
 * Applies a font named in XML layout attributes to an FButton when it is inflated. The two
 * constructors that take an attribute set pass it to applyFontAttributes, which reads the TJ
 * styleable and sets the typeface through TypeFaceHelper. The code-only constructor keeps the
 * default typeface.
 */
package ru.elbevik.app.torravo.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import info.hoang8f.widget.FButton;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.util.helper.TypeFaceHelper;

public class FButtonCustom extends FButton {

    Context context;
    public FButtonCustom(Context context) {
        super(context);
        this.context = context;

    }
    public FButtonCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        applyFontAttributes(attrs);
    }

    public FButtonCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        applyFontAttributes(attrs);
    }

    private void applyFontAttributes(AttributeSet attrs) {
        if (attrs != null) {
            // This is skipped in the layout editor preview, so the font file is loaded only in a
            // running app.
            if (!isInEditMode()) {
                TypedArray a = getContext().obtainStyledAttributes(attrs,
                        R.styleable.TJ);
                // first attribute of the TJ styleable holds the font name
                String typeFacePath = a.getString(0);
                if (typeFacePath != null) {
                    setTypeface(TypeFaceHelper.loadTypeface(context, typeFacePath));
                }
                // The TypedArray is recycled only after the font name has been read from it.
                a.recycle();
            }
        }
    }
}
