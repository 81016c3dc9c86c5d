/*
 * Declares the subcomponent that sits between the singleton component and each activity.
 * MainApplication_HiltComponents$SingletonC gets its builder by installing
 * MainApplication_HiltComponents$ActivityRetainedCBuilderModule. It installs the builder modules
 * of both the activity subcomponent and the ViewModel subcomponent, so its bindings are visible to
 * every activity and every ViewModel created under it. The two manager entry points let Hilt's
 * managers fetch the activity builder and the retained lifecycle object from it.
 */
package ru.galnelio.osnova;

import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.internal.GeneratedComponent;

import ru.galnelio.osnova.mvvm.model.AuthModel_HiltModules$KeyModule;
import ru.galnelio.osnova.mvvm.model.BlacklistModel_HiltModules$KeyModule;
import ru.galnelio.osnova.mvvm.model.DevModel_HiltModules$KeyModule;
import ru.galnelio.osnova.mvvm.model.DiscoveryModel_HiltModules$KeyModule;
import ru.galnelio.osnova.mvvm.model.DrawerModel_HiltModules$KeyModule;
import ru.galnelio.osnova.mvvm.model.HomeModel_HiltModules$KeyModule;
import ru.galnelio.osnova.mvvm.model.MainModel_HiltModules$KeyModule;
import ru.galnelio.osnova.mvvm.model.MessengerChannelsModel_HiltModules$KeyModule;
import ru.galnelio.osnova.mvvm.model.NotificationsModelOld_HiltModules$KeyModule;
import ru.galnelio.osnova.mvvm.model.NotificationsModel_HiltModules$KeyModule;
import ru.galnelio.osnova.mvvm.model.OfflineModel_HiltModules$KeyModule;
import ru.galnelio.osnova.mvvm.model.PlayerDialogModel_HiltModules$KeyModule;
import ru.galnelio.osnova.mvvm.model.PlusModel_HiltModules$KeyModule;
import ru.galnelio.osnova.mvvm.model.PreferencesAccountDeleteModel_HiltModules$KeyModule;
import ru.galnelio.osnova.mvvm.model.PreferencesAccountEmailModel_HiltModules$KeyModule;
import ru.galnelio.osnova.mvvm.model.PreferencesAccountModel_HiltModules$KeyModule;
import ru.galnelio.osnova.mvvm.model.PreferencesPlusModel_HiltModules$KeyModule;
import ru.galnelio.osnova.mvvm.model.ProfileMoreModel_HiltModules$KeyModule;
import ru.galnelio.osnova.mvvm.model.RatingModel_HiltModules$KeyModule;
import ru.galnelio.osnova.mvvm.model.RatingTabsModel_HiltModules$KeyModule;
import ru.galnelio.osnova.mvvm.model.RepostsModel_HiltModules$KeyModule;
import ru.galnelio.osnova.mvvm.model.SubsiteDescriptionEditorModel_HiltModules$KeyModule;
import ru.galnelio.osnova.mvvm.model.SubsiteDisplayNameEditorModel_HiltModules$KeyModule;
import ru.galnelio.osnova.mvvm.model.WritingEntryModel_HiltModules$KeyModule;
import ru.galnelio.osnova.mvvm.model.events.EventsModel_HiltModules$KeyModule;
import ru.galnelio.osnova.mvvm.model.jobs.JobsModel_HiltModules$KeyModule;
import ru.galnelio.osnova.view.model.AuthRefreshModel_HiltModules$KeyModule;
import ru.galnelio.osnova.view.model.PreferencesModel_HiltModules$KeyModule;

/**
 * Twenty-nine of these modules are KeyModule classes. Each has a BindsModule with the same name
 * prefix installed in MainApplication_HiltComponents$ViewModelC, so adding or removing a ViewModel
 * means changing both lists together. BasicMainModel_HiltModules$KeyModule has no import and
 * resolves in this package. ActivityCBuilderModule and ViewModelCBuilderModule are what attach the
 * two child subcomponents; dropping either leaves that builder unbound, and the Dagger build
 * fails.
 */
@Subcomponent(
    modules = {
        AuthModel_HiltModules$KeyModule.class,
        AuthRefreshModel_HiltModules$KeyModule.class,
        BasicMainModel_HiltModules$KeyModule.class,
        BlacklistModel_HiltModules$KeyModule.class,
        DevModel_HiltModules$KeyModule.class,
        DiscoveryModel_HiltModules$KeyModule.class,
        DrawerModel_HiltModules$KeyModule.class,
        EventsModel_HiltModules$KeyModule.class,
        HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
        HomeModel_HiltModules$KeyModule.class,
        JobsModel_HiltModules$KeyModule.class,
        MainApplication_HiltComponents$ActivityCBuilderModule.class,
        MainApplication_HiltComponents$ViewModelCBuilderModule.class,
        MainModel_HiltModules$KeyModule.class,
        MessengerChannelsModel_HiltModules$KeyModule.class,
        NotificationsModelOld_HiltModules$KeyModule.class,
        NotificationsModel_HiltModules$KeyModule.class,
        OfflineModel_HiltModules$KeyModule.class,
        PlayerDialogModel_HiltModules$KeyModule.class,
        PlusModel_HiltModules$KeyModule.class,
        PreferencesAccountDeleteModel_HiltModules$KeyModule.class,
        PreferencesAccountEmailModel_HiltModules$KeyModule.class,
        PreferencesAccountModel_HiltModules$KeyModule.class,
        PreferencesModel_HiltModules$KeyModule.class,
        PreferencesPlusModel_HiltModules$KeyModule.class,
        ProfileMoreModel_HiltModules$KeyModule.class,
        RatingModel_HiltModules$KeyModule.class,
        RatingTabsModel_HiltModules$KeyModule.class,
        RepostsModel_HiltModules$KeyModule.class,
        SubsiteDescriptionEditorModel_HiltModules$KeyModule.class,
        SubsiteDisplayNameEditorModel_HiltModules$KeyModule.class,
        WritingEntryModel_HiltModules$KeyModule.class
    }
)
public abstract class MainApplication_HiltComponents$ActivityRetainedC implements ActivityRetainedComponent,
    ActivityComponentManager.ActivityComponentBuilderEntryPoint,
    ActivityRetainedComponentManager.ActivityRetainedLifecycleEntryPoint,
    GeneratedComponent {
  // Declares no @BindsInstance method, so building this subcomponent takes no Android object; any
  // builder methods come from ActivityRetainedComponentBuilder.
  @Subcomponent.Builder
  interface Builder extends ActivityRetainedComponentBuilder {
  }
}
