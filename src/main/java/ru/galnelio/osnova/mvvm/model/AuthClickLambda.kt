/*
 * Emits true on the model's auth prompt flow to request a login prompt.
 */
package ru.galnelio.osnova.mvvm.model

internal class AuthClickLambda(private val model: HomeChildModel) {
    suspend operator fun invoke() {
        // Предлагаем авторизоваться
        model.getAuthPromptFlow().emit(true)
    }
}
