/*
 * Authorization result; isAuthorized reports result, which stays false until it is set.
 */
package torravo.sdk.api.model;

public class TJAuth extends TJResponse implements java.io.Serializable {
    public boolean result = false;

    public boolean isAuthorized(){
        return result;
    }

}
