/*
 * Declares the subcomponent for one ViewModel, a child of
 * MainApplication_HiltComponents$ActivityRetainedC through
 * MainApplication_HiltComponents$ViewModelCBuilderModule. Its builder takes that ViewModel's
 * SavedStateHandle, and the installed BindsModule classes supply the ViewModel bindings.
 * HiltViewModelFactory reaches those bindings through the ViewModelFactoriesEntryPoint this class
 * implements. Its parent is the retained component, not the activity one, so nothing bound only
 * for an Activity, Fragment or View can be injected into a ViewModel from here.
 */
package ru.galnelio.osnova;

import androidx.lifecycle.SavedStateHandle;

import dagger.BindsInstance;
import dagger.Subcomponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.internal.GeneratedComponent;

import ru.galnelio.osnova.mvvm.model.AuthModel_HiltModules$BindsModule;
import ru.galnelio.osnova.mvvm.model.BlacklistModel_HiltModules$BindsModule;
import ru.galnelio.osnova.mvvm.model.DevModel_HiltModules$BindsModule;
import ru.galnelio.osnova.mvvm.model.DiscoveryModel_HiltModules$BindsModule;
import ru.galnelio.osnova.mvvm.model.DrawerModel_HiltModules$BindsModule;
import ru.galnelio.osnova.mvvm.model.HomeModel_HiltModules$BindsModule;
import ru.galnelio.osnova.mvvm.model.MainModel_HiltModules$BindsModule;
import ru.galnelio.osnova.mvvm.model.MessengerChannelsModel_HiltModules$BindsModule;
import ru.galnelio.osnova.mvvm.model.NotificationsModelOld_HiltModules$BindsModule;
import ru.galnelio.osnova.mvvm.model.NotificationsModel_HiltModules$BindsModule;
import ru.galnelio.osnova.mvvm.model.OfflineModel_HiltModules$BindsModule;
import ru.galnelio.osnova.mvvm.model.PlayerDialogModel_HiltModules$BindsModule;
import ru.galnelio.osnova.mvvm.model.PlusModel_HiltModules$BindsModule;
import ru.galnelio.osnova.mvvm.model.PreferencesAccountDeleteModel_HiltModules$BindsModule;
import ru.galnelio.osnova.mvvm.model.PreferencesAccountEmailModel_HiltModules$BindsModule;
import ru.galnelio.osnova.mvvm.model.PreferencesAccountModel_HiltModules$BindsModule;
import ru.galnelio.osnova.mvvm.model.PreferencesPlusModel_HiltModules$BindsModule;
import ru.galnelio.osnova.mvvm.model.ProfileMoreModel_HiltModules$BindsModule;
import ru.galnelio.osnova.mvvm.model.RatingModel_HiltModules$BindsModule;
import ru.galnelio.osnova.mvvm.model.RatingTabsModel_HiltModules$BindsModule;
import ru.galnelio.osnova.mvvm.model.RepostsModel_HiltModules$BindsModule;
import ru.galnelio.osnova.mvvm.model.SubsiteDescriptionEditorModel_HiltModules$BindsModule;
import ru.galnelio.osnova.mvvm.model.SubsiteDisplayNameEditorModel_HiltModules$BindsModule;
import ru.galnelio.osnova.mvvm.model.WritingEntryModel_HiltModules$BindsModule;
import ru.galnelio.osnova.mvvm.model.events.EventsModel_HiltModules$BindsModule;
import ru.galnelio.osnova.mvvm.model.jobs.JobsModel_HiltModules$BindsModule;
import ru.galnelio.osnova.view.model.AuthRefreshModel_HiltModules$BindsModule;
import ru.galnelio.osnova.view.model.PreferencesModel_HiltModules$BindsModule;

/**
 * The twenty-nine BindsModule classes match, one for one by name prefix, the KeyModule classes
 * installed in ActivityRetainedC, so keep the two lists in step.
 * BasicMainModel_HiltModules$BindsModule has no import and resolves in this package.
 * HiltWrapper_HiltViewModelFactory_ViewModelModule is the only installed module outside that
 * pattern.
 */
@Subcomponent(
    modules = {
        AuthModel_HiltModules$BindsModule.class,
        AuthRefreshModel_HiltModules$BindsModule.class,
        BasicMainModel_HiltModules$BindsModule.class,
        BlacklistModel_HiltModules$BindsModule.class,
        DevModel_HiltModules$BindsModule.class,
        DiscoveryModel_HiltModules$BindsModule.class,
        DrawerModel_HiltModules$BindsModule.class,
        EventsModel_HiltModules$BindsModule.class,
        HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
        HomeModel_HiltModules$BindsModule.class,
        JobsModel_HiltModules$BindsModule.class,
        MainModel_HiltModules$BindsModule.class,
        MessengerChannelsModel_HiltModules$BindsModule.class,
        NotificationsModelOld_HiltModules$BindsModule.class,
        NotificationsModel_HiltModules$BindsModule.class,
        OfflineModel_HiltModules$BindsModule.class,
        PlayerDialogModel_HiltModules$BindsModule.class,
        PlusModel_HiltModules$BindsModule.class,
        PreferencesAccountDeleteModel_HiltModules$BindsModule.class,
        PreferencesAccountEmailModel_HiltModules$BindsModule.class,
        PreferencesAccountModel_HiltModules$BindsModule.class,
        PreferencesModel_HiltModules$BindsModule.class,
        PreferencesPlusModel_HiltModules$BindsModule.class,
        ProfileMoreModel_HiltModules$BindsModule.class,
        RatingModel_HiltModules$BindsModule.class,
        RatingTabsModel_HiltModules$BindsModule.class,
        RepostsModel_HiltModules$BindsModule.class,
        SubsiteDescriptionEditorModel_HiltModules$BindsModule.class,
        SubsiteDisplayNameEditorModel_HiltModules$BindsModule.class,
        WritingEntryModel_HiltModules$BindsModule.class
    }
)
public abstract class MainApplication_HiltComponents$ViewModelC implements ViewModelComponent,
    HiltViewModelFactory.ViewModelFactoriesEntryPoint,
    GeneratedComponent {
  // Each build makes a fresh ViewModelC, so two ViewModels never share unscoped objects through
  // this component.
  @Subcomponent.Builder
  interface Builder extends ViewModelComponentBuilder {
    /**
     * The handle bound here belongs to the ViewModel being created, so a ViewModel that injects it
     * reads and writes only its own saved state. It must be non-null and set before build.
     */
    @Override
    ViewModelComponentBuilder savedStateHandle(@BindsInstance SavedStateHandle savedStateHandle);
  }
}
