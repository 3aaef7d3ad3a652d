/*
 * Caches global linkage rules in Redis, indexed by the input that triggers them. Each input has a
 * set G_LINK_IN_{point}_{type}_{no} holding G_LINK_ID_{linkageId} strings. Each linkage keeps a
 * reverse set G_LINK_ID_{linkageId}_ of its input keys, a cached linkage object under
 * G_LINK_ID_{linkageId}, and output, media and video values under G_LINK_OUT_, G_LINK_MEDIA_ and
 * G_LINK_VID_ keys that start with its id. Writes go through the AccGlink helper, reads through
 * getGLinkage and getGLinkOutInfo, and removal through unloadGLink and the delLink overloads,
 * which find keys by wildcard pattern.
 */
package com.zk.acc.redis.impl;

import com.zk.acc.entity.AccAuxIn;
import com.zk.acc.entity.AccAuxOut;
import com.zk.acc.entity.AccDoor;
import com.zk.acc.entity.AccGLinkOutInfo;
import com.zk.acc.entity.AccGlobalLinkage;
import com.zk.acc.entity.AccGlobalLinkageMedia;
import com.zk.acc.entity.AccGlobalLinkageOutput;
import com.zk.acc.entity.AccGlobalLinkageVid;
import com.zk.acc.redis.IAccGlobalLinkageStore;
import com.zk.acc.util.AccRedisUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import org.springframework.data.redis.core.BoundSetOperations;
import org.springframework.data.redis.core.BoundValueOperations;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

// -------------------------------------------------------------------------------
/**
 * 加载联动数据的事件点Input和Output关联点放置在Redis中，Redis数据模型设计如下：
 * 
 * 1. 联动触发设备Input缓存格式：G_LINK_IN_{Event_Point_Id}_{Input_Type}_{Input_Id}
 * 第一块：固定标识
 * 第二块：事件点ID
 * 第三块：Input类型
 * 第四块：Input号
 * 
 * 2. 联动联动对象Output缓存格式：G_LINK_OUT_{Global_Linkage_Id}_{Output_Id}_{Output_Type}
 * 第一块：固定标识
 * 第二块：联动ID
 * 第三块：Output号
 * 第四块：Output类型
 * 
 * 3. 联动对象缓存格式：G_LINK_ID_{Global_Linkage_Id}
 * 第一块：固定标识
 * 第二块：联动ID
 */
@Component
public class AccGlobalLinkageStore implements IAccGlobalLinkageStore {

    /**
     * Handles the load flag, the input sets and the reverse sets, and runs every existence check
     * and wildcard key lookup.
     */
    @Resource(name = "stringRedisTemplate")
    private StringRedisTemplate stringRedisTemplate;

    /**
     * The same redisTemplate bean is injected four times under different value types, so each
     * field reads and writes one entity class without casts.
     */
    @Resource(name = "redisTemplate")
    private RedisTemplate<String, AccGlobalLinkage> globalLinkageTemplate;

    @Resource(name = "redisTemplate")
    private RedisTemplate<String, AccGlobalLinkageOutput> globalLinkageOutputTemplate;

    @Resource(name = "redisTemplate")
    private RedisTemplate<String, AccGlobalLinkageMedia> globalLinkageMediaTemplate;

    @Resource(name = "redisTemplate")
    private RedisTemplate<String, AccGlobalLinkageVid> globalLinkageVidTemplate;

    private final static String IS_LOAD_GLINK_TO_REDIS = "IS_LOAD_GLINK_TO_REDIS";

    @Override
    public boolean notLoadGlink() {
        // True until loadGlink has written the flag; the flag is stored without expiry, so it
        // stays set until the key is removed.
        return !stringRedisTemplate.hasKey(IS_LOAD_GLINK_TO_REDIS);
    }

    @Override
    public void loadGlink() {
        BoundValueOperations<String, String> glinkBound = stringRedisTemplate.boundValueOps(IS_LOAD_GLINK_TO_REDIS);
        glinkBound.set("true");
    }

