/*
 * Comment record whose article, author, likes and attached media are nested groups, exposed both
 * as public fields and through getters and setters that read and write those same fields
 * unchanged.
 */
package torravo.sdk.api.model;

import java.util.ArrayList;

public class TJComment extends TJResponse implements java.io.Serializable {
    public int id;
    public String text;
    /**
     * The field and the nested type share the name article; Java keeps type and variable names
     * apart, which is why the accessors spell the type TJComment.article, and the same holds for
     * user and likes.
     */
    public article article;
    public int in_reply_to_comment_id;
    public int source_id;
    public boolean editors_choice;
    /**
     * No initializer creates this list, so it stays null until it is filled in or setMedia is
     * called.
     */
    public ArrayList<media> media;
    public user user;
    public likes likes;
    public int level;
    /**
     * Kept as an int; nothing here converts it to a date type.
     */
    public int date;
    /**
     * isFavorited() reads this field and setFavorited writes it.
     */
    public boolean isFavorited;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public TJComment.article getArticle() {
        return article;
    }

    public void setArticle(TJComment.article article) {
        this.article = article;
    }

    public int getIn_reply_to_comment_id() {
        return in_reply_to_comment_id;
    }

    public void setIn_reply_to_comment_id(int in_reply_to_comment_id) {
        this.in_reply_to_comment_id = in_reply_to_comment_id;
    }

    public boolean isEditors_choice() {
        return editors_choice;
    }

    public void setEditors_choice(boolean editors_choice) {
        this.editors_choice = editors_choice;
    }

    public int getSource_id() {
        return source_id;
    }

    public void setSource_id(int source_id) {
        this.source_id = source_id;
    }

    public ArrayList<media> getMedia() {
        return media;
    }

    public void setMedia(ArrayList<media> media) {
        this.media = media;
    }

    public TJComment.user getUser() {
        return user;
    }

    public void setUser(TJComment.user user) {
        this.user = user;
    }

    public TJComment.likes getLikes() {
        return likes;
    }

    public void setLikes(TJComment.likes likes) {
        this.likes = likes;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isFavorited() {
        return isFavorited;
    }

    public void setFavorited(boolean favorited) {
        isFavorited = favorited;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    /**
     * The nested types are inner classes, so a new instance needs an enclosing TJComment, as in
     * comment.new article().
     */
    public class article implements java.io.Serializable {
        public int id;
        public int section;
        public String title;
        public String path;
        public String url;
    }

    public class user implements java.io.Serializable {
        public int id;
        public String name;
        public String profile_image_url;
        public String profile_big_image_url;
        public boolean is_online;
    }

    public class likes implements java.io.Serializable {
        /**
         * is_liked is an int rather than a boolean, and summ and count are separate ints stored as
         * given, with nothing here deriving one from the other.
         */
        public int summ;
        public String hash;
        public int count;
        public int is_liked;
    }

    /**
     * Holds the picture and thumbnail addresses, with the thumbnail's size as two separate ints.
     */
    public class media implements java.io.Serializable {
        public String picture_url;
        public String thumbnail_url;
        public int thumbnail_width;
        public int thumbnail_height;
        public int type;
    }
}
