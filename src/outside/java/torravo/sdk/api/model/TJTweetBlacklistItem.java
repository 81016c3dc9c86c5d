/*
 * Blacklisted account entry whose fields are all strings, counts such as followers_count included,
 * so any numeric use needs parsing.
 */
package torravo.sdk.api.model;

public class TJTweetBlacklistItem extends TJResponse implements java.io.Serializable{
    public String id;
    public String profile_image_url_bigger;
    public String profile_image_url;
    public String screen_name;
    public String created_at;
    public String name;
    public String followers_count;
    public String statuses_count;
    public String security_user_hash;
    public String friends_count;

}
