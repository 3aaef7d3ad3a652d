/*
 * Handles department-level access grants for the access-control module. It plugs the access level
 * service into the shared department-level base class. setDeptLinkLevel saves the department link
 * first, then runs immeUpateDeptLevel only when immeUpdate is the string "true"; that method adds
 * the levels to the department's access persons batch by batch while reporting progress.
 * immeDelDeptLevel removes levels from those persons in a single call.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccLevelBiz;
import com.zk.acc.biz.IAccLevelDeptBiz;
import com.zk.acc.dao.IAccLevelDeptDao;
import com.zk.acc.entity.AccLevelDept;
import com.zk.bll.biz.impl.LevelDeptBiz;
import com.zk.common.util.ProcessUtil;
import com.zk.pers.biz.IPersDepartmentBiz;
import com.zk.pers.util.PersPersonUtil;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 部门授权实现类.
 * 
 */
@Service
public class AccLevelDeptBiz extends LevelDeptBiz<AccLevelDept, IAccLevelDeptDao>
        implements IAccLevelDeptBiz {
    private static Logger logger = Logger.getLogger(AccLevelDeptBiz.class);
    
    @Autowired
    private IAccLevelBiz accLevelBiz;
    
    @Autowired
    private IPersDepartmentBiz persDepartmentBiz;

    /** {@inheritDoc} */
    @Autowired
    public void setLevelBiz(IAccLevelBiz accLevelBiz) {
        // Puts the access level service into the inherited levelBiz field, so the base class logic
        // works on access levels.
        this.levelBiz = accLevelBiz;
    }
    
    /**
     * 立即更新部门下权限.
     * 
     * @param deptId
     *            部门id
     * @param addAccLevelIds
     *            添加的权限ids
     */
    @Override
    public void immeUpateDeptLevel(final String deptId, final String addAccLevelIds) {
    	String personIds = persDepartmentBiz.getPersonByDept(deptId, "accPerson");
    	// A null or empty person list skips all work, and no progress display is started.
    	if (personIds != null && !"".equals(personIds)) {
            try {
                ProcessUtil processUtil = new ProcessUtil();
                processUtil.beginProcess("${common_op_startProcessing}<br/>");
                // The person id string is cut into a list whose elements are each passed whole to
                // addPersonLevel, as the batch log line below reports.
                List<String> personArrayIds =  PersPersonUtil.cutToArray(personIds);
                int total = personArrayIds.size();
                for(int i=0; i < personArrayIds.size(); i++) {
                	logger.info("exec to "+i+" ,Batch processing staff persion ids=:"+personArrayIds.get(i));
                	accLevelBiz.addPersonLevel(addAccLevelIds, personArrayIds.get(i));
                	// Each finished batch is cleared and a collection requested, then a one-second
                	// pause follows, so the run takes at least one second per batch.
                	personArrayIds.set(i, null);
                	System.gc();
                    Thread.sleep(1000);
                    // Percent done is (i+1)/total*100 in floating point, truncated to int; e.g.
                    // with 3 batches it reports 33, 66, then 100.
                    processUtil.setProcess(processUtil.new ProcessBean(0, (int)((i+1)*1.0/total*100)));
                }
                processUtil.finishProcess("${common_progress_finish}");
            } catch (Exception e) {
                // Any failure, including an interrupted sleep, is only logged: finishProcess is
                // not called, and batches already handled keep their levels.
                logger.error("addPerson with level error", e);
            }
        }
    }

    /**
     * 立即删除部门下权限.
     * 
     * @param deptId
     *            部门id
     * @param levelIds
     *            权限组ids
     */
    @Override
    public void immeDelDeptLevel(final String deptId, final String levelIds) {
    	String personIds = persDepartmentBiz.getPersonByDept(deptId, "accPerson");
    	// The person ids go straight to immeDelPersonLevel, which also receives a null or empty
    	// list when the department has no access persons.
    	accLevelBiz.immeDelPersonLevel(levelIds, personIds);
    }
    
    /**
     * 设置部门关联门禁权限组.
     * 
     * @param deptId
     *            部门id
     * @param addAccLevelIds
     *            添加的门禁权限ids
     * @param immeUpdate
     *            是否立即更新
     */
    @Override
    public void setDeptLinkLevel(final String deptId, final String addAccLevelIds, final String immeUpdate) {
        this.mergeDeptLevel(deptId, addAccLevelIds);
        if("true".equals(immeUpdate)) {
            this.immeUpateDeptLevel(deptId, addAccLevelIds);
        }
    }

}
