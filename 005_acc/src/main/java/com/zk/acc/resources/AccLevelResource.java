/*
 * Exposes POST endpoints under /acc_level that read optional keys from a JSON body, hand the work
 * to the access-level and related business services, and return a JSON-style string holding a
 * result code or lists of level ids and names. Assigning, removing and listing a person's levels
 * goes through accLevelBiz, and persPersonBiz turns a pin into a person id. accPersonBiz pushes
 * persons and biometric templates to devices, and the three comb-open services store combined-open
 * records. Most handlers start from the FAILED code and set another only when their work finishes,
 * and a JSONException is logged and answered with the failed result. The services are set once in
 * the constructor, and no request state is kept between calls.
 */
package com.zk.acc.resources;

import com.zk.acc.bean.AccPersonInfoBean;
import com.zk.acc.biz.IAccCombOpenCombBiz;
import com.zk.acc.biz.IAccCombOpenDoorBiz;
import com.zk.acc.biz.IAccCombOpenPersonBiz;
import com.zk.acc.biz.IAccLevelBiz;
import com.zk.acc.biz.IAccPersonBiz;
import com.zk.acc.entity.AccCombOpenComb;
import com.zk.acc.entity.AccCombOpenDoor;
import com.zk.acc.entity.AccCombOpenPerson;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDoor;
import com.zk.acc.entity.AccLevel;
import com.zk.base.util.BaseConstUtil;
import com.zk.common.biz.IBaseBiz;
import com.zk.common.util.ClassUtil;
import com.zk.common.util.SQLUtil;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersPerson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.stereotype.Component;

@Component
@Path("/acc_level")
public class AccLevelResource {
	private static Logger logger = Logger.getLogger(AccLevelResource.class);
	private final IBaseBiz baseBiz;
	private final IAccLevelBiz accLevelBiz;
	private IPersPersonBiz persPersonBiz;
	private IAccCombOpenDoorBiz accCombOpenDoorBiz;
	private IAccCombOpenPersonBiz accCombOpenPersonBiz;
	private IAccCombOpenCombBiz accCombOpenCombBiz;
	private IAccPersonBiz accPersonBiz;

	/**
	 * All services arrive through the constructor. Only baseBiz and accLevelBiz are final, but
	 * nothing in this class reassigns the others.
	 */
	public AccLevelResource(IBaseBiz baseBiz, IAccLevelBiz accLevelBiz,
			IPersPersonBiz persPersonBiz,
			IAccCombOpenDoorBiz accCombOpenDoorBiz,
			IAccCombOpenPersonBiz accCombOpenPersonBiz,
			IAccCombOpenCombBiz accCombOpenCombBiz, IAccPersonBiz accPersonBiz) {
		this.baseBiz = baseBiz;
		this.accLevelBiz = accLevelBiz;
		this.persPersonBiz = persPersonBiz;
		this.accCombOpenDoorBiz = accCombOpenDoorBiz;
		this.accCombOpenPersonBiz = accCombOpenPersonBiz;
		this.accCombOpenCombBiz = accCombOpenCombBiz;
		this.accPersonBiz = accPersonBiz;
	}

	/**
	 * Fetches every level whose named property equals the given value through the generic base
	 * service. It returns their ids joined by commas, and either key being absent gives an empty
	 * levelIds string.
	 */
	@POST
	@Path("/getLevelIds")
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public String getList(JSONObject jsonObj) throws Exception {
		String levelField = jsonObj.has("levelField") ? jsonObj.get(
				"levelField").toString() : null;
		String levelFieldValue = jsonObj.has("levelFieldValue") ? jsonObj.get(
				"levelFieldValue").toString() : null;
		String levelIds = "";
		List<AccLevel> levelList = null;
		if (levelField != null && levelFieldValue != null) {
			levelList = (ArrayList) baseBiz.getList(AccLevel.class, levelField,
					levelFieldValue);
			// The first id gets no separator, so ids 3 and 7 give "3,7" with no leading or
			// trailing comma.
			for (int i = 0; i < levelList.size(); i++) {
				if (i == 0) {
					levelIds += "" + levelList.get(i).getId();
				} else {
					levelIds += "," + levelList.get(i).getId();
				}
			}
		}
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("levelIds", levelIds);
		return jsonObject.toString();
	}

