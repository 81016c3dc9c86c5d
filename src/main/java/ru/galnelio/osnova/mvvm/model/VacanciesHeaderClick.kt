package ru.galnelio.osnova.mvvm.model

suspend fun HomeChildModel.emitVacanciesHeaderClick() {
    // The fixed key "vacancies" shares sectionFlow with the footer click strings.
    sectionFlow.emit("vacancies")
}
