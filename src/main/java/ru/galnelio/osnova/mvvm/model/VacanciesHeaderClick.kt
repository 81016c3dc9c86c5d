package ru.galnelio.osnova.mvvm.model

suspend fun HomeChildModel.emitVacanciesHeaderClick() {
    // The fixed key "vacancies" shares textFlow with the footer click strings.
    textFlow.emit("vacancies")
}
