/*
 * Caches person ids by PIN in Redis under PERSON_PIN_{pin}, giving each write a one-day lifetime.
 */
package com.zk.acc.redis.impl;

import com.zk.acc.redis.IAccGlobalVerifyStore;

import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

@Component
public class AccGlobalVerifyStore implements IAccGlobalVerifyStore {

    @Resource(name = "stringRedisTemplate")
    private StringRedisTemplate stringRedisTemplate;

    @Resource(name = "redisTemplate")
    private RedisTemplate<String, Integer> integerTemplate;

    @Override
    public boolean exsitPeronPinId(String pin) {
        String personKey = "PERSON_PIN_" + pin;
        return stringRedisTemplate.hasKey(personKey);
    }

    @Override
    public Integer getPeronPinId(String pin) {
        String personKey = "PERSON_PIN_" + pin;
        // Reads through the Integer-typed template, while the existence check uses the string
        // template on the same key name.
        return integerTemplate.opsForValue().get(personKey);
    }

    @Override
    public void setPeronPinId(String pin, Integer personId) {
        String personKey = "PERSON_PIN_" + pin;
        // Each set resets the lifetime to one day, so an entry expires a day after its last write,
        // after which the get returns null.
        integerTemplate.opsForValue().set(personKey, personId, 1, TimeUnit.DAYS);
    }

}
