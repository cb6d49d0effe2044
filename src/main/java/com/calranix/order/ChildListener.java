package com.calranix.order;

/**
 * 订单子项操作的监听（OrderAdapter.setItemListener）。
 */
public interface ChildListener {
}
