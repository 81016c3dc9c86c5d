package ru.galnelio.osnova.view.listitem;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.galnelio.osnova.adapter.OsnovaListItem;
import ru.galnelio.osnova.util.helper.DataLoadingHelper;
import ru.galnelio.osnova.util.helper.OsnovaHelper;
import ru.galnelio.osnova.util.helper.OsnovaUIHelper;
import ru.galnelio.osnova.util.helper.preferences.SharedPreferencesEnumApp;
import ru.galnelio.osnova.util.helper.preferences.SharedPreferencesHelper;
import ru.galnelio.osnova.util.rx.RxBus;
import ru.galnelio.osnova.util.rx.events.RxEventOnSubscribeBannerFinished;
import ru.galnelio.osnova.view.widget.TouchHighlightImageButton;
import ru.elbevik.app.torravo.R;

/**
 * A banner row asking for an email. Both the OK and close buttons end it by storing a finished
 * flag and posting an event.
 */
public class SubscribeListItem implements OsnovaListItem {
    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public int getViewType() {
        return 35;
    }

    public static RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_subscribe, parent, false),
                null, null
        );
    }

    @Override
    public void bindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.fl_ok.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Network is checked first, then a non-empty email field. The keyboard is
                        // hidden and the banner finished only if both pass. Empty input shows an
                        // error and keeps the banner.
                        if (!DataLoadingHelper.isNetworkAvailable(OsnovaUIHelper.getAppContext())) {
                            Toast.makeText(OsnovaUIHelper.getAppContext(), R.string.osnova_common_error_no_internet, Toast.LENGTH_SHORT).show();
                        } else if (viewHolder.et_edit_email.getText().length() > 0) {
                            OsnovaHelper.hideKeyboard(OsnovaUIHelper.getCurrentActivity(), viewHolder.et_edit_email);
                            finishSubscribeBanner(viewHolder.et_edit_email.getText().toString());
                        } else {
                            Toast.makeText(OsnovaUIHelper.getAppContext(), R.string.error_email_empty, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );

        viewHolder.iv_close.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // These are the same two steps as finishSubscribeBanner. The stored flag
                        // persists in preferences, and the event notifies listeners right away.
                        SharedPreferencesHelper.getInstance().putBoolean(SharedPreferencesEnumApp.SUBSCRIBE_BANNER_IS_FINISHED, true);
                        RxBus.getInstance().send(new RxEventOnSubscribeBannerFinished());
                    }
                }
        );
    }

    @Override
    public void onViewAttachedToWindow(View itemView, int position) {

    }

    @Override
    public void onViewDetachedFromWindow(View itemView, int position) {

    }

    /**
     * The flag is stored before the event is posted, so anything reacting to the event already
     * reads the banner as finished.
     */
    final void finishSubscribeBanner(String email) {
        SharedPreferencesHelper.getInstance().putBoolean(SharedPreferencesEnumApp.SUBSCRIBE_BANNER_IS_FINISHED, true);
        RxBus.getInstance().send(new RxEventOnSubscribeBannerFinished());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View root;
        @BindView(R.id.ok)
        public FrameLayout fl_ok;
        @BindView(R.id.close)
        public TouchHighlightImageButton iv_close;
        @BindView(R.id.enter_email)
        public EditText et_edit_email;

        /**
         * The listener parameters are not attached here. createViewHolder passes null for both
         * anyway.
         */
        public ViewHolder(View itemView, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
            super(itemView);

            root = itemView;

            ButterKnife.bind(this, itemView);
        }
    }
}
