/*
 * Wraps one link record. The constructor gives it a fresh random UUID and an empty Data, then
 * replaces that Data with a Gson parse of resultData when resultData.h() is true. Readability data
 * and two display flags travel with it, and getHashMapData turns the main Data fields into a
 * string map.
 */
package torravo.sdk.api.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.UUID;

import ru.elbevik.app.torravo.model.ReadabilityModel;

public class TJMediator implements java.io.Serializable {
    private UUID id;
    public Data mData;
    /**
     * Starts non-null, so getReadability returns an object unless setReadability has been given
     * null.
     */
    public ReadabilityModel mReadability = new ReadabilityModel();
    public boolean showContent = false;
    public boolean loadContent = false;

    public class Data implements java.io.Serializable {
        public String delete_hash;
        public String expanded_url;
        public int id;
        public String shorten_url;
        public String mobile_url;
        public String title;
        public String title_underlined;
        public String description;
        public String site_name;
        public String date;
        public String time;
        public String domain;
        public String pic_url;
        public int fb_count_mentions;
        public int twitter_count_mentions;
        public int vk_count_mentions;
        public int summary_count_mentions;

        public HashMap<String,String> getHashMapData (){
            // Fills eight keys. id is turned into text, so an unset id gives "0", while the other
            // values go in as they are and may be null, which HashMap allows.
            HashMap<String,String> data = new HashMap<>();
            data.put("id", String.valueOf(id));
            data.put("title", title);
            data.put("description", description);
            data.put("date", date);
            data.put("domain", domain);
            data.put("site_name", site_name);
            data.put("time", time);
            data.put("expanded_url",expanded_url);
            return data;
        }

    }

    /**
     * Package-private and run first by the constructor, so id and mData are set before any parse
     * happens.
     */
    void init() {
        id = UUID.randomUUID();
        mData = new TJMediator.Data();
    }

    public void setData(Data _data){
        mData = _data;
    }

    public Data getData(){
        return mData;
    }

    public UUID getId() {
        return id;
    }

    public ReadabilityModel getReadability() {
        return mReadability;
    }

    public void setReadability(ReadabilityModel readabilityModel) {
        mReadability = readabilityModel;
    }

    public TJMediator(JsonElement resultData) {
        init();
        // When h() is false the empty Data from init stays in place, so getData does not return
        // null in that case.
        if (resultData.h()) {
            mData = new Gson().fromJson(resultData.k(), TJMediator.Data.class);
        }
    }

}
