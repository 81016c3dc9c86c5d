/*
 * Base activity that inflates a layout chosen by subclasses, binds optional toolbar, tab, shadow,
 * status-bar and progress views, and installs the toolbar as the support action bar with a
 * back-arrow up indicator. On every resume it tints the progress drawable black and sizes the
 * status-bar replacer view, either through setStatusBarColor or, when a subclass reports
 * translucent mode, to the system status bar height. setToolbarMode then switches between five
 * preset toolbar layouts, setting visibility, insets, background and the container's top margin to
 * match. The bound views are all optional, so their uses are guarded by null checks.
 */
package ru.galnelio.osnova.view.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.security.InvalidParameterException;

import ru.galnelio.osnova.util.helper.DimensionHelper;
import ru.galnelio.osnova.util.helper.OsnovaUIHelper;
import ru.galnelio.osnova.view.widget.OsnovaTabLayout;
import ru.elbevik.app.torravo.R;

/**
 * Subclasses override getLayoutResId, getContainerId or isTranslucentStatusBar to change the
 * layout, the fragment container and the status bar handling.
 */
public abstract class OsnovaToolbarActivity extends OsnovaActivity {
    private int scrollState = 0;
    /**
     * Last color applied by setStatusBarColor, after Color.WHITE has been replaced by the theme's
     * dark primary color.
     */
    private int statusBarColor;

    /**
     * Each view is looked up optionally, so a layout without it leaves the field null instead of
     * failing the bind.
     */
    @Nullable @BindView(R.id.toolbar_tabs)
    OsnovaTabLayout mToolbarTabs;
    @Nullable @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @Nullable @BindView(R.id.dropshadow_to_down_body)
    View mToolbarDropShadow;
    @Nullable @BindView(R.id.statusBarBackgroundReplacer)
    View mStatusBarBackgroundReplacer;
    @Nullable @BindView(R.id.progress)
    ProgressBar mProgressBar;

