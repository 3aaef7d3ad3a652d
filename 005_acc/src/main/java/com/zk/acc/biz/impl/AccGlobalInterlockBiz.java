/*
 * Keeps global interlocks in the database and mirrors them as strings in the interlock store,
 * where each entry is an id, '#', then a comma list of member ids. Lock and group edits first
 * change the entity through the DAO or group service, then remove and re-add the matching store
 * entries so both stay in step. checkGlobalInterlock fills the store from the database on first
 * use, widens the asking door to every door sharing a lock with it, and reads each such door's
 * live relay and sensor state through AccRedisUtil. It refuses the door when a connected
 * interlocked door is not closed.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccDoorBiz;
import com.zk.acc.biz.IAccGlobalInterlockBiz;
import com.zk.acc.biz.IAccGlobalInterlockGroupBiz;
import com.zk.acc.biz.IAccReaderBiz;
import com.zk.acc.biz.IAccReaderZoneBiz;
import com.zk.acc.dao.IAccGlobalInterlockDao;
import com.zk.acc.entity.AccDoor;
import com.zk.acc.entity.AccGlobalInterlock;
import com.zk.acc.entity.AccGlobalInterlockGroup;
import com.zk.acc.entity.AccReader;
import com.zk.acc.redis.IAccGlobalInterlockStore;
import com.zk.acc.util.AccConstUtil;
import com.zk.acc.util.AccRedisUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.ConverterUtil;
import com.zk.common.util.Validator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccGlobalInterlockBiz extends BaseBiz<AccGlobalInterlock, IAccGlobalInterlockDao> implements
		IAccGlobalInterlockBiz {

	@Autowired
	private IAccReaderZoneBiz accReaderZoneBiz;

	@Autowired
	private IAccReaderBiz accReaderBiz;

	@Autowired
	private IAccGlobalInterlockGroupBiz accGlobalInterlockGroupBiz;

	@Autowired
	private IAccDoorBiz accDoorBiz;

	@Autowired
	private IAccGlobalInterlockStore accGlobalInterlockStore;

	@Override
	public void delInterlock(String lockIds) {
		// Blank input does nothing; ids are comma separated, so "3,7" deletes locks 3 and 7.
		if (StringUtils.isNotBlank(lockIds)) {

			String[] ids = lockIds.split(",");

			deleteByIds(ids);

			// After the database delete, each store lock entry whose text before '#' equals one of
			// the ids is removed, so the store no longer lists deleted locks.
			Set<String> globalInterLock = accGlobalInterlockStore
					.getGlobalInterLock();

			for (String id : ids) {

				for (String tempStr : globalInterLock) {

					if (tempStr.split("#")[0].equals(id + "")) {

						accGlobalInterlockStore.removeGlobalInterLock(tempStr);
					}
				}

			}

		}
	}

	@Override
	public void addGroup(String lockId, String groups) {
		// Validation runs first: a combination that would place one door in the lock twice is
		// rejected with a business exception carrying a message key.
		if (!isValidatorAddGroup(lockId, groups)) {
			throw new ZKBusinessException(
					"${acc_globalInterlock_refuseAddGroupMessage}");
		}

		if (StringUtils.isNotBlank(groups) && StringUtils.isNotBlank(lockId)) {

			// Integer.parseInt throws NumberFormatException for a non-numeric lock id, and
			// likewise for each group id below.
			AccGlobalInterlock accGlobalInterlock = get(Integer
					.parseInt(lockId));

			Set<AccGlobalInterlockGroup> listGroup = accGlobalInterlock
					.getAccGlobalInterlockGroupSet();

			String[] ids = groups.split(",");

			for (String id : ids) {

				AccGlobalInterlockGroup accGlobalInterlockGroup = new AccGlobalInterlockGroup();

				accGlobalInterlockGroup = accGlobalInterlockGroupBiz.findUniqueBy("id", 
						Integer.parseInt(id));

				listGroup.add(accGlobalInterlockGroup);
			}

			accGlobalInterlock.setAccGlobalInterlockGroupSet(listGroup);
			// merge persists the enlarged group set before the store entry is rebuilt.
			dao.merge(accGlobalInterlock);

			// Rebuilds the store entry: the groups of any existing entry for this lock are carried
			// over and that entry removed, then the new ids are appended. Example: store "5#1,2"
			// with groups "3" gives "5#1,2,3"; with no entry it gives "5#3".
			StringBuffer retStrBuf = new StringBuffer().append(lockId).append(
					"#");

			Set<String> globalInterLock = accGlobalInterlockStore
					.getGlobalInterLock();

			for (String tempStr : globalInterLock) {

				if (tempStr.split("#")[0].equals(lockId)) {

					retStrBuf.append(tempStr.split("#")[1]).append(",");
					accGlobalInterlockStore.removeGlobalInterLock(tempStr);

				}
			}

			retStrBuf.append(groups);
			accGlobalInterlockStore.addGlobalInterLock(retStrBuf.toString());

		}

	}

	@Override
	public void delGroup(String lockId, String groupIds) {

		// Both arguments must be non-blank; otherwise neither the entity nor the store changes.
		if (StringUtils.isNotBlank(lockId) && StringUtils.isNotBlank(groupIds)) {
			AccGlobalInterlock accGlobalInterlock = get(Integer
					.parseInt(lockId));

			Set<AccGlobalInterlockGroup> listGroup = accGlobalInterlock
					.getAccGlobalInterlockGroupSet();

			String[] ids = groupIds.split(",");

			for (String id : ids) {

				AccGlobalInterlockGroup accGlobalInterlockGroup = new AccGlobalInterlockGroup();

				accGlobalInterlockGroup = accGlobalInterlockGroupBiz.findUniqueBy("id", 
						Integer.parseInt(id));

				listGroup.remove(accGlobalInterlockGroup);
			}

			accGlobalInterlock.setAccGlobalInterlockGroupSet(listGroup);
			dao.merge(accGlobalInterlock);

			Set<String> globalInterLock = accGlobalInterlockStore
					.getGlobalInterLock();

			// Only the first store entry for the lock is rewritten (the loop breaks), keeping each
			// old group id not listed in groupIds followed by a comma. Example: "5#1,2,3" minus
			// "2" leaves the buffer "5#1,3,".
			StringBuffer retStrBuf = new StringBuffer().append(lockId).append(
					"#");

			for (String tempStr : globalInterLock) {

				if (tempStr.split("#")[0].equals(lockId)) {

					String oldGroupIds = tempStr.split("#")[1];

					String[] oldGourpid = oldGroupIds.split(",");

					for (String oldId : oldGourpid) {

						boolean isBreak = false;

						for (String id : ids) {
							if (oldId.equals(id)) {
								isBreak = true;
								break;
							}

						}

						if (!isBreak) {
							retStrBuf.append(oldId).append(",");
						}

					}
					accGlobalInterlockStore.removeGlobalInterLock(tempStr);

					break;

				}
			}

			// "5#" splits into a single piece, so a lock left with no groups, or with no earlier
			// entry, gets no new entry; otherwise the trailing comma is cut, giving "5#1,3".
			if (retStrBuf.toString().split("#").length > 1) {
				accGlobalInterlockStore.addGlobalInterLock(retStrBuf.toString()
						.substring(0, retStrBuf.toString().length() - 1));

			}

		}

	}

	@Override
	public List<AccDoor> getAllAccGlobalInterlockDoor(int lockId) {
		AccGlobalInterlock accGlobalInterlock = this.get(lockId);

		// Doors are gathered group by group into a list, so a door in two of the lock's groups
		// appears once per group.
		List<AccDoor> interlockDoorList = new ArrayList<AccDoor>();

		Set<AccGlobalInterlockGroup> accGlobalInterlockGroupList = accGlobalInterlock
				.getAccGlobalInterlockGroupSet();

		for (AccGlobalInterlockGroup accGlobalInterlockGroup : accGlobalInterlockGroupList) {

			Set<AccDoor> accDoorList = accGlobalInterlockGroup
					.getAccGlobalInterlockDoorSet();

			for (AccDoor accDoor : accDoorList) {
				interlockDoorList.add(accDoor);
			}
		}
		return interlockDoorList;
	}

	@Override
	public boolean checkGlobalInterlock(int readerId) {

		// The door is allowed unless the interlock check below says otherwise.
		boolean openDoor = true;

		// The store is filled from the database first and only then marked loaded, so this load
		// runs on the first call until the store reports it as done.
		if (accGlobalInterlockStore.notLoadGlock()) {

			loadGLockToCache();

			accGlobalInterlockStore.loadGlock();

		}

		Set<String> globalInterLockGroupSet = accGlobalInterlockStore
				.getGlobalInterLockGroup();

		Set<String> globalInterLockSet = accGlobalInterlockStore
				.getGlobalInterLock();

		Set<String> isGroupInterLock = accGlobalInterlockStore
				.getIsGlobalInterLockGroup();

		if (Validator.isNotNull(globalInterLockSet)) {

			// The reader must match the id and belong to an enabled door; if none matches, the
			// result stays true.
			AccReader accReader = accReaderBiz.findUniqueByProperties(new String[] { "id", "door.enabled" }, 
					new Object[] { readerId, true });
			if (Validator.isNotNull(accReader)) {

				openDoor = checkGlobalInterlock(accReader.getDoor(),
						globalInterLockGroupSet, globalInterLockSet,
						isGroupInterLock);

			}

		}

		return openDoor;
	}

	@SuppressWarnings("unchecked")
	private void loadGLockToCache() {
		// Writes three kinds of entries: ids of groups flagged as group interlocks,
		// "groupId#doorIds" for each group with doors, and "lockId#groupIds" for each lock with
		// groups. Example: group 4 holding doors 10 and 11 gives "4#10,11", order following set
		// iteration; the final substring drops the trailing comma.
		List<AccGlobalInterlockGroup> groupList = accGlobalInterlockGroupBiz
				.getAll();

		for (AccGlobalInterlockGroup group : groupList) {
			if (group.getIsGroupInterlock()) {
				accGlobalInterlockStore.addIsGlobalInterLockGroup(group.getId()
						.toString());
			}

			Set<AccDoor> doorSet = group.getAccGlobalInterlockDoorSet();

			if (doorSet.size() > 0) {
				String retStr = group.getId() + "#";

				for (AccDoor door : doorSet) {
					retStr += door.getId() + ",";
				}

				accGlobalInterlockStore.addGlobalInterLockGroup(retStr
						.substring(0, retStr.length() - 1));
			}
		}

		List<AccGlobalInterlock> interlockList = dao.getAll();

		for (AccGlobalInterlock interlock : interlockList) {

			Set<AccGlobalInterlockGroup> groupSet = interlock
					.getAccGlobalInterlockGroupSet();

			if (groupSet.size() > 0) {

				String retStr = interlock.getId() + "#";

				for (AccGlobalInterlockGroup group : groupSet) {
					retStr += group.getId() + ",";
				}

				accGlobalInterlockStore.addGlobalInterLock(retStr.substring(0,
						retStr.length() - 1));

			}
		}
	}

	/**
	 * Reads the device state stored under "DEV_RTMONITOR_STATE_" plus the serial and picks the
	 * entry at doorNo - 1 of its comma list "sensor", so door numbers count from 1: sensor "0,1,0"
	 * with doorNo 2 gives "1". Returns null when no state is stored.
	 */
	private String doorSensorState(JSONObject doorJson) {
		String doorSensorState = null;
		try {
			JSONObject devStateJson = AccRedisUtil
					.getJson("DEV_RTMONITOR_STATE_" + doorJson
							.getString("devSn"));
			if (Validator.isNotNull(devStateJson)) {
				String[] sensor = devStateJson.getString("sensor").split(",");
				doorSensorState = sensor[doorJson.getInt("doorNo") - 1];
			}
			return doorSensorState;
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Same lookup as doorSensorState, but on the "relay" list.
	 */
	private String doorRelayState(JSONObject doorJson) {
		String doorRelayState = null;
		try {
			JSONObject devStateJson = AccRedisUtil
					.getJson("DEV_RTMONITOR_STATE_" + doorJson
							.getString("devSn"));
			if (Validator.isNotNull(devStateJson)) {
				String[] relay = devStateJson.getString("relay").split(",");
				doorRelayState = relay[doorJson.getInt("doorNo") - 1];
			}
			return doorRelayState;
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	/*
	 * Group entries: "groupId#doorId,doorId"; lock entries: "lockId#groupId,groupId".
	 * Returns false when another door interlocked with accDoor is not closed.
	 */
	@Override
	public boolean checkGlobalInterlock(AccDoor accDoor,
			Set<String> globalInterLockGroupSet,
			Set<String> globalInterLockSet, Set<String> isGroupInterLock) {
		boolean openDoor = true;
		try {

			Set<String> doorIds = new HashSet<String>();

			String doorId = accDoor.getId().toString();

			// First step: every group whose door list contains the asking door.
			Set<String> groupIds = new HashSet<String>(); // doorId所在的组

			for (String globalLockGroup : globalInterLockGroupSet) {
				String[] globalLockDoors = globalLockGroup.split("#")[1]
						.split(",");

				for (String globalLockDoor : globalLockDoors) {

					if (globalLockDoor.equals(doorId)) {
						groupIds.add(globalLockGroup.split("#")[0]);
					}
				}
			}

			// 锁组
			Set<String> lockInfos = new HashSet<String>();
			// For each of the door's groups, the groups of every lock containing it are added; the
			// door's own group is then removed again unless flagged as an interlock group.
			// Example: door 10 in group 4 and lock "5#4,6" give {4,6}, or {6} when 4 is not
			// flagged.
			for (String groupId : groupIds) {

				for (String globalLock : globalInterLockSet) {

					String[] globalLockGroups = globalLock.split("#")[1]
							.split(",");

					Set<String> othergroupIds = new HashSet<String>();

					boolean flag = false;

					for (String globalLockGroup : globalLockGroups) {
						othergroupIds.add(globalLockGroup);

						if (globalLockGroup.equals(groupId)) {
							flag = true;
						}
					}

					if (flag) {
						lockInfos.addAll(othergroupIds);
					}

				}

				boolean isInterlockGroup = false;
				for (String isInterlock : isGroupInterLock) {
					if (isInterlock.equals(groupId)) {
						isInterlockGroup = true;
						break;
					}
				}

				if (!isInterlockGroup) {
					lockInfos.remove(groupId);
				}
			}

			// 锁门
			for (String lockGroupId : lockInfos) {
				for (String globalInterLockGroup : globalInterLockGroupSet) {
					if (lockGroupId.equals(globalInterLockGroup.split("#")[0])) {
						for (String door : globalInterLockGroup.split("#")[1]
								.split(",")) {
							doorIds.add(door);
						}
					}

				}

			}

			// The door id set is turned into a string by ConverterUtil.collConvertStr and split on
			// commas below.
			String lockLines = ConverterUtil.collConvertStr(doorIds);
			// 判断符合全局联锁的门是否关闭
			if (StringUtils.isNotBlank(lockLines)) {
				String[] lockLine = lockLines.split(",");
				boolean isOpenTemp = true;
				for (String tempLockDoor : lockLine) {
					// The asking door is skipped; for each other door the device serial and door
					// number are loaded, and only devices whose state has connect equal to 1 are
					// judged, so missing state or another connect value does not block.
					if (!tempLockDoor.equals(doorId)) {
						AccDoor lockDoor = accDoorBiz
								.get(Integer.parseInt(tempLockDoor));
						String tempLockDoorSn = lockDoor.getDevice().getSn();
						String tempLockDoorNo = lockDoor.getDoorNo().toString();
						JSONObject doorJson = new JSONObject();
						doorJson.put("devSn", tempLockDoorSn);
						doorJson.put("doorNo", tempLockDoorNo);
						JSONObject devStateJson = AccRedisUtil
								.getJson("DEV_RTMONITOR_STATE_"
										+ tempLockDoorSn);
						if (Validator.isNotNull(devStateJson)) {
							if (devStateJson.getInt("connect") == 1) {
								String curDoorSensorState = doorSensorState(doorJson);
								String curDoorRelayState = doorRelayState(doorJson);
								// The door is blocked when the relay is not DOOR_STATE_CLOSE or
								// the sensor is not DOOR_SENSOR_CLOSE; local event number 503 is
								// set and the scan stops at the first such door.
								if ((!curDoorRelayState
										.equals(AccConstUtil.DOOR_STATE_CLOSE.toString()) || (!curDoorSensorState
										.equals(AccConstUtil.DOOR_SENSOR_CLOSE
												.toString())))) {
									isOpenTemp = false;
									AccGlobalVerifyBiz
											.setLocalEventNo(503);
									break;
								}

							}
						}

					}
				}
				// The result changes only when at least one interlocked door id was found.
				openDoor = isOpenTemp;
			}

		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return openDoor;
	}

	@Override
	public void delRedisInterlock(List<AccDoor> doorList) {

		// Joins the door ids with commas, so doors 10 and 11 give "10,11".
		String delDoorIds = "";

		for (AccDoor accDoor : doorList) {
			String doorId = accDoor.getId().toString() + ",";
			delDoorIds += doorId;
		}

		delDoorIds = delDoorIds.substring(0, delDoorIds.length() - 1);

		String[] delDoorId = delDoorIds.split(",");

		Set<String> globalInterLockGroup = accGlobalInterlockStore
				.getGlobalInterLockGroup();

		Set<String> isGlobalInterLockGroup = accGlobalInterlockStore
				.getIsGlobalInterLockGroup();

		// Each group entry is rewritten without the deleted doors: "4#10,11,12" minus 11 becomes
		// "4#10,12".
		for (String tempStr : globalInterLockGroup) {

			String groupId = tempStr.split("#")[0];

			StringBuffer newGroupBuf = new StringBuffer().append(groupId)
					.append("#");

			String[] oldDoors = tempStr.split("#")[1].split(",");

			for (String oldDoor : oldDoors) {

				boolean isBreak = false;

				for (String delDoor : delDoorId) {
					if (oldDoor.equals(delDoor)) {
						isBreak = true;
						break;
					}
				}

				if (!isBreak) {
					newGroupBuf.append(oldDoor).append(",");
				}

			}

			accGlobalInterlockStore.removeGlobalInterLockGroup(tempStr);

			accGlobalInterlockStore.addGlobalInterLockGroup(newGroupBuf
					.toString().substring(0,
							newGroupBuf.toString().length() - 1));

			// 当前组内设备已经全被删除，则删除这个联锁
			if (newGroupBuf.toString()
					.substring(0, newGroupBuf.toString().length() - 1)
					.equals(groupId)) {

				accGlobalInterlockStore.removeGlobalInterLockGroup(groupId);

				if (isGlobalInterLockGroup.contains(groupId)) {

					accGlobalInterlockStore
							.removeIsGlobalInterLockGroup(groupId);
				}

				AccGlobalInterlockGroup accGlobalInterlockGroup = accGlobalInterlockGroupBiz
						.get(Integer.parseInt(groupId));

				accGlobalInterlockGroupBiz.delete(accGlobalInterlockGroup);

				Set<String> globalInterLock = accGlobalInterlockStore
						.getGlobalInterLock();

				for (String tempLockStr : globalInterLock) {

					String lockId = tempLockStr.split("#")[0];
					StringBuffer retStrBuf = new StringBuffer().append(lockId)
							.append("#");
					String[] oldGroupIds = tempLockStr.split("#")[1].split(",");

					for (String oldGroupId : oldGroupIds) {

						if (!oldGroupId.equals(groupId)) {
							retStrBuf.append(oldGroupId).append(",");
						}

					}
					accGlobalInterlockStore
							.removeGlobalInterLock(tempLockStr);

					accGlobalInterlockStore.addGlobalInterLock(retStrBuf
							.substring(0, retStrBuf.toString().length() - 1));

					// A lock left with no groups trims to its bare id; that entry is removed and
					// the lock is deleted from the database.
					if (retStrBuf
							.substring(0, retStrBuf.toString().length() - 1)
							.equals(lockId.toString())) {

						accGlobalInterlockStore.removeGlobalInterLock(lockId
								.toString());

						AccGlobalInterlock accGlobalInterlock = dao.get(Integer
								.parseInt(lockId));

						dao.delete(accGlobalInterlock);
					}
				}

			}

		}

	}

	/**
	 * Door ids come from the DAO for the new groups and for the lock. When the lock has no doors
	 * and groups has more than one character, a door repeated across the new groups refuses the
	 * add. When both have doors, any door repeated in the combined list refuses it: lock doors
	 * [10,11] and group doors [11] give size 3 against a set of 2, so false.
	 */
	private boolean isValidatorAddGroup(String lockId, String groups) {

		boolean isAddGroup = true;

		List<Integer> groupDoorId = dao.getDoorIdByGroupId(groups);

		List<Integer> lockDoorId = dao.getDoorIdByLockId(lockId);

		if (Validator.isNull(lockDoorId) && groups.length() > 1) {

			Set<Integer> set = new HashSet<Integer>(groupDoorId);

			if (set.size() != groupDoorId.size()) {
				isAddGroup = false;
				return isAddGroup;
			}
		}

		if (Validator.isNotNull(lockDoorId) && Validator.isNotNull(groupDoorId)) {

			groupDoorId.addAll(lockDoorId);

			Set<Integer> set = new HashSet<Integer>(groupDoorId);

			if (groupDoorId.size() != set.size()) {
				isAddGroup = false;
			}

		}

		return isAddGroup;

	}

	@Override
	public List<String> getGInterlockNameByDoorId(List<Integer> readerIdList) {

		// Delegates directly to the DAO query of the same name.
		return dao.getGInterlockNameByDoorId(readerIdList);
	}

	@Override
	public List<AccGlobalInterlock> getByZoneId(Integer zoneId) {
		List<AccGlobalInterlock> accGlobalInterlockList  = new ArrayList<AccGlobalInterlock>();		
		List<Integer> doorIdList = accReaderZoneBiz.getDoorIdByZoneId(zoneId);		
		// A zone with no doors returns the empty list without calling the DAO.
		if (doorIdList.size() > 0) {
			accGlobalInterlockList = dao.getByDoorId(doorIdList);
		}
		return accGlobalInterlockList;
	}
}