    @Override
    public boolean linkIsNotEmpty(Integer eventPointId, String inputType, Integer eventNo) {

        // Same key layout as AccGlink; for example point 5, type AccDoor, number 2 gives
        // G_LINK_IN_5_AccDoor_2.
        String inputKey = String.format("G_LINK_IN_%s_%s_%s", eventPointId, inputType, eventNo);

        boolean existKey = stringRedisTemplate.hasKey(inputKey);
        // True only when the input set exists and holds at least one linkage key.
        boolean hasElement = stringRedisTemplate.opsForSet().size(inputKey) > 0;
        return existKey && hasElement;
    }

    /**
     * 联动Input标识：G_LINK_IN_{Event_Point_Id}_{Input_Type}_{Input_Id}
     * <br>联动对象标识：G_LINK_ID_{Global_Linkage_Id}
     * 
     */
    public class AccGlink {

        /**
         * Binds to the input set without a linkage id; instances made this way can read and prune
         * the set, but saveKey and the set overloads would format the id as null, giving keys like
         * G_LINK_ID_null.
         */
        public AccGlink(Integer eventPointId, String inputType, Integer eventNo) {
            this.inputKey = String.format("G_LINK_IN_%s_%s_%s", eventPointId, inputType, eventNo);
            glinkBound = stringRedisTemplate.boundSetOps(inputKey);
        }

        /**
         * Use this form before saveKey or any set overload, since they all build keys from
         * gLinkageId.
         */
        public AccGlink(Integer eventPointId, String inputType, Integer eventNo, Integer gLinkageId) {
            this.gLinkageId = gLinkageId;
            this.inputKey = String.format("G_LINK_IN_%s_%s_%s", eventPointId, inputType, eventNo);
            glinkBound = stringRedisTemplate.boundSetOps(inputKey);
        }

        private Integer gLinkageId;

        private String inputKey;

        /**
         * Bound to inputKey at construction, so every set operation of this instance targets that
         * one input set.
         */
        private BoundSetOperations<String, String> glinkBound;

        public boolean linkIsNotEmpty() {
            boolean existKey = stringRedisTemplate.hasKey(inputKey);
            boolean hasElement = glinkBound.size() > 0;
            return existKey && hasElement;
        }

        public Set<String> getSet() {
            return glinkBound.members();
        }

        /**
         * Takes a full member string such as G_LINK_ID_7, not a bare id; the reverse set
         * G_LINK_ID_7_ is left unchanged.
         */
        public void remove(String linkIdKey) {
            glinkBound.remove(linkIdKey);
        }

        /**
         * Both checks must hold, so a missing key yields false here just as it does in
         * linkIsNotEmpty.
         */
        public boolean existLinkIsEmpty() {
            boolean existKey = stringRedisTemplate.hasKey(inputKey);
            boolean isEmpty = glinkBound.size() == 0;
            return existKey && isEmpty;
        }

        /**
         * 销毁内部保存的key
         */
        public void destroy() {
            // Deletes the whole input set for all its linkages at once; the G_LINK_ID_{id}_
            // reverse sets still name this input key, and unloadGLink skips such keys by checking
            // that they exist.
            stringRedisTemplate.delete(inputKey);
        }

        /**
         * 保存联动相关key信息
         * 
         * @return true-保存成功；false-该联动关系已存在
         */
        public boolean saveKey() {
            // For linkage 7 on input G_LINK_IN_5_AccDoor_2, this adds G_LINK_ID_7 to that input
            // set and G_LINK_IN_5_AccDoor_2 to G_LINK_ID_7_; repeating the call leaves both sets
            // unchanged because set members are unique.
            String gLinkageKey = String.format("G_LINK_ID_%s", gLinkageId);

            // 保存gLinkage.id与inputKey的联动关系
            glinkBound.add(gLinkageKey);
            // save inputKey
            stringRedisTemplate.opsForSet().add(gLinkageKey + "_", inputKey);

            // Checked after both adds and only against the cached object key, so the result is
            // true while set(AccGlobalLinkage) has not yet stored linkage 7 and false once it has,
            // whatever the sets held before.
            return !stringRedisTemplate.hasKey(gLinkageKey);
        }

        public void set(AccGlobalLinkage gLinkage) {
            /*
             * 缓存联动对象
             */
            String gLinkageKey = String.format("G_LINK_ID_%s", gLinkageId);
            // Overwrites any earlier object for this id, which also makes later saveKey calls for
            // it return false.
            globalLinkageTemplate.opsForValue().set(gLinkageKey, gLinkage);
        }

