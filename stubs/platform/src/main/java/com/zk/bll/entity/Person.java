/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.entity;

import java.io.Serializable;

/**
 * 模块人员(子类持有人员信息)
 */
public class Person implements Serializable {

	private static final long serialVersionUID = 1L;
}
