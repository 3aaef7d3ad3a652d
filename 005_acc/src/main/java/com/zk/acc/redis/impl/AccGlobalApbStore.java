/*
 * Holds global anti-passback state in Redis as strings. A reader id maps to its zone under
 * GAPB_READER_{reader}; per zone and pin, logic mode stores READER_{reader} under
 * GAPB_LOGIC_ZONE_{zone}_PERSON_{pin}, timed mode stores a caller-supplied time string under
 * GAPB_TIMED_ZONE_{zone}_PERSON_{pin}, and timed-logic mode keeps two keys,
 * GAPB_TIMED_LOGIC_LAST_READER_ and GAPB_TIMED_LOGIC_LAST_TIME_, each followed by
 * ZONE_{zone}_PERSON_{pin}. Private helpers build every key, and the reset and delete methods pass
 * wildcard forms of the same shapes to KEYS, then delete each match.
 */
package com.zk.acc.redis.impl;

import com.zk.acc.redis.IAccGlobalApbStore;

import java.util.HashSet;
import java.util.Set;

import javax.annotation.Resource;

import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

@Component
public class AccGlobalApbStore implements IAccGlobalApbStore {

    @Resource(name = "stringRedisTemplate")
    private StringRedisTemplate stringRedisTemplate;

    @Override
    public String getGapbZone(int readerId) {
        String key = getGapbKey(readerId);
        return stringRedisTemplate.opsForValue().get(key);
    }

    @Override
    public void resetApb(Short apbType, Integer zoneId) {
        String keyPrefix = "";
        // apbType 1 selects logic, 2 timed and 3 timed-logic; _* is appended below, so zone 5 in
        // logic mode gives GAPB_LOGIC_ZONE_5_*, which matches GAPB_LOGIC_ZONE_5_PERSON_x but not
        // zone 50, whose keys continue with 0 rather than _.
        switch (apbType) {
            case 1:
                keyPrefix = getLogicApbKey(zoneId);
                break;
            case 2:
                keyPrefix = getTimedApbKey(zoneId);
                break;
            case 3:
                // This prefix already holds a * in place of READER or TIME, so the one pattern
                // clears both timed-logic key kinds for the zone.
                keyPrefix = getTimedLogicApbKey(zoneId);
                break;
            default:
                break;
        }
        Set<String> gapbKeySet = stringRedisTemplate.keys(keyPrefix + "_*");
        for (String key : gapbKeySet) {
            stringRedisTemplate.delete(key);
        }
    }

    @Override
    public void resetPersonGAPB(Short apbType, Integer zoneId, String pin) {
        String keyPrefix = "";
        // Same type mapping as resetApb, but no suffix is appended: for types 1 and 2 the pattern
        // is the person's own key, while type 3 keeps its inner * and so removes both the
        // last-reader and last-time keys.
        switch (apbType) {
            case 1:
                keyPrefix = getPersonLogicApbKey(String.valueOf(zoneId), pin);
                break;
            case 2:
                keyPrefix = getPersonTimedApbKey(zoneId, pin);
                break;
            case 3:
                keyPrefix = getPersonTimedLogicApbKey(zoneId, pin);
                break;
            default:
                break;
        }
        Set<String> gapbKeySet = stringRedisTemplate.keys(keyPrefix);
        for (String key : gapbKeySet) {
            stringRedisTemplate.delete(key);
        }
    }

    @Override
    public String getLogicApbState(int zoneId, String pin) {
        String key = getPersonLogicApbKey(zoneId, pin);
        return stringRedisTemplate.opsForValue().get(key);
    }

    @Override
    public void setLogicApbState(int zoneId, String pin, int readerId) {
        // The value is the reader prefixed with READER_, e.g. reader 7 stores READER_7, and
        // getLogicApbState returns that text rather than a bare id.
        stringRedisTemplate.opsForValue().set(getPersonLogicApbKey(zoneId, pin), String.format("READER_%s", readerId));
    }

