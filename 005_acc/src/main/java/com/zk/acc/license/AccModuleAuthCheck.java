/*
 * Reports the access-control module to the guard's module-auth contract: it is always enabled,
 * identifies itself as SystemModule.ACC, and takes its controlled counts from AccDeviceLicenseBiz.
 */
package com.zk.acc.license;

import com.zk.acc.biz.impl.AccDeviceLicenseBiz;
import com.zk.common.guard.annotation.InmutableClassSign;
import com.zk.common.guard.auth.IModuleAuthAcc;
import com.zk.common.guard.license.bean.SystemModule;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@InmutableClassSign(module = "acc")
public class AccModuleAuthCheck implements IModuleAuthAcc {

    @Autowired
    private AccDeviceLicenseBiz accDeviceLicenseBiz;

    @Override
    public boolean enable() {
        return true;
    }

    @Override
    public SystemModule module() {
        return SystemModule.ACC;
    }

    @Override
    public Map<String, Integer> controlCount() {
        // The map is returned exactly as the biz call gives it, with no copy, filtering or
        // defaults added here.
        return accDeviceLicenseBiz.getBeforeLicensedCount();
    }
}
