/*
 * Injector that a component implements to fill an EntryTopView's injected members.
 */
package ru.galnelio.osnova.view.widget;

public interface EntryTopView_GeneratedInjector {
    void injectEntryTopView(EntryTopView entryTopView);
}
