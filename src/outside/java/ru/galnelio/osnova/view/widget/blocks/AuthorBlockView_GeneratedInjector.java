/*
 * Injector that a component implements to fill an AuthorBlockView's injected members.
 */
package ru.galnelio.osnova.view.widget.blocks;

public interface AuthorBlockView_GeneratedInjector {
    void injectAuthorBlockView(AuthorBlockView authorBlockView);
}
