package com.baidu.searchsdk.search.database;

class Placeholder {
}
