/*
 * Injector that a component implements to fill a CustomWebView's injected members.
 */
package ru.galnelio.osnova.view.widget;

public interface CustomWebView_GeneratedInjector {
    void injectCustomWebView(CustomWebView customWebView);
}
