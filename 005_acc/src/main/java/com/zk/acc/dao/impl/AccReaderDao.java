/*
 * Looks up door readers with a mix of formatted named HQL and Hibernate Criteria queries, joining
 * from each reader through its door to the door's device. The comm-type query also appends the
 * current user's permission filter on alias "a".
 */
package com.zk.acc.dao.impl;

import com.zk.acc.dao.IAccReaderDao;
import com.zk.acc.entity.AccReader;
import com.zk.auth.util.AuthPermUtil;
import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.SQLUtil;

import java.util.List;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class AccReaderDao extends BaseDao<AccReader> implements IAccReaderDao {

	@Override
	public List<Integer> getReaderIdByParams(Short inoutStatus, String doorNo, int devId) {
		return this.find(String.format(SQLUtil.getHQL("acc.globalVerifyBiz.getReaderIdByParams"), inoutStatus, doorNo, devId));
	}
	
	@Override
	public List<AccReader> getReaderByDevCommTypeAndAuth(Short commType) {
		List<AccReader> accReaderList = this.find(String.format(SQLUtil.getHQL("acc.readerAction.getReaderByDevCommType"), commType, AuthPermUtil.getFilterHqlByUser(AccReader.class, "a")));
		return accReaderList;
	}
	
	@Override
	public int getMaxReaderNo(int devId){
		Object result = this.createCriteria()
			.add(Restrictions.eq("door.device.id", devId))
			.setProjection(Projections.max("readerNo")).uniqueResult();
		// max over no rows yields null, so a device with no readers gives 0. The Long result is
		// then narrowed to int.
		long maxReaderNo = result == null ? 0 : (Long)result;
		return (int)maxReaderNo;
	}
	
	@Override
	public List<AccReader> getOtherReaderByDevId(Integer devId, Integer readerId) {
		// Returns every reader on the device's doors except readerId itself. The door is joined
		// under the alias door, and its device id is matched.
		return this.createCriteria()
				.add(Restrictions.ne("id", readerId))
				.createCriteria("door", "door")
				.add(Restrictions.eq("device.id", devId))
				.list();
	}
	
	@Override
	public List<Integer> getDoorIdWith485Reader() {
		// Collects the distinct ids of doors whose readers have comm type 0, 1, 3 or 4. A door
		// with several such readers appears only once.
		return this.createCriteria()
				.add(Restrictions.in("commType", new Object[] { (short) 0, 
						(short) 1, (short) 3,
						(short) 4})) 
				.setProjection(Projections.distinct(Projections.property("door.id")))
				.list();
	}
	
	@Override
	public List<AccReader> getReaderByCommTye(AccReader accReader, int devId) {
		// Finds readers on the given device that share accReader's comm type and address. An
		// accReader that is already stored matches itself.
		return this.createCriteria()
				.add(Restrictions.eq("commType", accReader.getCommType()))
				.add(Restrictions.eq("commAddress", accReader.getCommAddress()))
				.createCriteria("door", "door")
				.add(Restrictions.eq("device.id", devId))
				.list();
	}

}
