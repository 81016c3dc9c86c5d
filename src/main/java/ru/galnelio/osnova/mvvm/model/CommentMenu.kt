package ru.galnelio.osnova.mvvm.model

import android.graphics.Point
import ru.galnelio.osnova.view.widget.menu.OsnovaMenu
import ru.elbevik.app.torravo.R

/**
 * Builds the context menu for one comment from its cached copy and the auth state, sorts the items
 * by their order field, and emits the menu through menuEvents. Bookmark and copy-link items are
 * always present. Report and edit need an authorized user; ignore/unignore appears only for other
 * users' comments; copy text, collapse/expand and votes depend on the comment's text, the branch
 * state and the like count. A comment missing from commentsRepo produces no menu and no analytics
 * event.
 */
suspend fun EntryModel.showCommentMenu(
    commentId: Int,
    itemsManager: EntryModel.ItemsManager,
    isBranchCollapsed: Boolean,
    position: Point
) {
    val items: MutableList<OsnovaMenu.Item> = mutableListOf()

    // If the comment is not in the repository, nothing is emitted and nothing is logged.
    val pojo = commentsRepo.getComment(commentId) ?: return
    // When auth.subsite is null, this is true only if authorId is also null.
    val isOurSubsite = pojo.authorId == auth.subsite?.id
    // Only read when isBranchCollapsed is true; it picks between expand and collapse.
    val areInversed = itemsManager.collapsedIds[commentId]
    val isMuted = pojo.author?.isMuted == true
    val isBookmarked = pojo.isFavorited == true

    // The date may come in seconds; bring it to milliseconds
    var date = pojo.date ?: 0L
    // A 10-digit seconds value is shorter than the 13-digit current millis, so it is multiplied by
    // 1000; a value already in millis has equal length and is kept.
    if (date != 0L && date.toString().length < System.currentTimeMillis().toString().length) {
        date *= 1000
    }
    // With no date, editing is always allowed. Otherwise the comment must be younger than
    // configuration.userDateMillis.
    val canEdit = date == 0L || System.currentTimeMillis() - date < configuration.userDateMillis

    if (auth.isAuthorized()) {
        if (!isOurSubsite) {
            items.add(
                OsnovaMenu.Item(
                    type = OsnovaMenu.Type.REPORT,
                    icon = R.drawable.osnova_theme_ic_flag_outline,
                    text = R.string.action_report,
                    order = 5
                )
            )
        }

        // Editing also needs the current user to be the comment's author.
        if (canEdit && auth.currentUserId() == pojo.authorId) {
            items.add(
                OsnovaMenu.Item(
                    type = OsnovaMenu.Type.EDIT,
                    icon = R.drawable.osnova_theme_ic_comment_edit_outline,
                    text = R.string.action_edit,
                    order = 2
                )
            )
        }
    }

    // Exactly one bookmark item is always added; its text and icon depend on whether the comment
    // is already favorited.
    if (isBookmarked) items.add(
        OsnovaMenu.Item(
            type = OsnovaMenu.Type.BOOKMARK,
            icon = R.drawable.osnova_theme_ic_entry_feed_bookmark_filled,
            text = R.string.favorite_remove_2,
            tint = true,
            order = 3
        )
    ) else items.add(
        OsnovaMenu.Item(
            type = OsnovaMenu.Type.BOOKMARK,
            icon = R.drawable.osnova_theme_ic_entry_feed_bookmark,
            text = R.string.favorite_add,
            order = 3
        )
    )

    // Ignore/unignore never appears on the user's own comments.
    if (pojo.authorId != auth.currentUserId()) {
        if (!isMuted) items.add(
            OsnovaMenu.Item(
                type = OsnovaMenu.Type.IGNORE,
                icon = R.drawable.osnova_theme_ic_subsite_ban,
                text = R.string.action_ignore,
                order = 6
            )
        ) else items.add(
            OsnovaMenu.Item(
                type = OsnovaMenu.Type.IGNORE,
                icon = R.drawable.osnova_theme_ic_subsite_ban,
                text = R.string.action_unignore,
                order = 6
            )
        )
    }

    if (!pojo.text.isNullOrEmpty()) items.add(
        OsnovaMenu.Item(
            type = OsnovaMenu.Type.COPY,
            icon = R.drawable.osnova_theme_ic_copy2,
            text = R.string.action_copy_text,
            order = 7
        )
    )

    // With isBranchCollapsed false, no branch item is added; otherwise areInversed true shows
    // expand and false shows collapse.
    if (isBranchCollapsed) if (areInversed) items.add(
        OsnovaMenu.Item(
            type = OsnovaMenu.Type.COLLAPSE_BRANCH,
            icon = R.drawable.osnova_theme_ic_arrow_long_down,
            text = R.string.action_expand_branch,
            order = 4
        )
    ) else items.add(
        OsnovaMenu.Item(
            type = OsnovaMenu.Type.COLLAPSE_BRANCH,
            icon = R.drawable.osnova_theme_ic_arrow_long_up,
            text = R.string.action_collapse_branch,
            order = 4
        )
    )

    // A null likes object counts as zero, so votes appear only with at least one like.
    if ((pojo.likes?.count ?: 0) > 0) items.add(
        OsnovaMenu.Item(
            type = OsnovaMenu.Type.VOTES,
            icon = R.drawable.osnova_theme_ic_staff,
            text = R.string.title_votes,
            order = 8
        )
    )

    // Always added, so together with the bookmark item the list has at least two entries and the
    // sort below always runs.
    items.add(
        OsnovaMenu.Item(
            type = OsnovaMenu.Type.COPY_COMMENT_LINK,
            icon = R.drawable.osnova_theme_ic_link_copy,
            text = R.string.action_copy_link,
            order = 1
        )
    )

    // Resulting order: copy link 1, edit 2, bookmark 3, branch 4, report 5, ignore 6, copy text 7,
    // votes 8.
    if (items.size > 1) items.sortBy { it.order }
    menuEvents.emit(EntryModel.Menu(commentId, pojo.text, position, items))
    // Logged only after the menu has been emitted.
    analyticsManager.logEvent("comments_tap")
}
