/*
 * Injector that a component implements to fill an AudioBlockView's injected members.
 */
package ru.galnelio.osnova.view.widget.blocks;

public interface AudioBlockView_GeneratedInjector {
    void injectAudioBlockView(AudioBlockView audioBlockView);
}
