/*
 * Like result whose likes_count starts at -1, so isEmpty stays true until a count is filled in.
 */
package torravo.sdk.api.model;

public class TJCommentLike extends TJResponse implements java.io.Serializable{
    public int likes_count = -1;
    public int sign;
    public user user;

     class user implements java.io.Serializable {
        int id;
        String name;
        String profile_image_url;
    }

    public boolean isEmpty(){
        return likes_count == -1;
    }

}
