/*
 * Hilt module in the singleton component that binds MediaPickerProvider to
 * MediaPickerProviderImpl, so injecting the interface supplies the implementation.
 */
package ru.galnelio.osnova.view.dialog.mediaPicker;

import dagger.Binds;
import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

@Module
@InstallIn(SingletonComponent.class)
public interface MediaPickerModule {
    @Binds
    MediaPickerProvider bindMediaPickerProvider(MediaPickerProviderImpl mediaPickerProvider);
}