	@POST
	@Path("/fieldIsExist")
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public String fieldIsExist(JSONObject jsonObj) throws Exception {
		// Uses reflection through ClassUtil to check whether AccLevel declares a field with the
		// requested name, and reports SUCCESS or FAILED.
		short ret = BaseConstUtil.FAILED;
		String levelField = jsonObj.has("levelField") ? jsonObj.get(
				"levelField").toString() : null;
		if (ClassUtil.fieldIsExist(AccLevel.class, levelField)) {
			ret = BaseConstUtil.SUCCESS;
		}
		return "{'result':'" + ret + "'}";
	}

	@POST
	@Path("/addPersonLevel")
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public String addPersonLevel(JSONObject jsonObj) throws Exception {
		// Person ids come from personIds, or else from a single pin resolved to that person's id.
		// Level ids come from levelIds, or else from level_id. The service is called only when
		// both strings are non-empty, and its return value becomes the result code.
		int ret = BaseConstUtil.FAILED;
		try {
			String personIds = "";
			String levelIds = "";
			if (jsonObj.has("personIds")) {
				personIds = jsonObj.get("personIds").toString();
			} else if (jsonObj.has("pin")) {
				personIds = ((PersPerson) (persPersonBiz.findUniqueBy("pin",
						jsonObj.getString("pin")))).getId().toString();
			}
			if (jsonObj.has("levelIds")) {
				levelIds = jsonObj.get("levelIds").toString();
			} else if (jsonObj.has("level_id")) {
				levelIds = jsonObj.get("level_id").toString();
			}
			if (!"".equals(personIds) && !"".equals(levelIds)) {
				ret = accLevelBiz.addPersonLevel(levelIds, personIds);
			}
		} catch (JSONException e) {
			logger.error("exception", e);
		}
		return "{\"result\":\"" + String.valueOf(ret) + "\"}";
	}

	@POST
	@Path("/delPersonLevel")
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public String delPersonLevel(JSONObject jsonObj) throws Exception {
		// Resolves persons and levels with the same key fallbacks as addPersonLevel, then returns
		// whatever code immeDelPersonLevel gives back.
		int ret = BaseConstUtil.FAILED;
		try {
			String personIds = "";
			String levelIds = "";
			if (jsonObj.has("personIds")) {
				personIds = jsonObj.get("personIds").toString();
			} else if (jsonObj.has("pin")) {
				personIds = ((PersPerson) (persPersonBiz.findUniqueBy("pin",
						jsonObj.getString("pin")))).getId().toString();
			}
			if (jsonObj.has("levelIds")) {
				levelIds = jsonObj.get("levelIds").toString();
			} else if (jsonObj.has("level_id")) {
				levelIds = jsonObj.get("level_id").toString();
			}
			if (personIds != null) {
				ret = accLevelBiz.immeDelPersonLevel(levelIds, personIds);
			}
		} catch (JSONException e) {
			logger.error("exception", e);
		}
		return "{'result':'" + String.valueOf(ret) + "'}";
	}

	@POST
	@Path("/delPersonAllLevel")
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public String delPersonAllLevel(JSONObject jsonObj) throws Exception {
		// Places the raw personIds string under the key "id" and passes it to the map form of
		// immeDelPersonLevel. Success is reported whenever the key is present and that call
		// returns without throwing.
		short ret = BaseConstUtil.FAILED;
		try {
			String personIds = jsonObj.has("personIds") ? jsonObj.get(
					"personIds").toString() : null;
			if (personIds != null) {
				Map<String, String> personOptMap = new HashMap<String, String>();
				personOptMap.put("id", personIds);
				accLevelBiz.immeDelPersonLevel(personOptMap);
				ret = BaseConstUtil.SUCCESS;
			}
		} catch (JSONException e) {
			logger.error("exception", e);
		}
		return "{'result':'" + String.valueOf(ret) + "'}";
	}

