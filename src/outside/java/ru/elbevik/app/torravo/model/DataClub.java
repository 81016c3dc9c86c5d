/*
 * Keeps one DataClub per tag in a static map, each turning TJClub objects into ClubItem rows.
 * createItem chooses the row class from the club's type and cover, and the lookup helpers find
 * rows by club id. notifyUpdate spreads a ClubItemChangedEvent to every cached DataClub, replacing
 * the club in matching rows and marking those models changed. It then posts the event on the bus.
 */
package ru.elbevik.app.torravo.model;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import ru.elbevik.app.torravo.util.otto.BusProvider;
import ru.elbevik.app.torravo.util.otto.ClubItemChangedEvent;
import ru.elbevik.app.torravo.view.listitem.ClubItem;
import ru.elbevik.app.torravo.view.listitem.ClubItemBig;
import ru.elbevik.app.torravo.view.listitem.ClubItemRight;

import torravo.sdk.api.model.TJClub;

public class DataClub extends DataModelArrayList<TJClub, ClubItem> {
    private final static String filename = "club";

    /**
     * No entry is removed in this class, so each DataClub and its rows live as long as the class
     * does.
     */
    private static HashMap<String, DataClub> sDataClubs = new HashMap<>();

    public static DataClub get(String tag, Context context) {
        if (sDataClubs.get(tag) == null) {
            sDataClubs.put(tag, new DataClub(tag, context));
        }
        return sDataClubs.get(tag);
    }

    public DataClub(String tag, Context context) {
        // The model name becomes club-<tag>, e.g. club-main for the tag main.
        super(filename + "-" + tag, context);
    }

    @Override
    public ClubItem findCreatedItemById(Object id) {
        // Expects a boxed Integer; any other type throws ClassCastException.
        return findCreatedItemById(((java.lang.Integer) id).intValue());
    }

    /**
     * Accepts any object: only a ClubItemChangedEvent changes models, but every event is posted on
     * the bus at the end.
     */
    public static void notifyUpdate(Object changedEvent){
        if (changedEvent instanceof ClubItemChangedEvent){
            ClubItemChangedEvent club_changed = (ClubItemChangedEvent) changedEvent;
            // This pass replaces the club in every row with the id and marks every cached model
            // changed, whether or not it holds such a row.
            for (Map.Entry<String, DataClub> entry : sDataClubs.entrySet()) {
                entry.getValue().updateCreatedItem(club_changed.club);
                entry.getValue().setChanged(true);
            }
        }

        if (changedEvent instanceof ClubItemChangedEvent){
            ClubItemChangedEvent club_changed = (ClubItemChangedEvent) changedEvent;
            for (Map.Entry<String, DataClub> entry : sDataClubs.entrySet()) {
                // This pass finds only the first row with the id in each model and marks changed
                // only the models that have one.
                ClubItem item = entry.getValue().findCreatedItemById(club_changed.club.getId());
                if (item != null){
                    item.setClub(club_changed.club);
                    entry.getValue().setChanged(true);
                }
            }
        }

        // Posting comes after the models are updated, so bus listeners that read a DataClub
        // already see the new club.
        BusProvider.getBus().post(changedEvent);
    }

    public ClubItem findCreatedItemById(int id) {
        for (ClubItem club : getCreatedItems()) {
            // A linear scan where the first match wins; if two rows carry the same club id, the
            // earlier one is returned.
            if (club.getClub().id == id) {
                return club;
            }
        }

        return null;
    }

    public void updateCreatedItem(TJClub dec){
        // Unlike findCreatedItemById, this replaces the club in every row that has the id, not
        // just the first.
        for (int i = 0; i < getCreatedItems().size(); i++){
            if (getCreatedItems().get(i).getClub().id == dec.id){
                getCreatedItems().get(i).setClub(dec);
            }
        }
    }

    @Override
    public ClubItem createItem(TJClub object) {
        ClubItem item = null;
        switch (object.type) {
            case 1:
                // For type 1, a cover of type 1 gives ClubItemRight unless isBigPicture is set; a
                // type 1 club with no cover gets ClubItemBig, as does every club of any other
                // type.
                if (object.cover != null && object.cover.type == 1 && object.isBigPicture == false) {
                    item = new ClubItemRight(mContext, object);
                } else {
                    item = new ClubItemBig(mContext, object);
                }
                break;
            default:
                item = new ClubItemBig(mContext, object);

                break;
        }

        return item;
    }
}
