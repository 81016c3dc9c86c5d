/*
 * Turns model objects into RecyclerView rows in two stages. First, buildItems and createListItem
 * turn CreateItem descriptions into a flat list of TJListItem objects. Second, createViewHolder
 * inflates a layout and builds the matching holder for an int view type. For the
 * CLUB_SINGLE_COMMENTS block, buildItems surrounds the comment rows with spacers, a header or an
 * add-comment row, and dividers. createViewHolder treats its int as a ViewType ordinal, and each
 * holder fills its @BindView fields through ButterKnife in its constructor. All members are static
 * and no state is kept between calls.
 */
package ru.elbevik.app.torravo.adapter;

import android.support.annotation.Nullable;
import android.support.design.R;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;

import ru.elbevik.app.torravo.model.ErrorMessage;
import ru.elbevik.app.torravo.view.listitem.ProfileItemBest;
import ru.elbevik.app.torravo.view.listitem.ProfileItemComment;
import ru.elbevik.app.torravo.view.listitem.ProfileItemCommentToPost;
import ru.elbevik.app.torravo.view.listitem.ProfileItemErrorMessage;
import ru.elbevik.app.torravo.view.listitem.ProfileItemLoading;
import ru.elbevik.app.torravo.view.listitem.ProfileItemNews;
import ru.elbevik.app.torravo.view.listitem.ProfileItemPaper;
import ru.elbevik.app.torravo.view.listitem.ProfileItemPaperBig;
import ru.elbevik.app.torravo.view.listitem.ProfileItemPost;
import ru.elbevik.app.torravo.view.listitem.ProfileItemRate;
import ru.elbevik.app.torravo.view.listitem.ProfileItemReply;
import ru.elbevik.app.torravo.view.listitem.ProfileItemText;
import ru.elbevik.app.torravo.view.listitem.ProfileItemTweet;
import ru.elbevik.app.torravo.view.listitem.TJListItem;
import ru.elbevik.app.torravo.view.listitem.TJListItemCommentClickableMedia;
import ru.elbevik.app.torravo.view.listitem.TJListItemCommentClickableSimple;
import ru.elbevik.app.torravo.view.listitem.TJListItemCommentsAdd;
import ru.elbevik.app.torravo.view.listitem.TJListItemCommentsHeader;
import ru.elbevik.app.torravo.view.listitem.TJListItemDivider;
import ru.elbevik.app.torravo.view.listitem.TJListItemShareFavorite;
import ru.elbevik.app.torravo.view.listitem.TJListItemSpace;
import ru.elbevik.app.torravo.view.widget.ClubFooter;
import ru.elbevik.app.torravo.view.widget.MediaView;
import ru.elbevik.app.torravo.view.widget.TextViewTJ;

import torravo.sdk.api.model.TJClub;
import torravo.sdk.api.model.TJComment;
import torravo.sdk.api.model.TJNewsNews;
import torravo.sdk.api.model.TJNotification;
import torravo.sdk.api.model.TJPaper;
import torravo.sdk.api.model.TJTweet;

public class TJAdapterHelper {
    /**
     * The ordinals are the int view types that createViewHolder accepts, so inserting or
     * reordering constants changes which layout an existing int selects. Each of the 17 constants
     * has a case in createViewHolder.
     */
    public static enum ViewType {
        DIVIDER, RATE, REPLY, COMMENT_PROFILE, POST, PAPER, PAPER_BIG, TWEET, NEWS, ERROR_MESSAGE,
        LOADING, SHAREFAVORITE, COMMENTS_HEADER,COMMENTS_ADD,COMMENT_CLICKABLE_SIMPLE,COMMENT_CLICKABLE_MEDIA, SPACE
    }