    @Override
    public String getTimedApbState(int zoneId, String pin) {
        String key = getPersonTimedApbKey(zoneId, pin);
        return stringRedisTemplate.opsForValue().get(key);
    }

    @Override
    public void setTimedApbState(int zoneId, String pin, String millis) {
        String key = getPersonTimedApbKey(zoneId, pin);
        stringRedisTemplate.opsForValue().set(key, millis);
    }

    @Override
    public boolean existTimedLogicGapbLogic(int zoneId, String pin) {
        String key = getTimedLogicGapbReaderKey(zoneId, pin);
        // Tests presence of the last-reader key only; the last-time key is checked separately by
        // existTimedLogicGapbTimed.
        return stringRedisTemplate.hasKey(key);
    }

    @Override
    public String getTimedLogicApbReader(int zoneId, String pin) {
        String key = getTimedLogicGapbReaderKey(zoneId, pin);
        return stringRedisTemplate.opsForValue().get(key);
    }

    @Override
    public boolean existTimedLogicGapbTimed(int zoneId, String pin) {
        String key = getTimedLogicGapbTimedKey(zoneId, pin);
        return stringRedisTemplate.hasKey(key);
    }

    @Override
    public String getTimedLogicApbTime(int zoneId, String pin) {
        String key = getTimedLogicGapbTimedKey(zoneId, pin);
        return stringRedisTemplate.opsForValue().get(key);
    }

    @Override
    public void setTimedLogicApbReader(int zoneId, String pin, String readerId) {
        String key = getTimedLogicGapbReaderKey(zoneId, pin);
        // Unlike setLogicApbState, the reader id is stored as given, without a READER_ prefix.
        stringRedisTemplate.opsForValue().set(key, readerId);
    }

    @Override
    public void delTimedLogicApbTime(int zoneId, String pin) {
        String key = getTimedLogicGapbTimedKey(zoneId, pin);
        // Clears only the last-time key; the last-reader key for the same zone and pin is left in
        // place.
        stringRedisTemplate.delete(key);
    }

    @Override
    public void setTimedLogicApbTime(int zoneId, String pin, String checkinTime) {
        String key = getTimedLogicGapbTimedKey(zoneId, pin);
        stringRedisTemplate.opsForValue().set(key, checkinTime);
    }

    @Override
    public boolean notExistFromZone(String fromZone, String pin) {
        // Uses the String key overload because fromZone is already text, and checks only the
        // logic-mode key: true when no logic state exists for that pin in that zone.
        String key = getPersonLogicApbKey(fromZone, pin);
        return !stringRedisTemplate.hasKey(key);
    }

    @Override
    public void delReaderZone(Integer readerId) {
        String key = getGapbKey(readerId);
        stringRedisTemplate.delete(key);
    }

    @Override
    public void setReaderZone(Integer readId, String zone) {
        String key = getGapbKey(readId);
        stringRedisTemplate.opsForValue().set(key, zone);
    }

    @Override
    public void delApbStatus(Integer zoneId) {
        //删除逻辑的
        String logicKey = getPersonLogicApbKey(zoneId, "*");
        // Passing * as the pin makes the key a pattern for every person in the zone, e.g.
        // GAPB_LOGIC_ZONE_5_PERSON_*.
        Set<String> clientKeys = stringRedisTemplate.keys(logicKey);
        for (String key : clientKeys) {
            stringRedisTemplate.delete(key);
        }
        //删除定时的
        String timedKey = getPersonTimedApbKey(zoneId, "*");
        Set<String> timedKeys = stringRedisTemplate.keys(timedKey);
        for (String key : timedKeys) {
            stringRedisTemplate.delete(key);
        }
        //删除逻辑定时的
        String logicTimedReaderKey = getTimedLogicGapbReaderKey(zoneId, "*");
        Set<String> logicTimedReaderKeys = stringRedisTemplate.keys(logicTimedReaderKey);
        String logicTimedTimeKey = getTimedLogicGapbTimedKey(zoneId, "*");
        Set<String> logicTimedTimeKeys = stringRedisTemplate.keys(logicTimedTimeKey);
        // Reader and time matches are pooled into one set so a single loop deletes both kinds.
        Set<String> logicTimedKeys = new HashSet<>();
        logicTimedKeys.addAll(logicTimedReaderKeys);
        logicTimedKeys.addAll(logicTimedTimeKeys);
        //删除这些key
        for (String key : logicTimedKeys) {
            stringRedisTemplate.delete(key);
        }
    }

