/*
 * Turns data blocks into the rows of a RecyclerView list and builds the matching view holders.
 * createItem does the main work: it switches on a block's integer items type and on the class of
 * the given object to choose one concrete list item. It returns null when the object does not fit
 * or the type is unknown. getItemsBefore, getItemsAfter and getItemsAt switch on the block type
 * and add extra rows around a block, such as spaces, headers, comment-add rows and banners, all
 * built through createItem. getDivider builds a divider between two neighbouring rows, and
 * createViewHolder maps a separate set of view-type numbers to each row class's holder factory.
 */
package ru.galnelio.osnova.adapter.managers;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import ru.galnelio.osnova.AppConfiguration;
import ru.galnelio.osnova.Auth;
import ru.galnelio.osnova.adapter.OsnovaCreateBlock;
import ru.galnelio.osnova.adapter.OsnovaListItem;
import ru.galnelio.osnova.sdk.model.Comment;
import ru.galnelio.osnova.sdk.model.Entry;
import ru.galnelio.osnova.sdk.model.Liker;
import ru.galnelio.osnova.sdk.model.Notification;
import ru.galnelio.osnova.sdk.model.Similar;
import ru.galnelio.osnova.util.helper.SessionHelper;
import ru.galnelio.osnova.util.helper.preferences.SharedPreferencesEnumApp;
import ru.galnelio.osnova.util.helper.preferences.SharedPreferencesHelper;
import ru.galnelio.osnova.view.listitem.ActionAvatarsListItem;
import ru.galnelio.osnova.view.listitem.ActionBlockDividerListItem;
import ru.galnelio.osnova.view.listitem.ActionTextListItem;
import ru.galnelio.osnova.view.listitem.AdBannerListItem;
import ru.galnelio.osnova.view.listitem.AdNativeListItem;
import ru.galnelio.osnova.view.listitem.CommentBaseListItem;
import ru.galnelio.osnova.view.listitem.CommentLevelOneClickableListItem;
import ru.galnelio.osnova.view.listitem.CommentLevelOneListItem;
import ru.galnelio.osnova.view.listitem.CommentLevelOneMediaClickableListItem;
import ru.galnelio.osnova.view.listitem.CommentLevelOneMediaListItem;
import ru.galnelio.osnova.view.listitem.CommentLevelTwoClickableListItem;
import ru.galnelio.osnova.view.listitem.CommentLevelTwoListItem;
import ru.galnelio.osnova.view.listitem.CommentLevelTwoMediaClickableListItem;
import ru.galnelio.osnova.view.listitem.CommentLevelTwoMediaListItem;
import ru.galnelio.osnova.view.listitem.CommentsAddListItem;
import ru.galnelio.osnova.view.listitem.CommentsAddNoEmptyListItem;
import ru.galnelio.osnova.view.listitem.CommentsHeaderListItem;
import ru.galnelio.osnova.view.listitem.CommentsLikesListItem;
import ru.galnelio.osnova.view.listitem.CommentsNeedClubMemberListItem;
import ru.galnelio.osnova.view.listitem.DividerListItem;
import ru.galnelio.osnova.view.listitem.EntriesHeaderListItem;
import ru.galnelio.osnova.view.listitem.EntriesRelatedHeaderListItem;
import ru.galnelio.osnova.view.listitem.EntryBaseItem;
import ru.galnelio.osnova.view.listitem.EntryBigListItem;
import ru.galnelio.osnova.view.listitem.EntryNewsListItem;
import ru.galnelio.osnova.view.listitem.EntryNewsMoreListItem;
import ru.galnelio.osnova.view.listitem.EntryNewsTitleListItem;
import ru.galnelio.osnova.view.listitem.EntrySmallListItem;
import ru.galnelio.osnova.view.listitem.EntrySmallestListItem;
import ru.galnelio.osnova.view.listitem.EntryWithoutCoverListItem;
import ru.galnelio.osnova.view.listitem.ErrorRetryListItem;
import ru.galnelio.osnova.view.listitem.LoadingListItem;
import ru.galnelio.osnova.view.listitem.ProfileCommentListItem;
import ru.galnelio.osnova.view.listitem.ProfileCommentMediaListItem;
import ru.galnelio.osnova.view.listitem.ProfileNotificationListItem;
import ru.galnelio.osnova.view.listitem.RateAppListItem;
import ru.galnelio.osnova.view.listitem.ShareFavoriteListItem;
import ru.galnelio.osnova.view.listitem.SpaceListItem;
import ru.galnelio.osnova.view.listitem.SubscribeListItem;

/**
 * Keeps no fields, so an instance carries no state between calls. The only shared state it reads
 * comes from the getInstance() objects for configuration, login, sessions and preferences.
 */
