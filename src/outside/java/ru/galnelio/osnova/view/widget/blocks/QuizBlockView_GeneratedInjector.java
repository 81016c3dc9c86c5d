/*
 * Injector that a component implements to fill a QuizBlockView's injected members.
 */
package ru.galnelio.osnova.view.widget.blocks;

public interface QuizBlockView_GeneratedInjector {
    void injectQuizBlockView(QuizBlockView quizBlockView);
}
