package com.calranix.order;

/**
 * 订单分组头操作的监听（OrderAdapter.setHeaderListener）。
 */
public interface HeaderListener {
}
