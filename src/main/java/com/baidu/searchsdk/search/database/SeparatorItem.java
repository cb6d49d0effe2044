package com.baidu.searchsdk.search.database;

/**
 * 两组候选项之间的间隔
 */
public class SeparatorItem extends PlaceholderSuggestion {
}
