package com.lf.controler.tools.user.exchange;

/**
 * 抽奖（兑奖）结果。服务器以 XML 返回，解析为 OrderDetail。
 */
public class ExchangeDetail {
}
