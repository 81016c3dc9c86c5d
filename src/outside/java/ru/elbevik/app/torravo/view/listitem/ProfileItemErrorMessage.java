/*
 * Shows a title and a text in an error-message row, built from plain strings, string resource ids
 * or an ErrorMessage.
 */
package ru.elbevik.app.torravo.view.listitem;

import android.support.v7.widget.RecyclerView;

import ru.elbevik.app.torravo.adapter.TJAdapterHelper;
import ru.elbevik.app.torravo.model.ErrorMessage;

import torravo.sdk.util.TJUIHelper;

public class ProfileItemErrorMessage implements TJListItem {

    private final String title;
    private final String text;

    public ProfileItemErrorMessage(String title, String text) {
        this.title = title;
        this.text = text;
    }

    /**
     * Resource ids are resolved through the current activity's resources when the object is built,
     * so an activity must be current at that moment.
     */
    public ProfileItemErrorMessage(int title, int text) {
        this(TJUIHelper.getCurrentActivity().getResources().getString(title),
                TJUIHelper.getCurrentActivity().getResources().getString(text));
    }

    public ProfileItemErrorMessage(ErrorMessage errorMessage) {
        this(errorMessage.getTitle(), errorMessage.getText());
    }

    @Override
    public int getViewType() {
        return TJAdapterHelper.ViewType.ERROR_MESSAGE.ordinal();
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TJAdapterHelper.ViewHolderErrorMessage holderErrorMessage = (TJAdapterHelper.ViewHolderErrorMessage)holder;

        // A null title or text leaves the holder's existing value untouched, which on a reused
        // holder may be text from an earlier bind.
        if (title != null) {
            holderErrorMessage.title.setText(title);
        }
        if (text != null) {
            holderErrorMessage.text.setText(text);
        }

    }
}