    /**
     * Same as the four-argument form with both listeners null.
     */
    public static RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent,viewType,null,null);
    }

    /**
     * Looks the int up as ViewType.values()[viewType], so a negative or too large value throws
     * ArrayIndexOutOfBoundsException. For any valid ordinal a holder is returned, since every
     * constant has a case. Example: viewType 0 selects DIVIDER and returns a ViewHolderDivider.
     */
    public static RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, View.OnClickListener onClickListener,View.OnLongClickListener onLongClickListener) {
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        switch (ViewType.values()[viewType]) {
            case RATE:
                // attachToRoot is false because RecyclerView adds the item view itself. parent is
                // still passed so the root's layout params are resolved against it.
                view = LayoutInflater.from(parent.getContext()).inflate(2130968694, parent, false);
                viewHolder = new ViewHolderNotification(view);
                break;
            // REPLY reuses the RATE layout and the same notification holder.
            case REPLY:
                view = LayoutInflater.from(parent.getContext()).inflate(2130968694, parent, false);
                viewHolder = new ViewHolderNotification(view);
                break;
            case COMMENT_PROFILE:
                view = LayoutInflater.from(parent.getContext()).inflate(2130968690, parent, false);
                viewHolder = new ViewHolderCommentProfile(view);
                break;
            case POST:
                view = LayoutInflater.from(parent.getContext()).inflate(2130968676, parent, false);
                viewHolder = new ViewHolderPost(view);
                break;
            case NEWS:
                view = LayoutInflater.from(parent.getContext()).inflate(2130968693, parent, false);
                viewHolder = new ViewHolderNews(view);
                break;
            case PAPER:
                view = LayoutInflater.from(parent.getContext()).inflate(2130968688, parent, false);
                viewHolder = new ViewHolderPaper(view);
                break;
            // PAPER_BIG inflates a different layout but the same ViewHolderPaper, whose fields are
            // all optional, so a view missing from either layout just leaves its field null.
            case PAPER_BIG:
                view = LayoutInflater.from(parent.getContext()).inflate(2130968687, parent, false);
                viewHolder = new ViewHolderPaper(view);
                break;
            case TWEET:
                view = LayoutInflater.from(parent.getContext()).inflate(2130968709, parent, false);
                viewHolder = new ViewHolderTweet(view);
                break;
            case ERROR_MESSAGE:
                view = LayoutInflater.from(parent.getContext()).inflate(2130968691, parent, false);
                viewHolder = new ViewHolderErrorMessage(view);
                break;
            case LOADING:
                view = LayoutInflater.from(parent.getContext()).inflate(2130968801, parent, false);
                viewHolder = new ViewHolderLoading(view);
                break;
            case SHAREFAVORITE:
                view = LayoutInflater.from(parent.getContext()).inflate(2130968707, parent, false);
                viewHolder = new ViewHolderShareFavorite(view);
                break;
            case COMMENTS_HEADER:
                view = LayoutInflater.from(parent.getContext()).inflate(2130968684, parent, false);
                viewHolder = new ViewHolderCommentsHeader(view);
                break;
            case COMMENTS_ADD:
                view = LayoutInflater.from(parent.getContext()).inflate(2130968683, parent, false);
                viewHolder = new ViewHolderCommentAddHeader(view);
                break;
            case COMMENT_CLICKABLE_SIMPLE:
                view = LayoutInflater.from(parent.getContext()).inflate(2130968680, parent, false);
                viewHolder = new ViewHolderComment(view);
                break;
            // The simple and media comment rows likewise share ViewHolderComment, whose optional
            // fields cover both layouts.
            case COMMENT_CLICKABLE_MEDIA:
                view = LayoutInflater.from(parent.getContext()).inflate(2130968681, parent, false);
                viewHolder = new ViewHolderComment(view);
                break;
            case DIVIDER:
                view = LayoutInflater.from(parent.getContext()).inflate(2130968685, parent, false);
                viewHolder = new ViewHolderDivider(view);
                break;
            case SPACE:
                view = LayoutInflater.from(parent.getContext()).inflate(2130968708, parent, false);
                viewHolder = new ViewHolderSpace(view);
                break;
        }
        return viewHolder;
    }

    /**
     * Processes each CreateItem in argument order and appends, for each one, an optional leading
     * decoration, the rows for its objects and an optional trailing decoration. Example with
     * CLUB_SINGLE_COMMENTS, itemsType COMMENTS_CLICKABLE, three TJComment objects and a TJClub
     * helper: SPACE(20), comments header, three comment rows, DIVIDER, SPACE(20). With an empty
     * list and a club whose commentsCount is 0: SPACE(20), DIVIDER, add-comment row, DIVIDER,
     * SPACE(20). With no arguments the result is an empty list.
     */
    public static ArrayList<TJListItem> buildItems(CreateItem... createItems) {
        ArrayList<TJListItem> arrayList = new ArrayList<>();
        for (int i = 0; i < createItems.length; i++) {
            CreateItem createItem = createItems[i];
            // Yields the same constant as createItem.blockType. A null blockType throws
            // NullPointerException from ordinal().
            CreateItem.BLOCK_TYPE blockType = CreateItem.BLOCK_TYPE.values()[createItem.blockType.ordinal()];
            switch (blockType) {
                case CLUB_SINGLE_COMMENTS:
                    //add comments header
                    if (createItem.objects instanceof ArrayList && ((ArrayList) createItem.objects).size() > 0){
                        // The header is built only when helpObject is a TJClub. Otherwise
                        // createListItem returns null and neither the header nor its spacer is
                        // added, so a non-empty list without a club helper gets no leading
                        // decoration.
                        TJListItem tjListItem = createListItem(new CreateItem(CreateItem.ITEMS_TYPE.COMMENTSHEADER), null, null,null, createItem.helpObject);
                        if (tjListItem != null){
                            arrayList.add(createListItem(new CreateItem(CreateItem.ITEMS_TYPE.SPACE), new TJListItemSpace.Data(20)));
                            arrayList.add(tjListItem);
                        }
                    }else if(createItem.helpObject instanceof TJClub && ((TJClub)createItem.helpObject).commentsCount == 0){ //no comments yet: add the add-comment block
                        // Reached only when objects is not a non-empty list. The club id goes into
                        // the add-comment row, which is framed by a spacer and two dividers.
                        TJListItem tjListItem = createListItem(new CreateItem(CreateItem.ITEMS_TYPE.COMMENTS_ADD), new TJListItemCommentsAdd.Data(((TJClub) createItem.helpObject).id));
                        if (tjListItem != null){
                            arrayList.add(createListItem(new CreateItem(CreateItem.ITEMS_TYPE.SPACE), new TJListItemSpace.Data(20)));
                            arrayList.add(createListItem(new CreateItem(CreateItem.ITEMS_TYPE.DIVIDER)));
                            arrayList.add(tjListItem);
                            arrayList.add(createListItem(new CreateItem(CreateItem.ITEMS_TYPE.DIVIDER)));
                        }
                    }else{
                        // Any other case, such as an empty list with a non-zero commentsCount or a
                        // helper that is not a TJClub, gets a single taller spacer of 50 instead.
                        arrayList.add(createListItem(new CreateItem(CreateItem.ITEMS_TYPE.SPACE), new TJListItemSpace.Data(50)));
                    }
                    break;
            }
            TJListItem tjListItem = null;
            // A list yields one row per element, and each element is passed with its neighbours.
            // For [a, b, c], the call for b gets prev a and next c, and the calls at both ends get
            // null on their open side.
            if (createItem.objects instanceof ArrayList) {
                ArrayList objects = (ArrayList) createItem.objects;
                for (int i1 = 0; i1 < objects.size(); i1++) {
                    Object curObject = ((ArrayList<Object>) createItem.objects).get(i1);
                    Object prevObject = null;
                    if (i1 - 1 >= 0) {
                        prevObject = ((ArrayList<Object>) createItem.objects).get(i1 - 1);
                    }
                    Object nextObject = null;
                    if ((i1 + 1) < objects.size()) {
                        nextObject = ((ArrayList<Object>) createItem.objects).get(i1 + 1);
                    }
                    tjListItem = createListItem(createItem, curObject, prevObject, nextObject,createItem.helpObject);
                    // Elements that createListItem cannot turn into a row, such as a non-TJComment
                    // in a COMMENTS_CLICKABLE list, are skipped rather than added as null.
                    if (tjListItem != null) {
                        arrayList.add(tjListItem);
                    }
                    switch (blockType){
                        case CLUB_SINGLE_COMMENTS:
                            break;
                    }
                }
            } else {
                // Any non-list value, including null, gives at most one row. For example,
                // CreateItem(LOADING) has null objects and yields one ProfileItemLoading.
                tjListItem = createListItem(createItem, createItem.objects, null, null, createItem.helpObject);
                if (tjListItem != null) {
                    arrayList.add(tjListItem);
                }
            }
            switch (blockType){
                case CLUB_SINGLE_COMMENTS:
                    // The closing divider appears only after a non-empty list, while the
                    // TJListItemSpace.Data(20) spacer closes every CLUB_SINGLE_COMMENTS block.
                    if (createItem.objects instanceof ArrayList && ((ArrayList) createItem.objects).size() > 0){
                        arrayList.add(createListItem(new CreateItem(CreateItem.ITEMS_TYPE.DIVIDER)));
                    }
                    arrayList.add(createListItem(new CreateItem(CreateItem.ITEMS_TYPE.SPACE), new TJListItemSpace.Data(20)));
                    break;
            }

        }

        return arrayList;
    }

    /**
     * createItem.objects is not passed on as the current object. curObject, prevObject, nextObject
     * and helpObject are all null, which suits types such as DIVIDER or SPACE that fall back to
     * default rows.
     */
    public static TJListItem createListItem(CreateItem createItem) {
        return createListItem(createItem, null, null, null);
    }

    /**
     * Leaves the neighbours and the helper null. buildItems uses this form for spacers carrying a
     * TJListItemSpace.Data.
     */
    public static TJListItem createListItem(CreateItem createItem, Object curObject) {
        return createListItem(createItem, curObject, null, null);
    }

    public static TJListItem createListItem(CreateItem createItem, Object curObject, Object prevObject, Object nextObject) {
        return createListItem(createItem, curObject, prevObject, nextObject, null);
    }

    /**
     * Chooses the row class from createItem.itemsType and, for some types, from a field of
     * curObject. Most cases cast curObject without checking, so an object of the wrong class
     * throws ClassCastException. SHAREFAVORITE, COMMENTS_CLICKABLE and COMMENTS_ADD check
     * curObject with instanceof and return null on a mismatch. COMMENTSHEADER does the same check
     * on helpObject instead. FAV_PAPER_BIG has no case and yields null.
     */
    public static TJListItem createListItem(CreateItem createItem, Object curObject, Object prevObject, Object nextObject, Object helpObject) {
        TJListItem tjListItem = null;
        // A null itemsType throws NullPointerException from ordinal().
        CreateItem.ITEMS_TYPE itemsType = CreateItem.ITEMS_TYPE.values()[createItem.itemsType.ordinal()];
        switch (itemsType) {
            case NOTIFICATIONS:
                // Reads type from the notification, so a null curObject throws
                // NullPointerException. Any value other than 2, 4, 16 or 8, for example 6, falls
                // to ProfileItemText.
                switch (((TJNotification) curObject).type) {
                    case 2:
                        tjListItem = new ProfileItemRate((TJNotification) curObject);
                        break;
                    case 4:
                        tjListItem = new ProfileItemReply((TJNotification) curObject);
                        break;
                    case 16:
                        tjListItem = new ProfileItemCommentToPost((TJNotification) curObject);
                        break;
                    case 8:
                        tjListItem = new ProfileItemBest((TJNotification) curObject);
                        break;
                    default:
                        tjListItem = new ProfileItemText((TJNotification) curObject);
                        break;
                }
                break;
            case PROFILE_COMMENTS:
                tjListItem = new ProfileItemComment((TJComment) curObject);
                break;
            case POSTS:
                tjListItem = new ProfileItemPost((TJClub) curObject);
                break;
            case SHAREFAVORITE:
                if (curObject instanceof TJClub) {
                    tjListItem = new TJListItemShareFavorite((TJClub) curObject);
                }
                break;
            case FAV_PAPER:
                TJPaper tjPaper = (TJPaper) curObject;
                // display_type 4 gives the big paper row, while 3 and every other value give the
                // normal one. A null curObject throws NullPointerException here.
                switch (tjPaper.display_type) {
                    case 4:
                        tjListItem = new ProfileItemPaperBig((TJPaper) curObject);
                        break;
                    case 3:
                    default:
                        tjListItem = new ProfileItemPaper((TJPaper) curObject);
                        break;

                }
                break;
            case FAV_TWEET:
                tjListItem = new ProfileItemTweet((TJTweet) curObject);
                break;
            case FAV_COMMENT:
                tjListItem = new ProfileItemComment((TJComment) curObject);
                break;
            case FAV_NEWS:
                tjListItem = new ProfileItemNews((TJNewsNews) curObject);
                break;
            case FAV_CLUB:
                tjListItem = new ProfileItemPost((TJClub) curObject);
                break;
            case LOADING:
                tjListItem = new ProfileItemLoading();
                break;
            case ERROR_MESSAGE:
                tjListItem = new ProfileItemErrorMessage((ErrorMessage) curObject);
                break;
            case COMMENTSHEADER:
                // Needs a TJClub in helpObject, not in curObject. The header takes the club's
                // comment count, id and url, and without a club the result is null.
                if (helpObject instanceof TJClub){
                    TJListItemCommentsHeader.Data data = new TJListItemCommentsHeader.Data();
                    data.setCount(((TJClub) helpObject).getCommentsCount());
                    data.setPaperId(((TJClub) helpObject).getId());
                    data.setPaperUrl(((TJClub) helpObject).getUrl());
                    tjListItem = new TJListItemCommentsHeader(data);
                }
                break;
            case COMMENTS_CLICKABLE:
                if (curObject instanceof TJComment){
                    // Built from every TJComment in the whole block list, keyed by comment id. A
                    // later comment with an id already seen overwrites the earlier user. The map
                    // is rebuilt for each comment, so a block of n comments performs n times n
                    // insertions; for example, 100 comments give 10,000.
                    HashMap<Integer,TJComment.user> hashMap = new HashMap<>();
                    if (createItem.objects instanceof ArrayList && ((ArrayList) createItem.objects).size() > 0){
                        for (int i = 0; i < ((ArrayList) createItem.objects).size(); i++) {
                            Object tjComment = ((ArrayList) createItem.objects).get(i);
                            if (tjComment instanceof TJComment) {
                                hashMap.put(((TJComment) tjComment).id, ((TJComment) tjComment).user);
                            }
                        }
                    }
                    TJListItemCommentClickableSimple.Data data = new TJListItemCommentClickableSimple.Data((TJComment)curObject,hashMap);
                    // The paper id is set only when the helper is a TJClub; otherwise it keeps
                    // whatever value the Data constructor gives it.
                    if (helpObject instanceof TJClub) {
                        data.setPaperId(((TJClub) helpObject).getId());
                    }
                    // Both row classes take the same Data. A comment whose media list is non-null
                    // with at least one entry gets the media row, while a null or empty list gets
                    // the simple one.
                    if (((TJComment)curObject).getMedia() != null && ((TJComment)curObject).getMedia().size() > 0){
                        tjListItem = new TJListItemCommentClickableMedia(data);
                    }else {
                        tjListItem = new TJListItemCommentClickableSimple(data);
                    }
                }
                break;
            case COMMENTS_ADD:
                // Only a TJListItemCommentsAdd.Data is accepted. buildItems passes one built from
                // the club id.
                if (curObject instanceof TJListItemCommentsAdd.Data) {
                    tjListItem = new TJListItemCommentsAdd((TJListItemCommentsAdd.Data) curObject);
                }
                break;
            case DIVIDER:
                // DIVIDER and SPACE never return null: without a Data object they fall back to the
                // default constructor.
                if (curObject instanceof TJListItemDivider.Data){
                    tjListItem = new TJListItemDivider((TJListItemDivider.Data) curObject);
                }else {
                    tjListItem = new TJListItemDivider();
                }
                break;
            case SPACE:
                if (curObject instanceof TJListItemSpace.Data){
                    tjListItem = new TJListItemSpace((TJListItemSpace.Data) curObject);
                }else {
                    tjListItem = new TJListItemSpace();
                }
                break;
        }
        return tjListItem;
    }

    /**
     * Holder for the loading row. It declares no bound fields, so it makes no ButterKnife call and
     * only keeps the root view.
     */
    public static class ViewHolderLoading extends RecyclerView.ViewHolder {
        public final View rootView;

        public ViewHolderLoading(View view) {
            super(view);
            rootView = view;
        }
    }

    public static class ViewHolderErrorMessage extends RecyclerView.ViewHolder {
        public final View rootView;
        @BindView(R.id.title)
        public TextView title;
        @BindView(R.id.text)
        public TextView text;

        public ViewHolderErrorMessage(View view) {
            super(view);
            rootView = view;
            ButterKnife.bind(this, view);
        }
    }

    public static class ViewHolderShareFavorite extends RecyclerView.ViewHolder {
        public View rootView;
        @BindView(2131820748)
        public RelativeLayout rl_share;
        @BindView(2131820915)
        public RelativeLayout rl_favorite;
        @BindView(2131820923)
        public ImageView iv_favorite_icon;

        public ViewHolderShareFavorite(View view) {
            super(view);
            rootView = view;
            ButterKnife.bind(this, view);
        }
    }

    public static class ViewHolderCommentsHeader extends RecyclerView.ViewHolder {
        public View rootView;
        @BindView(2131820892)
        public ImageView iv_comments_header_icon;
        @BindView(2131820893)
        public TextViewTJ tv_comments_header_name;
        @BindView(2131820891)
        public RelativeLayout rl_comments_header_title_conntainer;


        public ViewHolderCommentsHeader(View view) {
            super(view);
            rootView = view;
            ButterKnife.bind(this, view);
        }
    }

    public static class ViewHolderCommentAddHeader extends RecyclerView.ViewHolder {
        public View rootView;
        @BindView(R.id.add)
        public RelativeLayout rl_add;

        public ViewHolderCommentAddHeader(View view) {
            super(view);
            rootView = view;
            ButterKnife.bind(this, view);
        }
    }

    public static class ViewHolderDivider extends RecyclerView.ViewHolder {
        public View rootView;
        @BindView(2131820894)
        public View fl_divider;

        public ViewHolderDivider(View view) {
            super(view);
            rootView = view;
            ButterKnife.bind(this, view);
        }
    }

    public static class ViewHolderSpace extends RecyclerView.ViewHolder {
        public View rootView;
        @BindView(R.id.spacer)
        public FrameLayout fl_spacer;

        public ViewHolderSpace(View view) {
            super(view);
            rootView = view;
            ButterKnife.bind(this, view);
        }
    }

    public static class ViewHolderComment extends RecyclerView.ViewHolder {
        public final View rootView;
        @Nullable @BindView(2131820820)
        public TextView tv_username;
        @Nullable @BindView(R.id.time)
        public TextView tv_time;
        @Nullable @BindView(R.id.text)
        public TextViewTJ tv_text;
        @Nullable @BindView(2131820854)
        public TextView tv_rating;
        @Nullable @BindView(2131820821)
        public ImageView iv_avatar;
        @Nullable @BindView(2131820741)
        public LinearLayout ll_body;
        @Nullable @BindView(2131820822)
        public MediaView mv_media_content;
        @Nullable @BindView(2131820888)
        public LinearLayout ll_reply_body;
        @Nullable @BindView(2131820889)
        public TextView tv_reply_text;


        public ViewHolderComment(View view) {
            super(view);
            rootView = view;
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Shared by RATE and REPLY rows; all five fields are required views.
     */
    public static class ViewHolderNotification extends RecyclerView.ViewHolder {
        public final View rootView;
        @BindView(2131820821)
        public ImageView iv_avatar;
        @BindView(R.id.text)
        public TextView text;
        @BindView(2131820906)
        public ImageView iv_notify_type_icon;
        @BindView(2131820904)
        public FrameLayout fl_notify_container;
        @BindView(2131820905)
        public LinearLayout ll_notify_clickable;


        public ViewHolderNotification(View view) {
            super(view);
            rootView = view;
            ButterKnife.bind(this, view);
        }
    }

    public static class ViewHolderCommentProfile extends RecyclerView.ViewHolder {
        public final View rootView;
        @BindView(R.id.text)
        public TextViewTJ tv_text;
        @BindView(R.id.time)
        public TextView tv_time;
        @BindView(2131820854)
        public TextView tv_rating;
        @BindView(2131820822)
        public MediaView mv_content;

        public ViewHolderCommentProfile(View view) {
            super(view);
            rootView = view;
            ButterKnife.bind(this, view);
        }
    }

    public static class ViewHolderPost extends RecyclerView.ViewHolder {
        public final View rootView;
        @BindView(2131820822)
        public MediaView mv_media_content;
        @BindView(2131820882)
        public TextViewTJ tv_title;
        @BindView(2131820885)
        public TextViewTJ tv_subtitle;
        @BindView(2131820883)
        public LinearLayout ll_domain;
        @BindView(2131820884)
        public TextView tv_domain_text;
        @BindView(2131820886)
        public ClubFooter cf_footer;

        public ViewHolderPost(View view) {
            super(view);
            rootView = view;
            ButterKnife.bind(this, view);
        }
    }

    public static class ViewHolderNews extends RecyclerView.ViewHolder {
        public final View rootView;
        @BindView(2131820903)
        public ImageView iv_cover;
        @BindView(R.id.title)
        public TextView tv_title;

        public ViewHolderNews(View view) {
            super(view);
            rootView = view;
            ButterKnife.bind(this, view);
        }
    }

    public static class ViewHolderTweet extends RecyclerView.ViewHolder {
        public final View rootView;
        @BindView(2131820821)
        public ImageView iv_avatar;
        @BindView(2131820912)
        public TextView tv_full_name;
        @BindView(2131820820)
        public TextView tv_username;
        @BindView(R.id.text)
        public TextViewTJ tv_text;
        @BindView(R.id.time)
        public TextView tv_time;
        @BindView(2131820917)
        public TextView tv_retweet;
        @BindView(2131820915)
        public TextView tv_favorite;
        @BindView(2131820822)
        public MediaView mv_media_content;
        @BindView(2131820914)
        public LinearLayout ll_retweet_container;
        @BindView(2131820913)
        public LinearLayout ll_favorite_container;
        @BindView(2131820924)
        public LinearLayout ll_share_container;

        public ViewHolderTweet(View view) {
            super(view);
            rootView = view;
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Serves both the PAPER and PAPER_BIG layouts. Any field may be null when the inflated layout
     * lacks that view.
     */
    public static class ViewHolderPaper extends RecyclerView.ViewHolder {
        public final View rootView;
        @Nullable @BindView(2131820895)
        public ImageView iv_image;
        @Nullable @BindView(2131820896)
        public TextView tv_title;
        @Nullable @BindView(2131820899)
        public TextView tv_cm;
        @Nullable @BindView(2131820901)
        public TextView tv_wt;
        @Nullable @BindView(2131820898)
        public LinearLayout ll_comments_count;
        @Nullable @BindView(2131820897)
        public TextView tv_subtitle;
        @Nullable @BindView(2131820876)
        public FrameLayout fl_border;
        @Nullable @BindView(2131820883)
        public LinearLayout ll_domain;
        @Nullable @BindView(2131820884)
        public TextView tv_domain_text;

        public ViewHolderPaper(View view) {
            super(view);
            rootView = view;
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Describes one block for buildItems: the block kind, how each object becomes a row, the
     * objects themselves and an optional helper, such as the TJClub that header and add-comment
     * rows read. Only the four-argument constructor sets helpObject; the others leave it null. The
     * constructors without a block kind use NONE, which adds no decoration.
     */
    public static class CreateItem {
        private BLOCK_TYPE blockType;
        private ITEMS_TYPE itemsType;
        /**
         * Either an ArrayList, which buildItems expands element by element, or any single value,
         * including null.
         */
        private Object objects;
        private Object helpObject;

        public CreateItem(BLOCK_TYPE blockType, ITEMS_TYPE itemsType, Object objects) {
            this.blockType = blockType;
            this.itemsType = itemsType;
            this.objects = objects;
        }

        public CreateItem(BLOCK_TYPE blockType, ITEMS_TYPE itemsType, Object objects, Object helpObject) {
            this.blockType = blockType;
            this.itemsType = itemsType;
            this.objects = objects;
            this.helpObject = helpObject;
        }

        public CreateItem(ITEMS_TYPE itemsType, Object objects) {
            this(BLOCK_TYPE.NONE, itemsType, objects);
        }

        public CreateItem(ITEMS_TYPE itemsType) {
            this(BLOCK_TYPE.NONE, itemsType, null);
        }

        /**
         * FAV_PAPER_BIG has no case in createListItem, which returns null for it. Big paper rows
         * come from FAV_PAPER with display_type 4.
         */
        public static enum ITEMS_TYPE {
            NOTIFICATIONS, PROFILE_COMMENTS, POSTS, FAV_PAPER, FAV_PAPER_BIG, FAV_TWEET, FAV_COMMENT, FAV_NEWS, FAV_CLUB, ERROR_MESSAGE, LOADING, SHAREFAVORITE, COMMENTSHEADER, COMMENTS_CLICKABLE, COMMENTS_ADD,DIVIDER, SPACE
        }

        /**
         * Only CLUB_SINGLE_COMMENTS adds spacers, headers and dividers in buildItems; NONE emits
         * just the object rows.
         */
        public static enum BLOCK_TYPE {
            CLUB_SINGLE_COMMENTS, NONE
        }
    }

}
