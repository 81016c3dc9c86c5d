/*
 * Drawer row that shows either a signed-in layout or a login layout, chosen from TJSDK.authState
 * every time its view is requested. A tap on the login text calls the ClickListener given to the
 * constructor.
 */
package ru.elbevik.app.torravo.view.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.adapter.NavigationDrawerAdapter;

import torravo.sdk.TJSDK;

public class MenuItemAuth implements MenuItem {

    private NavigationDrawerAdapter adapter;

    public interface ClickListener {
        void onAuthClick();
    }

    ClickListener clickListener;

    public MenuItemAuth(Context context, ClickListener listener){
        this.clickListener = listener;
    }

    @Override
    public int getViewType() {
        return NavigationDrawerAdapter.RowType.AUTH.ordinal();
    }

    @Override
    public long getItemId() {
        // A fixed id of -1 for this row.
        return -1;
    }

    @Override
    public View getView(NavigationDrawerAdapter adapter, int position, LayoutInflater inflater, View convertView) {
        this.adapter = adapter;

        View v = null;
        // A new view is inflated on every call and convertView is ignored, so each state change
        // shows up on the next getView. Any authState other than the two cases leaves v null.
        switch (TJSDK.authState){
            case AUTH:
                v = inflater.inflate(R.layout.drawer_item_me, null);
                break;
            case NORMAL:
                v = inflater.inflate(R.layout.drawer_item_login, null);
                v.findViewById(R.id.tv_login).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // clickListener must be non-null by the time the login text is tapped.
                        clickListener.onAuthClick();
                    }
                });
                break;
        }
        return v;
    }
}
