/*
 * Turns JSON into a TJArrayList and back, using its own Gson with the lenient Integer and Boolean
 * adapters and the skipping factory. An array is converted whole by that Gson. An object gives an
 * empty list that carries its "error" field, if present. Anything else, including JSON null, gives
 * an empty list. An error that fails to deserialize is ignored.
 */
package ru.elbevik.app.torravo.util.gson;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import torravo.sdk.api.model.Error;
import torravo.sdk.api.model.TJArrayList;

/*Сериализация полученного массива в обязательный тип,
    а также обработка ошибок, полученных с запросом*/
public class TJArrayListSerializer<T> implements JsonDeserializer<TJArrayList<T>>,
        JsonSerializer<TJArrayList<T>> {

    /**
     * Kept apart from the calling context, so these adapters apply inside arrays however the outer
     * Gson is set up; IDENTITY keeps JSON names equal to Java field names.
     */
    private final Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
            .registerTypeAdapter(Integer.class, new IntegerSerializer())
            .registerTypeAdapter(int.class, new IntegerSerializer())
            .registerTypeAdapter(Boolean.class, new BooleanSerializer())
            .registerTypeAdapter(boolean.class, new BooleanSerializer())
            .registerTypeAdapterFactory(new SafeTypeAdapterFactory())
            .create();

    @Override
    public TJArrayList<T> deserialize(JsonElement json, Type typeOfT,
                                      JsonDeserializationContext context) throws JsonParseException {
        return parseArrayList(json,typeOfT,context);
    }

    public TJArrayList<T> parseArrayList(JsonElement json, Type typeOfT,
                                      JsonDeserializationContext context) throws JsonParseException {
        TJArrayList<T> arrayList = new TJArrayList<>();

        if (!json.isJsonNull() && json.isJsonArray()) {
            // Uses the caller's typeOfT, so element types come from the declared TJArrayList type;
            // a null result is replaced with an empty list below.
            arrayList =  gson.fromJson(json, typeOfT);
        }

        if (arrayList == null){
            arrayList = new TJArrayList<>();
        }

        if (!json.isJsonNull() && json.isJsonObject()){
            JsonObject jsonObject = json.getAsJsonObject();
            if (jsonObject.has("error")){
                try {
                    // Uses the caller's context rather than the inner Gson, so the error object is
                    // read with the outer Gson's adapters.
                    Error error = context.deserialize(jsonObject.get("error"), Error.class);
                    arrayList.setError(error);
                } catch (Exception ignored){};
            }
        }

        return arrayList;
    }

    @Override
    public JsonElement serialize(TJArrayList<T> src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        return gson.toJsonTree(src, typeOfSrc);
    }
}
