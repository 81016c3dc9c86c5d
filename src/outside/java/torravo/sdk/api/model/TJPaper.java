/*
 * Article record carrying author, category, text fields, picture addresses in several variants,
 * counters and flags. Every field is public and also has a getter and setter that read or write it
 * directly, with no checks or conversion, so either route leaves the same state. Author and
 * Category are inner classes, so they are tied to an enclosing TJPaper instance.
 */
package torravo.sdk.api.model;

public class TJPaper extends TJResponse implements java.io.Serializable {
    public int id;
    public Author author;
    public String title;
    public String subtitle;
    public String url;
    public String path;
    public String external_link;
    public int display_type;
    public boolean is_commentsClosed;
    public boolean is_advertisment;
    public boolean is_realtimeClosed;
    /**
     * The picture fields come in pairs, picture_big_url with picture_big_url_original and
     * picture_url with picture_url_original, plus a separate picture_png_preview_url; each is
     * stored and returned unchanged.
     */
    public String picture_big_url_original;
    public String picture_big_url;
    public String picture_url_original;
    public String picture_url;
    public String picture_png_preview_url;
    /**
     * Kept as an int and never converted here.
     */
    public int date;
    /**
     * comments_count and hits are plain ints with no bounds, so they read 0 until set.
     */
    public int comments_count;
    public int hits;
    public Category category;
    /**
     * A separate string from external_link; setting one does not change the other.
     */
    public String external_link_wrapped;
    public boolean isFavorited;


    public String getPicture_big_url() {
        return picture_big_url;
    }

    public void setPicture_big_url(String picture_big_url) {
        this.picture_big_url = picture_big_url;
    }

    public String getExternal_link_wrapped() {
        return external_link_wrapped;
    }

    public void setExternal_link_wrapped(String external_link_wrapped) {
        this.external_link_wrapped = external_link_wrapped;
    }

    public int getComments_count() {
        return comments_count;
    }

    public void setComments_count(int comments_count) {
        this.comments_count = comments_count;
    }

    public String getPicture_url_original() {
        return picture_url_original;
    }

    public void setPicture_url_original(String picture_url_original) {
        this.picture_url_original = picture_url_original;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
    }

    public String getPicture_png_preview_url() {
        return picture_png_preview_url;
    }

    public void setPicture_png_preview_url(String picture_png_preview_url) {
        this.picture_png_preview_url = picture_png_preview_url;
    }

    /**
     * The getter keeps the field's own name, and the setter is named setIs_ plus the rest of that
     * name; is_advertisment and is_commentsClosed follow the same pattern.
     */
    public boolean is_realtimeClosed() {
        return is_realtimeClosed;
    }

    public void setIs_realtimeClosed(boolean is_realtimeClosed) {
        this.is_realtimeClosed = is_realtimeClosed;
    }

    public boolean is_advertisment() {
        return is_advertisment;
    }

    public void setIs_advertisment(boolean is_advertisment) {
        this.is_advertisment = is_advertisment;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Author getAuthor() {
        return author;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    /**
     * getCategory is public while Category is package-private, so code outside this package can
     * call it but cannot name the type it returns.
     */
    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public boolean is_commentsClosed() {
        return is_commentsClosed;
    }

    public void setIs_commentsClosed(boolean is_commentsClosed) {
        this.is_commentsClosed = is_commentsClosed;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getExternal_link() {
        return external_link;
    }

    public void setExternal_link(String external_link) {
        this.external_link = external_link;
    }

    public boolean isFavorited() {
        return isFavorited;
    }

    public void setFavorited(boolean favorited) {
        isFavorited = favorited;
    }

    public String getPicture_big_url_original() {
        return picture_big_url_original;
    }

    public void setPicture_big_url_original(String picture_big_url_original) {
        this.picture_big_url_original = picture_big_url_original;
    }

    public int getDisplay_type() {
        return display_type;
    }

    public void setDisplay_type(int display_type) {
        this.display_type = display_type;
    }

    /**
     * Public inner class, so a new Author needs an enclosing TJPaper, as in paper.new Author().
     */
    public class Author implements java.io.Serializable {
        public int id;
        public String name;
        public String url;
        public String picture_url;
        public String picture_big_url;
    }

    /**
     * Package-private inner class: its fields are public, but the type itself is visible only
     * inside this package.
     */
    class Category implements java.io.Serializable {
        public int id;
        public String name;
        public String uri;
        public boolean isShowInGrid;
        public boolean archived;
    }

}
