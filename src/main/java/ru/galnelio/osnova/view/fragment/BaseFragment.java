package ru.galnelio.osnova.view.fragment;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuInflater;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import ru.galnelio.osnova.OsnovaConfiguration;
import ru.galnelio.osnova.modules.auth.Auth;
import ru.galnelio.osnova.util.TransactionAnimations;
import ru.galnelio.osnova.util.helper.AnalyticsManager;
import ru.galnelio.osnova.view.dialog.OsnovaBottomSheetDialogFragment;
import ru.galnelio.osnova.view.widget.notification.InAppToastView;
import ru.elbevik.app.torravo.R;

/**
 * Base of the app's screens. Navigation calls (add, replace, back, back-stack queries) go up to the
 * nearest parent BaseFragment; the tab stack (SingleRootFragment) answers them for its children.
 */
@AndroidEntryPoint(AuthRefreshFragment.class)
public abstract class BaseFragment extends Hilt_BaseFragment {

    @Inject
    public Auth auth;

    @Inject
    public OsnovaConfiguration appConfiguration;

    @Inject
    public AnalyticsManager analyticsManager;

    @Nullable
    private OsnovaBottomSheetDialogFragment bottomSheet;

    public BaseFragment(@LayoutRes int contentLayoutId) {
        super(contentLayoutId);
    }

    @NonNull
    @Override
    public Auth getAuth() {
        return auth;
    }

    @Nullable
    private BaseFragment getParentBaseFragment() {
        Fragment parent = getParentFragment();
        return parent instanceof BaseFragment ? (BaseFragment) parent : null;
    }

    public void addFragment(BaseFragment fragment) {
        addFragment(fragment, null);
    }

    public void addFragment(BaseFragment fragment, @Nullable String tag) {
        addFragment(fragment, tag, false, true);
    }

    public void addFragment(BaseFragment fragment, @Nullable String tag, boolean replace, boolean addToBackStack) {
        addFragment(fragment, tag, replace, addToBackStack, TransactionAnimations.Type.Default);
    }

    public void addFragment(BaseFragment fragment, @Nullable String tag, boolean replace, boolean addToBackStack, TransactionAnimations.Type animationType) {
        BaseFragment parent = getParentBaseFragment();
        if (parent != null) {
            parent.addFragment(fragment, tag, replace, addToBackStack, animationType);
        }
    }

    public void openFragment(BaseFragment fragment) {
        addFragment(fragment);
    }

    public void replaceFragment(BaseFragment newFragment) {
        replaceFragment(newFragment, null);
    }

    public void replaceFragment(BaseFragment newFragment, @Nullable String exclude) {
        BaseFragment parent = getParentBaseFragment();
        if (parent != null) {
            parent.replaceFragment(newFragment, exclude);
        }
    }

    public void clearBackStack() {
        clearBackStack(null);
    }

    public void clearBackStack(@Nullable String exclude) {
        BaseFragment parent = getParentBaseFragment();
        if (parent != null) {
            parent.clearBackStack(exclude);
        }
    }

    /** Drops the enclosing stack's queued transaction retries, so a stale screen is not added later. */
    public void clearTransactionCallbacks() {
        BaseFragment parent = getParentBaseFragment();
        if (parent != null) {
            parent.clearTransactionCallbacks();
        }
    }

    public int countInBackStack(@Nullable String tag) {
        BaseFragment parent = getParentBaseFragment();
        return parent != null ? parent.countInBackStack(tag) : 0;
    }

    public int totalBackStackCount() {
        FragmentManager manager = getRootFragmentManager();
        return manager != null ? manager.getBackStackEntryCount() : 0;
    }

    public List<String> getTagList() {
        BaseFragment parent = getParentBaseFragment();
        return parent != null ? parent.getTagList() : Collections.emptyList();
    }

    @Nullable
    public String getRootTag() {
        BaseFragment parent = getParentBaseFragment();
        return parent != null ? parent.getRootTag() : null;
    }

    @Nullable
    public FragmentManager getRootFragmentManager() {
        BaseFragment parent = getParentBaseFragment();
        return parent != null ? parent.getRootFragmentManager() : null;
    }

    /** Goes back one screen in the enclosing stack; false when nothing was popped. */
    public boolean isBackHandled() {
        BaseFragment parent = getParentBaseFragment();
        return parent != null && parent.isBackHandled();
    }

    public boolean isBackAllowed() {
        BaseFragment parent = getParentBaseFragment();
        return parent == null || parent.isBackAllowed();
    }

    public void handleBackPress() {
        BaseFragment parent = getParentBaseFragment();
        if (parent != null) {
            parent.handleBackPress();
        }
    }

    /** Sets what navigating to the root of the enclosing stack does while this screen is its root. */
    public void setRootNavigationAction(@Nullable Runnable action) {
        BaseFragment parent = getParentBaseFragment();
        if (parent != null) {
            parent.setRootNavigationAction(action);
        }
    }

    /** Back from the screen's own back arrow: goes back one screen unless the screen handles it itself. */
    public boolean onBackPressed() {
        return isBackHandled();
    }

    public boolean scrollToTop() {
        return false;
    }

    public boolean isFullScreen() {
        return false;
    }

    public boolean isLightStatusBar() {
        return false;
    }

    /** Adds the screen's options menu items; subclasses add theirs and return the menu. */
    @NonNull
    public Menu populateMenu(@NonNull Menu menu) {
        return menu;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        populateMenu(menu);
    }

    /** Has the activity rebuild the options menu, so populateMenu runs again. */
    public void scheduleMenuRefresh() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }

    /** The screen's menu sheet, kept so it can be cleared, refilled and shown again. */
    @Nullable
    public OsnovaBottomSheetDialogFragment getBottomSheet() {
        return bottomSheet;
    }

    public void setBottomSheet(@Nullable OsnovaBottomSheetDialogFragment bottomSheet) {
        this.bottomSheet = bottomSheet;
    }

    /** The same sheet under the name other screens use. */
    @Nullable
    public OsnovaBottomSheetDialogFragment getBottomSheetDialog() {
        return bottomSheet;
    }

    public void setBottomSheetDialog(@Nullable OsnovaBottomSheetDialogFragment bottomSheetDialog) {
        bottomSheet = bottomSheetDialog;
    }

    /**
     * Shown in the activity's in-app toast view; dropped while detached or when the activity's
     * layout has no such view.
     */
    public void showInAppToastData(@NonNull InAppToastView.Data data) {
        Activity activity = getActivity();
        InAppToastView toastView = activity != null ? activity.findViewById(R.id.inAppToast) : null;
        if (toastView != null) {
            toastView.show(data);
        }
    }

    /**
     * message is a String, a string resource id or a Throwable; null shows nothing. An iconRes of 0
     * shows no icon.
     */
    public void showInAppToast(@Nullable Object message, @DrawableRes int iconRes) {
        if (message != null) {
            showInAppToastData(new InAppToastView.Data(message, iconRes, 3000L));
        }
    }

    public void showInAppToast(@Nullable Object message) {
        showInAppToast(message, 0);
    }

    // The same in-app toast under the names other screens use.
    public void showToast(@Nullable Object message) {
        showInAppToast(message, 0);
    }

    public void showToast(@Nullable Object message, @DrawableRes int iconRes) {
        showInAppToast(message, iconRes);
    }

    public void showMessage(@Nullable Object message) {
        showInAppToast(message, 0);
    }

    public void showMessage(@Nullable Object message, @DrawableRes int iconRes) {
        showInAppToast(message, iconRes);
    }

    public void showError(@Nullable Object error) {
        showInAppToast(error, 0);
    }
}
