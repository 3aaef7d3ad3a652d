/*
 * Marked @Deprecated. It groups persons and cards in two String-keyed HashMaps that start empty
 * and can be swapped out whole by the setters.
 */
package com.zk.acc.bean;

import com.zk.pers.entity.PersCard;
import com.zk.pers.entity.PersPerson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 用于暂时存放人员和卡信息
 */
@Deprecated
public class AccPersonAndCardBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * HashMap allows one null key and gives no iteration order. A later put with the same key
	 * replaces the earlier entry.
	 */
	private Map<String, PersPerson> personMap = new HashMap<String, PersPerson>();

	private Map<String, PersCard> persCardMap = new HashMap<String, PersCard>();

	public Map<String, PersPerson> getPersonMap() {
		return personMap;
	}

	/**
	 * Stores the caller's map reference, so the caller and this bean share later changes.
	 */
	public void setPersonMap(Map<String, PersPerson> personMap) {
		this.personMap = personMap;
	}

	public Map<String, PersCard> getPersCardMap() {
		return persCardMap;
	}

	public void setPersCardMap(Map<String, PersCard> persCardMap) {
		this.persCardMap = persCardMap;
	}

}
