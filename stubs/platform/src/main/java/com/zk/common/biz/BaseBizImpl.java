/* Stand-in for the product's web platform (com.zk.common), which is not in this repository: only what the acc module calls. */
package com.zk.common.biz;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.dao.generic.BaseDao;

import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Repository;
import org.springframework.stereotype.Service;

/**
 * 不限实体类型的通用业务：按IBaseBiz注入的(如acc的资源类)就是它
 */
@Service("baseBiz")
@Primary
public class BaseBizImpl extends BaseBiz<Object, BaseBizImpl.ObjectDao> {

	@Repository
	public static class ObjectDao extends BaseDao<Object> {
	}
}
