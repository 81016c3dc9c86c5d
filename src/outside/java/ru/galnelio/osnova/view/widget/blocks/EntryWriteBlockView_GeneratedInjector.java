/*
 * Injector that a component implements to fill an EntryWriteBlockView's injected members.
 */
package ru.galnelio.osnova.view.widget.blocks;

public interface EntryWriteBlockView_GeneratedInjector {
    void injectEntryWriteBlockView(EntryWriteBlockView entryWriteBlockView);
}
