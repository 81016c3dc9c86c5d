/*
 * News source whose id starts at -1 for isEmpty, and which starts active.
 */
package torravo.sdk.api.model;

public class TJNewsSource extends TJResponse implements java.io.Serializable{
    public int id = -1;
    public String url;
    public String name;
    public String favicon;
    public boolean active = true;

    public boolean isEmpty(){
        return id == -1;
    }
}
