/*
 * Adds two AccAuxIn operations to IAuxInBiz: building aux inputs for a device from a JSONObject,
 * and sending one input's options to its device.
 */
package com.zk.acc.biz;

import com.zk.acc.entity.AccAuxIn;
import com.zk.acc.entity.AccDevice;
import com.zk.bll.biz.IAuxInBiz;

import java.util.List;

import org.codehaus.jettison.json.JSONObject;

public interface IAccAuxInBiz extends IAuxInBiz<AccAuxIn>{

    public List<AccAuxIn> addAuxIn(final JSONObject data, final AccDevice dev);

    public void setAuxInOptToDev(final AccDevice accDev, final AccAuxIn auxIn);
}
