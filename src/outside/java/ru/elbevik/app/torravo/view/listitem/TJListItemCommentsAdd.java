/*
 * Binds a list row whose tap opens the paper's comment thread in TJFragmentContainerActivity with
 * open_new_comment set to true, or shows a no-connection toast when offline. The paper id comes
 * from Data, given at construction.
 */
package ru.elbevik.app.torravo.view.listitem;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.adapter.TJAdapterHelper;
import ru.elbevik.app.torravo.util.helper.DataLoadingHelper;
import ru.elbevik.app.torravo.view.activity.TJFragmentContainerActivity;

import torravo.sdk.util.TJUIHelper;

public class TJListItemCommentsAdd implements TJListItem {
    Data data;

    public TJListItemCommentsAdd(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    @Override
    public int getViewType() {
        return TJAdapterHelper.ViewType.COMMENTS_ADD.ordinal();
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The adapter must pass a ViewHolderCommentAddHeader for the COMMENTS_ADD view type; any
        // other holder fails this cast.
        final TJAdapterHelper.ViewHolderCommentAddHeader viewHolder =
                (TJAdapterHelper.ViewHolderCommentAddHeader) holder;

        // The click listener is reset on each bind so a recycled holder always opens the paper of
        // the item now bound.
        viewHolder.rl_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick(view);
            }
        });
    }


    /**
     * Sends the same id_fragment 5, paper id and type 1 as the other comment rows, but adds
     * open_new_comment set to true in place of a selected comment.
     */
    final void onItemClick(View v) {
        if (DataLoadingHelper.isConnected(TJUIHelper.getCurrentActivity())) {
            TJUIHelper.getCurrentActivity().startActivity(new Intent(TJUIHelper.getCurrentActivity(),
                                     TJFragmentContainerActivity.class)
                            .putExtra("id_fragment", 5)
                            .putExtra("id", getData().getPaperId())
                            .putExtra("type", 1)
                            .putExtra("open_new_comment", true));
        } else {
            Toast.makeText(TJUIHelper.getCurrentActivity(), R.string.dialog_check_internet, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * The paper id is set only by the constructor; Data has no setter.
     */
    public static class Data {
        int paperId;
        public Data(int paperId) {
            this.paperId = paperId;
        }

        public int getPaperId() {
            return paperId;
        }
    }
}