        public void set(AccGlobalLinkageOutput accGlobalLinkageOutput) {
            /*
             * 缓存联动输出对象
             */
            String outputKey = String.format("G_LINK_OUT_%s_%s_%s", gLinkageId, accGlobalLinkageOutput.getOutputId(),
                    accGlobalLinkageOutput.getOutputType());

            // Output type comes last, matching the G_LINK_OUT_*_{outputId}_{type} pattern that
            // delLink uses to find a door's or auxiliary output's entries across all linkages.
            globalLinkageOutputTemplate.opsForValue().set(outputKey, accGlobalLinkageOutput);
        }

        public void set(AccGlobalLinkageMedia media) {
            /*
             * 缓存联动输出对象
             */
            String mediaKey = String.format("G_LINK_MEDIA_%s_%s", gLinkageId, media.getId());

            // Media records here and video records below are keyed by their own id under the
            // linkage id, so storing a record whose id is already present replaces it.
            globalLinkageMediaTemplate.opsForValue().set(mediaKey, media);
        }

        public void set(AccGlobalLinkageVid vid) {
            /*
             * 缓存联动输出对象
             */
            String vidKey = String.format("G_LINK_VID_%s_%s", gLinkageId, vid.getId());

            globalLinkageVidTemplate.opsForValue().set(vidKey, vid);
        }

    }

    @Override
    public AccGlink getAccGlink(Integer eventPointId, String inputType, Integer eventNo) {
        // Each call builds a new helper bound to the outer templates; nothing is kept between
        // calls.
        return new AccGlink(eventPointId, inputType, eventNo);
    }

    @Override
    public boolean existGlink(String linkIdKey) {
        return stringRedisTemplate.hasKey(linkIdKey);
    }

    @Override
    public AccGlink getAccGlink(Integer eventPointId, String inputType, Integer eventNo, Integer gLinkageId) {
        return new AccGlink(eventPointId, inputType, eventNo, gLinkageId);
    }

    @Override
    public AccGlobalLinkage getGLinkage(String linkIdKey) {
        // Returns null when the key is absent; getGLinkOutInfo calls it only after existGlink has
        // found the key.
        AccGlobalLinkage accGlobalLinkage = globalLinkageTemplate.opsForValue().get(linkIdKey);
        return accGlobalLinkage;
    }

    @Override
    public AccGLinkOutInfo getGLinkOutInfo(Integer linkId) {
        // For linkId 7 the patterns are G_LINK_OUT_7_*_*, G_LINK_MEDIA_7_* and G_LINK_VID_7_*; the
        // underscore after the id keeps linkage 71's keys out.
        String gLinkageKey = String.format("G_LINK_ID_%s", linkId);
        String outputKey = String.format("G_LINK_OUT_%s_%s_%s", linkId, "*", "*");
        String mediaKey = String.format("G_LINK_MEDIA_%s_%s", linkId, "*");
        String vidKey = String.format("G_LINK_VID_%s_%s", linkId, "*");

        AccGLinkOutInfo linkOutInfo = new AccGLinkOutInfo();
        // If the linkage object is not cached, a new AccGLinkOutInfo with nothing set on it is
        // returned instead of null.
        if (existGlink(gLinkageKey)) {
            linkOutInfo.setName(getGLinkage(gLinkageKey).getName());
            // KEYS returns an unordered set, so the order of each list can differ between calls.
            Set<String> outputKeySet = stringRedisTemplate.keys(outputKey);
            if (outputKeySet != null) {
                List<AccGlobalLinkageOutput> outputList = new ArrayList<>();
                for (String output : outputKeySet) {
                    outputList.add(globalLinkageOutputTemplate.opsForValue().get(output));
                }
                linkOutInfo.setOutputList(outputList);
            }

            Set<String> mediaKeySet = stringRedisTemplate.keys(mediaKey);
            if (mediaKeySet != null) {
                List<AccGlobalLinkageMedia> mediaList = new ArrayList<>();
                for (String media : mediaKeySet) {
                    mediaList.add(globalLinkageMediaTemplate.opsForValue().get(media));
                }
                linkOutInfo.setMediaList(mediaList);
            }

            Set<String> vidKeySet = stringRedisTemplate.keys(vidKey);
            if (vidKeySet != null) {
                List<AccGlobalLinkageVid> vidList = new ArrayList<>();
                for (String vid : vidKeySet) {
                    vidList.add(globalLinkageVidTemplate.opsForValue().get(vid));
                }
                linkOutInfo.setVidList(vidList);
            }
        }

        return linkOutInfo;
    }

