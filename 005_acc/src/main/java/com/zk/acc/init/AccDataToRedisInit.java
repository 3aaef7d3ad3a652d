/*
 * Loads access-control lookup data from the biz services into Redis through AccRedisUtil at
 * startup. init runs two passes over the reader-zone links. The first maps each reader ID to a
 * global anti-passback zone ID under GAPB_READER_<id>. The second stores a JSON detail per reader
 * under READER_<id>_DETAIL, plus a zone ID-to-name hash under ALL_ZONE. initRouteDataToRedis
 * builds a ROUTE hash from reader lists to person lists, but init does not call it. Each method
 * catches and logs any exception, so a failure ends only the rest of that method.
 */
package com.zk.acc.init;

import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.biz.IAccDoorBiz;
import com.zk.acc.biz.IAccGlobalApbBiz;
import com.zk.acc.biz.IAccPersonBiz;
import com.zk.acc.biz.IAccReaderBiz;
import com.zk.acc.biz.IAccReaderZoneBiz;
import com.zk.acc.biz.IAccRouteBiz;
import com.zk.acc.biz.IAccRouteReaderBiz;
import com.zk.acc.biz.IAccZoneBiz;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDoor;
import com.zk.acc.entity.AccPerson;
import com.zk.acc.entity.AccReader;
import com.zk.acc.entity.AccReaderZone;
import com.zk.acc.entity.AccRoute;
import com.zk.acc.entity.AccRouteReader;
import com.zk.acc.entity.AccZone;
import com.zk.acc.util.AccRedisUtil;
import com.zk.common.bean.InitRunnable;
import com.zk.common.util.Validator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONObject;

/**
 * 功能描述：进门数据加载到REDIS中
 */
public class AccDataToRedisInit implements InitRunnable {
    private static Logger logger = Logger.getLogger(AccDataToRedisInit.class);
    /**
     * These services are set only through the setters below. Any service a method uses must be set
     * before it runs; otherwise the method logs a NullPointerException and stops.
     */
    private IAccDeviceBiz accDeviceBiz;
    private IAccDoorBiz accDoorBiz;
    private IAccReaderBiz accReaderBiz;
    private IAccPersonBiz accPersonBiz;
    private IAccZoneBiz accZoneBiz;
    private IAccRouteBiz accRouteBiz;
    private IAccRouteReaderBiz accRouteReaderBiz;
    private IAccReaderZoneBiz accReaderZoneBiz;
    private IAccGlobalApbBiz accGlobalApbBiz;

    /**
     * The two loads are independent, because neither reads anything the other writes to Redis.
     */
    @Override
    public void init() {
        //加载区域间反潜回数据至REDIS
        initGApbDataToRedis();
        //加载读写器与从、到区域下读写器间数据至REDIS
        initReaderZoneDataToRedis();
    }

    /**
     * Readers whose lookup returns no zone IDs get no key. A reader with several zone IDs keeps
     * only the first. A null list from the lookup throws inside the try, which logs the error and
     * skips all remaining readers.
     */
    public void initGApbDataToRedis(){
        try{
            //获取所有从、到区域对应的读写器
            List<AccReaderZone> readerZoneList = accReaderZoneBiz.getAll();
            if(readerZoneList != null && readerZoneList.size() >0){
                for(AccReaderZone accReaderZone: readerZoneList){
                    //获取读写器ID
                    int readerId = accReaderZone.getAccReader().getId();

                    //通过读写器ID,获取全局反潜回对应的区域ID
                    List<Integer> gapbZoneList = accGlobalApbBiz.getReaderZoneIdByReaderId(readerId);
                    //只要是做了区域反潜回，则进门记录均要加载到REDIS中
                    if(gapbZoneList.size() > 0){
                        // Example: reader 7 whose lookup returns [4, 9] stores GAPB_READER_7 =
                        // "4". A reader that appears in several links rewrites the same key with
                        // the same value.
                        AccRedisUtil.set(String.format("GAPB_READER_%s", readerId), gapbZoneList.get(0)+"");
                    }
                }
            }

        }catch(Exception e){
            logger.error("exception", e);
        }
    }

