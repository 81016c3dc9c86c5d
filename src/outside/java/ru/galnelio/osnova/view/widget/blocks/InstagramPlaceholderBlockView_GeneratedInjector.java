/*
 * Injector that a component implements to fill an InstagramPlaceholderBlockView's injected
 * members.
 */
package ru.galnelio.osnova.view.widget.blocks;

public interface InstagramPlaceholderBlockView_GeneratedInjector {
    void injectInstagramPlaceholderBlockView(InstagramPlaceholderBlockView instagramPlaceholderBlockView);
}
