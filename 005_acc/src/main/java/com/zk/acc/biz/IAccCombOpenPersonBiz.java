/*
 * Declares operations that link persons to combination groups beyond IBaseBiz: a person count per
 * combId, delete by comboIds, listing AccCombOpenComb by combination and person, removing entries
 * within a personIdScope, removing one person from one combination, and exporting everything as a
 * JSONArray.
 */
package com.zk.acc.biz;

import com.zk.acc.entity.AccCombOpenComb;
import com.zk.acc.entity.AccCombOpenPerson;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.List;

import org.codehaus.jettison.json.JSONArray;

public interface IAccCombOpenPersonBiz extends IBaseBiz<AccCombOpenPerson>{

	public Integer getPersonCount(Object combId);

	public void del(String comboIds);

	// Add people into the combination group
	public int addPerson(String ids, String personIds, AccCombOpenPerson combPerson);

	public List<AccCombOpenComb> getCombOpenComb(String combId, String personId);

	public void delPersonNullByPersonIdScope(final String personIdScope);

	public List<?> getPersonIdByCombPersonId();

	public JSONArray getAllJsonData();

	public void delPerson(String combOpenId, final String personId);
}
