/*
 * Gson adapter for Boolean that also accepts numeric JSON and writes plain JSON booleans.
 * deserialize passes its work to parseBoolean, and serialize wraps the value in a JsonPrimitive.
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

public class BooleanSerializer implements JsonDeserializer<Boolean>,
        JsonSerializer<Boolean> {
    @Override
    public Boolean deserialize(JsonElement json, Type typeOfT,
            JsonDeserializationContext context) throws JsonParseException {

        return parseBoolean(json,typeOfT,context);
    }

    public Boolean parseBoolean(JsonElement json, Type typeOfT,
                                  JsonDeserializationContext context) throws JsonParseException{
        // Numeric values, or values whose boolean read throws, are read as an int instead, and
        // only 1 gives true.
        try {
           if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber()) {
               // E.g. 1 gives true, while 0 or 2 give false.
               return json.getAsInt()==1;
           }
           // Strings go through getAsBoolean, so "true" in any letter case is true and any other
           // text is false.
           return json.getAsBoolean();
        } catch (Exception e) {
            // Reached for non-primitive input such as an object; if getAsInt also fails, that
            // exception reaches the caller.
            return json.getAsInt()==1;
        }
    }

    @Override
    public JsonElement serialize(Boolean src, Type typeOfSrc,
            JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }
}