    @Override
    public void unloadGLink(Integer linkId) {
        // 联动对象标识：G_LINK_ID_{Global_Linkage_Id}
        String gLinkageKey = String.format("G_LINK_ID_%s", linkId);
        String gLinkageForSaveInputKey = gLinkageKey + "_";
        String outputKey = String.format("G_LINK_OUT_%s_%s_%s", linkId, "*", "*");
        String mediaKey = String.format("G_LINK_MEDIA_%s_%s", linkId, "*");
        String vidKey = String.format("G_LINK_VID_%s_%s", linkId, "*");

        // The reverse set is read before it is deleted so each input set can drop G_LINK_ID_{id};
        // output, media and video values are then removed by pattern.
        if (stringRedisTemplate.hasKey(gLinkageKey)) {
            stringRedisTemplate.delete(gLinkageKey);
        }

        if (stringRedisTemplate.hasKey(gLinkageForSaveInputKey)) {
            Set<String> inputKeys = stringRedisTemplate.opsForSet().members(gLinkageForSaveInputKey);
            for (String inputKey : inputKeys) {
                // Input keys already deleted, for example by AccGlink.destroy or delLink, are
                // skipped.
                if (stringRedisTemplate.hasKey(inputKey)) {
                    stringRedisTemplate.opsForSet().remove(inputKey, gLinkageKey);
                }
            }

            stringRedisTemplate.delete(gLinkageForSaveInputKey);
        }

        Set<String> outputKeySet = stringRedisTemplate.keys(outputKey);
        stringRedisTemplate.delete(outputKeySet);

        Set<String> mediaKeySet = stringRedisTemplate.keys(mediaKey);
        stringRedisTemplate.delete(mediaKeySet);

        Set<String> vidKeySet = stringRedisTemplate.keys(vidKey);
        stringRedisTemplate.delete(vidKeySet);
    }

    @Override
    public void delLink(AccDoor door) {
        // 清除门的Input相关联数据
        String inputKey = String.format("G_LINK_IN_%s_%s_%s", door.getId(), AccDoor.class.getSimpleName(), "*");
        // Door 3 gives G_LINK_IN_3_AccDoor_*, matching that door's input sets for every event
        // number; the sets are deleted whole, and the reverse sets G_LINK_ID_{id}_ still list
        // them.
        Set<String> inputKeySet = stringRedisTemplate.keys(inputKey);
        stringRedisTemplate.delete(inputKeySet);

        // 清除门的Output相关联数据
        String outputKey = String.format("G_LINK_OUT_%s_%s_%s", "*", door.getId(), AccDoor.class.getSimpleName());
        // G_LINK_OUT_*_3_AccDoor matches door 3's output entries under every linkage.
        Set<String> outputKeySet = stringRedisTemplate.keys(outputKey);
        stringRedisTemplate.delete(outputKeySet);
    }

    @Override
    public void delLink(AccAuxIn auxIn) {
        // 清除辅助输入的Input相关联数据
        String inputKey = String.format("G_LINK_IN_%s_%s_%s", auxIn.getId(), AccAuxIn.class.getSimpleName(), "*");
        // An auxiliary input clears only input sets, and an auxiliary output below clears only
        // output values.
        Set<String> inputKeySet = stringRedisTemplate.keys(inputKey);
        stringRedisTemplate.delete(inputKeySet);
    }

    @Override
    public void delLink(AccAuxOut auxOut) {
        // 清除辅助输出的Output相关联数据
        String outputKey = String.format("G_LINK_OUT_%s_%s_%s", "*", auxOut.getId(), AccAuxOut.class.getSimpleName());
        Set<String> outputKeySet = AccRedisUtil.keys(outputKey);
        stringRedisTemplate.delete(outputKeySet);
    }

}
