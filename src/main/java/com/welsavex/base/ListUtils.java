package com.welsavex.base;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public final class ListUtils {

    /** A new list of the items the filter accepts, in their order. */
    public static <T> List<T> filter(List<T> list, Predicate<T> filter) {
        List<T> result = new ArrayList<>();
        for (T item : list) {
            if (filter.test(item)) result.add(item);
        }
        return result;
    }
}
