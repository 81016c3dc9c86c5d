/*
 * Push notification data whose missing values are marked by -1, built either from explicit numbers
 * or from an Android Bundle. getPushType maps type and sectionRelated to a PushType; when those
 * give no match it falls back on webview_url, then on sectionRelated and commentId.
 */
package torravo.sdk.api.model;

import android.os.Bundle;

public class TJPush extends TJResponse implements java.io.Serializable {
    /**
     * These -1 initializers are always overwritten, because every constructor chains to the
     * seven-argument one.
     */
    public int id = -1;
    public int type = -1;
    public String message;
    public int paperId = -1;
    public int sectionRelated = -1;
    public int commentId = -1;
    public String webview_url;
    public enum PushType{
        LIKE_PAPER,
        LIKE_CLUB,
        REPLY_CLUB,
        REPLY_PAPER,
        TJ_CHOICE_CLUB,
        TJ_CHOICE_PAPER,
        PAPER_NEW,
        CLUB_NEW,
        BREAKING,
        VOID
    }
    public TJPush(int notificationID, int type, int paperId, int sectionRelated, int commentId, String message, String webview_url){
        this.id = notificationID;
        this.type = type;
        this.paperId = paperId;
        this.sectionRelated = sectionRelated;
        this.commentId = commentId;
        this.message = message;
        this.webview_url=webview_url;
    }
    /**
     * Leaves id and commentId at -1 and webview_url null.
     */
    public TJPush(int type, int paperId, int sectionRelated, String message){
        this(-1,type, paperId, sectionRelated, -1, message, null);
    }
    /**
     * Same as the full constructor, with webview_url null.
     */
    public TJPush(int notificationID, int type, int paperId, int sectionRelated, int commentId, String message){
        this(notificationID,type,paperId,sectionRelated,commentId,message,null);
    }
     /**
      * Each number is read as a string, parsed as a double, then rounded, so "3" and "3.0" both
      * give 3. A missing key falls back to "-1", and a non-numeric string throws
      * NumberFormatException.
      */
     public TJPush(Bundle pData){
        this((int) Math.round(Double.parseDouble(pData.getString("id", "-1"))),
             (int) Math.round(Double.parseDouble(pData.getString("type", "-1"))),
             (int) Math.round(Double.parseDouble(pData.getString("paperId", "-1"))),
             (int) Math.round(Double.parseDouble(pData.getString("sectionRelated", "-1"))),
             (int) Math.round(Double.parseDouble(pData.getString("commentId", "-1"))),
             pData.getString("message", null),
             pData.getString("webview_url",null));
     }
    public PushType getPushType(){
        // sectionRelated: 1 = paper, 2 = club
        if (type != -1) {
            // Only types 2, 4, 8, 64 and 128 return from this switch; any other type, such as 16,
            // goes on to the checks below.
            switch (type) {
                // No break follows the inner switches of cases 2 and 4, so a sectionRelated other
                // than 1 or 2 falls into the next case: type 2 with sectionRelated 3 passes
                // through cases 4 and 8 and ends at PAPER_NEW.
                case 2: //Like paper | club
                    switch (sectionRelated) {
                        case 1:
                            return PushType.LIKE_PAPER;
                        case 2:
                            return PushType.LIKE_CLUB;
                    }
                case 4: //Reply to paper | club
                    switch (sectionRelated) {
                        case 1:
                            return PushType.REPLY_PAPER;
                        case 2:
                            return PushType.REPLY_CLUB;
                    }
                case 8: // TJ respect paper | club
                    switch (sectionRelated) {
                        case 1:
                            return PushType.TJ_CHOICE_PAPER;
                        case 2:
                            return PushType.TJ_CHOICE_CLUB;
                    }
                    return PushType.PAPER_NEW;
                case 64: // New paper
                    return PushType.PAPER_NEW;
                case 128: // New club
                    return PushType.CLUB_NEW;
            }
        }
        // webview_url takes precedence over sectionRelated here, so a push that has both is
        // BREAKING.
        if (webview_url != null) {
            return PushType.BREAKING;
        } else if (sectionRelated != -1) {
            switch (sectionRelated) {
                case 1:
                    // A comment id gives the like type and no comment id gives the new type:
                    // sectionRelated 1 with commentId 7 gives LIKE_PAPER, and with commentId -1
                    // gives PAPER_NEW.
                    return commentId != -1 ? PushType.LIKE_PAPER : PushType.PAPER_NEW;
                case 2:
                    return commentId != -1 ? PushType.LIKE_CLUB : PushType.CLUB_NEW;
            }
        }
        // Reached when no type matched, webview_url is null, and sectionRelated is -1 or something
        // other than 1 or 2.
        return PushType.VOID;
    }
}
