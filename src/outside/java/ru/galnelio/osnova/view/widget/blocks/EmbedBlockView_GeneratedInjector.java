/*
 * Injector that a component implements to fill an EmbedBlockView's injected members.
 */
package ru.galnelio.osnova.view.widget.blocks;

public interface EmbedBlockView_GeneratedInjector {
    void injectEmbedBlockView(EmbedBlockView embedBlockView);
}
