/* Stand-in for the product's web platform (com.zk.api), which is not in this repository: only what the acc module implements and reads. */
package com.zk.api.resource;

import com.zk.base.bean.TransactionBean;

import java.util.List;

import org.codehaus.jettison.json.JSONObject;

/**
 * 门禁对外提供的资源接口：返回的JSON中"ret"为BaseConstUtil.SUCCESS或下面的错误码
 */
public interface IAccResourceApi {

	int CLIENTID_ISNULL = -2;
	int DEVSN_ISNULL = -3;
	int AREAID_ISNULL = -4;
	int DOORID_ISNULL = -5;
	int READERID_ISNULL = -6;
	int PERSONID_ISNULL = -7;
	int LEVELID_PIN_ISNULL = -8;
	int EVENTID_DOORID_ISNULL = -9;
	int EVENTID_DOORID_COUNT_ISNULL = -10;
	int INTERVAL_RANGE_ERROR = -11;
	int OPEN_DOOR_FAILED = -12;
	int CLOSE_DOOR_FAILED = -13;
	int NORMAL_OPEN_DOOR_FAILED = -14;
	int DISABLE_NORMAL_OPEN_DOOR_FAILED = -15;

	/** 远程开门时长(秒)的范围 */
	int INTERVAL_MIN = 1;
	int INTERVAL_MAX = 254;

	JSONObject addPersonLevel(String levelIds, String pins) throws Exception;

	JSONObject immeDelPersonLevel(String levelIds, String pins) throws Exception;

	JSONObject getDevInfoByDevSn(String devSns, String attribute) throws Exception;

	JSONObject getDevInfoByAreaId(String areaIds, String attribute) throws Exception;

	JSONObject getAllDevInfo(String attribute) throws Exception;

	JSONObject getDoorInfoByDoorId(String doorIds, String attribute) throws Exception;

	JSONObject getAllDoorInfo(String attribute) throws Exception;

	JSONObject getReaderInfoByReaderId(String readerIds, String attribute) throws Exception;

	JSONObject getAllReaderInfo(String attribute) throws Exception;

	JSONObject opDoor(String doorIds, String type, Integer interval) throws Exception;

	JSONObject openDoor(String doorIds, int interval) throws Exception;

	JSONObject closeDoor(String doorIds) throws Exception;

	JSONObject normalOpenDoor(String doorIds) throws Exception;

	JSONObject disableNormalOpenDoor(String doorIds) throws Exception;

	JSONObject getAllDoorState(String clientId, String attribute) throws Exception;

	JSONObject getDoorStateByDevSn(String devSns, String clientId, String attribute) throws Exception;

	JSONObject getDoorStateByDoorId(String doorIds, String clientId, String attribute) throws Exception;

	JSONObject getRTTransaction(String clientId, String attribute) throws Exception;

	JSONObject getTransaction(String id, List<Integer> doorIdList, List<String> accToAttEventNo, String attribute) throws Exception;

	JSONObject getTransaction(String id, List<Integer> doorIdList, List<String> accToAttEventNo, Integer count, String attribute) throws Exception;

	JSONObject getTransactionCount(String id, List<Integer> doorIdList, List<String> accToAttEventNo) throws Exception;

	List<TransactionBean> getTransactionBean(String startDate, String endDate, List<String> devSn, String attribute) throws Exception;

	JSONObject getDoorNameAndDoorId(String doorIds) throws Exception;

	JSONObject getEventByFilter(String startTime, String endTime, String doorId);
}
