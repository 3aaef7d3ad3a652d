/*
 * Declares three string sets for global interlocks and interlock groups, each with get, add and
 * remove, plus a flag that records whether the global interlock data has been loaded.
 */
package com.zk.acc.redis;

import java.util.Set;

public interface IAccGlobalInterlockStore {
    Set<String> getGlobalInterLock();

    void addGlobalInterLock(String globalInterlockString);

    void removeGlobalInterLock(String globalInterLock);

    Set<String> getIsGlobalInterLockGroup();

    void addIsGlobalInterLockGroup(String globalInterlockString);

    void removeIsGlobalInterLockGroup(String globalInterLock);

    Set<String> getGlobalInterLockGroup();

    void addGlobalInterLockGroup(String globalInterlockString);

    void removeGlobalInterLockGroup(String globalInterlockGroup);

    boolean notLoadGlock();

    void loadGlock();

}
