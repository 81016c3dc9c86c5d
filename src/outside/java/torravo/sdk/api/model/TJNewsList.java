/*
 * News list with its sources; isEmpty calls name.length(), so name must be non-null when it is
 * called.
 */
package torravo.sdk.api.model;

import java.util.ArrayList;

public class TJNewsList extends TJResponse implements java.io.Serializable{
    public int id;
    public String name;
    public boolean active = false;
    public ArrayList<TJNewsSource> sources;

    public boolean isEmpty(){
        return name.length() > 0 ? false : true;
    }
}
