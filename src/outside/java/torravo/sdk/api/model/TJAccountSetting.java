/*
 * Notification setting whose mail and push switches are kept in two private fields, set and read
 * through the methods.
 */
package torravo.sdk.api.model;

public class TJAccountSetting extends TJResponse implements java.io.Serializable{
    public int id;
    public String name;
    public boolean isActiveMail;
    public boolean isDefaultPushActive;
    public boolean isUsedInAndroid;
    public boolean isUsedInIOS;
    public boolean isUsedInMail;
    public boolean isUsedInMobilePushes;

    /**
     * isActiveMail() reads this field and not the public isActiveMail field, and setActiveMail
     * leaves that public field unchanged.
     */
    private boolean active_mail;
    private boolean active_push;

    public void setActiveMail (boolean pValue){
        active_mail = pValue;
    }
    public void setActivePush (boolean pValue){
        active_push = pValue;
    }

    public boolean isActiveMail(){
        return active_mail;
    }
    public boolean isActivePush(){
        return active_push;
    }
}
