/* Stand-in for the product's web platform (com.zk.common), which is not in this repository: only what the acc module calls. */
package com.zk.common.bean;

/**
 * 模块间内部调用实现的父类
 */
public abstract class PromptMsgAbstract {
}