	@POST
	@Path("/getPersonLevelIds")
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public String getPersonLevelIds(JSONObject jsonObj) throws Exception {
		// Builds one value/text pair for each level the person holds. The value is moduleName
		// followed by the level id, so moduleName "acc_" and id 5 give "acc_5". moduleName
		// defaults to empty, and the accLevels array stays empty when personId is missing.
		short ret = BaseConstUtil.FAILED;
		JSONArray accLevels = new JSONArray();
		try {
			String personId = jsonObj.has("personId") ? jsonObj.get("personId")
					.toString() : null;
			String moduleName = jsonObj.has("moduleName") ? jsonObj.get(
					"moduleName").toString() : "";
			if (personId != null) {
				List<AccLevel> accLevelList = accLevelBiz
						.getLevelByPersonId(personId);
				for (AccLevel accLevel : accLevelList) {
					Map<String, String> accLevelMap = new HashMap<String, String>();
					accLevelMap
							.put("value", moduleName + accLevel.getId() + "");
					accLevelMap.put("text", accLevel.getName());
					accLevels.put(new JSONObject(accLevelMap));
				}
				ret = BaseConstUtil.SUCCESS;
			}
		} catch (JSONException e) {
			logger.error("exception", e);
		}
		return "{'result':'" + String.valueOf(ret) + "','accLevels':"
				+ accLevels + "}";
	}

	@POST
	@Path("/getAllPersonLevel")
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public String getAllPersonLevel(JSONObject jsonObj) throws Exception {
		// Starts from a named HQL query and appends optional filters for an id whitelist, a name
		// fragment and an exclusion list. It returns each matching row as a two-element array
		// under "levels".
		String levelName = jsonObj.has("levelName") ? jsonObj
				.get("levelName").toString() : null;
		String selectValue = jsonObj.has("selectValue") ? jsonObj.get(
				"selectValue").toString() : null;
		String moduleName = jsonObj.has("moduleName") ? jsonObj.get(
				"moduleName").toString() : "";
		String accLevelIds = jsonObj.has("accLevelIds") ? jsonObj.get(
				"accLevelIds").toString() : "";
		String sql = "";
		sql = SQLUtil.getHQL("acc.levelResource.getIdAndNameByLevelParam");
		// accLevelIds defaults to "", so this filter is added only when the caller sends a
		// non-empty value.
		if (accLevelIds != null && accLevelIds.length() > 0) {
			// only numeric ids and separators may reach the query
			sql += "and id in (" + accLevelIds.replaceAll("[^0-9,]", "") + ")";
		}
		// A name such as a'b is appended as a''b, so the query matches names containing that
		// fragment.
		if (levelName != null && !"".equals(levelName)) {
			// quotes are doubled so the name stays inside the string literal
			sql += " and name like '%" + levelName.replace("'", "''") + "%'";
		}
		List<Object[]> allLevel = null;
		// Ids already chosen are excluded through a bound list parameter, so "2,4" becomes [2, 4]
		// in "id not in (:list)". A non-numeric entry throws NumberFormatException, which is not
		// caught in this method.
		if (selectValue != null && !"".equals(selectValue)) {
			sql += " and id not in (:list)";
			String[] levelGroup = selectValue.split(",");
			List<Object> levelList = new ArrayList<Object>();
			for (int i = 0; i < levelGroup.length; i++) {
				levelList.add(Integer.parseInt(levelGroup[i]));
			}
			allLevel = accLevelBiz.findByNamedParams(sql, "list", levelList);
		} else {
			allLevel = accLevelBiz.find(sql);
		}
		JSONObject jsonObject = new JSONObject();
		JSONArray levelsJson = new JSONArray();
		JSONArray temp = null;
		// The first column gets the moduleName prefix and the second is passed through unchanged,
		// which yields pairs such as ["acc_5", "Main"].
		for (Object[] level : allLevel) {
			temp = new JSONArray();
			temp.put(moduleName + level[0]);
			temp.put(level[1]);
			levelsJson.put(temp);
		}
		jsonObject.put("levels", levelsJson);
		return jsonObject.toString();
	}

