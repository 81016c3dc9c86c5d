/*
 * Shows one guide page: a title, an image and a top-to-bottom gradient background, each taken from
 * a resource id. newInstance stores the three ids in the argument bundle, and onCreate reads them
 * back into fields. onCreateView then inflates the layout, binds the views through ButterKnife and
 * fills them from resources, and onDestroyView releases the bindings.
 */
package ru.elbevik.app.torravo.view.fragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.design.R;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import ru.elbevik.app.torravo.view.widget.ResizableImageView;

/**
 * Simple guide fragment showing a title, an image and a gradient background taken from resources
 */

public class GuideNormalFragment extends Fragment {

    private int titleResource;
    private int imageResource;
    private int gradientResource;

    private Unbinder unbinder;

    @BindView(2131820741)
    RelativeLayout rl_body;
    @BindView(R.id.title)
    TextView tv_title;
    @BindView(R.id.image)
    ResizableImageView riv_image;

    /**
     * The bundle keys "title", "image" and "background_gradient" must match the ones onCreate
     * reads. The ids are kept as arguments because arguments survive fragment re-creation and
     * constructor parameters do not.
     */
    public static Fragment newInstance( int titleResource, int image, int background_gradient) {
        Fragment fragment = new GuideNormalFragment();
        Bundle arguments = new Bundle();
        arguments.putInt ("title",titleResource);
        arguments.putInt ("image",image);
        arguments.putInt ("background_gradient",background_gradient);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleResource = (int) getArguments().get("title");
        imageResource = (int) getArguments().get("image");
        gradientResource = (int) getArguments().get("background_gradient");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(2130968648,null);
        unbinder =  ButterKnife.bind(this,v);
        // gradientResource must name an integer-array resource, and its entries become the
        // gradient's colors from top to bottom.
        rl_body.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,getResources().getIntArray(gradientResource)));
        tv_title.setText(getResources().getString(titleResource));
        riv_image.setImageDrawable(getResources().getDrawable(imageResource));
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields once the view is gone. The unbinder drops its target on the
        // first call, so a second call would throw.
        unbinder.unbind();
    }
}
