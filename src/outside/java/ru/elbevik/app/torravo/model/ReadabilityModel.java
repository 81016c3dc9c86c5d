/*
 * Holds parsed article fields. Every field starts as an empty string or zero, so none is null
 * unless null is assigned later.
 */
package ru.elbevik.app.torravo.model;

public class ReadabilityModel {

    public String domain = "";
    public String url = "";
    public String short_url = "";
    public String author = "";
    public String excerpt = "";
    public String direction = "";
    public int word_count = 0;
    public int total_pages = 0;
    public String content = "";
    public String date_published = "";
    public String dek = "";
    public String lead_image_url = "";
    public String title = "";
    public int rendered_pages = 0;

    /**
     * Looks at content alone; a model with a title but no content still counts as empty. If
     * content is set to null, this throws.
     */
    public boolean isEmpty() {
        if (content.length() == 0) {
            return true;
        } else return false;
    }

}
