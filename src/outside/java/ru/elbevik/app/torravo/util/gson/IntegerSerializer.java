/*
 * Gson adapter for Integer that also accepts JSON booleans, mapping true to 1 and false to 0;
 * serializing writes the int unchanged.
 */
package ru.elbevik.app.torravo.util.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class IntegerSerializer implements JsonDeserializer<Integer>,
        JsonSerializer<Integer> {
    @Override
    public Integer deserialize(JsonElement json, Type typeOfT,
            JsonDeserializationContext context) throws JsonParseException {

        return parseInteger(json,typeOfT,context);
    }

    public Integer parseInteger(JsonElement json, Type typeOfT,
                                  JsonDeserializationContext context) throws JsonParseException{
        try {
            return json.getAsInt();
        } catch (Exception e) {
            // Any failure of the int read is retried as a boolean, so "true" gives 1 and "abc"
            // gives 0; if this read fails too, its exception reaches the caller.
            return json.getAsBoolean()?1:0;
        }
    }

    @Override
    public JsonElement serialize(Integer src, Type typeOfSrc,
            JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }
}
