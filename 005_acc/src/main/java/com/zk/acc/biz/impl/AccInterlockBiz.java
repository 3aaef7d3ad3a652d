/*
 * Manages door-interlock records for access-control devices. It saves and deletes rules through
 * the DAO and sends each change to the device through the device-command service. Rule numbers 1
 * to 5 are turned into localized text built from door names keyed by door number. Rule 1 needs
 * more than one door and rules 2 to 5 need exactly four doors, and convertInterlockRule and
 * getRule both apply these same limits. The device lists use the LockCount device option parsed as
 * an integer to separate devices with several locks from those with one or fewer.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccDevCmdBiz;
import com.zk.acc.biz.IAccDevOpBiz;
import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.biz.IAccDeviceOptionBiz;
import com.zk.acc.biz.IAccDoorBiz;
import com.zk.acc.biz.IAccInterlockBiz;
import com.zk.acc.dao.IAccInterlockDao;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDoor;
import com.zk.acc.entity.AccInterlock;
import com.zk.auth.util.AuthPermUtil;
import com.zk.base.util.BaseStringUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.PageUtil;
import com.zk.common.util.SQLUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 互锁实现类
 * 
 */
@Service
public class AccInterlockBiz extends BaseBiz<AccInterlock, IAccInterlockDao>
		implements IAccInterlockBiz {

	@Autowired
	private IAccDeviceBiz accDeviceBiz;

	@Autowired
	private IAccDoorBiz accDoorBiz;

	@Autowired
	private IAccDeviceOptionBiz accDeviceOptionBiz;

	@Autowired
	private IAccDevCmdBiz accDevCmdBiz;
	
	@Autowired
    private IAccDevOpBiz accDevOpBiz;

	/** {@inheritDoc} */
	@SuppressWarnings("unchecked")
	@Override
	public List<Object[]> getInterlockById(Object deviceId) {
		return dao.getInterlockById(deviceId);
	}

	/** {@inheritDoc} */
	@SuppressWarnings("unchecked")
	@Override
	public String convertInterlockRule(Object deviceId) {
		// Each row is read as device then rule: element 0 is cast to AccDevice and element 1 to
		// Short, and only the first row is used.
		List<Object[]> list = dao.getInterlockById(deviceId);
		List<AccDoor> accDoorList = null;
		short interlockRule = 0;
		if (list != null && !list.isEmpty()) {
			accDoorList = ((AccDevice) list.get(0)[0]).getDoorList();
			interlockRule = (Short) list.get(0)[1];
		} else {
			// A device with no stored interlock yields an empty string, not null.
			return "";
		}

		// Door numbers become the keys, so two doors sharing a number collapse into one entry and
		// lower the counts checked below.
		Map<Integer, String> doorMap = new HashMap<Integer, String>();
		for (AccDoor door : accDoorList) {
			doorMap.put((int) door.getDoorNo(), door.getName());
		}
		// Rule 1 names doors 1 and 2; e.g. a two-door device with rule 1 gets the mode1Or2 text
		// filled with those two names, while any other rule on it falls through to the empty
		// string.
		if (doorMap.size() > 1 && interlockRule == 1) {
			return String.format(
					PageUtil.i18n("${acc_interlock_mode1Or2}"),
					doorMap.get(1), doorMap.get(2));
		} else if (doorMap.size() == 4) {
			// Rule 2 reuses the two-door text, this time for doors 3 and 4.
			if (interlockRule == 2) {
				return String.format(
						PageUtil.i18n("${acc_interlock_mode1Or2}"),
						doorMap.get(3), doorMap.get(4));
			} else if (interlockRule == 3) {
				return String.format(PageUtil.i18n("${acc_interlock_mode3}"),
						doorMap.get(1), doorMap.get(2), doorMap.get(3));
			} else if (interlockRule == 4) {
				return String.format(PageUtil.i18n("${acc_interlock_mode4}"),
						doorMap.get(1), doorMap.get(2), doorMap.get(3),
						doorMap.get(4));
			} else if (interlockRule == 5) {
				return String.format(PageUtil.i18n("${acc_interlock_mode5}"),
						doorMap.get(1), doorMap.get(2), doorMap.get(3),
						doorMap.get(4));
			}
		}

		// Reached for rules 2 to 5 on devices without exactly four doors and for any unknown rule
		// value.
		return "";
	}

	/**
	 * 编辑组互锁
	 * 
	 * @param accInterlock
	 */
	@Override
	public void edit(AccInterlock accInterlock) {
		// The record is merged first, then the device is reloaded by id so the command goes to the
		// stored device entity with the new rule.
		dao.merge(accInterlock);
		//仅修改组互锁规则，下发命令到设备即可
        AccDevice dev = accDeviceBiz.get(accInterlock.getDevice().getId());
        accDevCmdBiz.setInterlockToDev(dev, accInterlock.getInterlockRule());
	}

	/**
	 * 删除组互锁
	 * 
	 * @param ids
	 *            数组
	 */
	@Override
	public void del(String[] ids) {
		// Records are loaded before deleteByIds removes them, so each interlock's device can still
		// be reached and told to drop its rule.
		List<AccInterlock> interlockList = dao.findIn("id",
				BaseStringUtil.toList(ids));
		for (AccInterlock interlock : interlockList) {
			accDevCmdBiz.delInterlockFromDev(interlock.getDevice());
		}
		deleteByIds(ids);
	}

	/** {@inheritDoc} */
	@Override
	public JSONArray getRule(int deviceId) {
		try {
			JSONArray jsonArray = new JSONArray();
			// Doors are read by device id directly, so the options can be offered before any
			// interlock exists for the device.
			List<?> accDoorList = accDoorBiz.findBy("device.id", deviceId);
			Map<Integer, String> doorMap = new HashMap<Integer, String>();
			for (Object door : accDoorList) {
				doorMap.put((int) ((AccDoor) door).getDoorNo(),
						((AccDoor) door).getName());
			}

			// Two or three doors give only option 1, four doors give options 1 to 5, and one door
			// or none gives an empty array.
			if (doorMap.size() > 1) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("value", 1);
				String rule1 = String.format(
						PageUtil.i18n("${acc_interlock_mode1Or2}"),
						doorMap.get(1), doorMap.get(2));
				jsonObject.put("name", rule1);
				jsonArray.put(jsonObject);
			}

			if (doorMap.size() == 4) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("value", 2);
				String rule2 = String.format(
						PageUtil.i18n("${acc_interlock_mode1Or2}"),
						doorMap.get(3), doorMap.get(4));
				jsonObject.put("name", rule2);
				jsonArray.put(jsonObject);

				jsonObject = new JSONObject();
				jsonObject.put("value", 3);
				String rule3 = String.format(
						PageUtil.i18n("${acc_interlock_mode3}"),
						doorMap.get(1), doorMap.get(2), doorMap.get(3));
				jsonObject.put("name", rule3);
				jsonArray.put(jsonObject);

				jsonObject = new JSONObject();
				jsonObject.put("value", 4);
				String rule4 = String.format(
						PageUtil.i18n("${acc_interlock_mode4}"),
						doorMap.get(1), doorMap.get(2), doorMap.get(3),
						doorMap.get(4));
				jsonObject.put("name", rule4);
				jsonArray.put(jsonObject);

				jsonObject = new JSONObject();
				jsonObject.put("value", 5);
				String rule5 = String.format(
						PageUtil.i18n("${acc_interlock_mode5}"),
						doorMap.get(1), doorMap.get(2), doorMap.get(3),
						doorMap.get(4));
				jsonObject.put("name", rule5);
				jsonArray.put(jsonObject);
			}

			return jsonArray;

		} catch (Exception e) {

			// Checked JSON exceptions are rethrown unchecked, with the original exception as the
			// cause.
			throw new RuntimeException(e);

		}
	}

	/** {@inheritDoc} */
	@Override
	public JSONArray getInterlockDev(String accInterlockId) {
		try {
			JSONArray jsonArray = new JSONArray();
			StringBuffer hql = new StringBuffer();
			if (accInterlockId != null) {
				// The id is trimmed and parsed as an integer before being put into the query, so a
				// non-numeric id throws, and the catch below rethrows it as a RuntimeException.
				hql.append(String.format(
						SQLUtil.getHQL("acc.interlockAction.getDevById"),
						Integer.valueOf(Integer.parseInt(accInterlockId.trim()))));
			} else {
				hql.append(SQLUtil.getHQL("acc.interlockAction.getDev"));
			}
			// The current user's permission filter, written against the alias dev, is appended in
			// both branches so only devices that user may see are listed.
			hql.append(AuthPermUtil.getFilterHqlByUser(AccDevice.class, "dev"));
			List<?> accDeviceList = dao.find(hql.toString());
			for (Object device : accDeviceList) {
			    AccDevice dev = (AccDevice) device;
				// LockCount is parsed as an integer; a missing or non-numeric value throws and
				// aborts the whole list through the catch below.
				int lockCount = Integer.parseInt(accDeviceOptionBiz.getOptVal(
						dev.getSn(), "LockCount"));
				if (lockCount > 1) {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("value", dev.getId());
					jsonObject.put("name", dev.getAlias());
					jsonArray.put(jsonObject);
				}
			}
			return jsonArray;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** {@inheritDoc} */
	@SuppressWarnings("unchecked")
	@Override
	public String getDevIdWithInterlock() {

		StringBuffer idsStr = new StringBuffer();

		// Devices that already have an interlock come first, then devices with one lock or fewer;
		// a device matching both is listed twice.
		List<AccInterlock> accInterlockList = dao.getAll("id", true);
		for (AccInterlock accInterlock : accInterlockList) {
			idsStr.append(accInterlock.getDevice().getId()).append(",");
		}

		List<AccDevice> accDeviceList = accDeviceBiz.getAll("id", true);
		for (AccDevice accDevice : accDeviceList) {
			int lockCount = Integer.parseInt(accDeviceOptionBiz.getOptVal(
					accDevice.getSn(), "LockCount"));
			if (lockCount <= 1) {
				idsStr.append(accDevice.getId()).append(",");
			}
		}
		// Drops the trailing comma; e.g. devices 3 and 7 build "3,7," and return "3,7", and no
		// matches return "".
		return idsStr.toString().equals("") ? "" : idsStr
				.toString()
				.substring(0, idsStr.length() - 1);
	}

}
