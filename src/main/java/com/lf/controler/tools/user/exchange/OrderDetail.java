package com.lf.controler.tools.user.exchange;

/**
 * prizeResult.xml 解析出的抽奖结果，即 ExchangeDetail。
 */
final class OrderDetail extends ExchangeDetail {
}
