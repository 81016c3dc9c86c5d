/*
 * Shows the last guide page with a vertical gradient background and closes the host activity when
 * its start view is tapped. newInstance stores a resource id, and onCreate reads it back.
 * onCreateView inflates the layout, binds the views and builds the gradient, and onDestroyView
 * releases the bindings.
 */
package ru.elbevik.app.torravo.view.fragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.design.R;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

public class GuideFinalFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreateView and used in onDestroyView, so a view must have been created before it is
     * destroyed.
     */
    private Unbinder unbinder;

    @BindView(2131820741)
    RelativeLayout rl_body;
    @BindView(R.id.start)
    FrameLayout fl_start;

    private int backgroundGradient;

    public static Fragment newInstance(int backgroundGradientId) {
        Fragment mFragment = new GuideFinalFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("background_gradient", backgroundGradientId);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the argument is missing, get returns null and the unboxing throws a
        // NullPointerException.
        backgroundGradient = (Integer) getArguments().get("background_gradient");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2130968649, null);
        unbinder = ButterKnife.bind(this, view);

        // The id names an integer array of colors, drawn in order from top to bottom. For example,
        // a two-entry array gives a two-stop gradient.
        rl_body.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                getResources().getIntArray(backgroundGradient)));

        fl_start.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.start:
                // Finishing the host activity ends the whole guide, not just this page.
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls both bound fields so that the views released with the layout are not held by the
        // fragment.
        unbinder.unbind();
    }
}