	@POST
	@Path("/addPersonLevelByLevelIds")
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public String addPersonLevelByLevelIds(JSONObject jsonObj) throws Exception {
		// Gives personIds only those requested levels that the reference person already holds. If
		// the reference person has levels 1, 2 and 3 and accLevelIds is "2,4", only "2" is
		// assigned.
		int ret = BaseConstUtil.FAILED;
		try {
			String personIds = jsonObj.has("personIds") ? jsonObj.get(
					"personIds").toString() : null;
			String referPersonId = jsonObj.has("referPersonId") ? jsonObj.get(
					"referPersonId").toString() : null;
			String accLevelIds = jsonObj.has("accLevelIds") ? jsonObj.get(
					"accLevelIds").toString() : "";
			List<AccLevel> accLevelList = accLevelBiz
					.getLevelByPersonId(referPersonId);
			String[] accLevelId = accLevelIds.split(",");
			String accPersonLevels = "";
			// The output order follows the reference person's level list, and an id repeated in
			// accLevelIds is appended once for each repeat.
			for (AccLevel accLevel : accLevelList) {
				for (int i = 0; i < accLevelId.length; i++) {
					if (accLevelId[i].equals(accLevel.getId().toString())) {
						if (accPersonLevels.length() > 0) {
							accPersonLevels += ",";
						}
						accPersonLevels += accLevelId[i];
					}
				}
			}
			// The service is called even when the intersection is empty, and its return value
			// becomes the result.
			ret = accLevelBiz.addPersonLevel(accPersonLevels, personIds);
		} catch (JSONException e) {
			logger.error("exception", e);
		}

		return "{'result':'" + String.valueOf(ret) + "'}";
	}

	@POST
	@Path("/addPersonLevelPersonToDev")
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public String addPersonLevelPersonToDev(JSONObject jsonObj)
			throws Exception {
		// First links the persons to the levels through addLevelByParamIds in "person" mode. When
		// isPersonToDev is exactly "true", it also loads those persons with their biometric
		// templates and sends them to every device reached by the given levels.
		short ret = BaseConstUtil.FAILED;
		try {
			String personIds = jsonObj.has("personIds") ? jsonObj.get(
					"personIds").toString() : "";
			String levelIds = jsonObj.has("levelIds") ? jsonObj.get("levelIds")
					.toString() : "";
			String isPersonToDev = jsonObj.has("isPersonToDev") ? jsonObj.get(
					"isPersonToDev").toString() : "";
			if (!"".equals(personIds) && !"".equals(levelIds)) {
				// This inner catch takes any Exception from the service calls, logs it and leaves
				// the result at FAILED.
				try {
					accLevelBiz.addLevelByParamIds(personIds, levelIds,
							"person");
					if ("true".equals(isPersonToDev)) {
						AccPersonInfoBean personInfoBean = accLevelBiz
								.getPersonByIds(personIds);
						List<AccDevice> devList = accLevelBiz
								.getDevByLevel(levelIds);
						for (AccDevice dev : devList) {
							// A device gets nothing when the person list is empty, and templates
							// are sent only after persons, and only when at least one template
							// exists.
							if (personInfoBean.getPersonList().size() > 0) {
								accPersonBiz.setPersonToDev(dev,
										personInfoBean.getPersonList());
								if (personInfoBean.getBioTemplateList().size() > 0) {
									accPersonBiz.setBioTemplateToDev(dev,
											personInfoBean.getBioTemplateList(),
											"acc");
								}
							}
						}
					}
					ret = BaseConstUtil.SUCCESS;
				} catch (Exception e) {
					logger.error("exception", e);
				}
			}

		} catch (JSONException e) {
			logger.error("exception", e);
		}

		return "{\"result\":\"" + String.valueOf(ret) + "\"}";
	}
	
