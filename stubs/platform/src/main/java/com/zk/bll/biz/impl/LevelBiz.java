/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.biz.impl;

import com.zk.bll.bean.BllCmdDigest;
import com.zk.bll.biz.IDevCmdBiz;
import com.zk.bll.biz.IDeviceOptionBiz;
import com.zk.bll.biz.ILevelBiz;
import com.zk.bll.dao.ILevelDao;
import com.zk.bll.entity.Device;
import com.zk.cmd.protocol.CmdCommType;
import com.zk.cmd.protocol.CmdEgg;
import com.zk.common.biz.generic.BaseBiz;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 权限组: 设备的人员权限表 userauthorize(Pin, AuthorizeDoorId ...)
 */
public class LevelBiz<T, D extends ILevelDao<T>> extends BaseBiz<T, D> implements ILevelBiz<T> {

	protected IDevCmdBiz devCmdBiz;

	protected IDeviceOptionBiz<?> deviceOptionBiz;

	/** 从设备删除人员权限: 每项为 "pin" 或 "pin,门号"; 没有项时清空权限表 */
	protected void delLevelFromDev(String module, Device<?, ?, ?> dev, Collection<String> pinLevels) {
		CmdEgg cmdEgg = new CmdEgg(new BllCmdDigest(module, dev.getSn(), false, CmdCommType.getCommTypeByValue(dev.getCommType()),
				dev.getMachineType(), deviceOptionBiz));
		if (pinLevels == null || pinLevels.isEmpty()) {
			cmdEgg.add("DATA DELETE userauthorize *");
		} else {
			for (String pinLevel : pinLevels) {
				String[] parts = pinLevel.split(",");
				cmdEgg.data(CmdEgg.DELETE, "userauthorize", "Pin", parts[0], "AuthorizeDoorId", parts.length > 1 ? parts[1] : null);
			}
		}
		devCmdBiz.sendDevCmd(cmdEgg);
	}

	/** 参数 param(id 或 pin) 的值: 集合或逗号分隔的串, 去掉空值与重复 */
	protected List<Object> filterPersonParamData(String param, Map<String, Object> personParamMap) {
		List<Object> values = new ArrayList<Object>();
		Object value = personParamMap.get(param);
		Collection<?> items = value instanceof Collection ? (Collection<?>) value
				: Arrays.asList(value == null ? new String[0] : value.toString().split(","));
		for (Object item : items) {
			if (item != null && item.toString().trim().length() > 0 && !values.contains(item)) {
				values.add(item);
			}
		}
		return values;
	}
}
