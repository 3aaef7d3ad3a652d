/*
 * Keeps DMR state in Redis as plain strings through StringRedisTemplate, using three key shapes:
 * DMR_{zone} for a zone value, DMR_ZONE_{zone}_PERSON_{person}_VALID for a per-person marker, and
 * DMR_ZONE_{zone}_PERSON_{person}_LAST_IN for that person's last entry time in epoch milliseconds.
 * Delete methods that take a person remove one key, or, when Validator.isNotNull rejects the
 * person id, every person's key in that zone through a wildcard pattern.
 */
package com.zk.acc.redis.impl;

import com.zk.acc.redis.IAccDmrStore;
import com.zk.common.util.Validator;

import java.util.Date;
import java.util.Set;

import javax.annotation.Resource;

import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

@Component
public class AccDmrStore implements IAccDmrStore {
    @Resource(name = "stringRedisTemplate")
    private StringRedisTemplate stringRedisTemplate;

    private final String DMR = "DMR_%s";

    private final String DMR_PERSON_VALID = "DMR_ZONE_%s_PERSON_%s_VALID";

    private final String DMR_PERSON_LAST_IN = "DMR_ZONE_%s_PERSON_%s_LAST_IN";

    @Override
    public String getDmrByZoneId(Integer zoneId) {
        String key = String.format(DMR, zoneId);
        return stringRedisTemplate.opsForValue().get(key);
    }

    @Override
    public void setDmr(Integer zoneId, String value) {
        stringRedisTemplate.opsForValue().set(String.format(DMR, zoneId), value);
    }

    @Override
    public Set<String> getAllDmrKey() {
        // The KEYS pattern needs a digit right after DMR_, so DMR_12 matches while
        // DMR_ZONE_12_PERSON_3_VALID does not, which keeps the per-person keys out of this
        // listing.
        return stringRedisTemplate.keys("DMR_[0-9]*");
    }

    @Override
    public void setDmrPersonValid(Integer zoneId, Integer personId) {
        // Only the key's presence matters to checkAlreadyAlarm; the stored "false" text is never
        // read back here.
        stringRedisTemplate.opsForValue().set(String.format(DMR_PERSON_VALID, zoneId, personId), Boolean.FALSE.toString());
    }

    @Override
    public void delDmrPersonValid(Integer zoneId, Integer personId) {
        //如果 是全部人则 删掉所有的 有效
        if (Validator.isNotNull(personId)) {
            stringRedisTemplate.delete(String.format(DMR_PERSON_VALID, zoneId, personId));
        } else {
            // The * turns the key into a pattern, e.g. zone 5 gives DMR_ZONE_5_PERSON_*_VALID, and
            // each matching key is then deleted one at a time.
            Set<String> keys = stringRedisTemplate.keys(String.format(DMR_PERSON_VALID, zoneId, "*"));
            for (String key : keys) {
                stringRedisTemplate.delete(key);
            }
        }
    }

    @Override
    public void setPersonLastInTime(Integer zoneId, Integer personId) {
        // Stores the current time as epoch milliseconds in decimal text, which getPersonLastInTime
        // returns unparsed.
        stringRedisTemplate.opsForValue().set(String.format(DMR_PERSON_LAST_IN, zoneId, personId), String.valueOf(new Date().getTime()));
    }

    @Override
    public Boolean checkAlreadyAlarm(Integer zoneId, Integer personId) {
        String key = String.format(DMR_PERSON_VALID, zoneId, personId);
        return stringRedisTemplate.hasKey(key);
    }

    @Override
    public String getPersonLastInTime(Integer zoneId, Integer personId) {
        return stringRedisTemplate.opsForValue().get(String.format(DMR_PERSON_LAST_IN, zoneId, personId));
    }

    @Override
    public void delDmr(Integer zoneId) {
        stringRedisTemplate.delete(String.format(DMR, zoneId));
    }

    @Override
    public void delPersonLastInTime(Integer zoneId, Integer personId) {
        if (Validator.isNotNull(personId)) {
            stringRedisTemplate.delete(String.format(DMR_PERSON_LAST_IN, zoneId, personId));
        }else{
            // Same wildcard approach as delDmrPersonValid, e.g. DMR_ZONE_5_PERSON_*_LAST_IN for
            // zone 5.
            Set<String> keys = stringRedisTemplate.keys(String.format(DMR_PERSON_LAST_IN, zoneId, "*"));
            for (String key : keys) {
                stringRedisTemplate.delete(key);
            }
        }
    }
}
