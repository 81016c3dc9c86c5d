/*
 * Wraps the adapter Gson would otherwise use for each type it asks this factory about. On read, an
 * IOException, IllegalStateException or JsonSyntaxException is logged, the bad value is skipped
 * and null takes its place, so one malformed field does not fail the whole document. On write, an
 * IOException leads to a second attempt that writes null. getDelegateAdapter gets this factory so
 * that the wrapped adapter is the next in line rather than this wrapper.
 */
package ru.elbevik.app.torravo.util.gson;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class SafeTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, final TypeToken<T> type) {
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                try {
                    delegate.write(out, value);
                } catch (IOException e) {
                    delegate.write(out, null);
                }
            }

            @Override
            public T read(JsonReader in) throws IOException {
                T value = null;
                try {
                    value = delegate.read(in);
                } catch (IOException e) {
                    Log.w("Adapter Factory", "IOException. Value skipped");
                    in.skipValue();
                } catch (IllegalStateException e) {
                    Log.w("Adapter Factory", "IllegalStateException. Value skipped");
                    in.skipValue();
                } catch (JsonSyntaxException e) {
                    Log.w("Adapter Factory", "JsonSyntaxException. Value skipped");
                    in.skipValue();
                }

                // This is null when one of the caught exceptions occurred; other exception types
                // still reach the caller.
                return value;
            }
        };
    }
}
