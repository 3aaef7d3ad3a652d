/*
 * Keeps global interlock data in three Redis string sets plus a load flag. GLOBALINTERLOCK,
 * GLOBALINTERLOCK_GROUP and IS_GROUPINTERLOCK each back a get/add/remove trio, and the
 * IsGlobalInterLockGroup methods are the ones bound to IS_GROUPINTERLOCK. The
 * IS_LOAD_GLOCK_TO_REDIS key records that loading happened: notLoadGlock reads its presence and
 * loadGlock writes it, and no method in this class removes it.
 */
package com.zk.acc.redis.impl;

import com.zk.acc.redis.IAccGlobalInterlockStore;

import java.util.Set;

import javax.annotation.Resource;

import org.springframework.data.redis.core.BoundSetOperations;
import org.springframework.data.redis.core.BoundValueOperations;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

@Component
public class AccGlobalInterlockStore implements IAccGlobalInterlockStore {
    @Resource(name = "stringRedisTemplate")
    private StringRedisTemplate stringRedisTemplate;
    /**
     * Key names for the three sets; each method binds fresh set operations to one of them instead
     * of caching a bound object.
     */
    private final String GLOBALINTERLOCK = "GLOBALINTERLOCK";
    private final String GLOBALINTERLOCK_GROUP = "GLOBALINTERLOCK_GROUP";
    private final String IS_GROUPINTERLOCK = "IS_GROUPINTERLOCK";
    private static final String IS_LOAD_GLOCK_TO_REDIS = "IS_LOAD_GLOCK_TO_REDIS";

    @Override
    public Set<String> getGlobalInterLock() {
        BoundSetOperations<String, String> globalLockBound = stringRedisTemplate.boundSetOps(GLOBALINTERLOCK);
        // Returns every member of the set; a key that was never written reads as an empty set in
        // Redis.
        return globalLockBound.members();
    }

    @Override
    public void addGlobalInterLock(String globalInterlockString) {
        BoundSetOperations<String, String> globalLockBound = stringRedisTemplate.boundSetOps(GLOBALINTERLOCK);
        // Set semantics: adding a string already present leaves the set unchanged.
        globalLockBound.add(globalInterlockString);
    }

    @Override
    public void removeGlobalInterLock(String globalInterLock) {
        BoundSetOperations<String, String> globalLockBound = stringRedisTemplate.boundSetOps(GLOBALINTERLOCK);
        // Removing a member that is not in the set leaves it unchanged.
        globalLockBound.remove(globalInterLock);
    }

    @Override
    public Set<String> getIsGlobalInterLockGroup() {
        BoundSetOperations<String, String> isGlobalInterLockBound = stringRedisTemplate.boundSetOps(IS_GROUPINTERLOCK);
        return isGlobalInterLockBound.members();
    }

    @Override
    public void addIsGlobalInterLockGroup(String globalInterlockString) {
        BoundSetOperations<String, String> isGlobalInterLockBound = stringRedisTemplate.boundSetOps(IS_GROUPINTERLOCK);
        isGlobalInterLockBound.add(globalInterlockString);
    }

    @Override
    public void removeIsGlobalInterLockGroup(String globalInterLock) {
        BoundSetOperations<String, String> isGlobalInterLockBound = stringRedisTemplate.boundSetOps(IS_GROUPINTERLOCK);
        isGlobalInterLockBound.remove(globalInterLock);
    }

    @Override
    public Set<String> getGlobalInterLockGroup() {
        BoundSetOperations<String, String> globalLockGroupBound = stringRedisTemplate.boundSetOps(GLOBALINTERLOCK_GROUP);
        return globalLockGroupBound.members();
    }

    @Override
    public void addGlobalInterLockGroup(String globalInterlockString) {
        BoundSetOperations<String, String> globalLockGroupBound = stringRedisTemplate.boundSetOps(GLOBALINTERLOCK_GROUP);
        globalLockGroupBound.add(globalInterlockString);
    }

    @Override
    public void removeGlobalInterLockGroup(String globalInterlockGroup) {
        BoundSetOperations<String, String> globalLockGroupBound = stringRedisTemplate.boundSetOps(GLOBALINTERLOCK_GROUP);
        globalLockGroupBound.remove(globalInterlockGroup);
    }

    @Override
    public boolean notLoadGlock() {
        // Tests only that the flag key exists, not its value, so any stored text counts as loaded.
        return !stringRedisTemplate.hasKey(IS_LOAD_GLOCK_TO_REDIS);
    }

    @Override
    public void loadGlock() {
        BoundValueOperations<String, String> glinkBound = stringRedisTemplate.boundValueOps(IS_LOAD_GLOCK_TO_REDIS);
        // Writes "true", though only the key's presence is ever checked.
        glinkBound.set("true");
    }
}
