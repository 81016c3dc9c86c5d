/*
 * Shows the list of people who rated something, passed in as a list of Liker objects. newInstance
 * stores the list in the arguments, and onCreate reads it back and builds the list adapter.
 * onCreateView binds the views, puts the liker count in the toolbar title and starts loadLikers.
 * loadLikers turns the likers into list items off the main thread and hands them to showItems,
 * which fills the adapter the RecyclerView already shows.
 */
package ru.galnelio.osnova.view.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import ru.galnelio.osnova.adapter.OsnovaCreateBlock;
import ru.galnelio.osnova.adapter.OsnovaListAdapter;
import ru.galnelio.osnova.adapter.OsnovaListItem;
import ru.galnelio.osnova.adapter.managers.AppListInterceptor;
import ru.galnelio.osnova.adapter.managers.OsnovaListManager;
import ru.galnelio.osnova.common.util.rx.OsnovaObserver;
import ru.galnelio.osnova.sdk.model.Liker;
import ru.galnelio.osnova.sdk.model.OsnovaResultError;
import ru.galnelio.osnova.util.helper.PluralFormatter;
import ru.galnelio.osnova.view.widget.CustomLayoutManager;
import ru.galnelio.osnova.view.widget.StateView;
import ru.elbevik.app.torravo.R;

public class CommentsLikesFragment extends BaseFragment {
    private ArrayList<Liker> likers;

    @BindView(R.id.state_view)
    public StateView mStateView;

    @BindView(android.R.id.list)
    public RecyclerView mRecyclerView;

    private OsnovaListAdapter adapter;

    /**
     * The list goes into the arguments Bundle as a Serializable under "likes_data", so it comes
     * back after the fragment is recreated; onCreate reads the same key.
     */
    public static CommentsLikesFragment newInstance(ArrayList<Liker> likers)
    {
        CommentsLikesFragment fragment = new CommentsLikesFragment();
        Bundle args = new Bundle();
        args.putSerializable("likes_data", likers);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Null when the arguments hold no list under this key; both later uses check for null
        // before touching it.
        likers = (ArrayList<Liker>)getArguments().getSerializable("likes_data");

        // Made here and not in onCreateView, so one adapter outlives view recreation; each new
        // view attaches it again and loadLikers rebuilds its items.
        this.adapter = new OsnovaListAdapter(getActivity(), new OsnovaListManager(new AppListInterceptor()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comments_likes, null);
        ButterKnife.bind(this, view);

        setToolbarMode(0);

        if(likers != null) {
            // The count comes from the list size, so an empty list passes 0; PluralFormatter gets
            // the count and three word forms to build the title.
            getToolbar().setTitle(PluralFormatter.formatPlural(likers.size(), new String[] {"человек оценил", "человека оценили", "человек оценили"}));
        }

        mRecyclerView.setLayoutManager(new CustomLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);

        // Runs after setAdapter, so the items that arrive later go into the adapter the
        // RecyclerView is already drawing from.
        loadLikers();

        return view;
    }

    /**
     * Item building runs on the io scheduler and the result is observed on the main thread,
     * because showItems changes the adapter behind a visible RecyclerView. Nothing happens when
     * likers is null.
     */
    private void loadLikers()
    {
        if(likers != null) {
            // 28 is the block type for the likers list
            adapter.createItems(new OsnovaCreateBlock[] {new OsnovaCreateBlock(28, likers)})
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new OsnovaObserver<ArrayList<OsnovaListItem>>() {
                @Override
                public void onResult(ArrayList<OsnovaListItem> osnovaListItems) {
                    showItems(osnovaListItems);
                }

                @Override
                public void onFailure(OsnovaResultError errorResult) {

                }
            });
        }
    }

    private void showItems(ArrayList<OsnovaListItem> items)
    {
        adapter.setItems(items);
    }
}
