/*
 * Stores device-reported settings in an authorization record keyed by serial number, and marks
 * devices as authorized. updateDevInfo finds or creates the record for the JSON's SN, copies
 * network or serial-port fields into it depending on CommType, and merges it. If AccRedisUtil
 * reports an auth entry for that SN, the entry is deleted and setPushDevice's result is returned.
 * grantAuthority sets the record's authorization flag, merges it, then writes Redis entries for
 * the SN.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccDevOpBiz;
import com.zk.acc.biz.IAccDeviceAuthorizeBiz;
import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.biz.IAccDoorBiz;
import com.zk.acc.biz.IAccLevelBiz;
import com.zk.acc.dao.IAccDeviceAuthorizeDao;
import com.zk.acc.entity.AccDeviceAuthorize;
import com.zk.acc.util.AccConstUtil;
import com.zk.acc.util.AccRedisUtil;
import com.zk.base.biz.IBaseAreaBiz;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.exception.ZKBusinessException;

import java.sql.Timestamp;
import java.util.Date;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccDeviceAuthorizeBiz extends BaseBiz<AccDeviceAuthorize, IAccDeviceAuthorizeDao> implements IAccDeviceAuthorizeBiz {

    private final Logger logger = Logger.getLogger(this.getClass());

    @Autowired
    private IAccDeviceBiz accDeviceBiz;

    @Autowired
    private IBaseAreaBiz baseAreaBiz;

    @Autowired
    private IAccDevOpBiz accDevOpBiz;

    @Autowired
    private IAccDoorBiz accDoorBiz;

    @Autowired
    private IAccLevelBiz accLevelBiz;

    @Override
    public String updateDevInfo(JSONObject devInfo) {

        // Stays "failed" unless the Redis auth branch below runs, so callers see setPushDevice's
        // result only for devices with a pending auth entry.
        String result = "failed";
        try {
            String devInformation = devInfo.toString();
            // Looking up by SN first makes repeat reports update one record; only a new record
            // gets a creation time and starts unauthorized.
            AccDeviceAuthorize deviceAuthorize = this.findUniqueBy("sn", devInfo.getString("SN"));
            if (deviceAuthorize == null) {
                deviceAuthorize = new AccDeviceAuthorize();
                deviceAuthorize.setCreateTime(new Timestamp(new Date().getTime()));
                deviceAuthorize.setIsAuthorization(false);
            }

            deviceAuthorize.setDevInfo(devInformation);
            // The int-to-short casts keep only the low 16 bits, so values outside the short range
            // would be stored altered.
            short machineType = (short) devInfo.getInt("MachineType");
            short commType = (short) devInfo.getInt("CommType");
            deviceAuthorize.setMachineType(machineType);
            // CommType 2 takes the serial-port fields; any other value reads IPAddress and IpPort,
            // which must then be present or getString/getInt throws.
            if (commType != 2) {
                deviceAuthorize.setIpAddress(devInfo.getString("IPAddress"));
                deviceAuthorize.setIpPort(devInfo.getInt("IpPort"));
                deviceAuthorize.setAlias(devInfo.has("Alias") ? devInfo.getString("Alias") : devInfo.getString("IPAddress"));
            } else {
                // For example, ComPort "3" and ComAddress "1" give the default alias "COM3_1" when
                // no Alias is sent.
                String alias = String.format("COM%s_%s", devInfo.getString("ComPort"), devInfo.getString("ComAddress"));
                deviceAuthorize.setAlias(devInfo.has("Alias") ? devInfo.getString("Alias") : alias);
                deviceAuthorize.setComPort((short) devInfo.getInt("ComPort"));
                deviceAuthorize.setBaudrate(devInfo.getInt("Baudrate"));
                deviceAuthorize.setComAddress((short) devInfo.getInt("ComAddress"));
            }
            // LockCount must be a numeric string or parseShort throws; for MachineType 101 this
            // value is then replaced by the constant below.
            deviceAuthorize.setAcpanelType(Short.parseShort(devInfo.getString("LockCount")));

            if (machineType == 101) {
                deviceAuthorize.setAcpanelType(AccConstUtil.ACCESS_CONTROL_DEVICE);
            } else if (machineType == 301) {
                // For MachineType 301 the default alias becomes the SN, overriding the IP or COM
                // default set above.
                deviceAuthorize.setAlias(devInfo.has("Alias") ? devInfo.getString("Alias") : devInfo.getString("SN"));
            }
            deviceAuthorize.setSn(devInfo.getString("SN"));
            deviceAuthorize.setDeviceName(devInfo.getString("~DeviceName"));
            deviceAuthorize.setCommType(commType);
            // Optional fields fall back to an empty string; the other keys read here are required
            // and a missing one throws a JSONException.
            String commPwd = devInfo.has("CommPwd") ? devInfo.getString("CommPwd") : "";
            deviceAuthorize.setCommPwd(commPwd);
            deviceAuthorize.setGateway(devInfo.getString("GATEIPAddress"));
            deviceAuthorize.setSubnetMask(devInfo.getString("NetMask"));
            deviceAuthorize.setFwVersion(devInfo.getString("FirmVer"));
            deviceAuthorize.setEnabled(true);
            deviceAuthorize.setTimeZone(devInfo.has("TimeZone") ? devInfo.getString("TimeZone") : "");
            // The Redis entry is deleted before setPushDevice runs, so a later report for the same
            // SN skips this branch.
            if (AccRedisUtil.existsAuth(devInfo.getString("SN"))) {
                AccRedisUtil.delAuth(devInfo.getString("SN"));
                result = accDeviceBiz.setPushDevice(devInfo);
            }
            deviceAuthorize.setUpdateTime(new Timestamp(new Date().getTime()));
            // The merge happens after the push call, so a push failure skips saving the record.
            dao.merge(deviceAuthorize);

        } catch (Exception e) {
            // Every failure, JSON or persistence, is logged with its cause and rethrown as a
            // business exception carrying only the message.
            logger.error("acc authorieze Device add failed", e);
            throw new ZKBusinessException("acc authorieze Device add failed");
        }
        return result;
    }

    @Override
    public void grantAuthority(String sn, String areaId, String clearAllData, String accLevelId, String devName) {

        try {
            AccDeviceAuthorize accDeviceAuthorize = dao.findUniqueBy("sn", sn);
            accDeviceAuthorize.setIsAuthorization(true);
            dao.merge(accDeviceAuthorize);
            // The database flag is merged before the Redis entries are written; a JSONException
            // from that point is rethrown unchecked.
            AccRedisUtil.setAuthAccDevice(sn);

            AccRedisUtil.setAuthDeviceTempInfo(sn, areaId, clearAllData, accLevelId, devName, null);

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

}
