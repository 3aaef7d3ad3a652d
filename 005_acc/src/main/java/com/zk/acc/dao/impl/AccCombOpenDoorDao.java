/*
 * Runs combined-open-door queries. Each method loads a named SQL or HQL template through SQLUtil,
 * fills its placeholder with String.format and executes the resulting text.
 */
package com.zk.acc.dao.impl;

import com.zk.acc.dao.IAccCombOpenDoorDao;
import com.zk.acc.entity.AccCombOpenDoor;
import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.ConverterUtil;
import com.zk.common.util.SQLUtil;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class AccCombOpenDoorDao  extends BaseDao<AccCombOpenDoor> implements IAccCombOpenDoorDao{
    @Override
    public List<Object[]> getCombOpenNameByDoorId( List<Integer> combOpenIds) {
        // ConverterUtil turns the id list, with a comma separator, into the text that fills the
        // template's single placeholder.
        return findBySQL(String.format(SQLUtil.getSQL("acc.deviceBiz.getCombOpenNameByDoorId"), ConverterUtil.getSqlParamFromList(combOpenIds,",")));
    }
    
    @Override
    public void delCombByIdScope(StringBuffer ids) {
        // The StringBuffer's contents are inserted as text into the template before excuteHql runs
        // it. delDoorCombByIdScope follows the same steps with its own template.
        excuteHql(String.format(SQLUtil.getHQL("acc.combOpenDoorAction.delCombByIdScope"),ids ));		
    }
    @Override
    public void delDoorCombByIdScope(StringBuffer ids) {
        excuteHql(String.format(SQLUtil.getHQL("acc.combOpenDoorAction.delDoorCombByIdScope"),ids ));		
    }
}
