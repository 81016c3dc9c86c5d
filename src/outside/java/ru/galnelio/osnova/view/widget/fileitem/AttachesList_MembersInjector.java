package ru.galnelio.osnova.view.widget.fileitem;

import dagger.MembersInjector;

public final class AttachesList_MembersInjector implements MembersInjector<AttachesList> {
  /**
   * Assigns fileUploader directly, so that field must be visible within this package.
   */
  public static void injectInjectFileUploader(AttachesList instance,
      FileUploader inject_fileUploader) {
    instance.fileUploader = inject_fileUploader;
  }
}