    /**
     * Step 2 (the zone-name hash) runs only if step 1 finishes without throwing.
     */
    public void initReaderZoneDataToRedis(){
        try{
            //获取所有读写器的数据
            //1,初始化本身读写器的定义
            List<AccReaderZone> readerZoneList = accReaderZoneBiz.getAll();
            if(readerZoneList != null && readerZoneList.size() >0){
                for(AccReaderZone accReaderZone: readerZoneList){
                    // A fresh object is built for each link, so no field carries over from one
                    // reader to the next. All IDs are stored as strings.
                    JSONObject readerZoneDetailJson = new JSONObject();
                    readerZoneDetailJson.put("FROM", accReaderZone.getAccZoneFrom().getId().toString());
                    readerZoneDetailJson.put("TO", accReaderZone.getAccZoneTo().getId().toString());

                    AccZone fromZone = accZoneBiz.get(accReaderZone.getAccZoneFrom().getId());
                    AccZone toZone = accZoneBiz.get(accReaderZone.getAccZoneTo().getId());
                    // If a zone lookup finds nothing, its code becomes an empty string instead of
                    // an error. The reader, door and device lookups below have no such guard: a
                    // null result there throws and ends the whole pass.
                    readerZoneDetailJson.put("FROM_CODE", Validator.isNotNull(fromZone)? fromZone.getCode(): "");
                    readerZoneDetailJson.put("TO_CODE", Validator.isNotNull(toZone)? toZone.getCode(): "");

                    int readerId = accReaderZone.getAccReader().getId();//读写器ID
                    readerZoneDetailJson.put("READER_ID", readerId + "");
                    //读写器
                    AccReader reader = accReaderBiz.get(readerId);
                    readerZoneDetailJson.put("READER_NAME", reader.getName());

                    // The door comes from the reader record and the device from the door record,
                    // so each lookup depends on the one before it.
                    int doorId = reader.getDoor().getId();//门ID
                    readerZoneDetailJson.put("DOOR_ID", doorId + "");
                    //读写器对应的门
                    AccDoor door = accDoorBiz.get(doorId);
                    readerZoneDetailJson.put("DOOR_NAME", door.getName());

                    int deviceId = door.getDevice().getId();//设备ID
                    readerZoneDetailJson.put("DEVICE_ID", deviceId + "");
                    //设备信息
                    AccDevice device = accDeviceBiz.get(deviceId);
                    readerZoneDetailJson.put("DEVICE_NAME", device.getDeviceName());//设备名称
                    readerZoneDetailJson.put("DEVICE_ALIAS", device.getAlias());//设备别名

                    // A reader that appears in several links overwrites this key, so the last link
                    // in list order wins.
                    AccRedisUtil.setJson(String.format("READER_%s_DETAIL", readerId), readerZoneDetailJson);
                }
            }

            //2,区域名称对应缓存
            List<AccZone> accZoneList = accZoneBiz.getAll();
            if(accZoneList != null && accZoneList.size() >0){
                // Fields are zone IDs as strings. For example, zone 3 named Lobby gives field "3"
                // with value "Lobby". If there are no zones, hmset is skipped and nothing is
                // written.
                Map<String, String> allZoneMap = new HashMap<String, String>();
                for(AccZone accZone: accZoneList){
                    allZoneMap.put(accZone.getId()+"", accZone.getName());
                }
                AccRedisUtil.hmset("ALL_ZONE", allZoneMap);
            }
        }catch(Exception e){
            logger.error("exception", e);
        }
    }

    /**
     * Builds one hash entry per route. The field is the route's reader IDs joined by commas in
     * returned order, and the value is its person IDs joined the same way. Routes with no readers
     * or no persons are skipped. Two routes with the same reader list collide on one field, and
     * the later route wins.
     */
    public void initRouteDataToRedis(){
        try{
            Map<String, String> routeMap = new HashMap<String, String>();

            //初始化路线规则
            List<AccRoute> routeList = accRouteBiz.getAll();//路线数据
            //线路中读写器设置
            if(routeList != null && routeList.size() >0){
                for(AccRoute route: routeList){
                    List<AccRouteReader> readerList = accRouteReaderBiz.getRouteReaderByRouteId(route.getId());
                    StringBuffer readerStr = new StringBuffer();
                    // A comma goes only between items, so readers 3, 5 and 8 give "3,5,8".
                    for(int i=0; i < readerList.size(); i++){
                        readerStr.append(readerList.get(i).getAccReader().getId());
                        if(i != readerList.size()-1){
                            readerStr.append(",");
                        }
                    }

                    List<Integer> personList = accRouteBiz.getPersonIdByRouteId(route.getId());
                    StringBuffer personStr = new StringBuffer("");
                    for(int personId : personList){
                        // Each person is loaded only to read its ID back. A null result throws and
                        // aborts the whole method, so no ROUTE data is written at all.
                        AccPerson accPerson = accPersonBiz.get(personId);
                        // A comma follows every ID here, and the trailing one is cut off when the
                        // value is stored below; for example, persons 2 and 6 give "2,6".
                        personStr.append(accPerson.getId()).append(",");
                    }
                    if(personStr != null && personStr.length() > 0 && readerStr != null && !"".equals(readerStr.toString())){
                        routeMap.put(readerStr.toString(), personStr.length() > 0? personStr.substring(0, personStr.length()-1): "");
                    }
                }
                //线路中人员设置
                if(routeMap != null && routeMap.size() > 0){
                    // Written only when at least one route has both readers and persons.
                    AccRedisUtil.hmset("ROUTE", routeMap);
                }
            }
        }catch(Exception e){
            logger.error("exception", e);
        }
    }

    public void setAccDeviceBiz(IAccDeviceBiz accDeviceBiz) {
        this.accDeviceBiz = accDeviceBiz;
    }

    public void setAccDoorBiz(IAccDoorBiz accDoorBiz) {
        this.accDoorBiz = accDoorBiz;
    }

    public void setAccReaderBiz(IAccReaderBiz accReaderBiz) {
        this.accReaderBiz = accReaderBiz;
    }

    public void setAccPersonBiz(IAccPersonBiz accPersonBiz) {
        this.accPersonBiz = accPersonBiz;
    }

    public void setAccZoneBiz(IAccZoneBiz accZoneBiz) {
        this.accZoneBiz = accZoneBiz;
    }

    public void setAccRouteBiz(IAccRouteBiz accRouteBiz) {
        this.accRouteBiz = accRouteBiz;
    }

    public void setAccRouteReaderBiz(IAccRouteReaderBiz accRouteReaderBiz) {
        this.accRouteReaderBiz = accRouteReaderBiz;
    }

    public void setAccReaderZoneBiz(IAccReaderZoneBiz accReaderZoneBiz) {
        this.accReaderZoneBiz = accReaderZoneBiz;
    }

    public void setAccGlobalApbBiz(IAccGlobalApbBiz accGlobalApbBiz) {
        this.accGlobalApbBiz = accGlobalApbBiz;
    }
}
