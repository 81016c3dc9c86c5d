/*
 * A list row with an email field and an OK image that subscribes the typed address. bindViewHolder
 * only installs the click handler. The handler checks connectivity, then non-empty text, hides the
 * keyboard and hands the address to the listener with a callback that runs finishSubscribeBanner.
 * Without a listener the banner is finished at once. finishSubscribeBanner records a preference
 * flag and posts an event on RxBus, so other code learns the banner is done through shared
 * preferences and the bus.
 */
package ru.galnelio.osnova.view.listitem;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.Job;

import ru.galnelio.osnova.adapter.OsnovaListItem;
import ru.galnelio.osnova.ktx.ConfigurationExtensionsKt;
import ru.galnelio.osnova.ktx.ViewKt;
import ru.galnelio.osnova.util.helper.OsnovaUIHelper;
import ru.galnelio.osnova.util.helper.preferences.SharedPreferencesEnumApp;
import ru.galnelio.osnova.util.helper.preferences.SharedPreferencesHelper;
import ru.galnelio.osnova.util.rx.RxBus;
import ru.galnelio.osnova.util.rx.events.RxEventOnSubscribeBannerFinished;
import ru.elbevik.app.torravo.R;

public class SubscribeListItem implements OsnovaListItem {
    /**
     * onSubscribe sends the typed address; onFinish runs once the server has accepted it.
     */
    public interface Listener {
        Job onSubscribe(String email, Function0<Unit> onFinish);

        void showNotification(Object status, Object text, int type);
    }

    /**
     * Read when the click happens, not at bind time, so setListener may be called after the row is
     * bound; while it is null a click skips the subscribe call.
     */
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean isSelectable() {
        return false;
    }

    @Override
    public int getViewType() {
        return 35;
    }

    @Override
    public int getItemType() {
        return 35;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Delegates to the static overload, which ignores its click arguments and passes null for
        // both to the holder.
        return createViewHolder(parent, viewType, null, null);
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
                        // With no network only a toast is shown; the field and the preferences
                        // stay unchanged.
                        if (!ConfigurationExtensionsKt.isNetworkAvailableFor(OsnovaUIHelper.getAppContext())) {
                            Toast.makeText(OsnovaUIHelper.getAppContext(), R.string.osnova_common_error_no_internet, Toast.LENGTH_SHORT).show();
                        } else if (viewHolder.et_edit_email.getText().length() > 0) {
                            ViewKt.hideKeyboard(viewHolder.et_edit_email);
                            final String email = viewHolder.et_edit_email.getText().toString();
                            if (listener != null) {
                                // The Job returned by onSubscribe is not kept, so this row cannot
                                // cancel the request; the callback returns Unit.INSTANCE to
                                // satisfy Function0.
                                listener.onSubscribe(email, () -> {
                                    finishSubscribeBanner(email);
                                    return Unit.INSTANCE;
                                });
                            } else {
                                finishSubscribeBanner(email);
                            }
                        } else {
                            Toast.makeText(OsnovaUIHelper.getAppContext(), R.string.error_email_empty, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );
    }

    public void onViewAttachedToWindow(View itemView, int position) {

    }

    public void onViewDetachedFromWindow(View itemView, int position) {

    }

    final void finishSubscribeBanner(String email) {
        // The preference flag is written before the event is posted, so a subscriber that reads it
        // on receiving the event sees true.
        SharedPreferencesHelper.getInstance().putBoolean(SharedPreferencesEnumApp.SUBSCRIBE_BANNER_IS_FINISHED, true);
        RxBus.getInstance().send(new RxEventOnSubscribeBannerFinished());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View root;
        @BindView(R.id.ok)
        public ImageView fl_ok;
        @BindView(R.id.emailEditText)
        public EditText et_edit_email;

        /**
         * The click and long-click arguments are not used; ButterKnife.bind fills fl_ok and
         * et_edit_email and throws if either id is missing from the layout.
         */
        public ViewHolder(View itemView, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
            super(itemView);

            root = itemView;

            ButterKnife.bind(this, itemView);
        }
    }
}
