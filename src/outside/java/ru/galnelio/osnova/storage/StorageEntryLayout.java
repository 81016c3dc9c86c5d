/*
 * Keeps one process-wide DataStorageHashMap of EntryLayout values under the name "EntryLayout",
 * saved as JSON in the database.
 */
package ru.galnelio.osnova.storage;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import ru.galnelio.osnova.sdk.model.EntryLayout;

public class StorageEntryLayout extends DataStorageHashMap<EntryLayout> {

	private static StorageEntryLayout instance;

	private StorageEntryLayout(Context context) {
		super(context);
	}

	@Override
	public String getStorageName() {
		return "EntryLayout";
	}

	/**
	 * Only the context from the first call is kept; contexts passed later are ignored.
	 */
	public static StorageEntryLayout getInstance(Context context) {
		if(instance == null)
			instance = new StorageEntryLayout(context);
		return instance;
	}

	@Override
	public Type getType() {
		// Gives Gson the concrete EntryLayout value type, so loaded maps hold EntryLayout objects.
		return new TypeToken<HashMap<String, EntryLayout>>(){}.getType();
	}

	@Override
	public boolean usesDatabase() {
		return true;
	}
}
