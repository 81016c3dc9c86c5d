/*
 * Converts an API response of type T into V items, given an order and apply and hasMore flags;
 * DefaultImpls.getItems supplies an empty list as the default.
 */
package ru.galnelio.osnova.loader;

import java.util.List;

import kotlin.collections.CollectionsKt;

public interface LoaderConverter<T, V> {
    List<V> getItems();

    List<V> loadItems(T apiResponse, int order, boolean apply, boolean hasMore);

    final class DefaultImpls {
        public static <T, V> List<V> getItems(LoaderConverter<T, V> converter) {
            return CollectionsKt.emptyList();
        }
    }
}
