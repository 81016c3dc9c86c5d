/*
 * Declares the inject method that Hilt_PlayerBottomSheetDialogFragment.inject() calls on the cast
 * result of k().
 */
package ru.galnelio.osnova.view.dialog;

public interface PlayerBottomSheetDialogFragment_GeneratedInjector {
  void inject(PlayerBottomSheetDialogFragment playerBottomSheetDialogFragment);
}
