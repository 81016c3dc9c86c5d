/*
 * Fills an AttachesList's file uploader field: injectMembers fetches a FileUploader from the
 * stored provider on each call and hands it to the static setter.
 */
package ru.galnelio.osnova.view.widget.fileitem;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AttachesList_MembersInjector implements MembersInjector<AttachesList> {
  private final Provider<FileUploader> fileUploaderProvider;

  public AttachesList_MembersInjector(Provider<FileUploader> fileUploaderProvider) {
    this.fileUploaderProvider = fileUploaderProvider;
  }

  @Override
  public void injectMembers(AttachesList instance) {
    // A null instance fails with NullPointerException in the setter, after the provider was
    // already queried.
    injectInjectFileUploader(instance, fileUploaderProvider.get());
  }

  /**
   * Assigns fileUploader directly, so that field must be visible within this package.
   */
  public static void injectInjectFileUploader(AttachesList instance,
      FileUploader inject_fileUploader) {
    instance.fileUploader = inject_fileUploader;
  }
}
