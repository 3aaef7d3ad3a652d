/*
 * Declares the zone-keyed store for DMR data: one value per zone, per-person valid markers and
 * last-in times, plus reads, deletes and a listing of every zone key.
 */
package com.zk.acc.redis;

import java.util.Set;

public interface IAccDmrStore {
    String getDmrByZoneId(Integer zoneId);

    void setDmr(Integer zoneId, String ids);

    Set<String> getAllDmrKey();

    void setDmrPersonValid(Integer zoneId, Integer personId);

    void delDmrPersonValid(Integer zoneId, Integer personId);

    void setPersonLastInTime(Integer zoneId, Integer personId);

    Boolean checkAlreadyAlarm(Integer zoneId, Integer personId);

    String getPersonLastInTime(Integer zoneId, Integer personId);

    void delDmr(Integer zoneId);

    void delPersonLastInTime(Integer zoneId, Integer personId);
}
