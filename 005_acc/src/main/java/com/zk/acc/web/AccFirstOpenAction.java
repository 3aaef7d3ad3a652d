/*
 * Handles web requests for first-open records, which pair a door with a time segment, and for the
 * persons attached to them; storage and rules are delegated to biz. Form values sit in
 * accFirstOpen, which is exposed through its getter and setter. getAll hands that object to the
 * inherited listing, and edit either updates an existing record or saves a new one. Most actions
 * write their answer directly and return null, so no view is chosen. getById and
 * getFirstOpenPerson instead fill request attributes and return a view name.
 */
package com.zk.acc.web;

import com.zk.acc.biz.IAccFirstOpenBiz;
import com.zk.acc.entity.AccFirstOpen;
import com.zk.acc.entity.AccPerson;
import com.zk.acc.util.AccConstUtil;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.web.CrudAction;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * AccFirstOpenAction control Class
 */
@Controller
@Scope("prototype")
public class AccFirstOpenAction extends CrudAction<AccFirstOpen, IAccFirstOpenBiz> {
	
	/**
	 * Created eagerly so that getAll and edit have a non-null entity even when no accFirstOpen.*
	 * values are supplied.
	 */
	private AccFirstOpen accFirstOpen = new AccFirstOpen();

	/**
	 * Set only by getById, which also places the loaded record in the request as tempAccFirstOpen.
	 */
	private AccFirstOpen oldAccFirstOpen = null;

	private AccPerson accPerson;

	/**
     * list view
     */
    @Override
    public String getAll() {
        // The bound form object becomes the entity that the inherited listing works from.
        entity = accFirstOpen;
        return super.getAll();
    }
    
	@LogDB(items = { @LogDBItem(idsNameInReq = "accFirstOpen.door.id",entityClass = "AccDoor",entityFields = "name"), 
			         @LogDBItem(idsNameInReq = "accFirstOpen.timeSeg.id",entityClass = "AccTimeSeg",entityFields = "name") })
	public String edit() {
		// A non-blank id means an existing record, and biz.edit then receives only the time
		// segment and door ids for that id. A blank or missing id takes the save path with the
		// whole bound object.
		String id = request.getParameter("accFirstOpen.id");
		if (StringUtils.isNotBlank(id)) {
			String timeSegId = request.getParameter("accFirstOpen.timeSeg.id");
			String doorId = request.getParameter("accFirstOpen.door.id");
			biz.edit(id, timeSegId,doorId);
		} else {
			biz.save(accFirstOpen);
		}
		// The result is reported as ok after either path, and this method never sets a different
		// code.
		retStr = "ok";
		writerRetResult(retStr, msgStr);
		return null;
	}
 
    /**
     * del Entity
     */
	@LogDB(items = { @LogDBItem(idsNameInReq = "leftIds",entityClass = "AccFirstOpen",entityFields = {"door.name","timeSeg.name"}) })
    public String del() {
        // The id list goes to biz.del as the raw string, so splitting it is left to biz. The same
        // parameter name feeds the LogDB item.
        String firstOpenIds=request.getParameter("leftIds");
	       biz.del(firstOpenIds);
			retStr = "ok";
		writerRetResult(retStr, msgStr);
		return null;
    }
    
	@LogDB(items = { @LogDBItem(idsNameInReq = "accFirstOpen.id",entityClass = "AccFirstOpen", entityFields = {"door.name"}) , 
					 @LogDBItem(idsNameInReq = "personIds",entityClass = "AccPerson", entityFields = {"person.pin","person.name"}) })
	public String addPerson() {
		// Any exception here is logged and answered with the plain text false instead of the JSON
		// object, so callers must handle both shapes.
		try {
			String personIds = request.getParameter("personIds");
			String deptIds = request.getParameter("deptIds");
			JSONObject retJson = biz.addPerson(deptIds, personIds, accFirstOpen);
			printWriter(retJson);
		} catch (Exception e) {
			logger.error("exception", e);
			printWriter("false");
		}
		return null;
	}

    @LogDB(items = { @LogDBItem(idsNameInReq = "objId",entityClass = "AccFirstOpen", entityFields = {"door.name"}) , 
    		 @LogDBItem(idsNameInReq = "personIds",entityClass = "AccPerson", entityFields = {"person.pin","person.name"}) })
	public String delPerson() {
		// objId names the first-open record here, while addPerson takes it from the bound
		// accFirstOpen.
		String firstOpenId = request.getParameter("objId");
		String personIds = request.getParameter("personIds");
		biz.delPerson(firstOpenId, personIds);
		retStr = "ok";
		writerRetResult(retStr, msgStr);
		return null;
	}
    
    public String getById() {
        // Integer.parseInt throws NumberFormatException when the id parameter is missing or not
        // numeric.
        oldAccFirstOpen = (AccFirstOpen)biz.get(Integer.parseInt(request.getParameter("id")));
        request.setAttribute("tempAccFirstOpen", oldAccFirstOpen);
        request.setAttribute("editPage", true);
        return "editPage";
    }
    
	public String getFilterDoorId(){
		String filterId = biz.getFilterDoorId();
		printWriter(filterId);
		return null;
	}

	public String getFirstOpenPerson(){
		String id = request.getParameter("id");
		request.setAttribute("id", id);
		// A list's toString gives text such as "[3, 7]". Stripping the brackets leaves "3, 7" for
		// the person filter. An empty list uses the shared constant instead.
		List<?> personIds = biz.getPersonIdByFirstOpenId(id);
		if (personIds.size() > 0) {
			String personIdsStr = personIds.toString();
			request.setAttribute("filterPersonIds", personIdsStr.replace("[", "").replace("]", ""));
		} else {
			request.setAttribute("filterPersonIds", AccConstUtil.FILTER_PERSON_IDS);
		}
		return "person";
	}
	
	/**
	 * Row converter that returns the first element of the biz list as text. An empty list makes
	 * get(0) throw.
	 */
	public String convertAccFirstOpenPersonCount(Object value, HttpServletRequest request) {
		List<?> list = biz.getPersonCountByStatusAndFirstOpenIdAndPersonType(value);
		return list.get(0).toString();
	}
	/**
	 * @return the accFirstOpen
	 */
	public AccFirstOpen getAccFirstOpen() {
		return accFirstOpen;
	}

	/**
	 * @param accFirstOpen the accFirstOpen to set
	 */
	public void setAccFirstOpen(AccFirstOpen accFirstOpen) {
		this.accFirstOpen = accFirstOpen;
	}

	public AccPerson getAccPerson() {
		return accPerson;
	}

	public void setAccPerson(AccPerson accPerson) {
		this.accPerson = accPerson;
	}

}
