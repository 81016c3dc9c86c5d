/*
 * News item with its source, rating and an app group that holds a list position, exposed through
 * public fields and through plain getters and setters.
 */
package torravo.sdk.api.model;

public class TJNewsNews extends TJResponse implements java.io.Serializable{
    public int id;
    public String title;
    public String url;
    public String mobile_url;
    public String preview_img;
    public TJNewsSource source;
    /**
     * Holds per-network totals and superTotal as separate ints; nothing here adds them up.
     */
    public TJNewsNews.rating rating;
    public boolean isFavorited;
    public int date;
    /**
     * Created eagerly, so getApp returns an object even when no app data was supplied, unless
     * setApp(null) was called.
     */
    public app app = new app();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMobile_url() {
        return mobile_url;
    }

    public void setMobile_url(String mobile_url) {
        this.mobile_url = mobile_url;
    }

    public String getPreview_img() {
        return preview_img;
    }

    public void setPreview_img(String preview_img) {
        this.preview_img = preview_img;
    }

    public TJNewsSource getSource() {
        return source;
    }

    public void setSource(TJNewsSource source) {
        this.source = source;
    }

    public TJNewsNews.rating getRating() {
        return rating;
    }

    public void setRating(TJNewsNews.rating rating) {
        this.rating = rating;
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

    public app getApp() {
        return app;
    }

    public void setApp(app app) {
        this.app = app;
    }

    /**
     * Inner classes, so creating one directly needs an enclosing instance; the app initializer
     * above gets this one implicitly.
     */
    public class app implements java.io.Serializable {
        public int listPos;
    }

    public class rating implements java.io.Serializable {
        public int total;
        public int twitter;
        public int fb;
        public int vk;
        public int superTotal;
    }

    public boolean isEmpty(){
        // True only for an empty title; a null title throws NullPointerException, so title must be
        // set before this is called.
        return title.length() > 0 ? false : true;
    }
}
