package com.lf.controler.tools.user.exchange;

/**
 * 订单服务器请求的回调，即下载管理的回调：
 * 状态 -3 为成功并带返回数据，-6 为同一请求正在进行（保持原值），其余为失败。
 */
abstract class DownloadCallback extends com.fentalix.controler.tools.download.DownloadCallback {
}
