package ru.galnelio.osnova.modules.auth

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import ru.galnelio.osnova.db.entities.DBSubsite

/**
 * The signed-in user's subsite, kept as DBSubsite JSON in the preferences. AuthImpl holds the logic;
 * AuthModule provides it.
 */
interface Auth {
    interface AuthCallback {
        fun onSubsiteUpdated(subsite: DBSubsite?)
        fun onLoggedOut()
        fun onError(errorMessage: String?) {}
    }

    val subsiteState: MutableStateFlow<DBSubsite?>

    val userIdFlow: StateFlow<Int?>

    /**
     * A missing subsite or an id of 0 or below counts as not authorized.
     */
    fun isAuthorized(): Boolean

    fun login(subsite: DBSubsite?, notifyCallback: Boolean = true)

    fun logout()

    fun saveSubsite(subsite: DBSubsite?)

    fun currentUserId(): Int?

    /**
     * Утилитарный метод, для выяснения есть ли в свойствах после логина переданный id или нет.
     *
     * @param subsiteId - для проверки на актуальность
     * @return `true` — в случае если переданный id является actual Id, иначе — `false`.
     * */
    fun isCurrentSubsite(subsiteId: Int?): Boolean

    fun isPlusSubsite(): Boolean

    fun isAdultSubsite(): Boolean

    fun refreshUserInfo(authCallback: AuthCallback?, alertIfUnauthorized: Boolean = false)

    /**
     * flag from subsite object
     *
     * @return `true` — in case promo blocks should be hidden
     * */
    fun isAdultSubsiteFlag(): Boolean

    fun getCurrentSubsite(): DBSubsite?

    val subsiteFlow: StateFlow<DBSubsite?>
        get() = subsiteState

    val subsite: DBSubsite?
        get() = getCurrentSubsite()

    val hasSubsite: Boolean
        get() = isAuthorized()

    fun isPlus(): Boolean = isPlusSubsite()
}
