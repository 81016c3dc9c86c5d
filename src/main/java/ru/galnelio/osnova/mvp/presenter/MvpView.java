package ru.galnelio.osnova.mvp.presenter;

/**
 * Базовый View
 */
public interface MvpView {
}
