package ru.galnelio.osnova.util.deeplinks

/**
 * The screen a matched app link opens. BaseOsnovaIntentResolver puts it into the intent as the
 * serializable "link" extra beside the matched "pattern"; DeepLinksResolver reads it back and
 * takes the ids from the pattern's groups.
 */
enum class Link {
    IN_APP_ACTION,
    SETTINGS,
    UPDATES,
    DISCOVER,
    HOME,
    VACANCIES,
    EVENTS,
    USERS_ME,
    USERS_ID,
    ENTRY_ID,
    ENTRY_ID_COMMENTS,
    ENTRY_ID_COMMENT_ID,
    ENTRY_ID_COMMENT_ID_V2,
    USER_BLOG_ENTRY_ID,
    USER_BLOG_ENTRY_ID_COMMENT_ID,
    SEARCH_HASHTAG,
    SUBSITE_ID,
    SUBSITE_UNSPECIFIED_ID,
    SUBS,
    PLUS,
    RATING,
    MESSENGER,
    MESSENGER_CHAT_ID
}
