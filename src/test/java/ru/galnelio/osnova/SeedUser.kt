package ru.galnelio.osnova

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import ru.galnelio.osnova.mapper.SubsiteV2Mapper
import ru.galnelio.osnova.mapper.embeds.DBBannedInfoMapper
import ru.galnelio.osnova.mapper.embeds.ExternalServiceMapper
import ru.galnelio.osnova.mapper.embeds.SubsiteCommentEditorMapper
import ru.galnelio.osnova.mapper.embeds.SubsiteContactMapper
import ru.galnelio.osnova.mapper.embeds.SubsiteCountersMapper
import ru.galnelio.osnova.mapper.embeds.SubsiteCountersOldMapper
import ru.galnelio.osnova.mapper.embeds.ThumbMapper
import ru.galnelio.osnova.modules.auth.Socials
import ru.galnelio.osnova.usecase.auth.AuthUseCaseV2

/** Signs the stand-in's seed user in as the sign-in screen does: AuthUseCaseV2 with the e-mail and password over Main's own Auth and API, then Auth.login. */
fun signInSeedUser(main: Main) {
    val mapper = SubsiteV2Mapper(ThumbMapper(ExternalServiceMapper()), SubsiteContactMapper(), SubsiteCountersMapper(),
        SubsiteCountersOldMapper(), SubsiteCommentEditorMapper(), DBBannedInfoMapper())
    val useCase = AuthUseCaseV2(Dispatchers.IO, main.auth, mapper, main.api, main.analyticsManager)
    val result = runBlocking { useCase(AuthUseCaseV2.Params(Socials.EMAIL.value, "", "", "", 0, 0, "reader@example.org", "secret123")) }
    main.auth.login((result as Either.Success).value)
}
