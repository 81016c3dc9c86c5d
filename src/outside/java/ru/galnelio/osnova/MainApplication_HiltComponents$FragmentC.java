/*
 * Declares the subcomponent for one androidx Fragment. It is a child of
 * MainApplication_HiltComponents$ActivityC, because that component installs
 * MainApplication_HiltComponents$FragmentCBuilderModule. It sees the Activity bound by its parent
 * together with the Fragment bound by its own builder. Through the one module it installs, it is
 * the parent of MainApplication_HiltComponents$ViewWithFragmentC. Its entry points let Hilt fetch
 * the fragment's default ViewModel factory and the view-with-fragment builder.
 */
package ru.galnelio.osnova;

import androidx.fragment.app.Fragment;

import dagger.BindsInstance;
import dagger.Subcomponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponent;

import ru.galnelio.osnova.mvvm.fragment.BlackListFragment_GeneratedInjector;
import ru.galnelio.osnova.mvvm.fragment.BlackListSearchFragment_GeneratedInjector;
import ru.galnelio.osnova.mvvm.fragment.BookmarksContainerFragment_GeneratedInjector;
import ru.galnelio.osnova.mvvm.fragment.BookmarksFragment_GeneratedInjector;
import ru.galnelio.osnova.mvvm.fragment.DiscoveryFragment_GeneratedInjector;
import ru.galnelio.osnova.mvvm.fragment.DrawerFragment_GeneratedInjector;
import ru.galnelio.osnova.mvvm.fragment.EntryFragment_GeneratedInjector;
import ru.galnelio.osnova.mvvm.fragment.EntryNewFragment_GeneratedInjector;
import ru.galnelio.osnova.mvvm.fragment.EventsFragment_GeneratedInjector;
import ru.galnelio.osnova.mvvm.fragment.FiltersFragment_GeneratedInjector;
import ru.galnelio.osnova.mvvm.fragment.HomeChildFragment_GeneratedInjector;
import ru.galnelio.osnova.mvvm.fragment.HomeFragment_GeneratedInjector;
import ru.galnelio.osnova.mvvm.fragment.JobsFragment_GeneratedInjector;
import ru.galnelio.osnova.mvvm.fragment.MainFragment_GeneratedInjector;
import ru.galnelio.osnova.mvvm.fragment.MessengerChannelsFragment_GeneratedInjector;
import ru.galnelio.osnova.mvvm.fragment.MessengerChatFragment_GeneratedInjector;
import ru.galnelio.osnova.mvvm.fragment.NotificationsFragmentOld_GeneratedInjector;
import ru.galnelio.osnova.mvvm.fragment.NotificationsFragment_GeneratedInjector;
import ru.galnelio.osnova.mvvm.fragment.PreferenceAboutFragment_GeneratedInjector;
import ru.galnelio.osnova.mvvm.fragment.PreferencesAccountDeleteFragment_GeneratedInjector;
import ru.galnelio.osnova.mvvm.fragment.PreferencesAccountEmailFragment_GeneratedInjector;
import ru.galnelio.osnova.mvvm.fragment.PreferencesAccountFragment_GeneratedInjector;
import ru.galnelio.osnova.mvvm.fragment.PreferencesOfflineFragment_GeneratedInjector;
import ru.galnelio.osnova.mvvm.fragment.PreferencesPlusFragment_GeneratedInjector;
import ru.galnelio.osnova.mvvm.fragment.ProfileMoreFragment_GeneratedInjector;
import ru.galnelio.osnova.mvvm.fragment.ProfileVotesFragment_GeneratedInjector;
import ru.galnelio.osnova.mvvm.fragment.RatingFragment_GeneratedInjector;
import ru.galnelio.osnova.mvvm.fragment.RatingTabsFragment_GeneratedInjector;
import ru.galnelio.osnova.mvvm.fragment.RepostsFragment_GeneratedInjector;
import ru.galnelio.osnova.mvvm.fragment.SearchFragment_GeneratedInjector;
import ru.galnelio.osnova.mvvm.fragment.SearchHashtagFragment_GeneratedInjector;
import ru.galnelio.osnova.mvvm.fragment.SignInSignUpFragment_GeneratedInjector;
import ru.galnelio.osnova.mvvm.fragment.SingleRootFragment_GeneratedInjector;
import ru.galnelio.osnova.mvvm.fragment.SubsiteCommentsFragment_GeneratedInjector;
import ru.galnelio.osnova.mvvm.fragment.SubsiteDescriptionEditorFragment_GeneratedInjector;
import ru.galnelio.osnova.mvvm.fragment.SubsiteDisplayNameEditorFragment_GeneratedInjector;
import ru.galnelio.osnova.mvvm.fragment.SubsiteEntriesFragment_GeneratedInjector;
import ru.galnelio.osnova.mvvm.fragment.SubsiteEventsFragment_GeneratedInjector;
import ru.galnelio.osnova.mvvm.fragment.SubsiteFragment_GeneratedInjector;
import ru.galnelio.osnova.mvvm.fragment.SubsiteInfoFragment_GeneratedInjector;
import ru.galnelio.osnova.mvvm.fragment.SubsiteJobsFragment_GeneratedInjector;
import ru.galnelio.osnova.mvvm.fragment.SubsiteSortingsFragment_GeneratedInjector;
import ru.galnelio.osnova.mvvm.fragment.SubsitesByTagFragment_GeneratedInjector;
import ru.galnelio.osnova.mvvm.fragment.VotersFragment_GeneratedInjector;
import ru.galnelio.osnova.view.dialog.PlayerBottomSheetDialogFragment_GeneratedInjector;
import ru.galnelio.osnova.view.fragment.AuthRefreshFragment_GeneratedInjector;
import ru.galnelio.osnova.view.fragment.BaseFragment_GeneratedInjector;
import ru.galnelio.osnova.view.fragment.GalleryFragment_GeneratedInjector;
import ru.galnelio.osnova.view.fragment.OsnovaPreferencesFragment_GeneratedInjector;
import ru.galnelio.osnova.view.fragment.PreferencesDevFragment_GeneratedInjector;
import ru.galnelio.osnova.view.fragment.PreferencesFragment_GeneratedInjector;
import ru.galnelio.osnova.view.fragment.PreferencesNotificationsFragment_GeneratedInjector;

