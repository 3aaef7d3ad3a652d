/*
 * Declares global anti-passback state: a reader-to-zone map plus per-zone, per-pin state for three
 * modes, logic (last reader), timed (a time value) and timed-logic (both a last reader and a
 * check-in time). Reset and delete methods clear state for a whole zone, one person in a zone, or
 * one person in every zone.
 */
package com.zk.acc.redis;

/**
 * 全局反潜备端口定义
 */
public interface IAccGlobalApbStore {
    String getGapbZone(int readerId);

    void resetApb(Short apbType, Integer zoneId);

    void resetPersonGAPB(Short apbType, Integer zoneId, String pin);

    //逻辑gapb
    String getLogicApbState(int zoneId, String pin);

    void setLogicApbState(int zoneId, String pin, int readerId);
    //定时gapb
    String getTimedApbState(int zoneId, String pin);

    void setTimedApbState(int zoneId, String pin, String millis);

    boolean existTimedLogicGapbLogic(int zoneId, String pin);

    String getTimedLogicApbReader(int zoneId, String pin);

    boolean existTimedLogicGapbTimed(int zoneId, String pin);

    String getTimedLogicApbTime(int zoneId, String pin);

    void setTimedLogicApbReader(int zoneId, String pin, String readerId);

    void delTimedLogicApbTime(int zoneId, String pin);

    void setTimedLogicApbTime(int zoneId, String pin, String checkinTime);

    boolean notExistFromZone(String fromZone, String pin);

    void delReaderZone(Integer readerId);

    void setReaderZone(Integer readId, String zone);

    void delApbStatus(Integer zoneId);

    void resetPersonGAPB(String pin);
}
