/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.web;

import com.zk.bll.biz.ILevelBiz;
import com.zk.common.web.ExportCrudAction;

/**
 * 权限组
 */
public class LevelAction<T, B extends ILevelBiz<T>> extends ExportCrudAction<T, B> {

	private static final long serialVersionUID = 1L;
}