    public OsnovaToolbarActivity() {
        // The layout comes from getLayoutResId in onCreate.
        super(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content must be set before ButterKnife.bind, since binding searches the inflated
        // hierarchy; binding first would leave every field null.
        setContentView(getLayoutResId());
        ButterKnife.bind(this);

        if (mToolbar != null) {
            // The support action bar wraps the toolbar only after this call, which is why
            // getSupportActionBar is checked right after it.
            setSupportActionBar(mToolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.osnova_common_back);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // SRC_IN keeps the drawable's alpha shape and replaces its colors with black, and this is
        // redone on each resume.
        if (getProgressBar() != null && getProgressBar().getProgressDrawable() != null) {
            getProgressBar().getProgressDrawable().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
        }
        // The height is reset first so an earlier resume's value never lingers. It is then set by
        // setStatusBarColor below API 21, or to the full status bar height in translucent mode.
        if (getStatusBarBackgroundReplacer() != null) {
            getStatusBarBackgroundReplacer().getLayoutParams().height = 0;
            //Если не просят использовать полноэкранный режим
            if (!isTranslucentStatusBar()) {
                setStatusBarColor(Color.WHITE);
            } else {
                getStatusBarBackgroundReplacer().getLayoutParams().height = getStatusBarHeight();
            }
        }
    }

    // Color.WHITE (-1) selects the theme's dark primary color
    public void setStatusBarColor(int color) {
        statusBarColor = color;

        // Any other value is applied unchanged; for example Color.BLACK paints the status bar
        // black.
        if (statusBarColor == Color.WHITE) {
            statusBarColor = OsnovaUIHelper.getColor(ru.galnelio.osnova.common.R.color.osnova_theme_colorPrimaryDark);
        }

        // From API 21 the window paints the status bar itself: the translucent flag is cleared,
        // system bar drawing is enabled, and the replacer is collapsed to zero so it adds no gap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(statusBarColor);
            if (getStatusBarBackgroundReplacer() != null) {
                getStatusBarBackgroundReplacer().getLayoutParams().height = 0;
            }
        } else {
            // Below API 21 the window cannot color the status bar, so the replacer view is colored
            // and given the status bar height to stand in for it.
            if (getStatusBarBackgroundReplacer() != null) {
                getStatusBarBackgroundReplacer().setBackgroundColor(statusBarColor);
                getStatusBarBackgroundReplacer().getLayoutParams().height = getStatusBarHeight();
            }
        }
    }

    /**
     * onCreate inflates whatever this returns, so subclasses override it to supply their own
     * layout.
     */
    public int getLayoutResId() {
        return R.layout.activity_fragment_container;
    }

    /**
     * Resolves colorPrimary from the current theme, following references, and returns the raw
     * color held in typedValue.data.
     */
    private int getPrimaryColor() {
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(com.facebook.R.attr.colorPrimary, typedValue, true);
        return typedValue.data;
    }

    /**
     * Converts the theme's actionBarSize to pixels for the current display, or returns 0 when the
     * theme does not define it; for example 56dp on a density-3.0 screen gives 168 px.
     */
    public static int getActionBarSize(Activity activity) {
        TypedValue tv = new TypedValue();
        if (activity.getTheme().resolveAttribute(com.facebook.R.attr.actionBarSize, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(tv.data, activity.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /**
     * Only the top margin survives; left, right and bottom are reset to 0. The cast requires the
     * container's parent to give it margin layout params, otherwise it throws ClassCastException.
     */
    public void setContainerMarginTop(int marginTop) {
        if (getContainerView() != null) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) getContainerView().getLayoutParams();
            p.setMargins(0, marginTop, 0, 0);
            getContainerView().setLayoutParams(p);
        }
    }

    /**
     * Applies one of five preset toolbar layouts and returns true, or false when no toolbar is
     * bound. Modes 0 and 4 show a titled toolbar with 20dp insets and the theme color, differing
     * only in that 0 pushes the container below the toolbar while 4 lets it sit underneath; 1
     * shows tabs instead of the title; 2 makes the toolbar transparent with no shadow and overlays
     * the content; 3 hides the action bar.
     */
    public boolean setToolbarMode(int mode) {
        // Values outside 0 to 4 throw rather than returning false.
        if ((mode < 0) || (mode > 4)) {
            throw new InvalidParameterException("mode must 0 - 3");
        }
        if (getToolbar() != null) {
            switch (mode) {
                case 0:
                    getToolbarActionBar().show();
                    getToolbarActionBar().setDisplayShowTitleEnabled(true);
                    getToolbar().setContentInsetsAbsolute(new DimensionHelper(this).dpToPx(20f), new DimensionHelper(this).dpToPx(20f));
                    if (getToolbarTabs() != null) getToolbarTabs().setVisibility(View.GONE);
                    if (getDropShadow() != null) getDropShadow().setVisibility(View.VISIBLE);
                    getToolbar().setBackgroundColor(getPrimaryColor());
                    // The margin equals the action bar height, so the container starts just below
                    // the toolbar.
                    setContainerMarginTop(getActionBarSize(this));
                    break;
                case 1:  //Tabs
                    getToolbarActionBar().show();
                    getToolbarActionBar().setDisplayShowTitleEnabled(false);
                    getToolbar().setContentInsetsAbsolute(0, 0);
                    if (getToolbarTabs() != null) getToolbarTabs().setVisibility(View.VISIBLE);
                    if (getDropShadow() != null) getDropShadow().setVisibility(View.VISIBLE);
                    getToolbar().setBackgroundColor(getPrimaryColor());
                    setContainerMarginTop(getActionBarSize(this));
                    break;
                case 2:
                    getToolbarActionBar().show();
                    getToolbarActionBar().setDisplayShowTitleEnabled(false);
                    if (getToolbarTabs() != null) getToolbarTabs().setVisibility(View.GONE);
                    getToolbar().setContentInsetsAbsolute(0, 0);
                    if (getDropShadow() != null) getDropShadow().setVisibility(View.GONE);
                    setContainerMarginTop(0);
                    // A transparent background plus a zero margin lets the content show through
                    // behind the toolbar.
                    getToolbar().setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    break;
                case 3:
                    setContainerMarginTop(0);
                    // Only the action bar is hidden; tabs and shadow keep whatever visibility the
                    // previous mode gave them.
                    getToolbarActionBar().hide();
                    break;
                case 4:
                    getToolbarActionBar().show();
                    getToolbarActionBar().setDisplayShowTitleEnabled(true);
                    getToolbar().setContentInsetsAbsolute(new DimensionHelper(this).dpToPx(20f), new DimensionHelper(this).dpToPx(20f));
                    if (getToolbarTabs() != null) getToolbarTabs().setVisibility(View.GONE);
                    if (getDropShadow() != null) getDropShadow().setVisibility(View.VISIBLE);
                    getToolbar().setBackgroundColor(getPrimaryColor());
                    setContainerMarginTop(0);
                    break;
                default:
                    return false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns it in pixels; below
     * API 19, or when the resource is absent, it returns 0 and the replacer view stays collapsed.
     */
    public int getStatusBarHeight() {
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    public OsnovaTabLayout getToolbarTabs() {
        return mToolbarTabs;
    }

    public View getStatusBarBackgroundReplacer() {
        return mStatusBarBackgroundReplacer;
    }

    /**
     * Subclasses return true so that onResume keeps the replacer at full status bar height instead
     * of coloring the status bar.
     */
    public boolean isTranslucentStatusBar() {
        return false;
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * After onCreate this wraps the bound toolbar when one exists.
     */
    public ActionBar getToolbarActionBar() {
        return getSupportActionBar();
    }

    public View getDropShadow() {
        return mToolbarDropShadow;
    }

    /**
     * Looked up on each call rather than bound, so a subclass overriding getContainerId gets its
     * own container; returns null when the id is not in the layout.
     */
    public View getContainerView() {
        return findViewById(getContainerId());
    }

    public int getContainerId() {
        return ru.elbevik.app.torravo.R.id.container;
    }

    public ProgressBar getProgressBar() {
        return mProgressBar;
    }
}
