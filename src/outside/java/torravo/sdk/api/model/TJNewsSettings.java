/*
 * Chosen list ids and a main list; a mainList of -1 makes isEmpty true.
 */
package torravo.sdk.api.model;

import java.util.ArrayList;

public class TJNewsSettings extends TJResponse implements java.io.Serializable{
    public ArrayList<Integer> lists;
    public int mainList = -1;

    public boolean isEmpty(){
        return mainList == -1;
    }
}
