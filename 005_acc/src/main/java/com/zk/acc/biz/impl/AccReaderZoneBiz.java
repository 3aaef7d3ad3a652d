/*
 * Keeps reader-zone records, each tying a reader to a "from" zone and a "to" zone, and keeps cache
 * entries written through AccRedisUtil in step with them. edit and addReaders save records and
 * then call setReaderZoneInfoToCache, which writes a READER_<id>_DETAIL JSON entry and sets or
 * removes a GAPB_READER_<id> entry; del deletes records and both keys. New records take their
 * reader's id as their own id, so record ids and reader ids line up in the cache keys. The
 * remaining methods pass queries through to the dao, or build comma-joined device or reader id
 * lists and JSON arrays for callers.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.biz.IAccDeviceOptionBiz;
import com.zk.acc.biz.IAccDmrBiz;
import com.zk.acc.biz.IAccDoorBiz;
import com.zk.acc.biz.IAccGlobalApbBiz;
import com.zk.acc.biz.IAccOccupancyBiz;
import com.zk.acc.biz.IAccPersonLimitZoneBiz;
import com.zk.acc.biz.IAccReaderBiz;
import com.zk.acc.biz.IAccReaderZoneBiz;
import com.zk.acc.biz.IAccZoneBiz;
import com.zk.acc.dao.IAccReaderZoneDao;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDoor;
import com.zk.acc.entity.AccGlobalApb;
import com.zk.acc.entity.AccReader;
import com.zk.acc.entity.AccReaderZone;
import com.zk.acc.entity.AccZone;
import com.zk.acc.util.AccRedisUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.Validator;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccReaderZoneBiz extends BaseBiz<AccReaderZone, IAccReaderZoneDao> implements IAccReaderZoneBiz {
    @Autowired
    private IAccReaderBiz accReaderBiz;
    @Autowired
    private IAccDoorBiz accDoorBiz;
    @Autowired
    private IAccDeviceBiz accDeviceBiz;
    @Autowired
    private IAccGlobalApbBiz accGlobalApbBiz;
    @Autowired
    private IAccPersonLimitZoneBiz accPersonLimitZoneBiz;
    @Autowired
    private IAccDmrBiz accDmrBiz;
    @Autowired
    private IAccOccupancyBiz accOccupancyBiz;
    @Autowired
    private IAccDeviceOptionBiz accDeviceOptionBiz;
    @Autowired
    private IAccZoneBiz accZoneBiz;
    @Override
    public void edit(AccReaderZone accReaderZone){
        // An existing id means an update through merge. Otherwise the record takes the reader's id
        // as its own, and the reader is loaded in full before the save. Both paths then refresh
        // the cache.
        if(accReaderZone.getId() != null){
            dao.merge(accReaderZone);
        }else{
            accReaderZone.setId(accReaderZone.getAccReader().getId());
            AccReader accReader = accReaderBiz.get(accReaderZone.getAccReader().getId());
            accReaderZone.setAccReader(accReader);
            dao.save(accReaderZone);
        }
        setReaderZoneInfoToCache(accReaderZone);
    }
    @Override
    public void del(String ids) {
        // Two cache keys are built per id. For "4,7" the keys are READER_4_DETAIL, GAPB_READER_4,
        // READER_7_DETAIL and GAPB_READER_7. This matches what setReaderZoneInfoToCache wrote only
        // while record ids equal reader ids.
        String[] idArray = ids.split(",");
        deleteByIds(idArray);
        String[] keys = new String[idArray.length * 2];
        for(int i = 0; i < idArray.length; i++){
            keys[i*2] = String.format("READER_%s_DETAIL", idArray[i]);
            keys[i*2+1] = String.format("GAPB_READER_%s", idArray[i]);
        }
        AccRedisUtil.del(keys);
    }

    @Override
    public Integer getReaderCountByZoneId(String ids){
        return dao.getReaderCountByZoneId(ids);
    }

    @Override
    public void checkReaderRefer(Integer[] idsArr) {
        // Collects both zone ids of every record. Records with zones (1,2) and (3,2) give
        // "1,2,3,2,", and the trailing comma is cut before the global anti-passback count.
        String zoneIds = "";
        List<AccReaderZone> accReaderZoneList = dao.findIn("id", idsArr);
        for(AccReaderZone readerZone : accReaderZoneList){
            zoneIds += readerZone.getAccZoneFrom().getId() + "," + readerZone.getAccZoneTo().getId() + ",";
        }
        // The trim below needs at least one appended pair, because substring on an empty string
        // would throw.
        if (Validator.isNotNull(zoneIds)){
            zoneIds = zoneIds.substring(0, zoneIds.length() - 1);
            Integer globalApbCount = accGlobalApbBiz.getGlobalApbCountByZoneId(zoneIds);
            if (globalApbCount > 0){
                throw new ZKBusinessException("${acc_readerDefine_delInfo1}");
            }
        }
    }

    @Override
    public String getFilterReaderId(){
        String filterReaderIds = "";
        // First pass: readers whose device commType is 3 are listed if their machine type is 301
        // or 101, or if they already have a reader zone.
        List<AccReader> readerList = accReaderBiz.findBy("door.device.commType", (short)3);
        for(AccReader reader : readerList){
            Short machineType = reader.getDoor().getDevice().getMachineType();
            if(machineType == 301 || machineType == 101){
                filterReaderIds += reader.getId() + ",";
                continue;
            }
            if(reader.getAccReaderZone() != null) {
                filterReaderIds += reader.getId() + ",";
            }
        }
        Short[] devType = new Short[]{(short)1,(short)2};
        // Second pass: every reader on a commType 1 or 2 device is added. The two queries cover
        // different commType values, so no id is appended twice.
        List<AccReader> pullReaderList = accReaderBiz.findIn("door.device.commType",devType);
        for (AccReader reader : pullReaderList) {
            filterReaderIds += reader.getId() + ",";
        }
        // "-1" is returned instead of an empty string, so callers always get a non-empty list. For
        // readers 5 and 9 the result is "5,9".
        if("".equals(filterReaderIds)){
            filterReaderIds = "-1";
        }else{
            filterReaderIds = filterReaderIds.substring(0, filterReaderIds.length() - 1);
        }
        return filterReaderIds;
    }
    private void setReaderZoneInfoToCache(AccReaderZone accReaderZone){
        try{
            JSONObject readerZoneDetailJson = new JSONObject();
            // FROM and TO hold the zone ids. The codes come from fresh lookups and fall back to ""
            // when a zone is not found.
            readerZoneDetailJson.put("FROM", accReaderZone.getAccZoneFrom().getId());
            readerZoneDetailJson.put("TO", accReaderZone.getAccZoneTo().getId());
            AccZone fromZone = accZoneBiz.get(accReaderZone.getAccZoneFrom().getId());
            AccZone toZone = accZoneBiz.get(accReaderZone.getAccZoneTo().getId());
            readerZoneDetailJson.put("FROM_CODE", Validator.isNotNull(fromZone) ? fromZone.getCode() : "");
            readerZoneDetailJson.put("TO_CODE", Validator.isNotNull(toZone) ? toZone.getCode() : "");
            // The reader, door and device are each reloaded by id to get their names. Their ids
            // are stored as strings.
            int readerId = accReaderZone.getAccReader().getId();
            readerZoneDetailJson.put("READER_ID", String.valueOf(readerId));
            AccReader reader = accReaderBiz.get(readerId);
            readerZoneDetailJson.put("READER_NAME", reader.getName());
            int doorId = reader.getDoor().getId();
            readerZoneDetailJson.put("DOOR_ID", String.valueOf(doorId));
            AccDoor door = accDoorBiz.get(doorId);
            readerZoneDetailJson.put("DOOR_NAME", door.getName());
            int deviceId = door.getDevice().getId();
            readerZoneDetailJson.put("DEVICE_ID", deviceId+"");
            AccDevice device = accDeviceBiz.get(deviceId);
            readerZoneDetailJson.put("DEVICE_NAME", device.getDeviceName());
            readerZoneDetailJson.put("DEVICE_ALIAS", device.getAlias());
            AccRedisUtil.setJson(String.format("READER_%s_DETAIL", accReaderZone.getAccReader().getId()), readerZoneDetailJson);

            // The from zone wins. If it has a global anti-passback entry, its id is cached.
            // Otherwise the to zone's id is cached if that zone has one. With neither, any stale
            // GAPB key is removed. Example: from zone 1 without an entry and to zone 2 with one
            // gives GAPB_READER_<id> = "2".
            AccGlobalApb fromZoneGapb = accGlobalApbBiz.findUniqueBy("accZone.id", accReaderZone.getAccZoneFrom().getId());
            AccGlobalApb toZoneGapb = accGlobalApbBiz.findUniqueBy("accZone.id", accReaderZone.getAccZoneTo().getId());
            if(Validator.isNotNull(fromZoneGapb)){
                AccRedisUtil.set(String.format("GAPB_READER_%s", accReaderZone.getId()), accReaderZone.getAccZoneFrom().getId().toString());
            }
            else if(Validator.isNotNull(toZoneGapb)){
                AccRedisUtil.set(String.format("GAPB_READER_%s", accReaderZone.getId()), accReaderZone.getAccZoneTo().getId().toString());
            }
            else{
                AccRedisUtil.del(new String[]{String.format("GAPB_READER_%s", accReaderZone.getId())});
            }
        }catch(Exception e){
            // JSON and lookup failures are rethrown unchecked. Any step that fails after setJson
            // leaves the detail entry written but the GAPB entry unchanged.
            throw new RuntimeException(e);
        }

    }
    @Override
    public void addReaders(String accReaderIds,AccReaderZone accReaderZone){
        // Blank input does nothing. A non-numeric entry makes Integer.parseInt throw, and readers
        // already saved in earlier iterations stay saved.
        if(StringUtils.isNotBlank(accReaderIds)){
            String[] accLevelIdArray = accReaderIds.split(",");
            for(int i = 0;i < accLevelIdArray.length;i++){
                String readerIdStr = accLevelIdArray[i];
                int readerId = Integer.parseInt(readerIdStr);
                // Each reader gets its own record with id equal to the reader id, copying the from
                // and to zones from the template record. Each one is cached right after its save.
                AccReaderZone readerZone = new AccReaderZone();
                readerZone.setId(readerId);
                AccReader reader = accReaderBiz.get(readerId);
                readerZone.setAccReader(reader);
                readerZone.setAccZoneFrom(accReaderZone.getAccZoneFrom());
                readerZone.setAccZoneTo(accReaderZone.getAccZoneTo());
                dao.save(readerZone);
                setReaderZoneInfoToCache(readerZone);
            }
        }
    }
    @Override
    public List<Integer> getDoorIdByZoneId(Integer zoneId){
        return dao.getDoorIdByZoneId(zoneId);
    }

    @Override
    public List<Integer> getReaderZoneIdByFromZoneId(int zoneId) {
        return dao.getReaderZoneIdByFromZoneId(zoneId);
    }

    @Override
    public List<Integer> getReaderZoneIdByToZoneId(int zoneId) {
        return dao.getReaderZoneIdByToZoneId(zoneId);
    }

    @Override
    public JSONArray getDoorNameByZoneId(Integer zoneId) {
        JSONArray jsonArray = new JSONArray();
        try{
            List<Integer> doorIdList = this.getDoorIdByZoneId(zoneId);
            // Returns null, not an empty array, when the zone has no doors, so callers must handle
            // null.
            if(doorIdList.size() == 0){
                jsonArray = null;
            }else{
                List<AccDoor> doorList = accDoorBiz.findIn("id",doorIdList);
                for(AccDoor door : doorList){
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("doorName", door.getName());
                    jsonArray.put(jsonObject);
                }
            }
            return jsonArray;
        }catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 获取所有读头区域数据的id，以逗号分隔;
     * @return
     */
    @Override
    public String getReaderIdWithReaderZone() {
        List<AccReaderZone> readerZoneList = dao.getAll("id",true);
        String idsStr = new String();
        for(AccReaderZone readerZone : readerZoneList){
            idsStr += readerZone.getId().toString()+",";
        }
        // Cuts the trailing comma and returns "" when there are no records.
        return idsStr.equals("") ? "" : idsStr.substring(0,idsStr.length()-1);
    }

    @Override
    public String checkDevIssueVerify(Integer zoneId,String opType) {
        List<Integer> doorIdList = null;
        // For "accPersonLimitZone", only doors whose readers enter the zone (the to side) are
        // checked. Other op types use every door linked to the zone.
        if (Validator.isNotNull(opType) && "accPersonLimitZone".equals(opType)) {
            doorIdList = dao.getDoorIdByToZoneId(zoneId);
        }
        else {
            doorIdList = this.getDoorIdByZoneId(zoneId);
        }
        String ids = "";
        if(Validator.isNotNull(doorIdList)){
            List<AccDoor> doorList = accDoorBiz.findIn("id", doorIdList);
            for (AccDoor door : doorList) {
                AccDevice dev = door.getDevice();
                // Wrapping with commas makes the duplicate check exact. With ids "12,3," the test
                // string is ",12,3,", so device 2 is not mistaken for 12.
                if (!("," + ids).contains("," + dev.getId() + ",")) {
                    // Only devices for which isSupportFun reports no "AutoServerMode" support are
                    // listed, each id once.
                    if (!accDeviceOptionBiz.isSupportFun(dev.getSn(), "AutoServerMode")) {
                        ids += dev.getId() + ",";
                    }
                }
            }
        }
        return ids.equals("") ? ids : ids.substring(0, ids.length() - 1);
    }

    @Override
    public JSONArray getAllJsonData() {
        JSONArray jsonArray = new JSONArray();
        try{
            // Lists readers selectable in the UI. Machine types 301 and 101 are skipped here, and
            // they are the same types getFilterReaderId always puts in its filter list.
            List<AccReader>  accReaderList = accReaderBiz.getReaderByDevCommTypeAndAuth((short)3);
            for(AccReader reader : accReaderList){
                Short machineType = reader.getDoor().getDevice().getMachineType();
                if(machineType == 301 || machineType == 101){
                    continue;
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("readerId", reader.getId());
                jsonObject.put("readerName", reader.getName());
                jsonArray.put(jsonObject);
            }
        }catch (JSONException e){
            throw new RuntimeException(e);
        }
        return jsonArray;
    }

    @Override
    public List<AccReaderZone> getReaderZoneByZoneId(int zoneId) {
        return dao.getReaderZoneByZoneId(zoneId);
    }

    @Override
    public String getZoneNameByReaderId(int devId, short eventAddr, short state) {
        //找到该device_id和event_address对应的读头id
        List<Integer> accReaderIdList = accReaderBiz.find("select e.id from AccReader e join e.door door join door.device device " +
                "where e.readerState=? and door.doorNo=? and device.id=?", new Object[]{state, eventAddr, devId});
        //获取其所在区域名称
        if (Validator.isNotNull(accReaderIdList) ) {
            // Only the first matching reader and the first zone name returned are used. It returns
            // null when either lookup is empty.
            List<?> zoneNameList = dao.getZoneNameByReaderId(accReaderIdList.get(0));
            if(Validator.isNotNull(zoneNameList)){
                return zoneNameList.get(0).toString();
            }
        }
        return null;
    }

    @Override
    public String checkDevsVerify() {
        // Same per-device check as checkDevIssueVerify, but across the devices of all reader-zone
        // records. It returns a comma-joined id list without the trailing comma, or "" when no
        // device qualifies.
        List<AccReaderZone> accReaderZones = getAll();
                String ids = "";
        for(AccReaderZone accReaderZone:accReaderZones) {
            AccDevice dev = accReaderZone.getAccReader().getDoor().getDevice();
            if (!("," + ids).contains("," + dev.getId() + ",")) {
                if (!accDeviceOptionBiz.isSupportFun(dev.getSn(), "AutoServerMode")) {
                    ids += dev.getId() + ",";
                }
            }
        }

        return ids.equals("") ? ids : ids.substring(0, ids.length() - 1);
    }
}
