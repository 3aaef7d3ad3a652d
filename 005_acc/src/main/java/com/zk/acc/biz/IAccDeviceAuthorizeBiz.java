package com.zk.acc.biz;

import com.zk.acc.entity.AccDeviceAuthorize;
import com.zk.common.biz.generic.IBaseBiz;

import org.codehaus.jettison.json.JSONObject;

/**
 * Interface for AccDeviceAuthorize records, adding two operations to IBaseBiz. Its updateDevInfo
 * has the same name and argument as the one in IAccDeviceBiz, but declares no checked exception.
 */
public interface IAccDeviceAuthorizeBiz extends IBaseBiz<AccDeviceAuthorize> {
    /**
     * 推送方式，循环遍历设备删除设备下该人员的权限
     *
     * @param param
     * @return
     */
    String updateDevInfo(JSONObject param);

    /**
     * 授权权限,增加设备到权限界面
     *
     * @param authorizeId 授权id
     * @param areaId      区域id
     * @param userId      用户id
     * @param flagByte    操作权限
     * @param address     地址
     */
    void grantAuthority(String authorizeId, String areaId, String userId, String flagByte, String address);
}
