/*
 * Fetches onboarding subsites from the v2 API and returns its result list.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.model.SubsiteV2

internal suspend fun loadOnboardingSubsites(): List<SubsiteV2> {
    return API.getInstance().methodsV2.onboarding().result
}
