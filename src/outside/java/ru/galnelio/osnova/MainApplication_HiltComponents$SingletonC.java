/*
 * Declares the root Dagger component for the application and the only @Component shown. Every
 * other component here hangs below it: ServiceC directly, and the rest through ActivityRetainedC.
 * Bindings scoped @Singleton exist once in it. The application class and the two widget providers
 * are injected from this application-wide graph rather than from an activity or service one. The
 * entry points let Hilt's managers fetch the activity-retained and service builders and read the
 * FragmentGetContextFix setting.
 */
package ru.galnelio.osnova;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

import dagger.Component;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

import ru.galnelio.osnova.appwidget.big.EntriesBigWidgetProvider_GeneratedInjector;
import ru.galnelio.osnova.appwidget.small.EntriesSmallWidgetProvider_GeneratedInjector;
import ru.galnelio.osnova.di.AppModule;
import ru.galnelio.osnova.di.CommentsModule;
import ru.galnelio.osnova.di.CoroutinesModule;
import ru.galnelio.osnova.di.CoroutinesScopesModule;
import ru.galnelio.osnova.di.EntryModule;
import ru.galnelio.osnova.di.EventModule;
import ru.galnelio.osnova.di.JobModule;
import ru.galnelio.osnova.di.MessengerModule;
import ru.galnelio.osnova.di.NotificationsModule;
import ru.galnelio.osnova.di.RepoModule;
import ru.galnelio.osnova.di.RoomModule;
import ru.galnelio.osnova.di.SdkModule;
import ru.galnelio.osnova.di.SubsitesModule;
import ru.galnelio.osnova.di.UserModule;
import ru.galnelio.osnova.exoplayer.di.modules.AudioModule;
import ru.galnelio.osnova.exoplayer.di.modules.CacheModule;
import ru.galnelio.osnova.exoplayer.di.modules.DataSourceFactoryModule;
import ru.galnelio.osnova.exoplayer.di.modules.ExoPlayerModule;
import ru.galnelio.osnova.modules.offline.OfflineWorker_HiltModule;
import ru.galnelio.osnova.notifications.CheckNewNotificationsWorker_HiltModule;
import ru.galnelio.osnova.view.dialog.mediaPicker.MediaPickerModule;

/**
 * Seven modules are listed together with their nested BindsModule; naming both keeps the nested
 * bindings installed whatever the outer module includes. The two worker modules sit beside
 * HiltWrapper_WorkerFactoryModule in the same component, and the two builder modules attach
 * ActivityRetainedC and ServiceC. All these modules share one component, so binding the same type
 * in two of them fails the Dagger build as a duplicate binding.
 */
@Singleton
@Component(
    modules = {
        AppModule.class,
        ApplicationContextModule.class,
        AudioModule.class,
        CacheModule.class,
        CheckNewNotificationsWorker_HiltModule.class,
        CommentsModule.class,
        CommentsModule.BindsModule.class,
        CoroutinesModule.class,
        CoroutinesScopesModule.class,
        DataSourceFactoryModule.class,
        EntryModule.class,
        EntryModule.BindsModule.class,
        EventModule.class,
        EventModule.BindsModule.class,
        ExoPlayerModule.class,
        HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
        HiltWrapper_WorkerFactoryModule.class,
        JobModule.class,
        JobModule.BindsModule.class,
        MainApplication_HiltComponents$ActivityRetainedCBuilderModule.class,
        MainApplication_HiltComponents$ServiceCBuilderModule.class,
        MediaPickerModule.class,
        MessengerModule.class,
        MessengerModule.BindsModule.class,
        NotificationsModule.class,
        OfflineWorker_HiltModule.class,
        RepoModule.class,
        RoomModule.class,
        SdkModule.class,
        SubsitesModule.class,
        SubsitesModule.BindsModule.class,
        UserModule.class,
        UserModule.BindsModule.class
    }
)
public abstract class MainApplication_HiltComponents$SingletonC implements FragmentGetContextFix.FragmentGetContextFixEntryPoint,
    ActivityRetainedComponentManager.ActivityRetainedComponentBuilderEntryPoint,
    ServiceComponentManager.ServiceComponentBuilderEntryPoint,
    GeneratedComponent,
    MainApplication_GeneratedInjector,
    EntriesBigWidgetProvider_GeneratedInjector,
    EntriesSmallWidgetProvider_GeneratedInjector {
}
