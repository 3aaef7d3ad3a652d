/* Stand-in for the product's web platform (com.zk.auth), which is not in this repository: only what the acc module calls. */
package com.zk.auth.bean;

/**
 * 标记：实体表自带区域名称(areaName)，按用户区域过滤时不需连接其他表
 */
public interface AuthSingleTableFilterSupport {
}
