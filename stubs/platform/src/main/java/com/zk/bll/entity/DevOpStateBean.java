/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.entity;

import java.io.Serializable;

/**
 * 服务器端设备控制结果信息
 */
public class DevOpStateBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