/**
 * Only the builder module is installed, so apart from the Fragment instance and the child builder,
 * everything a fragment injects must come from the activity, activity-retained or singleton
 * components above it. The members of each extended injector interface become methods of this
 * component, and Dagger implements them; that is how the listed fragments from mvvm.fragment,
 * view.fragment and view.dialog are injected. A fragment whose injector is not extended here
 * cannot be reached through this component, so a new fragment needs its injector added to this
 * list. Two fragments that bind the same type in different parents still see only the bindings of
 * their own activity's chain.
 */
@Subcomponent(
    modules = MainApplication_HiltComponents$ViewWithFragmentCBuilderModule.class
)
public abstract class MainApplication_HiltComponents$FragmentC implements FragmentComponent,
    DefaultViewModelFactories.FragmentEntryPoint,
    ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
    GeneratedComponent,
    BlackListFragment_GeneratedInjector,
    BlackListSearchFragment_GeneratedInjector,
    BookmarksContainerFragment_GeneratedInjector,
    BookmarksFragment_GeneratedInjector,
    DiscoveryFragment_GeneratedInjector,
    DrawerFragment_GeneratedInjector,
    EntryFragment_GeneratedInjector,
    EntryNewFragment_GeneratedInjector,
    EventsFragment_GeneratedInjector,
    FiltersFragment_GeneratedInjector,
    HomeChildFragment_GeneratedInjector,
    HomeFragment_GeneratedInjector,
    JobsFragment_GeneratedInjector,
    MainFragment_GeneratedInjector,
    MessengerChannelsFragment_GeneratedInjector,
    MessengerChatFragment_GeneratedInjector,
    NotificationsFragmentOld_GeneratedInjector,
    NotificationsFragment_GeneratedInjector,
    PreferenceAboutFragment_GeneratedInjector,
    PreferencesAccountDeleteFragment_GeneratedInjector,
    PreferencesAccountEmailFragment_GeneratedInjector,
    PreferencesAccountFragment_GeneratedInjector,
    PreferencesOfflineFragment_GeneratedInjector,
    PreferencesPlusFragment_GeneratedInjector,
    ProfileMoreFragment_GeneratedInjector,
    ProfileVotesFragment_GeneratedInjector,
    RatingFragment_GeneratedInjector,
    RatingTabsFragment_GeneratedInjector,
    RepostsFragment_GeneratedInjector,
    SearchFragment_GeneratedInjector,
    SearchHashtagFragment_GeneratedInjector,
    SignInSignUpFragment_GeneratedInjector,
    SingleRootFragment_GeneratedInjector,
    SubsiteCommentsFragment_GeneratedInjector,
    SubsiteDescriptionEditorFragment_GeneratedInjector,
    SubsiteDisplayNameEditorFragment_GeneratedInjector,
    SubsiteEntriesFragment_GeneratedInjector,
    SubsiteEventsFragment_GeneratedInjector,
    SubsiteFragment_GeneratedInjector,
    SubsiteInfoFragment_GeneratedInjector,
    SubsiteJobsFragment_GeneratedInjector,
    SubsiteSortingsFragment_GeneratedInjector,
    SubsitesByTagFragment_GeneratedInjector,
    VotersFragment_GeneratedInjector,
    PlayerBottomSheetDialogFragment_GeneratedInjector,
    AuthRefreshFragment_GeneratedInjector,
    BaseFragment_GeneratedInjector,
    GalleryFragment_GeneratedInjector,
    OsnovaPreferencesFragment_GeneratedInjector,
    PreferencesDevFragment_GeneratedInjector,
    PreferencesFragment_GeneratedInjector,
    PreferencesNotificationsFragment_GeneratedInjector {
  // This builder is reached through the FragmentComponentBuilderEntryPoint that ActivityC
  // implements, and through the binding in FragmentCBuilderModule. Each build gives a new
  // FragmentC, so unscoped objects from this component are not shared between fragments.
  @Subcomponent.Builder
  interface Builder extends FragmentComponentBuilder {
    /**
     * The bound type is androidx.fragment.app.Fragment, not the platform android.app.Fragment, so
     * only androidx fragments can be passed here. The instance must be non-null and set before
     * build.
     */
    @Override
    FragmentComponentBuilder fragment(@BindsInstance Fragment fragment);
  }
}
