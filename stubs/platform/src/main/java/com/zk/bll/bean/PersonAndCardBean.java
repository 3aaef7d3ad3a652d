/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.bean;

import com.zk.pers.entity.PersCard;
import com.zk.pers.entity.PersPerson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 已有的人员与其主卡, 都按 pin 索引
 */
public class PersonAndCardBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private Map<String, PersPerson> personMap = new HashMap<String, PersPerson>();
	private Map<String, PersCard> persCardMap = new HashMap<String, PersCard>();

	public Map<String, PersPerson> getPersonMap() {
		return personMap;
	}

	public Map<String, PersCard> getPersCardMap() {
		return persCardMap;
	}
}
