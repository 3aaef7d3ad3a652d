/*
 * Declares AccAuxOut operations beyond IBaseBiz: save with a device command, mapping aux ids to
 * String pairs, relay support by device type, building outputs from JSON, an existence check, and
 * the highest output number for an accId.
 */
package com.zk.acc.biz;

import com.zk.acc.entity.AccAuxOut;
import com.zk.acc.entity.AccDevice;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.List;
import java.util.Map;

import org.codehaus.jettison.json.JSONObject;

public interface IAccAuxOutBiz extends IBaseBiz<AccAuxOut>{

	public void saveAndSendCmd(AccAuxOut auxOut);

    public Map<String, String> getAuxOutIds(final Integer[] auxIds);

    public boolean isSupportOutRelaySet(final String devType);

    public List<AccAuxOut> addAuxOut(final JSONObject data, final AccDevice dev);

    public boolean isExist(AccAuxOut auxOut);

    public int getMaxAuxOutNo(final int accId);
}
