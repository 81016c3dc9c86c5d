/*
 * Declares the contract for a per-category notification store: loading and refreshing its list,
 * enabling categories and their pushes, marking items read, and push subscription. Each
 * asynchronous operation returns a coroutine Job so callers can wait for it or cancel it.
 */
package ru.galnelio.osnova.notifications

import kotlinx.coroutines.Job

abstract class Notifications {
    enum class STATE {
        LOADING,
        INITIALIZED
    }

    interface RefreshCallback {
        fun onRefresh()
    }

    /**
     * Возвращает состояние инициализации массива уведомлений
     *
     * @return { @code false}, если массив еще не загружался
     */
    abstract val isRefreshing: Boolean

    /**
     * Позволяет отключить категорию и получения до нее push уведомлений
     */
    abstract fun setCategoryEnabled(category: Int, enable: Boolean)

    abstract fun setCategoryPushEnabled(category: Int, enable: Boolean)

    abstract fun isLoaded(category: Int): Boolean
    abstract fun clear()
    /**
     * The callback defaults to null, so callers may call refresh without passing one.
     */
    abstract fun refresh(callback: RefreshCallback? = null): Job
    abstract fun refreshAll(onlyActive: Boolean): Job
    abstract fun load(): Job
    abstract fun markRead(category: String): Job
    abstract fun isEnabled(category: Int): Boolean
    abstract fun subscribe(): Job
    abstract fun isSubscribed(): Boolean
    abstract fun unsubscribe(): Job

    companion object {
        @JvmStatic
        val newsKeys: Array<String> = arrayOf("news0", "news1", "news2", "news3", "news4", "news5", "news6", "news7", "news8", "news9")
        @JvmStatic
        val globalKeys: Array<String> = arrayOf("global1", "global2", "global3", "global4", "global5")
    }

}
