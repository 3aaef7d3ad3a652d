/*
 * Manages access routes, each an ordered list of readers with a set of persons, and keeps the
 * database rows and a cached hash in step. At swipe time it checks that a person passes those
 * readers in order. The hash under key ROUTE maps a comma-joined reader id list, in route order,
 * to a comma-joined list of person ids. edit, del, addPerson and delPerson each read that hash
 * whole, change entries and write it back. checkRouteControl reads the hash and a per-person key
 * of the form personId_LAST_READER to track progress along a route, while database work goes to
 * the DAO and to the person, reader and route-reader services.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccPersonBiz;
import com.zk.acc.biz.IAccReaderBiz;
import com.zk.acc.biz.IAccRouteBiz;
import com.zk.acc.biz.IAccRouteReaderBiz;
import com.zk.acc.dao.IAccRouteDao;
import com.zk.acc.entity.AccPerson;
import com.zk.acc.entity.AccReader;
import com.zk.acc.entity.AccRoute;
import com.zk.acc.entity.AccRouteReader;
import com.zk.acc.util.AccRedisUtil;
import com.zk.bll.util.BllCommonUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.Validator;
import com.zk.pers.biz.impl.PersDepartmentBiz;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccRouteBiz extends BaseBiz<AccRoute, IAccRouteDao> implements IAccRouteBiz {

    Logger logger = Logger.getLogger(AccRouteBiz.class);

    @Autowired
    private IAccPersonBiz accPersonBiz;

    @Autowired
    private IAccRouteReaderBiz accRouteReaderBiz;

    @Autowired
    private IAccReaderBiz accReaderBiz;

    @Override
    public List<Integer> getPersonIdByRouteId(int routeId) {
        return dao.getPersonIdByRouteId(routeId);
    }

    @Override
    public boolean checkRouteControl(int personId, int readerId) {
        // readerIndex codes: -1 means the person is on the route but this swipe is not at the next
        // allowed reader; -2 means the person is not on the route holding this reader, so the door
        // stays open; -3 means the last route examined did not contain the reader; 0 or more is
        // the position the reader must hold.
        boolean openDoor = true;
        Map<String, String> routeMap = AccRedisUtil.hgetAll("ROUTE");
        logger.info("==routeMap:==" + (routeMap == null) + "========" + routeMap);
        if (routeMap != null && routeMap.size() > 0) {
            Set<String> readerKeySet = routeMap.keySet();
            int readerIndex = -1;    //读卡器在route中的index
            String[] routeArr = null;
            for (String readerKey : readerKeySet) {
                logger.info(readerKey + "=======" + routeMap.get(readerKey) + "=====personId:" + personId);
                routeArr = readerKey.split(",");
                // Only the first route key containing the reader is judged, because of the break
                // below.
                if (ArrayUtils.contains(routeArr, readerId + "")) {
                    logger.info("==route has no person====" + (ArrayUtils.contains(routeMap.get(readerKey).split(","), personId + "")));
                    if (ArrayUtils.contains(routeMap.get(readerKey).split(","), personId + "")) {
                        String personLastReader = AccRedisUtil.get(String.format("%s_LAST_READER", personId));
                        // With no stored last reader, the person may only start at the first
                        // reader of the route.
                        if (personLastReader == null || personLastReader.equals("")) {
                            if (routeArr[0].equals(readerId + "")) {
                                readerIndex = 0;
                            }
                        } else {
                            // Otherwise the expected reader is the one after the stored last
                            // reader; if the stored reader is not on this route, the index stays
                            // -1 and the swipe is denied.
                            if (ArrayUtils.indexOf(routeArr, personLastReader) >= 0) {
                                readerIndex = ArrayUtils.indexOf(routeArr, personLastReader) + 1;
                            }
                        }
                    } else {
                        readerIndex = -2;
                    }
                    break;
                } else {
                    readerIndex = -3;
                }
            }
            logger.info("===readerIndex=====" + readerIndex);
            // Example: route key 3,5,7 with persons 10,11. Person 10 swipes reader 3 with no last
            // reader, giving index 0 and setting 10_LAST_READER to 3. At reader 5 the index is 1
            // and routeArr[1] is 5, so the last reader becomes 5. At reader 7 the index is 2, the
            // final position, so the key is deleted and the route can start again. Swiping 7 right
            // after 3 gives index 1, where routeArr[1] is 5, so the door is denied.
            if (readerIndex == -1 || readerIndex == -3) {
                AccGlobalVerifyBiz.setLocalEventNo(504);
                openDoor = false;
            } else {
                if (readerIndex == 0) {
                    AccRedisUtil.set(String.format("%s_LAST_READER", personId), readerId + "");
                } else if (readerIndex >= 1) {
                    // Reaching the final reader completes the route, so the progress key is
                    // removed rather than updated.
                    if (readerIndex == routeArr.length - 1 && routeArr[readerIndex].equals(readerId + "")) {
                        AccRedisUtil.del(String.format("%s_LAST_READER", personId));
                    } else {
                        if (routeArr[readerIndex].equals(readerId + "")) {
                            AccRedisUtil.set(String.format("%s_LAST_READER", personId), readerId + "");
                        } else {
                            openDoor = false;
                            AccGlobalVerifyBiz.setLocalEventNo(504);
                        }
                    }
                }
            }
        }
        logger.info("checkRouteControl---openDoor:" + openDoor);
        return openDoor;
    }

    @Override
    public List<String> getRuteNameByReaderId(List<Integer> readerIdList) {
        return dao.getRuteNameByReaderId(readerIdList);
    }

    @Override
    public List<?> getPersonCountByRoute(Object value) {
        return dao.getPersonCountByRoute(value);
    }

    @Override
    public List<AccPerson> getPersonByIds(List<Integer> personIdList) {
        return accPersonBiz.findIn("id", personIdList);
    }

    @Override
    public void delRoutePersonByRouteIds(String[] ids) {
        dao.delRoutePersonByRouteIds(ids);
    }

    @Override
    public void delRoutePerson(String routeId, String personIds) {
        dao.delRoutePerson(routeId, personIds);
    }

    /**
     * Saves a route and rewrites its reader sequence and its hash entry. readerIdAndOrder is a
     * comma list of readerId_order pairs; for example, 12_1,15_2 gives the map {1:12, 2:15} and
     * the hash key 12,15.
     */
    @Override
    public void edit(AccRoute accRoute, String readerIdAndOrder) {

        Map<String, String> routeMap = new HashMap<>();
        // Starts from the cached hash when it exists, so the entries of other routes survive the
        // rewrite at the end.
        if (AccRedisUtil.exists("ROUTE")) {
            routeMap = AccRedisUtil.hgetAll("ROUTE");
        }

        Map<String, String> readerOrderMap = new HashMap<>();
        List<AccRouteReader> list = new ArrayList<>();
        List<AccReader> readerList = new ArrayList<>();
        if (readerIdAndOrder != null && !readerIdAndOrder.equals("")) {
            String[] readerAndOrderArr = readerIdAndOrder.split(",");
            for (String temp : readerAndOrderArr) {
                String[] tempArr = temp.split("_");
                readerOrderMap.put(tempArr[1], tempArr[0]);
            }
        }

        // A new route is simply merged. An existing one first reloads its persons so the merge
        // keeps the person links, and then its old hash entry and reader rows are dropped before
        // new ones are added.
        if (accRoute.getId() == null) {
            dao.merge(accRoute);
        } else {
            List<Integer> personIdList = getPersonIdByRouteId(accRoute.getId());
            List<AccPerson> personList = getPersonByIds(personIdList);
            Set<AccPerson> accPersonSet = new HashSet<>(personList);
            accRoute.setAccPersonSet(accPersonSet);
            dao.merge(accRoute);
            StringBuffer oldKey = new StringBuffer("");
            for (AccRouteReader tempRouteReader : accRouteReaderBiz.getRouteReaderByRouteId(accRoute.getId())) {
                oldKey.append(tempRouteReader.getAccReader().getId()).append(",");
            }
            // The old key is rebuilt from the stored reader rows in the order the route-reader
            // service returns them; it must equal the key written earlier for the remove to hit.
            if (oldKey.length() > 0) {
                routeMap.remove(oldKey.substring(0, oldKey.length() - 1));
            }
            List<AccRouteReader> routeReaderList = accRouteReaderBiz.findBy("accRoute.id", accRoute.getId());
            if (routeReaderList.size() > 0) {
                accRouteReaderBiz.delete(routeReaderList);
            }

        }

        // The id is taken from the first row matching the route by example, which fills it in for
        // a newly merged route.
        List<AccRoute> accRouteList = dao.findByExample(accRoute);
        accRoute.setId(accRouteList.get(0).getId());

        StringBuffer routeLine = new StringBuffer();
        AccRouteReader routeReader = null;
        // Orders are read as 1 to n, so the input must carry each order once, counting up from 1.
        for (int i = 1; i <= readerOrderMap.size(); i++) {
            routeReader = new AccRouteReader();
            routeReader.setRouteOrder((short) i);
            if (!readerOrderMap.get(i + "").equals("")) {
                AccReader reader = accReaderBiz.get(Integer.parseInt(readerOrderMap.get(i + "")));
                readerList.add(reader);
                routeReader.setAccReader(reader);
                routeReader.setAccRoute(accRoute);
                list.add(routeReader);
                routeLine.append(reader.getId());
                if (i != readerOrderMap.size()) {
                    routeLine.append(",");
                }
            }
        }
        dao.addBatchTransaction(list);
        // For a new route the person set may be null or empty, and the hash entry then maps to an
        // empty string.
        Set<AccPerson> personSet = accRoute.getAccPersonSet();
        StringBuffer personStr = new StringBuffer("");
        if (personSet != null && personSet.size() > 0) {
            for (AccPerson person : personSet) {
                personStr.append(person.getId()).append(",");
            }
        }
        routeMap.put(routeLine.toString(), (personStr.length() > 0) ? personStr.substring(0, personStr.length() - 1) : (""));
        // The whole hash is deleted and written back, so keys removed from the map also disappear
        // from the store.
        AccRedisUtil.del("ROUTE");
        AccRedisUtil.hmset("ROUTE", routeMap);
    }

    /**
     * Deletes the routes given as comma-separated ids. For each one it clears its persons'
     * progress keys, its hash entry, its person links and its reader rows, and only then are the
     * route rows deleted by id.
     */
    @Override
    public void del(String delIds) {
        String[] ids = delIds.split(",");
        Map<String, String> routeMap = AccRedisUtil.hgetAll("ROUTE");
        for (int i = 0; i < ids.length; i++) {
            List<AccRouteReader> accRouteReaderList = accRouteReaderBiz.getRouteReaderByRouteId(Integer.parseInt(ids[i]));
            StringBuffer delKey = new StringBuffer("");
            for (AccRouteReader tempRouteReader : accRouteReaderList) {
                delKey.append(tempRouteReader.getAccReader().getId()).append(",");
            }
            // Progress keys are cleared so that a person swiping later is not held to a route that
            // is gone.
            Set<AccPerson> personSet = dao.get(Integer.parseInt(ids[i])).getAccPersonSet();
            for(AccPerson person: personSet){
                AccRedisUtil.del(String.format("%s_LAST_READER", person.getId()));
            }
            if (delKey != null && !delKey.toString().equals("")) {
                String tempKey = delKey.substring(0, delKey.length() - 1).toString();
                if (routeMap.containsKey(tempKey)) {
                    routeMap.remove(tempKey);
                }
            }
            delRoutePersonByRouteIds(new String[] { ids[i] });
            List<AccRouteReader> routeReaderList = accRouteReaderBiz.findBy("accRoute.id", Integer.parseInt(ids[i]));
            if (routeReaderList.size() > 0) {
                accRouteReaderBiz.delete(routeReaderList);
            }
        }
        // If no routes remain, the hash key is only deleted, since an empty map is not written
        // back.
        if (routeMap != null && routeMap.size() > 0) {
            AccRedisUtil.del("ROUTE");
            AccRedisUtil.hmset("ROUTE", routeMap);
        } else {
            AccRedisUtil.del("ROUTE");
        }
        deleteByIds(ids);
    }

    /**
     * Adds to a route either the given comma-separated person ids or, when personIds is null, the
     * persons of the given departments. Returns JSON whose personCount is the number of persons
     * found for this call, not only those newly added. Checked exceptions are wrapped in
     * RuntimeException.
     */
    @Override
    public JSONObject addPerson(AccRoute accRoute, String personIds, String deptIds) {

        try {
            JSONObject retJson = new JSONObject();
            if (personIds == null) {
                PersDepartmentBiz persDepartmentBiz = (PersDepartmentBiz) ApplicationContextUtil.getContext().getBean(
                        "persDepartmentBiz");
                personIds = persDepartmentBiz.getPersonByDept(deptIds, "accPerson");
            }
            int personCount = 0;
            if (!personIds.equals("") && personIds != null) {
                String[] personGroup = personIds.split(",");
                List<Integer> personIdList = new ArrayList<>();
                for (int i = 0; i < personGroup.length; ++i) {
                    personIdList.add(Integer.parseInt(personGroup[i]));
                }
                List<AccPerson> personGroupList = accPersonBiz.findIn("person.id", personIdList);
                accRoute = dao.get(accRoute.getId());
                // New persons are unioned with the route's current set, so ids already on the
                // route are kept once.
                Set<AccPerson> accPersonSet = new HashSet<>(personGroupList);
                accPersonSet.addAll(accRoute.getAccPersonSet());
                accRoute.setAccPersonSet(accPersonSet);
                dao.merge(accRoute);
                personCount = personGroupList.size();
            }
            retJson.put("personCount", personCount);
            List<AccRouteReader> readerList = accRouteReaderBiz.getRouteReaderByRouteId(accRoute.getId());
            StringBuffer readerStr = new StringBuffer();
            if (readerList != null && readerList.size() > 0) {
                for (int i = 0; i < readerList.size(); i++) {
                    readerStr.append(readerList.get(i).getAccReader().getId());
                    if (i != readerList.size() - 1) {
                        readerStr.append(",");
                    }
                }
            }
            Map<String, String> routeMap = AccRedisUtil.hgetAll("ROUTE");
            // The hash entry is written only when the route has readers. Its value is the full
            // person id list reloaded from the database and sorted by the TreeSet, for example
            // 3,8,12.
            if (readerStr != null && !"".equals(readerStr.toString())) {
                AccRedisUtil.del("ROUTE");
                Set<Integer> routePersonIdSet = new TreeSet<>();
                for (AccPerson person : dao.get(accRoute.getId()).getAccPersonSet()) {
                    routePersonIdSet.add(person.getId());
                }
                routeMap.put(readerStr.toString(), StringUtils.join(routePersonIdSet, ","));
                AccRedisUtil.hmset("ROUTE", routeMap);
            }
            return retJson;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sets the hash entry for the route's reader key to the person ids in the passed accRoute's
     * set and clears each of those persons' progress keys. After that, the database links for
     * personIds are deleted.
     */
    @Override
    public void delPerson(AccRoute accRoute, String routeId, String personIds) {
        List<AccRouteReader> readerList = accRouteReaderBiz.getRouteReaderByRouteId(Integer.parseInt(routeId));
        StringBuffer readerStr = new StringBuffer();
        for (int i = 0; i < readerList.size(); i++) {
            readerStr.append(readerList.get(i).getAccReader().getId());
            if (i != readerList.size() - 1) {
                readerStr.append(",");
            }
        }
        Map<String, String> routeMap = AccRedisUtil.hgetAll("ROUTE");
        Set<AccPerson> personSet = accRoute.getAccPersonSet();
        StringBuffer personStr = new StringBuffer();
        if (personSet != null && personSet.size() > 0) {
            for (AccPerson person : personSet) {
                personStr.append(person.getId()).append(",");
                AccRedisUtil.del(String.format("%s_LAST_READER", person.getId()));
            }
        }
        if(null != routeMap) {
            routeMap.put(readerStr.toString(), (personStr.length() > 0) ? personStr.substring(0, personStr.length() - 1) : (""));
        }
        if (routeMap != null && !routeMap.isEmpty()) {
            AccRedisUtil.hmset("ROUTE", routeMap);
        }

        // personIds must be comma-separated integers; a non-number makes parseInt throw before the
        // database links are removed, although the hash has already been written.
        String[] personIdsTemp = personIds.split(",");
        List<Integer> personIdList = new ArrayList<>();
        for (int i = 0; i < personIdsTemp.length; ++i) {
            personIdList.add(Integer.parseInt(personIdsTemp[i]));
        }
        List<AccPerson> personList = accPersonBiz.findIn("person.id", personIdList);
        Set<String> pinColl = new HashSet<>();
        for(AccPerson person : personList){
            pinColl.add(person.getPerson().getPin());
        }
        delRoutePerson(routeId, personIds);
    }

    @Override
    public List<AccRouteReader> getRouteReaderByRouteId(int id) {
        List<AccRouteReader> routeReaderList = accRouteReaderBiz.getRouteReaderByRouteId(id);
        return routeReaderList;
    }

    /**
     * Returns the readers whose door's device has machine type 301.
     */
    @Override
    public List<AccReader> getAccReader() {
        List<AccReader> accReaderList = accReaderBiz.findBy("door.device.machineType", (short) 301);
        return accReaderList;
    }

    @Override
    public List<AccReader> getAccReaderById(String readerIds) {
        List<AccReader> readerList = accReaderBiz.findIn("id", BllCommonUtil.strToIntegerArray(readerIds));
        return readerList;
    }

    /**
     * Builds a comma list of the ids of readers on devices of machine type 301, followed by the
     * readers already on the given route, for example 4,9,12; a reader in both lists appears
     * twice. A null routeId gives only the first part, and no readers at all give an empty string.
     */
    @Override
    public String getFilterReaderId(Integer routeId) {
        String filterReaderId = "";
        List<AccReader> accReaderList = accReaderBiz.findBy("door.device.machineType", (short) 301);
        for (AccReader accReader : accReaderList) {
            filterReaderId += accReader.getId() + ",";
        }
        if (Validator.isNotNull(routeId)) {
            List<AccRouteReader> accRouteReaderList = accRouteReaderBiz.getRouteReaderByRouteId(routeId);
            for (AccRouteReader routeReader : accRouteReaderList) {
                filterReaderId += routeReader.getAccReader().getId() + ",";
            }
        }
        // Drops the trailing comma left by the appends.
        if (StringUtils.isNotBlank(filterReaderId)) {
            filterReaderId = filterReaderId.substring(0, filterReaderId.length() - 1);
        }
        return filterReaderId;
    }
}