	@POST
	@Path("/addCombOpen")
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public String addCombOpen(JSONObject jsonObj) throws Exception {
		// Gives the persons the levels, creates one combined-open person group, moves the persons
		// into it, then creates a combined-open door and a combination for each door of the
		// levels. Any exception is logged and leaves the result FAILED.
		int ret = BaseConstUtil.FAILED;
		try {
			String personIds = jsonObj.has("personIds") ? jsonObj.get(
					"personIds").toString() : "";
			String levelIds = jsonObj.has("levelIds") ? jsonObj.get("levelIds")
					.toString() : "";
			String combOpenPersonName = jsonObj.has("CombOpenPersonName") ? jsonObj.get(
					"CombOpenPersonName").toString() : "";
			String comOpenDoorName = jsonObj.has("ComOpenDoorName") ? jsonObj.get(
					"ComOpenDoorName").toString() : "";
			ret = accLevelBiz.addPersonLevel(levelIds, personIds);
			String[] levelId = levelIds.split(",");
			List<AccDoor> accDoorList = new ArrayList<AccDoor>();
			// Each level id must parse as an integer. A door belonging to several levels is added
			// once for each of them, and each copy gets its own records below.
			for (int i = 0; i < levelId.length; i++) {
				AccLevel accLevel = (AccLevel)accLevelBiz.get(Integer.parseInt(levelId[i]));
				accDoorList.addAll(accLevel.getAccDoorSet());
			}

			AccCombOpenPerson accCombOpenPerson = new AccCombOpenPerson();
			accCombOpenPerson.setName(combOpenPersonName);
			// The merged instance is kept because its generated id is needed for the person update
			// and for the combinations below.
			accCombOpenPerson = (AccCombOpenPerson)accCombOpenPersonBiz.merge(accCombOpenPerson);
			
			if(StringUtils.isNotEmpty(personIds)) {
				// The group is reloaded by id, and the update runs only if that lookup finds it.
				accCombOpenPerson = (AccCombOpenPerson)accCombOpenPersonBiz.get(accCombOpenPerson.getId());
				if(accCombOpenPerson != null) {
					// only numeric ids and separators may reach the query
					String updateHql = String.format(SQLUtil.getHQL("acc.levelResource.setPersonByCombIdAndIdScope"), accCombOpenPerson.getId(), personIds.replaceAll("[^0-9,]", ""));
					accCombOpenPersonBiz.excuteHql(updateHql);
				}
			}
			

			for (AccDoor accDoor : accDoorList) {
				
				AccCombOpenDoor accCombOpenDoor = new AccCombOpenDoor();
				// The door record's name is the door's own name followed by the ComOpenDoorName
				// suffix.
				accCombOpenDoor.setName(accDoor.getName() + comOpenDoorName);
				accCombOpenDoor.setAccDoor(accDoor);
				accCombOpenDoor = (AccCombOpenDoor)accCombOpenDoorBiz.merge(accCombOpenDoor);
				
				AccCombOpenComb accCombOpenComb = new AccCombOpenComb();
				accCombOpenComb.setAccCombOpenDoor(accCombOpenDoor);
				accCombOpenComb.setAccCombOpenPerson(accCombOpenPerson);
				// Each combination links this door record to the single person group created
				// above, with an opener number of 2.
				accCombOpenComb.setOpenerNumber((short)2);
				accCombOpenCombBiz.merge(accCombOpenComb);
			}		
			// This overwrites the code returned by addPersonLevel above, so SUCCESS means every
			// step finished without throwing.
			ret = BaseConstUtil.SUCCESS;
		} catch (Exception e) {
			logger.error("exception", e);
		}
		return "{\"result\":\"" + String.valueOf(ret) + "\"}";
	}
}
