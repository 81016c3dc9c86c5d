/*
 * Caches named Storage objects, each holding a map from String to T. A Storage loads its map once
 * when it is created and saves the whole map after every put. Subclasses give the storage name and
 * may override the Gson type and whether the database is used. With the database off, save does
 * nothing and load returns an empty map, so the data lives only in memory.
 */
package ru.galnelio.osnova.storage;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import ru.galnelio.osnova.sdk.API;
import ru.galnelio.osnova.squidb.db.AppDatabase;
import ru.galnelio.osnova.squidb.db.Storages;

public abstract class DataStorageHashMap<T> {

	/**
	 * Keyed by storage name plus tag suffix, so each tag gets a single shared Storage.
	 */
	private HashMap<String, Storage> storages;
	private Context context;
	private String tagSuffix;

	public DataStorageHashMap(Context context) {
		this.context = context;
		storages = new HashMap<String, Storage>();
	}

	public abstract String getStorageName();

	public Type getType() {
		return new TypeToken<HashMap<String, T>>(){}.getType();
	}

	public boolean usesDatabase() {
		return false;
	}

	public Storage getDefaultStorage() {
		// The key becomes the name plus "-default", for example "EntryLayout-default".
		return getStorage("default");
	}

	public Storage getStorage(String tag) {
		// With name "EntryLayout", tag "news" gives the key "EntryLayout-news", while a null or
		// empty tag gives plain "EntryLayout".
		tagSuffix = (tag == null || tag.length() <= 0) ? "" : "-" + tag;
		if(!storages.containsKey(getStorageName() + tagSuffix))
			storages.put(getStorageName() + tagSuffix, new Storage(getStorageName() + tagSuffix));
		return storages.get(getStorageName() + tagSuffix);
	}

	public class Storage {

		private final String fileName;
		private HashMap<String, T> objects;
		private boolean loaded;

		public Storage(String fileName) {
			objects = new HashMap<String, T>();
			loaded = false;
			this.fileName = fileName;
			// The database contents replace the empty map assigned above.
			objects = load(fileName);
		}

		// Stores the map as JSON in the Storages table; a null map deletes the row
		public void save(String filename, HashMap<String, T> objects) {
			if(usesDatabase()) {
				AppDatabase db = new AppDatabase(context);

				if(objects == null)
					db.deleteWhere(Storages.class, Storages.FILENAME.a((Object) filename));
				else {
					// A row is counted first, so an existing row for this filename has its JSON
					// updated and otherwise a new row is inserted.
					int count = db.count(Storages.class, Storages.FILENAME.a((Object) filename));
					if(count > 0) {
						Storages storage = db.fetchByCriterion(Storages.class, Storages.FILENAME.a((Object) filename));
						if(storage != null) {
							storage.setData(API.getInstance().getGson().toJson(objects, getType()));
							db.persist(storage);
						}
					} else {
						Storages storage = new Storages();
						storage.setFileName(filename);
						storage.setData(API.getInstance().getGson().toJson(objects, getType()));
						db.persist(storage);
					}
				}

			}
		}

		public HashMap<String, T> load(String filename) {
			HashMap<String, T> object;
			if(usesDatabase()) {
				object = new HashMap<String, T>();

				AppDatabase db = new AppDatabase(context);
				Storages storages = db.fetchByCriterion(Storages.class, Storages.FILENAME.a((Object) filename));

				if(storages != null)
					object = API.getInstance().getGson().fromJson(storages.getData(), getType());

				// A missing row or JSON that parses to null both end as an empty map, so callers
				// never get null.
				if(object == null)
					object = new HashMap<String, T>();
			} else
				object = new HashMap<String, T>();
			return object;
		}

		public HashMap<String, T> getObjects() {
			return objects;
		}

		/**
		 * When id or entry is null nothing is added, but the map is still saved; the return value
		 * is always null.
		 */
		public Object put(String id, T entry) {
			if(id != null && entry != null)
				objects.put(id, entry);
			save(fileName, objects);
			return null;
		}
	}
}
