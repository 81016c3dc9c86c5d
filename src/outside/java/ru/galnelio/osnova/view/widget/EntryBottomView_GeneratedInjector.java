/*
 * Injector that a component implements to fill an EntryBottomView's injected members.
 */
package ru.galnelio.osnova.view.widget;

public interface EntryBottomView_GeneratedInjector {
    void injectEntryBottomView(EntryBottomView entryBottomView);
}
