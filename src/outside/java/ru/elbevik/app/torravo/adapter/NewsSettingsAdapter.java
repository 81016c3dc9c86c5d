/*
 * Lets the user choose and order news lists. The constructor reorders the given lists to follow
 * the id order in the settings, then marks a list active exactly when its id appears in the
 * settings. Toggling a row's checkbox, or tapping the row, flips its active flag and re-sorts so
 * active lists come first. buildSettings writes the ids of the active lists, in their current
 * order, back into the settings object. The list passed in is changed in place and is what
 * getLists returns.
 */
package ru.elbevik.app.torravo.adapter;

import android.content.Context;
import android.support.design.R;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import ru.elbevik.app.torravo.view.widget.TextViewTJ;

import torravo.sdk.api.model.TJNewsList;
import torravo.sdk.api.model.TJNewsSettings;

public class NewsSettingsAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private final Context context;
    private ArrayList<TJNewsList> newsLists;
    private TJNewsSettings settings;

    public NewsSettingsAdapter(Context ctx, TJNewsSettings settings, ArrayList<TJNewsList> newsLists) {
        this.context = ctx;
        this.settings = settings;
        this.newsLists = newsLists;

        // Example: settings ids [5, 2] with lists of ids [1, 2, 5] become [5, 1, 2] after i=0 and
        // [5, 2, 1] after i=1. An id with no matching list inserts null at i, and that null is
        // removed after the loop.
        for (int i = 0; i < settings.lists.size(); i++) {
            //move the list named in the settings to position i
            TJNewsList tmp = null;
            for (int j = 0; j < newsLists.size(); j++) {
                if (newsLists.get(j).id == settings.lists.get(i)) {
                    tmp = newsLists.remove(j);
                    break;
                }
            }
            newsLists.add(i, tmp);
        }

        // removeAll with a singleton removes every null, not just the first.
        newsLists.removeAll(Collections.singleton(null)); //delete entries for settings ids with no matching list
        updateActiveStates();
    }

    public TJNewsList getList(int pos) {
        return newsLists.get(pos);
    }

    public ArrayList<TJNewsList> getLists() {
        return newsLists;
    }

    /**
     * Linear search of settings.lists; it returns false for an id that is not listed or when the
     * list is empty.
     */
    public boolean isListInSettings(int id) {
        boolean isFounded = false;

        for (int excludedId : settings.lists) {
            if (excludedId == id) {
                isFounded = true;
                break;
            }
        }

        return isFounded;
    }

    public void updateActiveStates() {
        for (TJNewsList item : newsLists) {
            if (item != null)
                item.active = isListInSettings(item.id);
        }
        notifyDataSetChanged();
    }

    public void sortLists() {
        // active lists first
        Collections.sort(newsLists, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareActive((TJNewsList) o1, (TJNewsList) o2);
            }

            public int compareActive(TJNewsList p1, TJNewsList p2) {
                // Inactive maps to true, and true sorts later: inactive against active gives 1,
                // putting the inactive list after it. Equal flags give 0.
                boolean p1_res = p1.active ? false : true;
                boolean p2_res = p2.active ? false : true;
                return p1_res == p2_res ? 0 : p1_res ? 1 : -1;
            }
        });

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2130968713, parent, false);
        ViewHolder holder = new ViewHolder(view, this);
        return holder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        // The checkbox tag holds the adapter position so onClick can find the list; the root's tag
        // holds the list id instead.
        holder.checkBox.setChecked(getList(position).active);
        holder.checkBox.setOnClickListener(this);
        holder.checkBox.setTag(position);

        holder.title.setText(getList(position).name);

        // The drag handle shows only on active rows. INVISIBLE rather than GONE keeps the row
        // layout unchanged.
        if (getList(position).active)
            holder.drag.setVisibility(View.VISIBLE);
        else
            holder.drag.setVisibility(View.INVISIBLE);

        holder.rootView.setTag(getList(position).id);
    }

    public TJNewsSettings buildSettings() {
        // The stored settings object itself is updated and returned, so any other holder of it
        // sees the new lists too.
        TJNewsSettings result = settings;

        ArrayList<Integer> tmp = new ArrayList<>();
        for (TJNewsList item : newsLists) {
            if (item.active)
                tmp.add(item.id);
        }

        // With no active list the ids become [0], so settings.lists is never left empty.
        if (tmp.size() == 0)
            tmp.add(0);

        result.lists = tmp;

        return result;
    }

    @Override
    public int getItemCount() {
        return newsLists.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // On a checkbox tap the box already shows its new state, which is copied to the list
            // at the tagged position before re-sorting.
            case 2131820931:
                getList((Integer) v.getTag()).active = ((CheckBox) v).isChecked();
                sortLists();
                break;

            default:
                // Any other clicked view is a row root. Its checkbox is toggled by hand, and the
                // position is read from the checkbox's tag because the root's tag holds the list
                // id.
                View parent = (View) v;
                CheckBox checkBox = (CheckBox) parent.findViewById(2131820931);
                checkBox.setChecked(!checkBox.isChecked());
                getList((Integer) checkBox.getTag()).active = checkBox.isChecked();
                sortLists();
                break;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        View rootView;

        @BindView(R.id.title)
        TextViewTJ title;

        @BindView(2131820930)
        ImageView drag;

        @BindView(2131820931)
        CheckBox checkBox;

        public ViewHolder(View view, View.OnClickListener clickListener) {
            super(view);
            rootView = view;
            // The adapter itself is the listener, so root clicks reach the default branch of
            // onClick.
            rootView.setOnClickListener(clickListener);
            ButterKnife.bind(ViewHolder.this, view);
        }
    }
}