public class OsnovaListInterceptor implements OsnovaListManagerInterceptor {
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener) {
        // Stays null for any view type not listed below, such as 2 or 11, and that null is what
        // the caller gets back.
        RecyclerView.ViewHolder viewHolder = null;

        // These numbers are view types, and they need not equal the items-type codes that
        // createItem switches on. A space row is items type 23 there but view type 31 here, so
        // both tables must be kept in step when a row class is added.
        switch (viewType) {
            case 1:
                viewHolder = EntryBigListItem.createViewHolder(parent, viewType, onClickListener, onLongClickListener);
                break;
            // View types 3 and 4 share one factory, and the view type is passed on, so the
            // small-entry factory receives whichever of the two was asked for.
            case 3:
            case 4:
                viewHolder = EntrySmallListItem.createViewHolder(parent, viewType, onClickListener, onLongClickListener);
                break;
            case 5:
                viewHolder = EntrySmallestListItem.createViewHolder(parent, viewType, onClickListener, onLongClickListener);
                break;

            case 6:
                viewHolder = EntryNewsListItem.createViewHolder(parent, viewType, onClickListener, onLongClickListener);
                break;
            case 7:
                viewHolder = EntryNewsMoreListItem.createViewHolder(parent, viewType, onClickListener, onLongClickListener);
                break;
            case 8:
                viewHolder = EntryNewsTitleListItem.createViewHolder(parent, viewType, onClickListener, onLongClickListener);
                break;


            case 9:
                viewHolder = LoadingListItem.createViewHolder(parent, viewType, onClickListener, onLongClickListener);
                break;
            case 10:
                viewHolder = ErrorRetryListItem.createViewHolder(parent, viewType, onClickListener, onLongClickListener);
                break;
            case 12:
                viewHolder = DividerListItem.createViewHolder(parent, viewType, onClickListener, onLongClickListener);
                break;


            case 13:
                viewHolder = ProfileNotificationListItem.createViewHolder(parent, viewType, onClickListener, onLongClickListener);
                break;
            case 14:
                viewHolder = ProfileCommentListItem.createViewHolder(parent, viewType, onClickListener, onLongClickListener);
                break;
            case 15:
                viewHolder = ProfileCommentMediaListItem.createMediaViewHolder(parent, viewType, onClickListener, onLongClickListener);
                break;


            case 16:
                // The comment header row, like the likes row further down, is built through a
                // method named create rather than createViewHolder.
                viewHolder = CommentsHeaderListItem.create(parent, viewType, onClickListener, onLongClickListener);
                break;


            case 17:
                viewHolder = CommentLevelOneListItem.createViewHolder(parent, viewType, onClickListener, onLongClickListener);
                break;
            case 18:
                viewHolder = CommentLevelTwoListItem.createViewHolder(parent, viewType, onClickListener, onLongClickListener);
                break;
            case 19:
                viewHolder = CommentLevelOneMediaListItem.createMediaViewHolder(parent, viewType, onClickListener, onLongClickListener);
                break;
            case 20:
                viewHolder = CommentLevelTwoMediaListItem.createMediaViewHolder(parent, viewType, onClickListener, onLongClickListener);
                break;


            // The four clickable comment variants, 21 to 24, mirror the plain and media variants
            // 17 to 20 at levels one and two, each through its own createClickableViewHolder
            // factory.
            case 21:
                viewHolder = CommentLevelOneClickableListItem.createClickableViewHolder(parent, viewType, onClickListener, onLongClickListener);
                break;
            case 22:
                viewHolder = CommentLevelTwoClickableListItem.createClickableViewHolder(parent, viewType, onClickListener, onLongClickListener);
                break;
            case 23:
                viewHolder = CommentLevelOneMediaClickableListItem.createClickableViewHolder(parent, viewType, onClickListener, onLongClickListener);
                break;
            case 24:
                viewHolder = CommentLevelTwoMediaClickableListItem.createClickableViewHolder(parent, viewType, onClickListener, onLongClickListener);
                break;


            case 25:
                viewHolder = EntriesHeaderListItem.createViewHolder(parent, viewType, onClickListener, onLongClickListener);
                break;
            case 26:
                viewHolder = EntriesRelatedHeaderListItem.createViewHolder(parent, viewType, onClickListener, onLongClickListener);
                break;
            case 27:
                viewHolder = CommentsAddListItem.createViewHolder(parent, viewType, onClickListener, onLongClickListener);
                break;


            case 28:
                viewHolder = CommentsAddNoEmptyListItem.createViewHolder(parent, viewType, onClickListener, onLongClickListener);
                break;


            case 29:
                viewHolder = CommentsNeedClubMemberListItem.createViewHolder(parent, viewType, onClickListener, onLongClickListener);
                break;

            case 30:
                viewHolder = ShareFavoriteListItem.createViewHolder(parent, viewType, onClickListener, onLongClickListener);
                break;

            case 31:
                viewHolder = SpaceListItem.createViewHolder(parent, viewType, onClickListener, onLongClickListener);
                break;


            case 32:
                viewHolder = ActionTextListItem.createViewHolder(parent, viewType, onClickListener, onLongClickListener);
                break;
            case 33:
                viewHolder = ActionAvatarsListItem.createViewHolder(parent, viewType, onClickListener, onLongClickListener);
                break;
            case 34:
                viewHolder = ActionBlockDividerListItem.createViewHolder(parent, viewType, onClickListener, onLongClickListener);
                break;


            case 35:
                viewHolder = SubscribeListItem.createViewHolder(parent, viewType, onClickListener, onLongClickListener);
                break;


            case 36:
                viewHolder = CommentsLikesListItem.create(parent, viewType, onClickListener, onLongClickListener);
                break;

            case 37:
                viewHolder = RateAppListItem.createViewHolder(parent, viewType, onClickListener, onLongClickListener);
                break;

            case 38:
                viewHolder = AdNativeListItem.createViewHolder(parent, viewType, onClickListener, onLongClickListener);
                break;
            // Both banner view types reach the same factory, which receives the view type and so
            // can tell 39 from 40.
            case 39:
            case 40:
                viewHolder = AdBannerListItem.createViewHolder(parent, viewType, onClickListener, onLongClickListener);
                break;

        }

        return viewHolder;
    }


    /**
     * Builds the rows placed ahead of a block's own rows. Most cases first check that the block's
     * objects form a non-empty ArrayList, so a block with no content usually gets nothing. Block
     * type 2 is the exception: when it is empty it can still get a comment-add row. Any block type
     * other than 1 to 4 gets a single divider, and only when its items type is 21.
     */
    @Override
    public ArrayList<OsnovaListItem> getItemsBefore(OsnovaCreateBlock block) {

        ArrayList<OsnovaListItem> itemsBefore = new ArrayList<>();

        // Block type and items type are separate codes on OsnovaCreateBlock. This switch reads the
        // block type, while createItem reads the items type of the small blocks built here, such
        // as 23 for spaces and 16 for the comments header.
        switch (block.getBlockType()) {
            // Block type 1 with content gets a 10 dp space above its rows.
            case 1:
                if (block.getObjects() instanceof ArrayList && ((ArrayList) block.getObjects()).size() > 0) {
                    OsnovaListItem space = createItem(new OsnovaCreateBlock(23, new SpaceListItem.Data(10, SpaceListItem.Data.DIMENSION.DP)));
                    itemsBefore.add(space);
                }
                break;
            case 2:
                // A comment block that has comments and an Entry among its help objects gets a 30
                // dp space, then the comments header built from that Entry. If the header can't be
                // built, neither row is added, so the space never appears alone.
                if (block.getObjects() instanceof ArrayList && ((ArrayList) block.getObjects()).size() > 0 && block.findHelpObject(Entry.class) instanceof Entry) {
                    //Есть
                    Entry paper = (Entry) block.findHelpObject(Entry.class);

                    OsnovaListItem header = createItem(new OsnovaCreateBlock(16, new CommentsHeaderListItem.Data((Entry) block.findHelpObject(Entry.class))));

                    if (header != null) {
                        OsnovaListItem space = createItem(new OsnovaCreateBlock(23, new SpaceListItem.Data(30, SpaceListItem.Data.DIMENSION.DP)));
                        itemsBefore.add(space);
                        itemsBefore.add(header);
                    }
                }
                else {
                    //Нет
                    if (block.getFirstHelpObject() instanceof CommentBaseListItem.Data && block.findHelpObject(Entry.class) instanceof Entry) {

                        // Reached when there are no comment rows. It still needs comment item data
                        // as the first help object and the Entry: the add row takes its entry id
                        // from the former, and the choice of row comes from the latter's comment
                        // count.
                        Entry paper = (Entry) block.findHelpObject(Entry.class);

                        // With a comment count of 0, the empty-state add row (items type 19)
                        // follows a 30 dp space, and it is added only if createItem built it.
                        if (paper.getCommentsCount() == 0) { // НЕТ КОМЕНТАРИЕВ
                            OsnovaListItem addComment = createItem(new OsnovaCreateBlock(19, new CommentsAddListItem.Data(((CommentBaseListItem.Data) block.getFirstHelpObject()).getEntryId())));

                            if (addComment != null) {
                                OsnovaListItem space = createItem(new OsnovaCreateBlock(23, new SpaceListItem.Data(30, SpaceListItem.Data.DIMENSION.DP)));
                                itemsBefore.add(space);
                                itemsBefore.add(addComment);
                            }
                        }
                        else {
                            // With any other count, the header and the non-empty add row (items
                            // type 20) are both required. If either is null, none of the three
                            // rows is added.
                            OsnovaListItem header = createItem(new OsnovaCreateBlock(16, new CommentsHeaderListItem.Data((Entry) block.findHelpObject(Entry.class))));
                            OsnovaListItem addComment = createItem(new OsnovaCreateBlock(20, new CommentsAddListItem.Data(((CommentBaseListItem.Data) block.getFirstHelpObject()).getEntryId())));

                            if (addComment != null && header != null) {
                                OsnovaListItem space = createItem(new OsnovaCreateBlock(23, new SpaceListItem.Data(30, SpaceListItem.Data.DIMENSION.DP)));
                                itemsBefore.add(space);

                                itemsBefore.add(header);
                                itemsBefore.add(addComment);
                            }
                        }
                    }
                }
                break;
            // Block type 3 gets the related-entries header, with no space, and only when it has
            // content.
            case 3:

                if (block.getObjects() instanceof ArrayList && ((ArrayList) block.getObjects()).size() > 0) {
                    OsnovaListItem item = createItem(new OsnovaCreateBlock(18));

                    if (item != null) {
                        itemsBefore.add(item);
                    }
                }

                break;
            // Block type 4 gets a 10 dp space and then the entries header, both only when it has
            // content. The space is created only after the header is known to be non-null.
            case 4:

                if (block.getObjects() instanceof ArrayList && ((ArrayList) block.getObjects()).size() > 0) {
                    OsnovaListItem item = createItem(new OsnovaCreateBlock(17));

                    if (item != null) {
                        OsnovaListItem space = createItem(new OsnovaCreateBlock(23, new SpaceListItem.Data(10, SpaceListItem.Data.DIMENSION.DP)));
                        itemsBefore.add(space);

                        itemsBefore.add(item);
                    }
                }

                break;
            // Other block types are decided by items type. The inner switch has no other cases, so
            // only items type 21 gets a leading divider, built with DividerListItem.Data(0).
            default:
                switch (block.getItemsType()) {
                    case 21:
                        itemsBefore.add(createItemFromObject(new OsnovaCreateBlock(9), new DividerListItem.Data(0)));
                }
        }

        return itemsBefore;

    }

    /**
     * Builds the rows placed after a block's own rows. Block types other than 1, 2 and 5 get an
     * empty list.
     */
    @Override
    public ArrayList<OsnovaListItem> getItemsAfter(OsnovaCreateBlock block) {

        // Collects the trailing rows that are returned to the caller.
        ArrayList<OsnovaListItem> itemsBefore = new ArrayList<>();

        switch (block.getBlockType()) {
            // Block type 1 with content ends with the "more" row of items type 8, which createItem
            // builds whatever object it is given.
            case 1:
                if (block.getObjects() instanceof ArrayList && ((ArrayList) block.getObjects()).size() > 0) {
                    OsnovaListItem item = createItem(new OsnovaCreateBlock(8));

                    if (item != null) {
                        itemsBefore.add(item);
                    }
                }
                break;
            // Block type 2 with content ends with a plain divider built with
            // DividerListItem.Data(0).
            case 2:
                if (block.getObjects() instanceof ArrayList && ((ArrayList) block.getObjects()).size() > 0){
                    itemsBefore.add(createItemFromObject(new OsnovaCreateBlock(9), new DividerListItem.Data(0)));
                }
                break;
            // Block type 5 ends with whatever items type 35 gives. createItem turns that into an
            // ad banner only when ads are enabled and the user has no active subscription.
            case 5:
                itemsBefore.add(createItem(new OsnovaCreateBlock(35)));
                break;
        }

        return itemsBefore;
    }

    /**
     * Convenience form that uses the block's own objects as the object to convert.
     */
    public OsnovaListItem createItem(OsnovaCreateBlock block) {
        return createItem(block, block.getObjects(), null);
    }

    /**
     * Convenience form that converts a given object, while the block supplies the items type and
     * help objects. getItemsBefore, getItemsAfter and getDivider use it to build dividers from a
     * fresh block of items type 9.
     */
    public OsnovaListItem createItemFromObject(OsnovaCreateBlock block, Object object) {
        return createItem(block, object, null);
    }

    /**
     * Chooses and builds one list item from the block's items type and the object's class. Cases
     * guard the object with instanceof, a null check, or nothing, and return null when the guard
     * fails; an unknown items type also gives null. Help objects on the block, found by class or
     * taken as the first one, carry extra settings such as badge and section colours or comment
     * context.
     */
    @Override
    public OsnovaListItem createItem(OsnovaCreateBlock block, Object object, Object lastObject) {
        OsnovaListItem item = null;

        switch (block.getItemsType()) {
            // Items type 1 is a feed entry, and the layout follows the cover. No cover gives the
            // without-cover row, a cover whose simple size is "big" gives the big row, and any
            // other size gives the small row.
            case 1:
                if (object instanceof Entry) {
                    Entry entry = (Entry) object;

                    // Optional per-block settings. When they are absent, the item data keeps
                    // whatever defaults EntryBaseItem.Data gives for badge and section colours.
                    EntryBaseItem.CreateData createData = (EntryBaseItem.CreateData) block.findHelpObject(EntryBaseItem.CreateData.class);

                    EntryBaseItem.Data itemData = new EntryBaseItem.Data((Entry) object);

                    if (createData != null) {
                        itemData.setShowBadge(createData.getShowBadge());
                        itemData.setSectionColor(createData.getSectionColor());
                        itemData.setSectionColorDark(createData.getSectionColorDark());
                    }

                    // The cover is tested for null before its size, and getSizeSimple is then
                    // compared with "big" through equals, so it must not return null when a cover
                    // exists.
                    if (entry.getCover() == null) {
                        item = new EntryWithoutCoverListItem(itemData);
                    }
                    else if (entry.getCover().getSizeSimple().equals("big")) {
                        item = new EntryBigListItem(itemData);
                    }
                    else {
                        item = new EntrySmallListItem(itemData);
                    }
                }
                break;

            // Items type 2 is the same as type 1, except that the badge is forced off when
            // settings are present. Without settings, the badge keeps its default.
            case 2:
                if (object instanceof Entry) {
                    Entry entry = (Entry) object;

                    EntryBaseItem.CreateData createData = (EntryBaseItem.CreateData) block.findHelpObject(EntryBaseItem.CreateData.class);

                    EntryBaseItem.Data itemData = new EntryBaseItem.Data((Entry) object);

                    if (createData != null) {
                        itemData.setShowBadge(false);
                        itemData.setSectionColor(createData.getSectionColor());
                        itemData.setSectionColorDark(createData.getSectionColorDark());
                    }

                    if (entry.getCover() == null) {
                        item = new EntryWithoutCoverListItem(itemData);
                    }
                    else if (entry.getCover().getSizeSimple().equals("big")) {
                        item = new EntryBigListItem(itemData);
                    }
                    else {
                        item = new EntrySmallListItem(itemData);
                    }
                }
                break;

            // Items type 3 never uses the big row: any cover, "big" or not, gives the small row,
            // and no cover gives the without-cover row.
            case 3:
                if (object instanceof Entry) {
                    Entry entry = (Entry) object;

                    EntryBaseItem.CreateData createData = (EntryBaseItem.CreateData) block.findHelpObject(EntryBaseItem.CreateData.class);

                    EntryBaseItem.Data itemData = new EntryBaseItem.Data((Entry) object);

                    if (createData != null) {
                        itemData.setShowBadge(createData.getShowBadge());
                        itemData.setSectionColor(createData.getSectionColor());
                        itemData.setSectionColorDark(createData.getSectionColorDark());
                    }

                    if (entry.getCover() == null) {
                        item = new EntryWithoutCoverListItem(itemData);
                    }
                    else {
                        item = new EntrySmallListItem(itemData);
                    }
                }
                break;

            // Items type 5 accepts only Similar objects, which use their own data class rather
            // than EntryBaseItem.Data.
            case 5:
                if (object instanceof Similar) {
                    item = new EntrySmallestListItem(new EntrySmallestListItem.Data((Similar) object));
                }
                break;

            // News rows take the Entry without applying any CreateData settings.
            case 7:
                if (object instanceof Entry) {
                    item = new EntryNewsListItem(new EntryBaseItem.Data((Entry) object));
                }
                break;
            // The "more" row has no data, so the object is not checked.
            case 8:
                item = new EntryNewsMoreListItem();
                break;

            case 9:
                if (object instanceof DividerListItem.Data) {
                    item = new DividerListItem((DividerListItem.Data)object);
                }
                break;

            case 11:
                if (object instanceof Notification) {
                    item = new ProfileNotificationListItem(new ProfileNotificationListItem.Data((Notification) object));
                }
                break;

            // Profile comments get the media row only when the media list is non-null and
            // non-empty; a null media list counts as no media.
            case 12:
                if (object instanceof Comment) {
                    if (((Comment) object).getMedia() != null && ((Comment) object).getMedia().size() > 0) {
                        item = new ProfileCommentMediaListItem(new CommentBaseListItem.Data().setComment((Comment) object));
                    }
                    else {
                        item = new ProfileCommentListItem(new CommentBaseListItem.Data().setComment((Comment) object));
                    }
                }
                break;

            // Items types 13 and 15 build thread comments. Type 15 is the same as 13, except that
            // every comment is shown at level one.
            case 13:
            case 15:
                // After this check, the object is cast to Comment without an instanceof test, so
                // callers must pass a Comment. The first help object must be comment item data,
                // whose clickable flag chooses the branch and whose reply users and entry id are
                // copied into each new item.
                if (object != null && block.getFirstHelpObject() instanceof CommentBaseListItem.Data) {

                    // Three tests choose among eight classes: clickable or not from the help data,
                    // media or not from the comment, and level two or one from the reply target.
                    if (((CommentBaseListItem.Data) block.getFirstHelpObject()).isClickable()) {
                        if (((Comment) object).getMedia() != null && ((Comment) object).getMedia().size() > 0) {
                            // A non-zero reply target gives a level-two row, except under items
                            // type 15, which always falls to level one.
                            if (((Comment) object).getReplyTo() != 0 && block.getItemsType() != 15) { // ВТОРОЙ УРОВЕНЬ
                                item = new CommentLevelTwoMediaClickableListItem(new CommentBaseListItem.Data().setComment((Comment) object).setReplyUsers(((CommentBaseListItem.Data) block.getFirstHelpObject()).getReplyUsers()).setEntryId(((CommentBaseListItem.Data) block.getFirstHelpObject()).getEntryId()));
                            }
                            else { //ПЕРВЫЙ УРОВЕНЬ
                                item = new CommentLevelOneMediaClickableListItem(new CommentBaseListItem.Data().setComment((Comment) object).setReplyUsers(((CommentBaseListItem.Data) block.getFirstHelpObject()).getReplyUsers()).setEntryId(((CommentBaseListItem.Data) block.getFirstHelpObject()).getEntryId()));
                            }
                        }
                        else {
                            if (((Comment) object).getReplyTo() != 0 && block.getItemsType() != 15) { // ВТОРОЙ УРОВЕНЬ
                                item = new CommentLevelTwoClickableListItem(new CommentBaseListItem.Data().setComment((Comment) object).setReplyUsers(((CommentBaseListItem.Data) block.getFirstHelpObject()).getReplyUsers()).setEntryId(((CommentBaseListItem.Data) block.getFirstHelpObject()).getEntryId()));
                            }
                            else { //ПЕРВЫЙ УРОВЕНЬ
                                item = new CommentLevelOneClickableListItem(new CommentBaseListItem.Data().setComment((Comment) object).setReplyUsers(((CommentBaseListItem.Data) block.getFirstHelpObject()).getReplyUsers()).setEntryId(((CommentBaseListItem.Data) block.getFirstHelpObject()).getEntryId()));
                            }
                        }
                    }
                    else {
                        // The non-clickable branch repeats the same media and level tests as the
                        // clickable one above.
                        if (((Comment) object).getMedia() != null && ((Comment) object).getMedia().size() > 0) {
                            if (((Comment) object).getReplyTo() != 0 && block.getItemsType() != 15) { // ВТОРОЙ УРОВЕНЬ
                                item = new CommentLevelTwoMediaListItem(new CommentBaseListItem.Data().setComment((Comment) object).setReplyUsers(((CommentBaseListItem.Data) block.getFirstHelpObject()).getReplyUsers()).setEntryId(((CommentBaseListItem.Data) block.getFirstHelpObject()).getEntryId()));
                            }
                            else { //ПЕРВЫЙ УРОВЕНЬ
                                item = new CommentLevelOneMediaListItem(new CommentBaseListItem.Data().setComment((Comment) object).setReplyUsers(((CommentBaseListItem.Data) block.getFirstHelpObject()).getReplyUsers()).setEntryId(((CommentBaseListItem.Data) block.getFirstHelpObject()).getEntryId()));
                            }
                        }
                        else {
                            // Example: replyTo 42 with no media and a non-clickable help object
                            // gives CommentLevelTwoListItem under type 13, but
                            // CommentLevelOneListItem under type 15. replyTo 0 gives level one
                            // under both.
                            if (((Comment) object).getReplyTo() != 0 && block.getItemsType() != 15) { // ВТОРОЙ УРОВЕНЬ
                                item = new CommentLevelTwoListItem(new CommentBaseListItem.Data().setComment((Comment) object).setReplyUsers(((CommentBaseListItem.Data) block.getFirstHelpObject()).getReplyUsers()).setEntryId(((CommentBaseListItem.Data) block.getFirstHelpObject()).getEntryId()));
                            }
                            else { //ПЕРВЫЙ УРОВЕНЬ
                                item = new CommentLevelOneListItem(new CommentBaseListItem.Data().setComment((Comment) object).setReplyUsers(((CommentBaseListItem.Data) block.getFirstHelpObject()).getReplyUsers()).setEntryId(((CommentBaseListItem.Data) block.getFirstHelpObject()).getEntryId()));
                            }
                        }
                    }
                }
                break;
            case 16:
                if (object instanceof CommentsHeaderListItem.Data) {
                    item = new CommentsHeaderListItem((CommentsHeaderListItem.Data) object);
                }
                break;
            case 17:
                item = new EntriesHeaderListItem();
                break;
            case 18:
                item = new EntriesRelatedHeaderListItem();
                break;
            // Types 19 and 20 take the same CommentsAddListItem.Data. getItemsBefore uses 19 when
            // the entry has no comments and 20 next to the comments header.
            case 19:
                if (object instanceof CommentsAddListItem.Data) {
                    CommentsAddListItem.Data itemData = (CommentsAddListItem.Data) object;
                    item = new CommentsAddListItem(itemData);
                }
                break;
            case 20:
                if (object instanceof CommentsAddListItem.Data) {
                    CommentsAddListItem.Data itemData = (CommentsAddListItem.Data) object;
                    item = new CommentsAddNoEmptyListItem(itemData);
                }
                break;
            case 21:
                if (object instanceof CommentsNeedClubMemberListItem.Data) {
                    CommentsNeedClubMemberListItem.Data itemData = (CommentsNeedClubMemberListItem.Data) object;
                    item = new CommentsNeedClubMemberListItem(itemData);
                }
                break;
            case 22:
                if (object instanceof ShareFavoriteListItem.Data) {
                    ShareFavoriteListItem.Data itemData = (ShareFavoriteListItem.Data) object;
                    item = new ShareFavoriteListItem(itemData);
                }
                break;
            case 23:
                if (object instanceof SpaceListItem.Data) {
                    SpaceListItem.Data itemData = (SpaceListItem.Data) object;
                    item = new SpaceListItem(itemData);
                }
                break;
            // Title rows accept a plain String, not a data object.
            case 24:
                if (object instanceof String) {
                    item = new EntryNewsTitleListItem(new EntryNewsTitleListItem.Data((String) object));
                }
                break;
            case 25:
                if (object instanceof ActionTextListItem.Data) {
                    item = new ActionTextListItem((ActionTextListItem.Data) object);
                }
                break;
            case 26:
                // The avatar row needs a non-null, non-empty avatar list. With no avatars, null is
                // returned and no avatar row is built.
                if (object instanceof ActionAvatarsListItem.Data && ((ActionAvatarsListItem.Data) object).getAvatars() != null && ((ActionAvatarsListItem.Data) object).getAvatars().size() > 0) {
                    item = new ActionAvatarsListItem((ActionAvatarsListItem.Data) object);
                }
                break;
            // Unlike most cases, a mismatched object does not give null. Any object that is not
            // divider data, null included, gives a block divider built with
            // ActionBlockDividerListItem.Data(0).
            case 27:
                if (object instanceof ActionBlockDividerListItem.Data) {
                    item = new ActionBlockDividerListItem((ActionBlockDividerListItem.Data) object);
                }
                else {
                    item = new ActionBlockDividerListItem(new ActionBlockDividerListItem.Data(0));
                }
                break;
            // Likes rows accept either ready data or a Liker, which is wrapped in new data.
            case 28:
                if (object instanceof CommentsLikesListItem.Data) {
                    CommentsLikesListItem.Data itemData = (CommentsLikesListItem.Data) object;
                    item = new CommentsLikesListItem(itemData);
                }
                else if (object instanceof Liker) {
                    CommentsLikesListItem.Data itemData = new CommentsLikesListItem.Data((Liker) object);
                    item = new CommentsLikesListItem(itemData);
                }
                break;

            // Items type 29 differs from type 1 in having no without-cover row. An Entry without a
            // cover falls to the small row, and only a "big" cover gives the big row.
            case 29:
                if(object instanceof Entry){
                    Entry entry = (Entry) object;

                    EntryBaseItem.CreateData createData = (EntryBaseItem.CreateData) block.findHelpObject(EntryBaseItem.CreateData.class);

                    EntryBaseItem.Data itemData = new EntryBaseItem.Data((Entry) object);

                    if (createData != null) {
                        itemData.setShowBadge(createData.getShowBadge());
                        itemData.setSectionColor(createData.getSectionColor());
                        itemData.setSectionColorDark(createData.getSectionColorDark());
                    }

                    // The null check on the cover comes first, so getSizeSimple is read only when
                    // a cover exists.
                    if (entry.getCover() != null && entry.getCover().getSizeSimple().equals("big")) {
                        item = new EntryBigListItem(itemData);
                    }
                    else {
                        item = new EntrySmallListItem(itemData);
                    }
                }

                break;

            // The loading, rate-app and subscribe rows take no data and ignore the object.
            case 30:
                item = new LoadingListItem();
                break;

            case 33:
                item = new RateAppListItem();
                break;

            case 32:
                item = new SubscribeListItem();
                break;

            // Ad banners are built only when ads are enabled in the app configuration. The user
            // must also either not be logged in, have no advanced access, have no subscription, or
            // have an inactive one; otherwise null is returned. The tests run left to right, so
            // getSubscription is read only when advanced access exists.
            case 35:
                if(AppConfiguration.getInstance().isAdsEnabled()){
                    if(
                            !Auth.getInstance().isLoggedIn() ||
                                    (Auth.getInstance().isLoggedIn() && (
                                            Auth.getInstance().getUser().getAdvancedAccess() == null ||
                                                    Auth.getInstance().getUser().getAdvancedAccess().getSubscription() == null ||
                                                    !Auth.getInstance().getUser().getAdvancedAccess().getSubscription().isActive()
                                    ))
                    ){
                        item = new AdBannerListItem(2);

                    }
                }
                break;
            // Same test as items type 35; only the value given to AdBannerListItem differs, 1
            // instead of 2.
            case 36:
                if(AppConfiguration.getInstance().isAdsEnabled()){
                    if(
                            !Auth.getInstance().isLoggedIn() ||
                                    (Auth.getInstance().isLoggedIn() && (
                                            Auth.getInstance().getUser().getAdvancedAccess() == null ||
                                                    Auth.getInstance().getUser().getAdvancedAccess().getSubscription() == null ||
                                                    !Auth.getInstance().getUser().getAdvancedAccess().getSubscription().isActive()
                                    ))
                    ){
                        item = new AdBannerListItem(1);
                    }
                }
                break;
        }

        // Null here means no row for this block and object.
        return item;
    }

    /**
     * Builds the separator between two neighbouring rows. It switches on the upper row's type and
     * then asks the lower row whether it wants a divider at all. Each listed type builds a
     * DividerListItem through items type 9 with a fixed value of 0, 20, 59 or 72. Unlisted types
     * return null without touching nextItem. item must never be null, and nextItem must be
     * non-null whenever item's type is listed.
     */
    @Override
    public OsnovaListItem getDivider(OsnovaListItem item, OsnovaListItem nextItem) {
        OsnovaListItem returnItem = null;

        switch (item.getType()) {
            case 1:
            case 3:
            case 4:
                // Example: a row of type 3 followed by a row whose isDividerNeeded is true gets a
                // divider built with Data(0); if it returns false, there is no divider.
                if (nextItem.isDividerNeeded()) {
                    returnItem = createItemFromObject(new OsnovaCreateBlock(9), new DividerListItem.Data(0));
                }
                break;
            case 7:
                if (nextItem.isDividerNeeded()) {
                    returnItem = createItemFromObject(new OsnovaCreateBlock(9), new DividerListItem.Data(0));
                }
                break;
            case 11:
                if (nextItem.isDividerNeeded()) {
                    returnItem = createItemFromObject(new OsnovaCreateBlock(9), new DividerListItem.Data(59));
                }
                break;
            // Several cases below are separate but build the same divider. Types 13, 17, 19, 18
            // and 20 use 0, like 1, 3, 4 and 7, while 14, 15, 16, 21, 23 and 25 all use 20.
            case 13:
                if (nextItem.isDividerNeeded()) {
                    returnItem = createItemFromObject(new OsnovaCreateBlock(9), new DividerListItem.Data(0));
                }
                break;
            case 14:
            case 15:
                if (nextItem.isDividerNeeded()) {
                    returnItem = createItemFromObject(new OsnovaCreateBlock(9), new DividerListItem.Data(20));
                }
                break;
            case 16:
                if (nextItem.isDividerNeeded()) {
                    returnItem = createItemFromObject(new OsnovaCreateBlock(9), new DividerListItem.Data(20));
                }
                break;
            case 17:
            case 19:
                if (nextItem.isDividerNeeded()) {
                    returnItem = createItemFromObject(new OsnovaCreateBlock(9), new DividerListItem.Data(0));
                }
                break;
            case 18:
            case 20:
                if (nextItem.isDividerNeeded()) {
                    returnItem = createItemFromObject(new OsnovaCreateBlock(9), new DividerListItem.Data(0));
                }
                break;
            case 21:
            case 23:
                if (nextItem.isDividerNeeded()) {
                    returnItem = createItemFromObject(new OsnovaCreateBlock(9), new DividerListItem.Data(20));
                }
                break;
            case 25:
                if (nextItem.isDividerNeeded()) {
                    returnItem = createItemFromObject(new OsnovaCreateBlock(9), new DividerListItem.Data(20));
                }
                break;
            // Type 36 is the only one built with 72, and type 11 the only one with 59.
            case 36:
                if (nextItem.isDividerNeeded()) {
                    returnItem = createItemFromObject(new OsnovaCreateBlock(9), new DividerListItem.Data(72));
                }
                break;
        }

        return returnItem;
    }

    /**
     * Returns one extra row to insert at a given position within a block, or null for none. Only
     * block type 6 has any, at positions 0 and 3.
     */
    @Override
    public OsnovaListItem getItemsAt(OsnovaCreateBlock block, int position) {

        OsnovaListItem item = null;

        switch (block.getBlockType()) {
            case 6:
                switch (position) {
                    case 0:
                        // Position 0 gets the ad banner of items type 36, which is itself null
                        // when ads are off or the user has an active subscription.
                        item = createItem(new OsnovaCreateBlock(36));
                        break;
                    case 3:// цепляем rateapp баннер
                        // The rate-app row needs more than five app sessions and the finished flag
                        // unset, read with a default of false. Example: a sixth session with the
                        // flag never stored gives the row; on the fifth session, or once the flag
                        // is true, the position gets null.
                        if (SessionHelper.getInstance().getSessionCount(SessionHelper.SCREEN.APP) > 5 && !SharedPreferencesHelper.getInstance().getBoolean(SharedPreferencesEnumApp.RATEAPP_BANNER_IS_FINISHED, false)) {
                            item = createItem(new OsnovaCreateBlock(33));
                        }
                        break;
                }
                break;
        }

        // Null for every block type but 6, and for every position in it other than 0 and 3.
        return item;
    }
}
