/*
 * Manages the person groups used by combined door opening: adding and removing members, deleting
 * groups, and pushing the affected people to access devices. addPerson assigns new members through
 * the DAO, then finds the combination entries that use the group and sends the added people to the
 * devices of those entries' doors. delPerson first checks that every such entry keeps enough
 * openers, then clears the members and resends each removed person to the devices of that person's
 * own access levels. del refuses groups still referenced by entries and detaches persons before
 * deleting. getAllJsonData lists doors as JSON.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.bean.AccPersonInfoBean;
import com.zk.acc.biz.IAccCombOpenCombBiz;
import com.zk.acc.biz.IAccCombOpenPersonBiz;
import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.biz.IAccDoorBiz;
import com.zk.acc.biz.IAccLevelBiz;
import com.zk.acc.biz.IAccPersonBiz;
import com.zk.acc.dao.IAccCombOpenPersonDao;
import com.zk.acc.entity.AccCombOpenComb;
import com.zk.acc.entity.AccCombOpenPerson;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDoor;
import com.zk.acc.entity.AccLevel;
import com.zk.acc.entity.AccPerson;
import com.zk.bll.util.BllCommonUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.StringUtil;
import com.zk.common.util.Validator;
import com.zk.pers.biz.IPersDepartmentBiz;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccCombOpenPersonBiz extends BaseBiz<AccCombOpenPerson, IAccCombOpenPersonDao> implements
        IAccCombOpenPersonBiz {

    @Autowired
    private IAccLevelBiz accLevelBiz;

    @Autowired
    private IAccDeviceBiz accDeviceBiz;
    @Autowired
    private IAccCombOpenCombBiz accCombOpenCombBiz;

    @Autowired
    private IAccPersonBiz accPersonBiz;

    @Autowired
    private IAccDoorBiz accDoorBiz;

    @Autowired
    private IPersDepartmentBiz persDepartmentBiz;

    @Override
    public Integer getPersonCount(Object value) {

        return dao.getPersonCount(value);
    }

    /**
     * 更新组合開門中開門人到主機
     * 
     * @param devIdList
     * @param personIds
     */
    private void updatePersonToDev(List<Integer> devIdList, String personIds) {

        // An empty device list skips the person lookup entirely. devIdList may repeat a device id
        // when several entries share a device, and findIn receives it unchanged.
        if (devIdList.size() > 0) {
            AccPersonInfoBean personInfoBean = accLevelBiz.getPersonByIds(personIds);

            List<AccDevice> devList = accDeviceBiz.findIn("id", devIdList);
            for (AccDevice dev : devList) {
                // Every device gets the whole person list.
                accPersonBiz.setPersonToDev(dev, personInfoBean.getPersonList());
            }
        }
    }

    /**
     * 
     * 删除组合开门组时下载人员给主机
     * 
     * @param personIds
     *            逗号分隔的人员id
     */
    private void delAccCombOpenPerson(String personIds) {

        // levelId is rebuilt for each person as a comma-joined id string. For example, levels 4
        // and 9 give "4,9" once the trailing comma is cut.
        String levelId = "";
        List<AccLevel> levelIdList = new ArrayList<AccLevel>();
        String[] accPersonIds = personIds.split(",");

        for (int i = 0; i < accPersonIds.length; i++) {
            String Id = accPersonIds[i];

            // Empty tokens, such as the first one from ",5", are skipped before Integer.parseInt
            // can fail on them.
            if (Id == null || "".equals(Id)) {
                continue;
            }
            // 每个人员只取自己的权限组
            levelId = "";
            levelIdList = accPersonBiz.getLevelByPersonId(Integer.parseInt(Id));

            if (levelIdList.size() > 0) {
                for (int j = 0; j < levelIdList.size(); j++) {

                    levelId += levelIdList.get(j).getId().toString() + ",";
                }
                levelId = levelId.substring(0, levelId.length() - 1);
            }

            // Each person is looked up alone, and devices come only from that person's own levels,
            // so people in the same call can go to different devices.
            AccPersonInfoBean personInfoBean = accLevelBiz.getPersonByIds(Id);
            List<AccDevice> devList = accLevelBiz.getDevByLevel(levelId.toString());
            if (devList.size() > 0) {
                for (AccDevice dev : devList) {
                    // 如果删除的是组合开门组，则不能把里边的人下入到主机里，而是要删除人员，暂不做
                    if (personInfoBean.getPersonList().size() > 0) {
                        accPersonBiz.setPersonToDev(dev, personInfoBean.getPersonList());
                    }
                }
            }
        }
    }

    @Override
    public void del(String delIds) {

        // The array and the integer list come from the same comma string: the array feeds
        // deleteByIds and the list feeds the findIn lookups.
        String[] ids = delIds.split(",");
        List<Integer> idList = StringUtil.stringToList(delIds);

        // 判断当前组合开门组中的开门组是否还存在组合开门组
        List<AccCombOpenComb> combList = accCombOpenCombBiz.findIn("accCombOpenPerson.id", idList);

        // When Validator.isNotNull accepts the entry lookup result, deletion stops with a business
        // error and leaves groups and persons unchanged.
        if (Validator.isNotNull(combList)) {
            throw new ZKBusinessException("${acc_combOpen_combDeleteGroup}");// 该组内人员存在于组合开门组中，请先删除组合开门组！
        }
        // 如果删除组合开门组时，用户中还有本组，需要先解除用户与该组的引用关系再删除该组合开门组
        List<AccPerson> accPersonList = accPersonBiz.findIn("accCombOpenPerson.id", idList);

        // Each member's group reference is cleared and merged before the groups are deleted, so no
        // person is left pointing at a removed group.
        for (AccPerson accPerson : accPersonList) {
            accPerson.setAccCombOpenPerson(null);
            accPersonBiz.merge(accPerson);
        }

        // 删除组合开门组
        deleteByIds(ids);
    }

    /**
     * When personIds is null, member ids are taken from the departments in deptIds. Returns the
     * group's member count after the update, or 0 when accCombOpenPerson is null. Any exception,
     * including a non-numeric id, is rethrown as RuntimeException.
     */
    @Override
    public int addPerson(String personIds, String deptIds, AccCombOpenPerson accCombOpenPerson) {

        try {
            int openPersonNum = 0;

            // 未指定人员时，根据部门内的人员进行追加
            if (personIds == null) {
                personIds = persDepartmentBiz.getPersonByDept(deptIds, "accPerson");
            }
            String[] personGroupStr = personIds.split(",");
            // Ids become map keys so duplicates collapse; the values are unused.
            Map<Integer, String> idMap = new HashMap<Integer, String>();
            for (int i = 0; i < personGroupStr.length; i++) {
                idMap.put(Integer.parseInt(personGroupStr[i]), "");
            }

            // 需要验证人员是否已存在于本组，或者其它组中，是的话，则不刷新该人员
            List<Integer> hasPersonIdList = (List<Integer>) getPersonIdByCombPersonId();
            // Ids returned by getPersonIdByCombPersonId are dropped, so those people are left out
            // of this assignment.
            for (int i = 0; i < hasPersonIdList.size(); i++) {
                if (idMap.containsKey(hasPersonIdList.get(i))) {
                    idMap.remove(hasPersonIdList.get(i));
                }
            }

            // The string starts with "-1" so it is never empty and each id can follow a comma. For
            // example, remaining ids 5 and 7 give "-1,5,7" or "-1,7,5", since HashMap order is
            // unspecified.
            String personIdStr = "-1";
            for (Integer id : idMap.keySet()) {
                personIdStr = personIdStr + "," + id;
            }

            if (StringUtils.isNotEmpty(personIdStr) && accCombOpenPerson != null) {

                List<Integer> personIdStrToList = BllCommonUtil.stringToList(personIdStr);

                // The id list becomes one or more id strings, and the DAO assignment runs once per
                // string.
                List<String> personIdStrToStrList = BllCommonUtil.getPersonPropertyList(personIdStrToList);

                // 根据组合开门关联设置多个人员群。
                for (String partPersonIds : personIdStrToStrList) {
                    this.dao.setPersonByPersonIdScope(accCombOpenPerson.getId(), partPersonIds);
                }

                // 根据组合开门id获取配置人员的数量。
                openPersonNum = this.dao.getPersonCount(accCombOpenPerson.getId());
                // 将组合开门数据更新到对应设备中。
                List<AccCombOpenComb> accCombOpenCombList = accCombOpenCombBiz.findBy("accCombOpenPerson.id",
                        accCombOpenPerson.getId());

                // Devices are updated only when the group is already used by an entry, and each
                // entry contributes its door's device id.
                if (accCombOpenCombList.size() > 0) {

                    List<Integer> devIdList = new ArrayList<Integer>();
                    for (AccCombOpenComb combOpenComb : accCombOpenCombList) {
                        devIdList.add(combOpenComb.getAccCombOpenDoor().getAccDoor().getDevice().getId());
                    }
                    // Only the newly added ids in personIdStr are pushed, not the group's earlier
                    // members.
                    updatePersonToDev(devIdList, personIdStr);
                    devIdList = null;
                    personIdStr = null;
                }
            }
            return openPersonNum;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public List<AccCombOpenComb> getCombOpenComb(String propertyName, String combOpenPersonId) {
        // combOpenPersonId must be numeric, because Integer.parseInt throws on null, blank or
        // non-numeric text.
        return accCombOpenCombBiz.findBy(propertyName, Integer.parseInt(combOpenPersonId));
    }

    @Override
    public void delPersonNullByPersonIdScope(String personIds) {
        dao.delPersonNullByPersonIdScope(personIds);
    }

    @Override
    public List<?> getPersonIdByCombPersonId() {
        return dao.getPersonIdByCombPersonId();
    }

    /**
     * 获取全部的数据
     */
    @Override
    public JSONArray getAllJsonData() {

        try {

            JSONObject jsonObject;
            JSONArray jsonArray = new JSONArray();
            List<AccDoor> resourceList = accDoorBiz.getDoorByParam();

            for (AccDoor resource : resourceList) {
                // Doors whose device machineType is 301 are left out.
                if (resource.getDevice().getMachineType().shortValue() == 301) {
                    continue;
                }
                // Each remaining door becomes an object with id, doorName and doorNo.
                jsonObject = new JSONObject();
                jsonObject.put("id", resource.getId());
                jsonObject.put("doorName", resource.getName());
                jsonObject.put("doorNo", resource.getDoorNo());

                jsonArray.put(jsonObject);
            }
            return jsonArray;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    @Override
    public void delPerson(String combOpenPersonId, String personIds) {
        // Does nothing unless both arguments are non-empty.
        if (StringUtils.isNotEmpty(combOpenPersonId) && StringUtils.isNotEmpty(personIds)) {

            // 判断当前组合开门配置的组合开门是否有满足当前装备设置的特殊开门的人员
            List<AccCombOpenComb> accCombOpenCombList = accCombOpenCombBiz.findBy("accCombOpenPerson.id",
                    Integer.parseInt(combOpenPersonId));
            if (accCombOpenCombList.size() != 0) {
                // Each entry's openerNumber is compared with this count. If any entry needs more,
                // for example 3 against a count of 2, a business error is thrown before any member
                // is removed.
                int openPersonNum = dao.getOpenPersonCount(combOpenPersonId, personIds);

                for (AccCombOpenComb combOpenComb : accCombOpenCombList) {
                    if (combOpenComb.getOpenerNumber() > openPersonNum)
                        throw new ZKBusinessException("${acc_combOpen_combOpengGroupPersonShort}");
                }

            }

            // 更新人员开关字段 。
            this.dao.delPersonNullByPersonIdScope(personIds);
            // 删除指定组内的人员时，同时更新到设备中去
            delAccCombOpenPerson(personIds);
        }
    }
}
