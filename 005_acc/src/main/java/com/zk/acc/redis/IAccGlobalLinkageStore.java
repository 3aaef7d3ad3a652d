/*
 * Declares the global linkage store: a loaded flag, lookups that return an AccGlink by zone,
 * reader or link type, reads of an AccGlobalLinkage and its AccGLinkOutInfo, unloading one
 * linkage, and link removal for a door, an aux input or an aux output.
 */
package com.zk.acc.redis;

import com.zk.acc.entity.AccAuxIn;
import com.zk.acc.entity.AccAuxOut;
import com.zk.acc.entity.AccDoor;
import com.zk.acc.entity.AccGLinkOutInfo;
import com.zk.acc.entity.AccGlobalLinkage;
import com.zk.acc.redis.impl.AccGlobalLinkageStore;

public interface IAccGlobalLinkageStore {
    boolean notLoadGlink();

    void loadGlink();

    boolean linkIsNotEmpty(Integer zoneId, String pin, Integer readerId);

    AccGlobalLinkageStore.AccGlink getAccGlink(Integer toZone, String linkvalue, Integer pinValue);

    boolean existGlink(String toZone);

    AccGlobalLinkageStore.AccGlink getAccGlink(Integer readerId, String linkvalue, Integer linkType, Integer zoneId);

    AccGlobalLinkage getGLinkage(String glinkIdStr);

    AccGLinkOutInfo getGLinkOutInfo(Integer glinkId);

    void unloadGLink(Integer gLinkageId);

    void delLink(AccDoor accDoor);

    void delLink(AccAuxIn accAuxIn);

    void delLink(AccAuxOut accAuxOut);
}
