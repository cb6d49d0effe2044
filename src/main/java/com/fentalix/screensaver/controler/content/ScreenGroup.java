/*
 * Immutable value for one server group, built from the id, name and ranking fields of the groups
 * reply in ResourceRepository.loadGroups.
 */
package com.fentalix.screensaver.controler.content;

/**
 * 锁屏主题的一个分组（服务器上的分类），ranking 的分组按排名排列
 */
public final class ScreenGroup {
    private final String id;
    private final String name;
    private final boolean ranking;

    public ScreenGroup(String id, String name, boolean ranking) {
        this.id = id;
        this.name = name;
        this.ranking = ranking;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isRanking() {
        return ranking;
    }
}
