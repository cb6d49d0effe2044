/*
 * Orders suggestions newest first by parsing hitTime as a long. A null or non-numeric hitTime
 * throws NumberFormatException.
 */
package com.baidu.searchsdk.search.database;

import java.util.Comparator;

final class SuggestionTimeComparator implements Comparator {

    public int compareByHitTime(Suggestion s1, Suggestion s2) {
        return Long.valueOf(s2.hitTime).compareTo(Long
                .valueOf(s1.hitTime));
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByHitTime((Suggestion) o1, (Suggestion) o2);
    }
}
