/*
 * Shows account notification settings as rows, each with a title and mail and phone checkboxes,
 * and writes checkbox taps back into the setting objects. The constructor prunes the list to
 * settings usable by mail or by Android push. It also seeds each setting's active flags, taking
 * the push flag from a locally stored choice when one exists. Rows are bound by position from that
 * pruned list. Each checkbox carries its row position as a tag, so the shared onClick can find the
 * setting to update, and getSettings hands back the same edited list.
 */
package ru.elbevik.app.torravo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Iterator;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.model.DataPushSettings;
import ru.elbevik.app.torravo.model.db.AccountPushSetting;
import ru.elbevik.app.torravo.view.widget.TextViewTJ;

import torravo.sdk.api.TJApi;
import torravo.sdk.api.model.TJAccountSetting;

public class AccountSettingsNotificationsAdapter
        extends RecyclerView.Adapter<AccountSettingsNotificationsAdapter.ViewHolder> implements OnClickListener {

    private final Context context;
    private ArrayList<TJAccountSetting> settings;

    public AccountSettingsNotificationsAdapter(
            Context context,
            ArrayList<TJAccountSetting> settings) {
        this.context = context;
        this.settings = settings;
        // Pruning runs before any binding, so item count and positions refer only to the settings
        // that were kept.
        filterSettings();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title)
        TextViewTJ title;

        @BindView(R.id.cb_mail)
        CheckBox cb_mail;

        @BindView(R.id.cb_phone)
        CheckBox cb_phone;

        View rootView;

        public ViewHolder(View v) {
            super(v);
            this.rootView = v;
            ButterKnife.bind(this, v);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v; 

        // Picks the row layout by authorization state, and binding touches cb_mail only under this
        // same check.
        if (TJApi.getInstance().isAuthorized())
             v = View.inflate(parent.getContext(),R.layout.item_settings_notifications , null);
        else
             v = View.inflate(parent.getContext(),R.layout.item_settings_notifications_simple, null);

        ViewHolder viewholder = new ViewHolder(v);
        return viewholder;
    }

    public TJAccountSetting getSetting(int pos) {
        return settings.get(pos);
    }

    /**
     * Removes in place every setting that is used neither in mail nor in both mobile pushes and
     * Android. Removal goes through the iterator so the walk can continue. For example, a setting
     * with isUsedInMail false, isUsedInMobilePushes true and isUsedInAndroid false is dropped. The
     * field holds the list passed to the constructor, so the caller's list shrinks too.
     */
    public void filterSettings() {
        Iterator<TJAccountSetting> i = settings.iterator();
        while (i.hasNext()) {
            TJAccountSetting setting = i.next();
            if (setting.isUsedInMail || (setting.isUsedInMobilePushes && setting.isUsedInAndroid)) {
                setting.setActiveMail(isMailActive(setting));
                setting.setActivePush(isPushActive(setting));
                continue;
            }
            i.remove();
        }
    }

    /**
     * A push choice stored locally under the setting's id takes precedence. Without one, the
     * setting's own isDefaultPushActive is used.
     */
    private boolean isPushActive(TJAccountSetting setting) {
        AccountPushSetting data = DataPushSettings.get(context).findCreatedItemById(setting.id);
        if (data != null) {
            return data.getPushActive();
        }
        return setting.isDefaultPushActive;
    }

    private boolean isMailActive(TJAccountSetting setting) {
        return setting.isActiveMail;
    }

    public ArrayList<TJAccountSetting> getSettings() {
        return settings;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Видимость чекбоксов в зависимости от того, где используется настройка
         if (TJApi.getInstance().isAuthorized()){
             if (getSetting(position).isUsedInMail) {
                 holder.cb_mail.setVisibility(View.VISIBLE);
             } else {
                 holder.cb_mail.setVisibility(View.INVISIBLE);
             }
         }
        // INVISIBLE rather than GONE keeps the checkbox's space in the row.
        if (getSetting(position).isUsedInAndroid && getSetting(position).isUsedInMobilePushes) {
            holder.cb_phone.setVisibility(View.VISIBLE);
        } else {
            holder.cb_phone.setVisibility(View.INVISIBLE);
        }

        // Для обоих типов форматируем текст и помечаем галочу
        holder.cb_phone.setChecked(getSetting(position).isActivePush());
        holder.cb_phone.setOnClickListener(this);
        // onClick casts this tag back to int to find the setting, and rebinding a recycled holder
        // overwrites it with the new position.
        holder.cb_phone.setTag(position);

        if (TJApi.getInstance().isAuthorized()){
        holder.cb_mail.setChecked(getSetting(position).isActiveMail());
        holder.cb_mail.setOnClickListener(this);
        holder.cb_mail.setTag(position);
        }

        // Upper-cases the first character, so "news" becomes "News". The name must be non-empty,
        // or substring(0, 1) throws.
        holder.title.setText(
                getSetting(position).name.substring(0, 1).toUpperCase() +
                getSetting(position).name.substring(1)
        );

        // The root view carries the setting id rather than the position.
        holder.rootView.setTag(getSetting(position).id);
    }

    @Override
    public int getItemCount() {
        return settings.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_phone:
                getSetting((int) v.getTag())
                        .setActivePush(((CheckBox) v).isChecked());
                break;
            case R.id.cb_mail:
                getSetting((int) v.getTag())
                        .setActiveMail(((CheckBox) v).isChecked());
                break;
        }
    }

}
