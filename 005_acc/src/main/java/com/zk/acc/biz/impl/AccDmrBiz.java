/*
 * Tracks how long people stay in access-control zones and raises an alarm when a stay exceeds the
 * zone's limit. DMR rows are kept in the database, and each zone has a copy of "minutes#id,id,..."
 * in a Redis-backed store. edit, addPerson and delPerson rewrite that store entry after each
 * merge, so the poller always reads current settings. setDmrInfo records a per-person entry time
 * and valid flag for a zone. dmrPolling compares the current time with that entry time, and on an
 * overrun addDmrRtLog pushes and saves an alarm transaction. delDmrValid, delPerson and del clear
 * the per-person state.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccDmrBiz;
import com.zk.acc.biz.IAccPersonBiz;
import com.zk.acc.biz.IAccRTMonitorBiz;
import com.zk.acc.biz.IAccTransactionBiz;
import com.zk.acc.biz.IAccZoneBiz;
import com.zk.acc.dao.IAccDmrDao;
import com.zk.acc.entity.AccDmr;
import com.zk.acc.entity.AccPerson;
import com.zk.acc.entity.AccTransaction;
import com.zk.acc.entity.AccZone;
import com.zk.acc.redis.IAccDmrStore;
import com.zk.acc.redis.IAccGlobalVerifyStore;
import com.zk.acc.util.AccConstUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.Validator;
import com.zk.pers.biz.IPersDepartmentBiz;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersPerson;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccDmrBiz extends BaseBiz<AccDmr, IAccDmrDao> implements IAccDmrBiz
{
    private static Logger logger = Logger.getLogger(AccDmrBiz.class);

    @Autowired
    private IPersPersonBiz persPersonBiz;

    @Autowired
    private IPersDepartmentBiz persDepartmentBiz;

    @Autowired
    private IAccTransactionBiz accTransactionBiz;

    @Autowired
    private IAccRTMonitorBiz accRTMonitorBiz;

    @Autowired
    private IAccZoneBiz accZoneBiz;

    @Autowired
    private IAccPersonBiz accPersonBiz;

    @Autowired
    private IAccDmrStore accDmrStore;

    @Autowired
    private IAccGlobalVerifyStore accGlobalVerifyStore;

    @Override
    public void dmrPolling()
    {
        try
        {
            //首先获取所有存储的key
            Set<String> allDmrKey = accDmrStore.getAllDmrKey();
            for (String key : allDmrKey)
            {
                try
                {
                    //事物区域ID
                    String curZoneId = key.split("_")[1];
                    //存储的值：验证失效时间（分钟）#人员ID列表
                    String dmrByZoneId = accDmrStore.getDmrByZoneId(Integer.parseInt(curZoneId));
                    if (dmrByZoneId == null || dmrByZoneId.equals(""))
                    {
                        continue;
                    }
                    // The limit of 2 keeps any later '#' inside the person part. A value like
                    // "30#" gives an empty person part, so no one in that zone is checked.
                    String[] timeLenAndPerson = dmrByZoneId.split("#", 2);
                    int maxStayMinutes = Integer.parseInt(timeLenAndPerson[0]);
                    String persons = (timeLenAndPerson.length > 1 ? timeLenAndPerson[1] : "");
                    //获取所有对应区域ID下的人员信息,人员ID
                    if (StringUtils.isNotBlank(persons))
                    {
                        String[] personArr = persons.split(",");
                        for (String personStr : personArr)
                        {
                            try
                            {
                                // The stored time is parsed as epoch milliseconds. A blank time
                                // means the person has no recorded entry and is not checked.
                                String lastInTime = accDmrStore.getPersonLastInTime(Integer.parseInt(curZoneId), Integer.parseInt(personStr));
                                if (StringUtils.isNotBlank(lastInTime))
                                {
                                    //计算时间差,可能存在多次刷卡的情况
                                    Long subTime = new Date().getTime() - Long.parseLong(lastInTime);
                                    // Example: maxStayMinutes 30 gives a threshold of 1,800,000
                                    // ms. An entry 31 minutes ago gives subTime of about
                                    // 1,860,000, so the alarm branch runs.
                                    if (subTime > maxStayMinutes * 60 * 1000)
                                    {
                                        //判断是否已经告警过后，如果还没有，则进行告警后添加更新验证事件
                                        if (accDmrStore.checkAlreadyAlarm(Integer.parseInt(curZoneId), Integer.parseInt(personStr)))
                                        {
                                            logger.info("**************DMR Alarm Record: Current Control Zone :" + curZoneId + ",persion:" + personStr + "*****************");
                                            this.addDmrRtLog(personStr, curZoneId);
                                            accDmrStore.delDmrPersonValid(Integer.parseInt(curZoneId), Integer.parseInt(personStr));
                                        }
                                    }
                                }
                            }
                            catch (Exception e)
                            {
                                logger.error("dmr exception", e);
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    logger.error("dmr exception", e);
                }
            }
        }
        catch (Exception e)
        {
            logger.error("dmr exception", e);
        }
    }

    @Override
    public void delDmrValid(String[] pinArray, String toZone)
    {
        if (StringUtils.isNotBlank(toZone))
        {
            for (String pin : pinArray)
            {
                accDmrStore.delDmrPersonValid(Integer.parseInt(toZone), accGlobalVerifyStore.getPeronPinId(pin));
            }
        }
    }

    @Override
    public void setDmrInfo(String toZone, String[] pinArray)
    {
        if (StringUtils.isNotBlank(toZone))
        {
            for (String pin : pinArray)
            {
                //设置当前人员刷卡时间信息以及失效名单状态
                accDmrStore.setPersonLastInTime(Integer.parseInt(toZone), accGlobalVerifyStore.getPeronPinId(pin));
                accDmrStore.setDmrPersonValid(Integer.parseInt(toZone), accGlobalVerifyStore.getPeronPinId(pin));
            }
        }
    }

    /**
     * Builds a transaction with devId 0 and event number 701. Its name comes from the CUSTOM_ALARM
     * template for 701 filled with the DMR name, and its event point is the zone. If no DMR row
     * matches the zone, dmr.getName() throws and the per-person catch in dmrPolling logs it.
     */
    private void addDmrRtLog(String personId, String zoneId)
    {
        PersPerson person = persPersonBiz.get(Integer.parseInt(personId));
        AccTransaction transaction = new AccTransaction(null, person);
        transaction.setEventNo((short) 701);
        AccDmr dmr = dao.findUniqueByProperty("accZone.id", Integer.parseInt(zoneId));
        transaction.setEventName(String.format(AccConstUtil.CUSTOM_ALARM.get(Short.valueOf((short) 701)), dmr.getName()));
        transaction.setEventTime(new Timestamp(new Date().getTime()));
        transaction.setEventPointId(Integer.parseInt(zoneId));
        transaction.setEventPointName(accZoneBiz.get(dmr.getAccZone().getId()).getName());
        transaction.setReaderState((short) 2);
        transaction.setDevId(0);
        // The unique key joins the formatted event time, a random number from 0 to 100000000 and
        // the event number with underscores, e.g. <time>_4821_701.
        transaction.setUniqueKey(new StringBuffer()
                .append(EnvironmentUtil.fmtLongDate(transaction.getEventTime()))
                .append("_")
                .append(Math.round(Math.random() * 100000000))
                .append("_")
                .append(transaction.getEventNo())
                .toString());
        // The event is sent to real-time clients under "acc" before it is saved.
        accRTMonitorBiz.addRTEventToClient(transaction, "acc");
        accTransactionBiz.save(transaction);
    }

    @Override
    public Integer getDmrCountByZoneId(String ids)
    {
        return dao.getDmrCountByZoneId(ids);
    }

    @Override
    public List<String> getDmrNameByReaderId(List<Integer> readerIdList)
    {
        return dao.getDmrNameByReaderId(readerIdList);
    }

    @Override
    public String getPersonIdByDmrId(Integer id)
    {
        List<AccPerson> personList = dao.getPersonByDmrId(id);
        String personIds = "";
        if (Validator.isNotNull(personList))
        {
            for (AccPerson person : personList)
            {
                personIds = personIds + person.getId() + ",";
            }
            personIds = personIds.substring(0, personIds.length() - 1);
        }
        else
        {
            personIds = "-1";
        }

        return personIds;
    }

    @Override
    public void delDmrPersonByPersonIdAndDmrId(String zoneDmrId, String personIds)
    {
        dao.delDmrPersonByPersonIdAndDmrId(zoneDmrId, personIds);
    }

    @Override
    public void edit(AccDmr accZoneDmr)
    {
        if (Validator.isNotNull(accZoneDmr.getId()))
        {
            //保存之前,查询已有的人员信息
            List<AccPerson> personList = dao.getPersonByDmrId(accZoneDmr.getId());
            if (Validator.isNotNull(personList))
            {
                accZoneDmr.setAccPersonSet(new HashSet<AccPerson>(personList));
            }
        }
        dao.merge(accZoneDmr);

        String val = accDmrStore.getDmrByZoneId(accZoneDmr.getAccZone().getId());
        String currValidTime = accZoneDmr.getValidTime() + "";

        if (StringUtils.isNotBlank(val))
        {
            String[] valArr = val.split("#", 2);
            // Only a changed limit rewrites the entry, and the person part is kept: stored
            // "30#3,7" with validTime 45 becomes "45#3,7".
            if (!valArr[0].equals(currValidTime))
            {
                String newVal = null;
                if (valArr.length >= 2)
                {
                    newVal = currValidTime + "#" + valArr[1];
                }

                accDmrStore.setDmr(accZoneDmr.getAccZone().getId(), newVal);
            }
        }
        else
        {
            // When the zone has no entry yet, this writes the minutes with an empty person list,
            // e.g. "45#".
            accDmrStore.setDmr(accZoneDmr.getAccZone().getId(), currValidTime + "#");
        }
    }

    @Override
    public void addPerson(Integer accDmrId, String personIds, String deptIds)
    {
        if (StringUtils.isBlank(personIds))
        {
            personIds = persDepartmentBiz.getPersonByDept(deptIds, "accPerson");
        }

        if (StringUtils.isNotBlank(personIds))
        {
            //查询出需要添加的人员信息
            String[] personGroup = personIds.split(",");
            List<Integer> personIdList = new ArrayList<Integer>();
            for (int i = 0; i < personGroup.length; i++)
            {
                personIdList.add(Integer.parseInt(personGroup[i]));
            }
            List<AccPerson> personGroupList = accPersonBiz.findIn("person.id", personIdList);
            AccDmr accZoneDmr = dao.get(accDmrId);
            // Takes the union with the current set, so people already assigned to the DMR stay
            // assigned.
            Set<AccPerson> accPersonSet = new HashSet<AccPerson>(personGroupList);
            accPersonSet.addAll(accZoneDmr.getAccPersonSet());
            accZoneDmr.setAccPersonSet(accPersonSet);
            dao.merge(accZoneDmr);
            String val = accDmrStore.getDmrByZoneId(accZoneDmr.getAccZone().getId());

            String newPersonVal = "";
            if (StringUtils.isNotBlank(val))
            {
                String[] valArray = val.split("#", 2);
                // Appends the new ids to the stored list: "30#3,7" plus "9" becomes "30#3,7,9",
                // and "30#" becomes "30#9". With no stored entry, the DMR's validTime is used as
                // the minutes part.
                if (valArray.length >= 2 && StringUtils.isNotBlank(valArray[1]))
                {
                    newPersonVal = valArray[0] + "#" + valArray[1] + "," + personIds;
                }
                else
                {
                    newPersonVal = valArray[0] + "#" + personIds;
                }
            }
            else
            {
                newPersonVal = accZoneDmr.getValidTime() + "#" + personIds;
            }

            accDmrStore.setDmr(accZoneDmr.getAccZone().getId(), newPersonVal);
        }
    }

    @Override
    public void delPerson(String zoneDmrId, String personIds)
    {
        AccDmr zoneDmr = dao.get(Integer.parseInt(zoneDmrId));
        Set<AccPerson> accPersonSet = zoneDmr.getAccPersonSet();
        String[] personIdGroup = personIds.split(",");
        for (String personId : personIdGroup)
        {
            //跳过不存在的人员
            AccPerson person = accPersonBiz.get(Integer.parseInt(personId));
            if (person != null)
            {
                //删除redis中所有存储的状态以及缓存中该人员进入事物区验证的最新时间
                accDmrStore.delDmrPersonValid(zoneDmr.getAccZone().getId(), person.getId());
                accDmrStore.delPersonLastInTime(zoneDmr.getAccZone().getId(), person.getId());
                accPersonSet.remove(person);
            }
        }
        dao.merge(zoneDmr);
        //更新事物区对应的人员信息
        List<AccPerson> personList = dao.getPersonByDmrId(zoneDmr.getId());
        if (Validator.isNotNull(personList))
        {
            StringBuffer newPersonIds = new StringBuffer();
            for (AccPerson person : personList)
            {
                newPersonIds.append(person.getId().toString()).append(",");
            }
            // Example: remaining persons 3 and 9 with validTime 30 give "30#3,9". With no
            // remaining persons, the entry becomes "30#".
            accDmrStore.setDmr(zoneDmr.getAccZone().getId(), zoneDmr.getValidTime() + "#" + newPersonIds.substring(0, newPersonIds.length() - 1));
        }
        else
        {
            accDmrStore.setDmr(zoneDmr.getAccZone().getId(), zoneDmr.getValidTime() + "#");
        }

    }

    @Override
    public void del(String[] ids)
    {
        for (String id : ids)
        {
            AccDmr accZoneDmr = dao.get(Integer.parseInt(id));
            //清除redis中的所有垃圾数据
            accDmrStore.delDmr(accZoneDmr.getAccZone().getId());
            accDmrStore.delPersonLastInTime(accZoneDmr.getAccZone().getId(), null);
            accDmrStore.delDmrPersonValid(accZoneDmr.getAccZone().getId(), null);
            dao.delete(accZoneDmr);
        }
    }
}
