/*
 * Generic one-way converter from T to R. convertAll applies convert to each list element through
 * the static DefaultImpls helper, so an implementer only has to write convert.
 */
package ru.galnelio.osnova.mapper;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public interface Mapper<T, R> {
    R convert(T param);

    default List<R> convertAll(List<? extends T> param) {
        return DefaultImpls.convertAll(this, param);
    }

    final class DefaultImpls {
        public static <T, R> List<R> convertAll(Mapper<T, R> mapper, List<? extends T> param) {
            List<R> destination;
            if (param != null) {
                destination = new ArrayList<>();

                // null results are skipped
                for (T item : param) {
                    R converted = mapper.convert(item);
                    if (converted != null) {
                        destination.add(converted);
                    }
                }
            } else {
                destination = null;
            }
            // A null input list yields an empty list rather than null. For example,
            // convertAll(null) gives an empty list, and [a, b] where b converts to null gives
            // [convert(a)].
            return destination == null ? CollectionsKt.emptyList() : destination;
        }
    }
}