    private String getGapbKey(int readerId) {
        // Boxes and delegates so both overloads share one key format.
        return this.getGapbKey(Integer.valueOf(readerId));
    }

    private String getGapbKey(Integer readerId) {
        return String.format("GAPB_READER_%s", readerId);
    }

    private String getPersonLogicApbKey(int zoneId, String pin) {
        // Converts the zone to text so this and the String overload build identical keys; the
        // String form serves callers that already hold the zone as text.
        return this.getPersonLogicApbKey(String.valueOf(zoneId), pin);
    }

    private String getPersonLogicApbKey(String zoneId, String pin) {
        return String.format("GAPB_LOGIC_ZONE_%s_PERSON_%s", zoneId, pin);
    }

    private String getLogicApbKey(Integer zoneId) {
        return String.format("GAPB_LOGIC_ZONE_%s", zoneId);
    }

    private String getPersonTimedApbKey(int zoneId, String pin) {
        return String.format("GAPB_TIMED_ZONE_%s_PERSON_%s", zoneId, pin);
    }

    private String getTimedLogicGapbReaderKey(int zoneId, String pin) {
        return String.format("GAPB_TIMED_LOGIC_LAST_READER_ZONE_%s_PERSON_%s", zoneId, pin);
    }

    private String getPersonTimedLogicApbKey(Integer zoneId, String pin) {
        // The * stands in for READER or TIME, so this value is only ever used as a KEYS pattern,
        // never as a key that is read or written.
        return String.format("GAPB_TIMED_LOGIC_LAST_*_ZONE_%s_PERSON_%s", zoneId, pin);
    }

    private String getTimedLogicApbKey(Integer zoneId) {
        // Pattern covering both timed-logic kinds for a zone; resetApb appends _* for the person
        // part.
        return String.format("GAPB_TIMED_LOGIC_LAST_*_ZONE_%s", zoneId);
    }

    private String getTimedApbKey(Integer zoneId) {
        return String.format("GAPB_TIMED_ZONE_%s", zoneId);
    }

    private String getTimedLogicGapbTimedKey(int zoneId, String pin) {
        return String.format("GAPB_TIMED_LOGIC_LAST_TIME_ZONE_%s_PERSON_%s", zoneId, pin);
    }

    @Override
    public void resetPersonGAPB(String pin) {
        // Putting * in the zone slot matches this pin across every zone; the three patterns cover
        // logic, timed and both timed-logic kinds, and their matches are pooled before deleting.
        String logicKey = String.format("GAPB_LOGIC_ZONE_%s_PERSON_%s", "*", pin);
        String timeKey = String.format("GAPB_TIMED_ZONE_%s_PERSON_%s", "*", pin);
        String logicTimeKey = String.format("GAPB_TIMED_LOGIC_LAST_*_ZONE_%s_PERSON_%s", "*", pin);
        Set<String> gapbKeySet = new HashSet<>();
        gapbKeySet.addAll(stringRedisTemplate.keys(logicKey));
        gapbKeySet.addAll(stringRedisTemplate.keys(timeKey));
        gapbKeySet.addAll(stringRedisTemplate.keys(logicTimeKey));
        for (String key : gapbKeySet) {
            stringRedisTemplate.delete(key);
        }
    }
}
