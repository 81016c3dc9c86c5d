package ru.galnelio.osnova.subsites;

import java.util.List;

import kotlin.coroutines.Continuation;

import ru.galnelio.osnova.models.SubsiteMentionModel;

public interface SubsitesUseCase {
    /**
     * This is a Kotlin suspend function: the result arrives through the continuation or is
     * returned directly.
     */
    Object findSubsiteMentions(String s, Continuation<? super List<SubsiteMentionModel>> c);
}
