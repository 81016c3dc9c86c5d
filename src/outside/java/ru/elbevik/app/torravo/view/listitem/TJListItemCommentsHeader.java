/*
 * Binds the header row of a comment list. It shows the comment count with a plural label from the
 * label_post_comments array and, on tap, opens the paper's comment thread in
 * TJFragmentContainerActivity, or shows a no-connection toast when offline. The item is its own
 * click listener and reads the count and paper id from a Data built with chained setters.
 */
package ru.elbevik.app.torravo.view.listitem;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.adapter.TJAdapterHelper;
import ru.elbevik.app.torravo.util.helper.DataLoadingHelper;
import ru.elbevik.app.torravo.util.helper.PluralFormatter;
import ru.elbevik.app.torravo.view.activity.TJFragmentContainerActivity;

import torravo.sdk.util.TJUIHelper;

public class TJListItemCommentsHeader implements View.OnClickListener, TJListItem {
    Data data;

    public TJListItemCommentsHeader(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    @Override
    public int getViewType() {
        return TJAdapterHelper.ViewType.COMMENTS_HEADER.ordinal();
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The adapter must pass a ViewHolderCommentsHeader for the COMMENTS_HEADER view type, or
        // this cast throws.
        final TJAdapterHelper.ViewHolderCommentsHeader viewHolder =
                (TJAdapterHelper.ViewHolderCommentsHeader) holder;

        viewHolder.rl_comments_header_title_conntainer.setOnClickListener(this);

        // PluralFormatter receives the count and the whole label_post_comments array to pick the
        // label from. The count is 0 unless setCount was called.
        viewHolder.tv_comments_header_name.setText(PluralFormatter.formatPlural(getData().getCount(),
                                                           TJUIHelper.getAppContext().getResources()
                                                           .getStringArray(R.array.label_post_comments)));
    }

    @Override
    public void onClick(View v) {
        // The thread opens only when the clicked view's id is ll_comments_header_name; any other
        // id falls through the switch and does nothing.
        switch(v.getId()) {
            case R.id.ll_comments_header_name:
                if(DataLoadingHelper.isConnected(TJUIHelper.getCurrentActivity())) {
                    // Opens with id_fragment 5, the paper id and type 1, with no selected comment
                    // and no new-comment flag.
                    TJUIHelper.getCurrentActivity().startActivity(new Intent(TJUIHelper.getCurrentActivity(),
                                             TJFragmentContainerActivity.class)
                            .putExtra("id_fragment", 5)
                            .putExtra("id", getData().getPaperId())
                            .putExtra("type", 1));
                } else {
                    Toast.makeText(TJUIHelper.getCurrentActivity(), R.string.dialog_check_internet, Toast.LENGTH_SHORT)
                            .show();
                }
                break;
        }
    }

    /**
     * Each setter returns this so a Data can be built in one chain, for example new
     * Data().setCount(12).setPaperId(7). Fields left unset keep Java defaults: 0 for the count and
     * id, null for the URL.
     */
    public static class Data {
        long count;
        int paperId;
        String paperUrl;

        public long getCount() {
            return count;
        }

        public Data setCount(long count) {
            this.count = count;
            return this;
        }

        public int getPaperId() {
            return paperId;
        }

        public Data setPaperId(int paperId) {
            this.paperId = paperId;
            return this;
        }

        public Data setPaperUrl(String paperUrl) {
            this.paperUrl = paperUrl;
            return this;
        }
    }
}
