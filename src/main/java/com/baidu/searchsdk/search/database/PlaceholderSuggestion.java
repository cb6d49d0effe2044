/*
 * Marker subtype of Suggestion with no data of its own; SeparatorItem extends it.
 */
package com.baidu.searchsdk.search.database;

public class PlaceholderSuggestion extends Suggestion {
}
