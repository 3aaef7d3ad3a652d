/*
 * Declares a pin-to-person-id cache with existence check, read and write.
 */
package com.zk.acc.redis;

public interface IAccGlobalVerifyStore {
    boolean exsitPeronPinId(String pin);

    Integer getPeronPinId(String pin);

    void setPeronPinId(String pin, Integer personId);
}
