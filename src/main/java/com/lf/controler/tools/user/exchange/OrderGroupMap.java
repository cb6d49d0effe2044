/*
 * Groups ExchangeItem objects by their type string into lists kept in insertion order, and can
 * flatten them into one map keyed by each item's getKey.
 */
package com.lf.controler.tools.user.exchange;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 分类订单集合。
 */
final class OrderGroupMap {
	private Map groups = new HashMap();
	public OrderGroupMap() {
	}
	/** 获取分类集合。
	 * @return Map／键为类型名，值为对应类型的订单列表(该列表中的项依次放入而得)。
	 */
	public final Map getGroups() {
		return groups;
	}

	/**
	 * 按类别添加一个项目
	 * 
	 * @param item
	 *            如果是空，则不添加
	 */
	protected final void addItem(ExchangeItem item) {
		// 列出商品时按类别分组
		if (item != null) {
			String type = item.getType();
			// The first item of a type creates that type's list; a null type is grouped under the
			// null key, which HashMap allows.
			List orderList = (List) groups.get(type);
			if (orderList == null) {
				orderList = new ArrayList();
				groups.put(type, orderList);
			}
			orderList.add(item);
		}
	}

	/**
	 * 按项目的键将各列表中的项目放入Map返回
	 * 
	 * @return Map，键为项目的键，值为项目
	 */
	protected final Map toMapById() {
		// If two items share a key, the one met later wins, and the group order comes from HashMap
		// iteration, so which item is kept is not fixed.
		Map map = new HashMap();
		Collection values = groups.values();
		for (Iterator iter = values.iterator(); iter.hasNext();) {
			List elemtList = (List) iter.next();
			if (elemtList != null)
				for (Iterator iter2 = elemtList.iterator(); iter2.hasNext();) {
					ExchangeItem element = (ExchangeItem) iter2.next();
					map.put(element.getKey(), element);
				}
		}
		return map;
	}
}
