/*
 * Keeps access levels in the database and on access-control devices. Levels are linked to persons
 * and doors through IAccLevelDao, and the resulting users, biometric templates and
 * user-authorization commands are pushed to devices through accPersonBiz and accDevCmdBiz. Most
 * device operations follow one order: change the level-person or level-door links, find the
 * affected devices, delete what the device holds for the persons, resend users and templates, then
 * rebuild the authorizations from the database rows. Long id lists are split with
 * BllCommonUtil.getPersonPropertyList before each DAO query, and the calls to devices are batched
 * in groups of 2000, 400, 888 or 1000. Multi-device operations report their progress through a
 * ProcessUtil created for each call.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.bean.AccCombOpenDoorOptBean;
import com.zk.acc.bean.AccPersonInfoBean;
import com.zk.acc.bean.AccPersonOptBean;
import com.zk.acc.biz.IAccDevCmdBiz;
import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.biz.IAccDeviceOptionBiz;
import com.zk.acc.biz.IAccDoorBiz;
import com.zk.acc.biz.IAccFilterBiz;
import com.zk.acc.biz.IAccFirstOpenBiz;
import com.zk.acc.biz.IAccHolidayBiz;
import com.zk.acc.biz.IAccLevelBiz;
import com.zk.acc.biz.IAccPersonBiz;
import com.zk.acc.dao.IAccLevelDao;
import com.zk.acc.dao.IAccTimeSegBiz;
import com.zk.acc.entity.AccCombOpenComb;
import com.zk.acc.entity.AccCombOpenDoor;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDoor;
import com.zk.acc.entity.AccLevel;
import com.zk.acc.entity.AccPerson;
import com.zk.auth.entity.AuthUser;
import com.zk.auth.util.AuthPermUtil;
import com.zk.base.entity.BaseArea;
import com.zk.base.util.BaseConstUtil;
import com.zk.bll.bean.BioTemplateBean;
import com.zk.bll.bean.BllCmdDigest;
import com.zk.bll.biz.impl.LevelBiz;
import com.zk.bll.util.BllCommonUtil;
import com.zk.bll.util.BllDataUtil;
import com.zk.cmd.protocol.CmdCommType;
import com.zk.cmd.protocol.CmdDigest;
import com.zk.cmd.protocol.CmdEgg;
import com.zk.cmd.userauthorize.CmdUserauthorize;
import com.zk.cmd.userauthorize.CmdUserauthorizeGenerator;
import com.zk.common.util.ConverterUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.ProcessUtil;
import com.zk.common.util.Validator;
import com.zk.pers.biz.IPersCardBiz;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service over the inherited dao field, which every DAO call here casts to IAccLevelDao to
 * reach the access-specific queries.
 */
@Service
public class AccLevelBiz extends LevelBiz<AccLevel, IAccLevelDao> implements
    IAccLevelBiz {
  /**
   * Records the person-id batches that are processed and the exceptions that are caught before a
   * method returns FAILED or rethrows.
   */
  private static Logger  logger = Logger.getLogger(AccLevelBiz.class);

  /**
   * Receives every assembled CmdEgg, plus the card, lost-card, combination-open and first-open
   * commands that this class passes straight through.
   */
  @Autowired
  private IAccDevCmdBiz      accDevCmdBiz;

  /**
   * Looks up devices for a set of levels and loads devices by id.
   */
  @Autowired
  private IAccDeviceBiz      accDeviceBiz;

  @Autowired
  private IAccTimeSegBiz    accTimeSegBiz;
  
  @Autowired
  private IAccHolidayBiz    accHolidayBiz;
  /**
   * Does the per-person device work (users, templates, multi-card, extended user) and the person
   * id and pin lookups.
   */
  @Autowired
  private IAccPersonBiz   accPersonBiz;

  /**
   * Resolves submitted door ids to access door ids for filterParamId.
   */
  @Autowired
  private IAccDoorBiz   accDoorBiz;
  /**
   * Supplies the doors and auxiliary inputs/outputs that the current user may see.
   */
  @Autowired
  private IAccFilterBiz   accFilterBiz;
  /**
   * Capability lookups: function index 7 is checked before multi-card data is deleted or allowed,
   * and the "~LossCardFunOn" option gates the lost-card commands.
   */
  @Autowired
  private IAccDeviceOptionBiz accDeviceOptionBiz;
  @Autowired
  private IAccFirstOpenBiz accFirstOpenBiz;
  /**
   * Used only by checkAddCard, to find whether any of the given pins has a card record.
   */
  @Autowired
  private IPersCardBiz persCardbiz;

  /**
   * Puts the access command biz into the inherited devCmdBiz field as well, so base-class code
   * that reads that field, such as delLevelFromDev, sends through the access implementation.
   */
  @Autowired
  public void setDevCmdBiz(IAccDevCmdBiz accDevCmdBiz) {
    this.devCmdBiz = accDevCmdBiz;
  }

  /**
   * Fills the inherited deviceOptionBiz field with the access option biz, for the same reason as
   * the setter above.
   */
  @Autowired
  public void setDeviceOptionBiz(IAccDeviceOptionBiz accDeviceOptionBiz) {
    this.deviceOptionBiz = accDeviceOptionBiz;
  }

  /* 
   *  添加用户到设备，再写权限
   */
  @Override
  public void setPersonLevelToDev(AccDevice dev, AccPersonInfoBean personInfoBean,boolean isSyncData) {
    // Users are sent in batches of 2000, templates in batches of 400, and authorizations last,
    // because a device can only bind a time segment and doors to a user it already has. For
    // example, 4500 persons are sent as 2000 (i=1999), 2000 (i=3999), then the remaining 500 after
    // the loop.
    List<AccPersonOptBean> sendPersonOptBeans = new ArrayList<AccPersonOptBean>();
    List<AccPersonOptBean> personInfoList = personInfoBean.getPersonList();
    List<String> pins=null;
    /*
     * 支持多卡时，删除原有数据
     */
    boolean isSupportMulCard = accDeviceOptionBiz.getAccSupportFunListVal(dev.getId(),7);
    for(int i=0;i<personInfoList.size();i++) {
      sendPersonOptBeans.add(personInfoList.get(i));
      // A full batch is reached when i+1 is a multiple of 2000. The list is then replaced rather
      // than cleared, because the list already handed to setPersonToDev must stay unchanged.
      if((i+1) % 2000 == 0) {
        pins = new ArrayList<String>();
        for (AccPersonOptBean accPersonOptBean : personInfoList) {
          pins.add(accPersonOptBean.getPin());
        }
        // During a data sync (isSyncData true) the multi-card data and templates are not deleted
        // before the users are sent.
        if(pins.size() > 0 && !isSyncData) {
          if(isSupportMulCard) {
            accPersonBiz.delMulCardFromDev(dev,pins);
          }
          accPersonBiz.delAllBiotemplateByPins("acc",dev, pins);//支持双指纹，删除
        }

        accPersonBiz.setPersonToDev(dev, sendPersonOptBeans);
        sendPersonOptBeans = new ArrayList<AccPersonOptBean>();
      }
    }

    // Sends the partial batch that is left after the last full multiple of 2000.
    if(Validator.isNotNull(sendPersonOptBeans)){
      pins = new ArrayList<String>();
      for (AccPersonOptBean accPersonOptBean : personInfoList){
        pins.add(accPersonOptBean.getPin());
      }
      if(pins.size() > 0 && !isSyncData) {
        if(isSupportMulCard) {
          accPersonBiz.delMulCardFromDev(dev, pins);
        }
        accPersonBiz.delAllBiotemplateByPins("acc",dev, pins);//支持双指纹，删除

      }

      accPersonBiz.setPersonToDev(dev, sendPersonOptBeans);
    }

    //接收指纹信息
    List<BioTemplateBean> sendBioTempOptBeans = new ArrayList<BioTemplateBean>();
    List<BioTemplateBean> allBioTempBeans = personInfoBean.getBioTemplateList();
    for(int i=0;i<allBioTempBeans.size();i++) {
      sendBioTempOptBeans.add(allBioTempBeans.get(i));
      // Same batching for templates. For example, 900 templates go out as 400, 400, then 100 in
      // the call below the loop.
      if((i+1) % 400 == 0) {
        accPersonBiz.setBioTemplateToDev(dev, sendBioTempOptBeans, "acc");
        sendBioTempOptBeans = new ArrayList<BioTemplateBean>();
      }
    }

    if(Validator.isNotNull(allBioTempBeans)) {
      accPersonBiz.setBioTemplateToDev(dev, sendBioTempOptBeans, "acc");
    }

    // Persons with a non-blank card number and a non-zero card type get no authorization here.
    // Only their ids are left out, and setLevelToDev then reads each remaining person's levels for
    // this device from the database.
    List<String> personIdList=new ArrayList<String>();
    for (AccPersonOptBean person : personInfoList) {
      if(StringUtils.isBlank(person.getCardNo())||person.getCardType()==0)//卡号为空或者是普通卡
      personIdList.add(person.getId());
    }
    setLevelToDev(dev,personIdList);
  }

  /**
   * 批量执行门禁用户权限同步方法
   * @param level
   * @param device
   */
  @Override
  public void setPersonAuthorizeToDev(AccLevel level, AccDevice device) {
    // Every door number on the device is authorized for every person in the level, all under the
    // level's single time segment.
    List<AccDoor> accDoorList=device.getDoorList();
    Set<Short> doorNoSet=new HashSet<Short>();
    for(AccDoor accDoor:accDoorList){
      doorNoSet.add(accDoor.getDoorNo());
    }
    List<Object[]> partPersonLevelList=new ArrayList<Object[]>();
    Object[] obj;
    AccPerson accPerson;
    // Each row holds the person's pin at index 0 and the level's time-segment id at index 1. Both
    // are read back as strings when the CmdUserauthorize is built.
    for (Iterator<?> it = level.getAccPersonSet().iterator(); it.hasNext();) {
      obj = new Object[3];
      accPerson = (AccPerson) it.next();
      obj[0] = accPerson.getPerson().getPin();
      obj[1] = level.getTimeSeg().getId();
      partPersonLevelList.add(obj);
    }
    Set<CmdUserauthorize> cmdUserauthorizeSet = new HashSet<>();
    CmdUserauthorize cmdUserauthorize = null;
    for (Object[] personLevel : partPersonLevelList) {
      cmdUserauthorize = new CmdUserauthorize(personLevel[0].toString(),
          Integer.parseInt(personLevel[1].toString()), device.getId(), doorNoSet);
      cmdUserauthorizeSet.add(cmdUserauthorize);
    }
    // A level without persons sends no command.
    if (cmdUserauthorizeSet.size() > 0) {
      //自行处理差异性
      CmdDigest cmdDigest = new BllCmdDigest("acc",
          device.getSn(),false, CmdCommType.getCommTypeByValue(device.getCommType()),
          device.getMachineType(),
          accDeviceOptionBiz);
      // The generator turns the whole set into a single CmdEgg, using the digest built from the
      // device serial number, communication type and machine type.
      CmdUserauthorizeGenerator cmdUserGenerator = new CmdUserauthorizeGenerator();
      CmdEgg cmdEgg = cmdUserGenerator.setUserauthorizes(cmdDigest, cmdUserauthorizeSet);
      accDevCmdBiz.sendDevCmd(cmdEgg);
    }
  }
  
  /**
   * 根据权限组获取各设备的门权限值
   * @param levelIds(多个levelId, 以","分隔)
   * @return key=devId,value=authDoors
   */
  private Map<String, List<Object>> getDevLevelByIds(String levelIds){
    // Builds a map from device id to the door-permission values, computed by getAuthDoorId, of the
    // given levels. DAO rows give the device id at index 0 and comma-separated door numbers at
    // index 2. For example, level A with doors "1,2" (value 3) and level B with door "3" (value 4)
    // on device 8 give {"8": ["3","4"]}.
    Map<String, List<Object>> devLevelMap=new HashMap<String, List<Object>>();
    String[] levelIdArray=levelIds.split(",");
    List<Object[]> devLevelList=null;
    
    List<Object> tempList=null;
    for (String levelId : levelIdArray) {
      devLevelList=((IAccLevelDao)dao).getDevLevel(levelId);
      
      for (Object[] obj : devLevelList) {
        if(devLevelMap.containsKey(String.valueOf(obj[0]))){
          String doorId=this.getAuthDoorId(obj[2].toString());
          List<Object> doorIdList=devLevelMap.get(String.valueOf(obj[0]));
          // A value already listed for the device is not added again, so two levels with the same
          // doors on one device give one entry.
          if(!doorIdList.contains(doorId)){
            devLevelMap.get(String.valueOf(obj[0])).add(this.getAuthDoorId(obj[2].toString()));
          }
          
        }else{
          tempList=new ArrayList<Object>();
          tempList.add(this.getAuthDoorId(obj[2].toString()));
          devLevelMap.put(String.valueOf(obj[0]), tempList);
        }
      }
    }
    
    return devLevelMap;
  }

  /**
   * 删除门禁用户权限
   * @param dev
   * @param personParamMap key=id/pin
   * @param devLevelMap key=devId,value=authDoors
   */
  @Override
  public void delPersonLevelFromDev(AccDevice dev, Map<String, Collection<String>> personParamMap, Map<String, List<Object>> devLevelMap) {
    // A null or empty map does nothing. Otherwise the map must hold "pin" and "id" collections, as
    // built by setLevelMap.
    if(personParamMap!=null && personParamMap.size()>0) {
      // 删除用户前一定要删除指纹
      // 设备A和设备B权限组不同(用户1在B设备无t50指纹),操作用户1分别到A,b权限组，软件只删除了A设备指纹，导致A设备有T50指纹时，B设备用户1有，A设备无。
      Collection<String> delPins=personParamMap.get("pin");
      // With a device-to-door-value map, each pin is combined with each value of this device. For
      // example, pin "1001" with ["3","4"] gives "1001,3" and "1001,4", so only those door sets
      // are removed.
      if(devLevelMap!=null && devLevelMap.containsKey(dev.getId().toString())) {
        List<Object> devLevelList=devLevelMap.get(dev.getId().toString());
        List<String> tempList=new ArrayList<>();
        for (String pin : personParamMap.get("pin")) {
          for (Object obj : devLevelList) {
            tempList.add(pin+","+obj);
          }
        }
        if(tempList.size()>0){
          delPins=tempList;
        }
      }
      this.delLevelFromDev("acc", dev, delPins);

      // Person ids are joined, split back into a list, and queried in chunks.
      // accPersonBiz.getPersonIdByLevel then gives, per chunk, the ids to be fully removed from
      // this device.
      String personIds=ConverterUtil.collConvertStr(personParamMap.get("id"));
      List<Integer> personIdList=BllCommonUtil.stringToList(personIds);
      List<String> personIdsList=BllCommonUtil.getPersonPropertyList(personIdList);
      List<Object> allPersonIdList=new ArrayList<Object>();
      for (String personIdStr : personIdsList) {
        List<Object> partPersonIdList=accPersonBiz.getPersonIdByLevel(personIdStr, dev.getId());
        if(partPersonIdList.size()>0){
          allPersonIdList.addAll(partPersonIdList);
        }
      }

      //判断多卡人员，删除多卡
      if (allPersonIdList.size() > 0) {
        Map<String, Object> tempMap=new HashMap<String, Object>();
        tempMap.put("id", ConverterUtil.collConvertStr(allPersonIdList));
        List<AccPersonOptBean> bioInfoList = getPersonByIds(tempMap);
        
        Set<String> pinSet = new HashSet<String>();
        for (AccPersonOptBean person : bioInfoList) {
          pinSet.add(person.getPin());
        }
        BioTemplateBean bioTemplateBean = new BioTemplateBean();
        // All pins are joined into one comma-separated pin on a single BioTemplateBean, so one
        // delete call covers every person.
        bioTemplateBean.setPin(ConverterUtil.collConvertStr(pinSet));
        accPersonBiz.delBioTemplateFromDev("acc", dev, bioTemplateBean);
        accPersonBiz.delPersonFromDev("acc",dev, pinSet);
        accPersonBiz.delExuserFromDev(dev,pinSet);
        if(accDeviceOptionBiz.getAccSupportFunListVal(dev.getId(),7)) {
          accPersonBiz.delMulCardFromDev(dev, pinSet);
        }
      }
    }
  }
  
  /**
   * 根据人员ids删除对应权限组的中间表key
   * @param personIds
   */
  @Override
  public void delLevelPersonByIds(String personIds){
	  ((IAccLevelDao)dao).delLevelPersonByIds(personIds);
  }

  @Override
  public void delLevelPersonByLevelIds(String levelId){
    ((IAccLevelDao)dao).delLevelPersonByLevelIds(levelId);
  }
  
  /**
   * 立即删除某个权限组的门信息
   * @param levelId
   * @param doorIds
   */
  @Override
  public void immeDelLevelDoor(String levelId,String doorIds){
    // The progress bar is opened and closed even when nothing is processed.
    ProcessUtil rateUtil=new ProcessUtil();
    rateUtil.beginProcess("${common_progress_proLevel}<br/>");
  	// Both ids must be non-empty. Devices are resolved from the door ids before the level-door
  	// rows are deleted.
  	if(!"".equals(doorIds) && !"".equals(levelId)){
  	  List<AccDevice> devList=getDeviceByDoorId(doorIds);
  	  ((IAccLevelDao)dao).delLevelDoorByParams(levelId,doorIds);
  	  // Devices are touched only when the level still has persons.
  	  if(this.getLevelPersonCount(Integer.parseInt(levelId))>0){
  		  List<Object> personIdList=this.getPersonIdByLevelId(levelId);
        if (personIdList.size() > 0) {
          List<Object> tempPersonIdList = new ArrayList<>();
          // For each device, the level's persons are handled in chunks of 888 by
          // handleLevelDelDoor. For example, 2000 persons give chunks of 888, 888 and 224 on every
          // device.
          for (int i = 0; i < devList.size(); i++) {
            // Device-level progress is the device index as a percentage. For example, with 4
            // devices the fourth one (i=3) reports 75.
            int total = (int) ((i * 100.0) / devList.size());
            total = total == 100 ? 99 : total;
            int currentProcess = 0;
            for (Object pid : personIdList) {
              tempPersonIdList.add(pid);
              currentProcess++;
              if (tempPersonIdList.size() % 888 == 0) {
                logger.info("delete handle person ids：" + tempPersonIdList.toString());
                // The last argument is the share of this device's persons handled so far. After
                // the first 888 of 2000 it is (888*100)/2000 = 44.4, truncated to 44.
                this.handleLevelDelDoor(rateUtil, tempPersonIdList, devList.get(i), total, (int) ((currentProcess * 100) / (double) personIdList.size()));
                tempPersonIdList = new ArrayList<>();
              }
            }
            // Sends the remaining persons, then resets the list so the next device starts from an
            // empty chunk.
            if (tempPersonIdList.size() > 0) {
              logger.info("delete handle person ids：" + tempPersonIdList.toString());
              this.handleLevelDelDoor(rateUtil, tempPersonIdList, devList.get(i), total, (int) ((currentProcess * 100) / (double) personIdList.size()));
              tempPersonIdList = new ArrayList<>();
            }
          }
        }
  	  }
    }
    rateUtil.finishProcess("${common_progress_finish}");
  }

  /**
   * 找出受影响的门发送命令
   * @param rateUtil
   * @param tempPersonIdList
   * @param dev
   * @param total
   * @param currentProcess
   */
  private void handleLevelDelDoor(ProcessUtil rateUtil, List<Object> tempPersonIdList, AccDevice dev, int total, int currentProcess) {

    // Takes one chunk of persons, deletes their authorizations and, where applicable, their users
    // from the device, then rebuilds authorizations from the current database rows. Persons who
    // still hold other levels on the device regain the doors those levels give.
    String devProcessName="";
    String personIds=ConverterUtil.collConvertStr(tempPersonIdList);
    AccPersonInfoBean personInfoBean=getPersonByIds(personIds);
    Map<String, Collection<String>> setLevelMap=this.setLevelMap(personInfoBean.getPersonList());
    devProcessName=String.format(PageUtil.i18n("${common_progress_devProgress}"),dev.getAlias());

    // The phase messages appear only for the chunk that finishes the device (currentProcess 100).
    // Every chunk still posts the plain progress update at the end.
    if (100 == currentProcess) {
      rateUtil.setProcess(rateUtil.new ProcessBean(currentProcess, total, "${common_progress_proPersonCmd}<br/>",devProcessName));
    }
    // A null device-level map makes delPersonLevelFromDev delete by plain pins rather than by pin
    // and door value.
    this.delPersonLevelFromDev(dev, setLevelMap, null); // 删除用户设备上的权限
    if (100 == currentProcess) {
      rateUtil.setProcess(rateUtil.new ProcessBean(currentProcess, total, "${common_progress_proPersonCmdFinish}<br/>",devProcessName));
    }

    if (100 == currentProcess) {
      rateUtil.setProcess(rateUtil.new ProcessBean(currentProcess, total, "${common_progress_proLevelCmd}<br/>",devProcessName));
    }
    this.setLevelToDev(dev, setLevelMap.get("id"));
    if (100 == currentProcess) {
      rateUtil.setProcess(rateUtil.new ProcessBean(currentProcess, total, "${common_progress_proLevelCmdFinish}<br/>",devProcessName));
    }
    rateUtil.setProcess(rateUtil.new ProcessBean(currentProcess, total, "",devProcessName));
  }

  /**
   * 根据门id获取所在的设备
   * @param doorIds
   * @return
   */
  @Override
  public List<AccDevice> getDeviceByDoorId(String doorIds){
  	return ((IAccLevelDao)dao).getDeviceByDoorId(doorIds);
  }
  
  /**
   * 同步门禁权限到门禁设备上
   * @param dev
   * @param devLevelList 设备id、时间段id、门号
   * @param personInfoList 将要下发权限的用户
   */
  private void setLevelToDev(AccDevice dev, List<Object[]> devLevelList, List<AccPersonOptBean> personInfoList){
    // A null or empty person list sends nothing. devLevelList rows are [device id, time-segment
    // id, comma-separated door numbers] and may cover many devices.
    if(personInfoList!=null && personInfoList.size()!=0){
      Set<CmdUserauthorize> cmdUserauthorizeSet = new HashSet<CmdUserauthorize>();
      CmdUserauthorize cmdUserauthorize = null;
      for (Object[] devLevel : devLevelList) {
        // Rows that belong to other devices are skipped, so the same row list can be reused for
        // each device of a multi-device loop.
        if(devLevel[0].toString().equals(dev.getId().toString())){
          Integer timeSegId=Integer.parseInt(devLevel[1].toString());
          Set<Short> doorNoSet=new HashSet<>();//权限组对应的门号
          // For example, "1,2,4" becomes {1,2,4}. Blank elements are not filtered here, unlike the
          // public overload.
          for (String doorNo : devLevel[2].toString().split(",")) {
            doorNoSet.add(Short.parseShort(doorNo));
          }
          for (AccPersonOptBean person : personInfoList) {
            // Only persons with no card number or card type 0 are authorized, as in
            // setPersonLevelToDev.
            if(StringUtils.isBlank(person.getCardNo())||person.getCardType()==0){
              cmdUserauthorize = new CmdUserauthorize(person.getPin(), timeSegId, dev.getId(), doorNoSet);
              cmdUserauthorizeSet.add(cmdUserauthorize);//将设置好的用户权限信息添加到用户权限集合中
            }
          }
        }
      }

      CmdDigest cmdDigest = new BllCmdDigest("acc",
          dev.getSn(),false, CmdCommType.getCommTypeByValue(dev.getCommType()),
          dev.getMachineType(),
          accDeviceOptionBiz);
      CmdUserauthorizeGenerator cmdUserauthorizeGenerator = new CmdUserauthorizeGenerator();//用户权限生成类
      CmdEgg cmdEgg = cmdUserauthorizeGenerator.setUserauthorizes(cmdDigest, cmdUserauthorizeSet);
      accDevCmdBiz.sendDevCmd(cmdEgg);
    }
  }
  
  /**
   * 同步用户权限到门禁设备上
   * @param dev
   * @param personIdColl 人员id集合
   */
  @Override
  public void setLevelToDev(AccDevice dev,Collection<String> personIdColl){
	  // A null or empty collection does nothing. The ids are split into query-sized chunks, and
	  // getPersonLevel returns, for this device, rows of [pin, time-segment id, comma-separated
	  // door numbers].
	  if(personIdColl!=null&&personIdColl.size()!=0){
		  List<Object> personIds=Arrays.asList(personIdColl.toArray());
		  List<String> personIdList=BllCommonUtil.getPersonPropertyList(personIds);
		  List<Object[]> personLevelList=new ArrayList<>();
        for (String str : personIdList) {
          List<Object[]> partPersonLevelList=((IAccLevelDao)dao).getPersonLevel(dev, str);
          if(partPersonLevelList.size()>0){
            personLevelList.addAll(partPersonLevelList);
          }
        }
		  Set<CmdUserauthorize> cmdUserauthorizeSet=new HashSet<CmdUserauthorize>();
       CmdUserauthorize cmdUserauthorize=null;
       for (Object[] personLevel : personLevelList) {
		   Set<Short> doorNoSet=new HashSet<>();//权限组对应的门号
		    // Blank door elements are skipped. For example, "1,,3" gives {1,3}, and a row with no
		    // door numbers at all adds no authorization.
		    for (String doorNo : personLevel[2].toString().split(",")) {
		      if(StringUtils.isNotBlank(doorNo)) {
		  	      doorNoSet.add(Short.parseShort(doorNo));
		      }
		    }
		    if(!doorNoSet.isEmpty()) {
		    	cmdUserauthorize = new CmdUserauthorize(personLevel[0].toString(), Integer.parseInt(personLevel[1].toString()),
			    		  	dev.getId(), doorNoSet);
			    	cmdUserauthorizeSet.add(cmdUserauthorize);//将设置好的用户权限信息添加到用户权限集合中
		    }

       }
       // A command is sent only when at least one authorization was built.
       if(cmdUserauthorizeSet.size() > 0) {
         CmdDigest cmdDigest = new BllCmdDigest("acc",
             dev.getSn(),false, CmdCommType.getCommTypeByValue(dev.getCommType()),
             dev.getMachineType(),
             accDeviceOptionBiz);
         CmdUserauthorizeGenerator cmdUserGenerator = new CmdUserauthorizeGenerator();
         CmdEgg cmdEgg = cmdUserGenerator.setUserauthorizes(cmdDigest, cmdUserauthorizeSet);
         accDevCmdBiz.sendDevCmd(cmdEgg);
       }
	  }
  }
  /**
   * 下发卡号到设备,过滤掉其它设备
   * @param dev
   * @param cardOptColl
   */
  @Override
  public void setPersonCardNoToDev(AccDevice dev, Collection<Map<String, String>> cardOptColl) {
    // Card numbers are sent only to machine type 103, and only when the collection is not empty.
    // Other devices are left alone.
    Short machineType = dev.getMachineType();
    //只对103型设备下发
    if(cardOptColl.size() > 0 && machineType == 103) {
      accDevCmdBiz.setPersonCardNoToDev(dev, cardOptColl);
    }
  }
  
  @Override
  public void delCardNoFromDev(AccDevice dev, Collection<String> pinColl) {
    Short machineType = dev.getMachineType();
    // Same machine-type 103 restriction as setPersonCardNoToDev, but without the empty check.
    if(machineType == 103) {
      accDevCmdBiz.delCardNoFromDev(dev, pinColl);
    }
  }
  /**
   * 删除个人普卡卡号指令
   * @param dev
   * @param cardOptColl
   */
  @Override
  public void delPersonCardNoFromDev(AccDevice dev,Collection<Map<String, String>> cardOptColl) {
    Short machineType=dev.getMachineType();
    // Same machine-type 103 restriction. Cards on other device types are not deleted by this path.
    if(machineType==103){
      accDevCmdBiz.delPersonCardNoFromDev(dev, cardOptColl);
    }
  }
  public void delFirstPersonOpenFromDev(String firstOpenIds) {
  	

  }
  /**
   * 生成用户的map参数
   * @param personInfoList
   */
  @Override
  public Map<String, Collection<String>> setLevelMap(List<AccPersonOptBean> personInfoList){
		// Returns two parallel lists in input order: "id" holds the person ids and "pin" holds the
		// pins. Duplicates are kept. An empty input still puts empty lists under both keys, so
		// callers can read either key without getting null.
		Map<String, Collection<String>> delParamMap=new HashMap<String, Collection<String>>();
		
		List<String> idList=new ArrayList<String>();
		List<String> pinList=new ArrayList<String>();
		for (AccPersonOptBean personInfo : personInfoList) {
			idList.add(personInfo.getId());
			pinList.add(personInfo.getPin());
		}
		delParamMap.put("id", idList);
		delParamMap.put("pin", pinList);
		
		return delParamMap;
	}

  @Override
  public void setLoseCardToDev(AccDevice dev, Collection<String> cardNoColl) {
    // The command is sent only when the device reports the "~LossCardFunOn" option. Otherwise the
    // call does nothing.
    if(accDeviceOptionBiz.isSupportFun(dev.getSn(),"~LossCardFunOn")){
      accDevCmdBiz.setLoseCardToDev(dev, cardNoColl);
    }
  }

  @Override
  public void delLoseCardFromDev(AccDevice dev, Collection<String> cardNoColl) {
    // Same option check as setLoseCardToDev.
    if(accDeviceOptionBiz.isSupportFun(dev.getSn(),"~LossCardFunOn")){
      accDevCmdBiz.delLoseCardFromDev(dev, cardNoColl);
    }
  }


  /**
   * 排除已经存在的id
   * @param levelIds
   * @param paramIds
   * @param type person or door
   * @return Map<levelId, list>
   */
  public Map<String, List<Object>> filterParamId(String levelIds, String paramIds, String type){
    // For each level id, finds which resolved person or door ids are not yet linked to that level.
    // For example, existing links {5} and resolved ids [4,5,6] give [4,6]. The map keys are the
    // level ids as split, but the DAO query uses the trimmed id.
    Map<String, List<Object>> addLevelParamMap=new HashMap<String, List<Object>>();
    
    String[] levelIdArray=levelIds.split(",");
    // Person ids or door ids are first mapped to access-module ids, so the comparison below uses
    // the same kind of id that the link rows store.
    List<Integer> paramIdList=this.getPersonIdOrDoorIdByList(type, paramIds);
    List<Object> levelParamList=null;//一个权限组下面已经存在的id
    List<Object> addParamIdList=new ArrayList<Object>();//将要添加到权限组里面的id
    Map<Object, String> paramIdMap=null;
    for (String levelId : levelIdArray) {
      levelParamList=new ArrayList<Object>();
      List<String> paramIdsList=BllCommonUtil.getPersonPropertyList(paramIdList);
      if(paramIdsList.size()>0){
        for (String paramStr : paramIdsList) {
          List<Object> tempLevelParamList=((IAccLevelDao)dao).getEntityFromLevel(type, levelId.trim(), paramStr);
          if(tempLevelParamList.size()>0){
            levelParamList.addAll(tempLevelParamList);
          }
        }
      }
      // When the level has no existing links, every resolved id is taken as new.
      if(Validator.isNotNull(levelParamList)){
        paramIdMap=new HashMap<Object, String>();
        for (Object personId : levelParamList) {
          // The map is used only as a set for containsKey. The values are always empty strings.
          paramIdMap.put(personId, "");
        }
        for (Object personId : paramIdList) {
          if(!paramIdMap.containsKey(personId)){
            addParamIdList.add(personId);
          }
        }
        
      }else{
        addParamIdList=new ArrayList<Object>(paramIdList);
      }
      addLevelParamMap.put(levelId, addParamIdList);
    }
    return addLevelParamMap;
  }

  /**
   * 将String转为list，并帅选出id值
   * @param type
   * @param paramIds
   * @return
   */
  private List<Integer> getPersonIdOrDoorIdByList(String type, String paramIds) {
  	// Splits the comma string into chunks. The "person" type maps each chunk through
  	// accPersonBiz.getIdByPersPersonId, and any other type maps it through
  	// accDoorBiz.getIdByDoorId.
  	List<Integer> idList=new ArrayList<Integer>();
  	List<Integer> paramIdList=BllCommonUtil.stringToList(paramIds);
  	List<String> paramIdsList=BllCommonUtil.getPersonPropertyList(paramIdList);
  	if("person".equals(type)){
      for (String personStr : paramIdsList) {
        List<Integer> tempIdList=accPersonBiz.getIdByPersPersonId(personStr);
        if(tempIdList.size()>0){
          idList.addAll(tempIdList);
        }
      }
    }else{
      for (String personStr : paramIdsList) {
        List<Integer> tempIdList=accDoorBiz.getIdByDoorId(personStr);
        if(tempIdList.size()>0){
          idList.addAll(tempIdList);
        }
      }
    }
		return idList;
	}

	/**
   * 根据权限组id获取对应的人员id集合
   * @param levelId
   * @return
   */
  @Override
  public List<Object> getPersonIdByLevelId(String levelId){
    List<Object> personIdList=((IAccLevelDao)dao).getPersonIdByLevelId(levelId);
    return personIdList;
  }
  
  /**
   * 根据权限组获取设备信息
   */
  @Override
  public List<AccDevice> getDevByLevel(String levelIds) {
  	// Null or empty level ids return an empty list without a query.
  	List<AccDevice> devList=new ArrayList<AccDevice>();
  	if(levelIds!=null && !"".equals(levelIds)){
  	  devList=accDeviceBiz.getDevByLevel(levelIds);
  	}
    return devList;
  }
  
  /**
   * 根据人员id获取权限组对应的设备
   * @param personId(多个人员id, 以","分隔)
   * @return
   */
  @Override
  public List<AccDevice> getDevByPersonLevel(String personId){
    List<AccDevice> devList=new ArrayList<AccDevice>();
    // Device ids are joined and converted to an Integer array for one findIn query. No level links
    // give an empty list.
    List<String> devIdList=((IAccLevelDao)dao).getDevIdByPersonLevel(personId);
    if(devIdList.size()>0){
      String devIds=ConverterUtil.collConvertStr(devIdList);
      devList=accDeviceBiz.findIn("id",BllCommonUtil.strToIntegerArray(devIds));
    }
    return devList;
  }

  /**
   * 根据多个用户的id(or pins)获取相关信息
   * @param personParamMap key=id/pin/idList
   * @return
   */
  @Override
  public List<AccPersonOptBean> getPersonByIds(Map<String, Object> personParamMap) {
    // Key precedence: "idList" is used as given and looked up by id, otherwise "pin" if present,
    // otherwise "id". Each result row gives the id at index 0 and the pin at index 1, and only
    // those two fields are set on the beans.
    List<AccPersonOptBean> personInfoList=new ArrayList<AccPersonOptBean>();
    String param="id";
    List<Object> personParamList=new ArrayList<Object>();
    
    if(personParamMap.containsKey("idList")){
      personParamList=(List<Object>) personParamMap.get("idList");
    }else{
      if(personParamMap.containsKey("pin")){
        param="pin";
      }
      personParamList=this.filterPersonParamData(param, personParamMap);
    }
    
    List<Object[]> objList=accPersonBiz.getPersonPinAndPersonIdByParam(param, personParamList);
    
    for (Object[] personObj : objList) {
      AccPersonOptBean personBean=new AccPersonOptBean();
      personBean.setId(personObj[0].toString());
      personBean.setPin(personObj[1].toString());
      personInfoList.add(personBean);
    }
    return personInfoList;
  }

  /**
   * 根据人员的id获取用户信息和指纹信息
   * @param personIds，多个personId，以","分隔
   */
  @Override
  public AccPersonInfoBean getPersonByIds(String personIds) {
    // Fills both lists of the bean: person rows through convertPersonInfo, and template rows
    // through getFpInfoByIdScope, each queried in chunks of the comma-separated ids. Either list
    // can be empty but is never null.
    AccPersonInfoBean personInfoBean=new AccPersonInfoBean();
    List<Object[]> objList=this.getPersonInfoByParam(personIds);
    List<AccPersonOptBean> personInfoList=this.convertPersonInfo(objList);
    
    personInfoBean.setPersonList(personInfoList);
    
    List<BioTemplateBean> bioTemplateList=new ArrayList<BioTemplateBean>();
    objList=this.getFpInfoByIdScope(personIds);
    for (Object[] personObj : objList) {
      BioTemplateBean bioTemplateBean=new BioTemplateBean(personObj);
      bioTemplateList.add(bioTemplateBean);
    }
    personInfoBean.setBioTemplateList(bioTemplateList);
    return personInfoBean;
  }

  /**
   * 根据人员的id获取用户信息
   * @return
   */
  public List<Object[]> getPersonInfoByParam(String personIds){
    // Splits the ids into chunks and concatenates the DAO rows of all chunks in order.
    List<Object[]> personParamList=new ArrayList<Object[]>();
    List<Integer> personIdList=BllCommonUtil.stringToList(personIds);
    List<String> personIdsList=BllCommonUtil.getPersonPropertyList(personIdList);
    
    for (String personStr : personIdsList) {
      List<Object[]> tempPersonParamList = ((IAccLevelDao)dao).getPersonInfoByParam(personStr);
      if(tempPersonParamList.size()>0){
        personParamList.addAll(tempPersonParamList);
      }
    }
    return personParamList;
  }
  
  /**
   * Same chunked pattern as getPersonInfoByParam, but it reads the template rows that
   * getPersonByIds turns into BioTemplateBean objects.
   */
  public List<Object[]> getFpInfoByIdScope(String personIds){
    List<Object[]> personFpInfoList=new ArrayList<Object[]>();
    List<Integer> personIdList=BllCommonUtil.stringToList(personIds);
    List<String> personIdsList=BllCommonUtil.getPersonPropertyList(personIdList);
    for (String personStr : personIdsList) {
      List<Object[]> tempPersonFpInfoList=((IAccLevelDao)dao).getFpInfoByIdScope(personStr);
      if(tempPersonFpInfoList.size()>0){
        personFpInfoList.addAll(tempPersonFpInfoList);
      }
    }
    return personFpInfoList;
  }
  /**
   * Each row becomes an AccPersonOptBean through its array constructor, so the row layout must
   * match that constructor.
   */
  private List<AccPersonOptBean> convertPersonInfo(List<Object[]> objList) {
    List<AccPersonOptBean> personInfoList=new ArrayList<AccPersonOptBean>();
    for (Object[] personObj : objList) {
      AccPersonOptBean personOptBean=new AccPersonOptBean(personObj);
      personInfoList.add(personOptBean);
    }
    return personInfoList;
  }

  /**
   * 根据人员所属的权限组id
   * @param personIds，多个personId，以","分隔
   * @return
   */
  @Override
  public List<Integer> getPersonLevelId(String personIds){
    List<Integer> levelIdList=new ArrayList<Integer>();
    // All ids go to the DAO in one list, without the chunking the other lookups use.
    List<Object> personIdList=BllDataUtil.arrayToList(personIds.split(","));
    levelIdList=((IAccLevelDao)dao).getPersonLevelId(personIdList);
    return levelIdList;
  }
  
  /**
   * 根据设备找该设备下所有用户
   */
	@Override
	public List<Object> searchPersonByDev(AccDevice dev) {
		return ((IAccLevelDao)dao).getPersonIdByDevId(dev.getId());
	}

  /**
   * 某个用户权限组是否有人员
   */
  @Override
  public Long getLevelPersonCount(Integer levelId){
    // Used as a has-persons check. A count of 0 skips the device work in immeDelLevelDoor.
    return ((IAccLevelDao)dao).getLevelPersonCount(levelId);
  }

  /**
   *根据权限ID,统级人员数量
   */
  @Override
  public Long getPersonCountByLevelId(Integer levelId){
    // Runs the same DAO query as getLevelPersonCount.
    return ((IAccLevelDao)dao).getLevelPersonCount(levelId);
  }
	
	/**
	 * 获取主权限组
	 */
	@Override
	public AccLevel getMasterLevel() {
		// Finds the single level whose initCode is INIT_CODE_LEVEL_MASTER.
		return (AccLevel) ((IAccLevelDao)dao).findUniqueBy("initCode", "INIT_CODE_LEVEL_MASTER");
	}
	
  /**
   * 下发挂失人员到设备上
   * @param dev
   * @param cardNoList
   */
  @Override
  public void setLossCardPersonToDev(AccDevice dev, List<Object> cardNoList) {
    // Loads the person rows matching the lost card numbers and sends them as users. No
    // authorizations or templates are sent here.
    List<Object[]> objList=((IAccLevelDao)dao).getLossCardPersonByCardNo(cardNoList);
    List<AccPersonOptBean> personInfoList=convertPersonInfo(objList);
    accPersonBiz.setPersonToDev(dev, personInfoList);
  }
  
  /**
   * 批量删除用户权限组
   * @param levelIds
   * @param personIds
   */
  @Override
  public void delBatchLevel(String levelIds, String personIds) {
    // More than 1000 ids are deleted in chunks of 1000. For example, 2500 ids give 1000, 1000,
    // then 500. Each chunk string ends with a comma, which substring drops. Up to 1000 ids go in a
    // single call.
    String[] persIdList=personIds.split(",");
    if(persIdList.length>1000){
      StringBuffer sb=new StringBuffer("");
      for (int i = 0; i < persIdList.length; i++) {
        sb.append(persIdList[i]+",");
        if((i+1)%1000==0){
          ((IAccLevelDao)dao).delBatchLevel(levelIds, sb.substring(0, sb.length()-1));
          sb=new StringBuffer("");
        }
      }
      if(sb.length()>0){
        ((IAccLevelDao)dao).delBatchLevel(levelIds, sb.substring(0, sb.length()-1));
      }
    }else{
      ((IAccLevelDao)dao).delBatchLevel(levelIds, personIds);
    }
	}

  /**
   * 绑定用户到某个权限组
   * @param paramIds(人员id/门id)
   * @param levelIds
   * @param type(person||door)
   */
	@Override
	public void addLevelByParamIds(String paramIds, String levelIds, String type) {
    // Builds [levelId, paramId] pairs for the ids that are not yet linked, then stores them
    // through addLevelPerson or addLevelDoor. Any type other than "person" or "door" stores
    // nothing.
    String[] levelIdArray=levelIds.split(",");
    Map<String, List<Object>> levelParamMap=null;
    levelParamMap=this.filterParamId(levelIds, paramIds, type);
    List<List<String>> fieldValList=new ArrayList<List<String>>();
    List<String> tempFieldVal=new ArrayList<String>();
    for (String levelId : levelIdArray) {
      // A level id missing from the filtered map, as keyed by filterParamId, adds no pairs.
      if(levelParamMap.containsKey(levelId)){
        for (Object paramId : levelParamMap.get(levelId)) {
          tempFieldVal.add(levelId);
          tempFieldVal.add(paramId.toString());
          fieldValList.add(tempFieldVal);
          tempFieldVal=new ArrayList<String>();
        }
      }
    }
    
    if("person".equals(type)){
      this.addLevelPerson(paramIds, levelIds, fieldValList);
    }else if("door".equals(type)){
      this.addLevelDoor(paramIds, levelIds, fieldValList);
    }
	}
	
	private void addLevelPerson(String personIds, String levelIds,
	    List<List<String>> fieldValList) {

	    // Groups the pairs by person into a list of distinct level ids. For example, pairs (1,10),
	    // (2,10), (1,10) give {10:[1,2]}.
	    Map<Integer,List<Integer>> dataMap=new HashMap<Integer,List<Integer>>();
	    for (List<String> dataList : fieldValList) {
	      int personId=Integer.parseInt(dataList.get(1));
	      int levelId=Integer.parseInt(dataList.get(0));
	      
	      List<Integer> levelIdList=new ArrayList<Integer>();
	      if(!dataMap.keySet().contains(personId)){//第一次该人员没有添加权限组
	        levelIdList.add(levelId);
	        dataMap.put(personId, levelIdList);
	      }else{//该人员已经绑定过权限组，需要继续绑定权限组
	        levelIdList=dataMap.get(personId);
	        if(!levelIdList.contains(levelId)){//该权限组没有添加
	          levelIdList.add(levelId);
	          dataMap.put(personId, levelIdList);
	        }
	      }
	    }
	    
	    Map<Integer,AccPerson> allPersonMap=new HashMap<Integer,AccPerson>();
	    List<Integer> personIdList=BllCommonUtil.stringToList(personIds);
	    List<String> personIdsList=BllCommonUtil.getPersonPropertyList(personIdList);
	    List<AccPerson> allPersonList=new ArrayList<AccPerson>();
	    for (String str : personIdsList) {
	      // Persons are loaded in chunks by id. The map below keeps the first entity found for
	      // each id.
	      List<AccPerson> personList=accPersonBiz.findIn("id",BllCommonUtil.strToIntegerArray(str));
	      if(personList.size()>0){
	        allPersonList.addAll(personList);
	      }
      }
    for (AccPerson person : allPersonList) {
      if(!allPersonMap.containsKey(person.getId())){
        allPersonMap.put(person.getId(), person);
      }
    }

    Map<Integer,AccLevel> allLevelMap=new HashMap<Integer,AccLevel>();
    // Every level is loaded once, so each person is resolved without a query per level.
    List<AccLevel> allLevelList=this.getAll();
    for (AccLevel level : allLevelList) {
      if(!allLevelMap.containsKey(level.getId())){
        allLevelMap.put(level.getId(), level);
      }
    }
    for (int personId : dataMap.keySet()) {
      List<Integer> levelIdList=dataMap.get(personId);
      AccPerson accPerson=allPersonMap.get(personId);
      Set<AccLevel> levelSet=null;//该用户最终的权限组集合
      // The person's current level set is extended in place, so existing links are kept and only
      // new levels are added before the merge.
      Set<AccLevel> oldLevelSet=accPerson.getAccLevelSet();
      if(Validator.isNotNull(oldLevelSet)){//该用户原来有权限组
        levelSet=oldLevelSet;
      }else{
        levelSet=new HashSet<AccLevel>();
      }
      for (int levelId : levelIdList) {
        levelSet.add(allLevelMap.get(levelId));
      }
      if(Validator.isNotNull(levelSet)){
        accPerson.setAccLevelSet(levelSet);
        accPersonBiz.merge(accPerson);
      }
    }
  }

  private void addLevelDoor(String doorIds, String levelIds,
      List<List<String>> fieldValList) {
    
    // Mirror of addLevelPerson keyed by level: each level gets its distinct new door ids, which
    // are added to its existing door set before merging the level.
    Map<Integer,List<Integer>> dataMap=new HashMap<Integer,List<Integer>>();
    for (List<String> dataList : fieldValList) {
      int doorId=Integer.parseInt(dataList.get(1));
      int levelId=Integer.parseInt(dataList.get(0));
      
      List<Integer> doorIdList=new ArrayList<Integer>();
      if(!dataMap.keySet().contains(levelId)){//第一次该权限组下没有添加门
        doorIdList.add(doorId);
        dataMap.put(levelId, doorIdList);
      }else{//该权限组绑定过门，需要继续绑定门
        doorIdList=dataMap.get(levelId);
        if(!doorIdList.contains(doorId)){//该门没有添加
          doorIdList.add(doorId);
          dataMap.put(levelId, doorIdList);
        }
      }
    }
    
    Map<Integer,AccDoor> allDoorMap=new HashMap<Integer,AccDoor>();
    // All doors and all levels are loaded up front, and the ids are looked up in these maps.
    List<AccDoor> allDoorList=accDoorBiz.getAll();
    for (AccDoor door : allDoorList) {
      if(!allDoorMap.containsKey(door.getId())){
        allDoorMap.put(door.getId(), door);
      }
    }
    
    Map<Integer,AccLevel> allLevelMap=new HashMap<Integer,AccLevel>();
    List<AccLevel> allLevelList=this.getAll();
    for (AccLevel level : allLevelList) {
      if(!allLevelMap.containsKey(level.getId())){
        allLevelMap.put(level.getId(), level);
      }
    }
    for (int levelId : dataMap.keySet()) {
      List<Integer> doorIdList=dataMap.get(levelId);
      AccLevel accLevel=allLevelMap.get(levelId);
      // The existing door set is kept and extended, so doors already in the level stay linked.
      Set<AccDoor> oldDoorSet=accLevel.getAccDoorSet();
      Set<AccDoor> doorSet=null;
      if(Validator.isNotNull(oldDoorSet)){
        doorSet=oldDoorSet;
      }else{
        doorSet=new HashSet<AccDoor>();
      }
      
      for (int doorId : doorIdList) {
        doorSet.add(allDoorMap.get(doorId));
      }
      if(doorSet.size()>0){
        accLevel.setAccDoorSet(doorSet);
        this.merge(accLevel);
      }
    }
  }

  /**
   * 门号转为权限位值(门n对应2的n-1次方)之和
   */
  public String getAuthDoorId(String doorNos) {
    // Door n contributes 2^(n-1). For example, "1,3" gives 1 + 4 = 5, and "2" gives 2. The double
    // from Math.pow is narrowed back to int by the compound assignment.
    String[] doorNoArray=doorNos.split(",");
    int authSum=0;
    for (String doorNo : doorNoArray) {
      authSum+= Math.pow(2, Integer.parseInt(doorNo)-1);
    }
    return String.valueOf(authSum);
  }


  @Override
  public List<AccLevel> getLevelByPersonId(String personId) {
    return ((IAccLevelDao)dao).getLevelByPersonId(personId);
  }

  @Override
  public List<AccLevel> getLevelByPersonPin(String pin) {
    return  ((IAccLevelDao)dao).getLevelByPersonPin(pin);
  }

  /**
   * 下发个人组合开门组
   * @param accCombOpenDoor
   */
  @Override
  public void addGroupCmdByCombOpenToDev(AccCombOpenDoor accCombOpenDoor){
    // The group list repeats each combination-open person group's id once per required opener. For
    // example, group 7 needing 2 openers and group 9 needing 1 give [7,7,9].
    AccDevice dev = accCombOpenDoor.getAccDoor().getDevice();
    List<Integer> groupIdColl = new ArrayList<Integer>();
    String personIds = "";
    for(AccCombOpenComb combOpenComb : accCombOpenDoor.getAccCombOpenCombSet()) {
      
      int k = combOpenComb.getOpenerNumber();
      for(int i = 0; i < k; i++) {
        groupIdColl.add(combOpenComb.getAccCombOpenPerson().getId());
      }
      // Person ids are collected with a trailing comma, which is cut off before the lookup.
      for(AccPerson accPerson : combOpenComb.getAccCombOpenPerson().getAccPersonSet()) {
        personIds += accPerson.getId() + ",";
      }
    }
    
    if(Validator.isNotNull(personIds)) {
      personIds = personIds.substring(0, personIds.length() - 1);
      AccPersonInfoBean personInfoBean = getPersonByIds(personIds);
      Set<String> persPinSet = new HashSet<String>();
      // Templates are deleted once per pin. The first template bean met for each pin is what gets
      // passed to the delete call.
      for(BioTemplateBean accBioTemplateBean : personInfoBean.getBioTemplateList()) {
        if(!persPinSet.contains(accBioTemplateBean.getPin())) {
          accPersonBiz.delBioTemplateFromDev("acc",dev, accBioTemplateBean);
          persPinSet.add(accBioTemplateBean.getPin());
        }
      }
      List<String> pinColl=new ArrayList<String>();
      for (AccPersonOptBean accPersonOptBean : personInfoBean.getPersonList()) {
        pinColl.add(accPersonOptBean.getPin());
      }
      // The persons are deleted and then resent with their templates, so the device holds a fresh
      // copy before the group command.
      accPersonBiz.delPersonFromDev("acc",dev, pinColl);

      accPersonBiz.setPersonToDev(dev, personInfoBean.getPersonList());
      accPersonBiz.setBioTemplateToDev(dev, personInfoBean.getBioTemplateList(),"acc");
    }
    
    // The group command is sent even when no persons were found in any group.
    accDevCmdBiz.addGroupCmdByCombOpenToDev(dev, accCombOpenDoor.getId(), accCombOpenDoor.getAccDoor().getDoorNo(), groupIdColl);
  }

  @Override
  public void delCombOpenFromDev(AccCombOpenDoor accCombOpenDoor, boolean closeCombOpen) {
    AccCombOpenDoorOptBean combOpenOptBean = new AccCombOpenDoorOptBean();
    combOpenOptBean.setCombOpenDoorId(accCombOpenDoor.getId());
    combOpenOptBean.setDoorNo(accCombOpenDoor.getAccDoor().getDoorNo());
    combOpenOptBean.setCloseCombOpen(closeCombOpen);
    
    // The device is reloaded by id through accDeviceBiz instead of using the door's device
    // reference.
    int devId = accCombOpenDoor.getAccDoor().getDevice().getId();
    AccDevice dev = (AccDevice)accDeviceBiz.get(devId);
    accDevCmdBiz.delCombOpenFromDev(dev, combOpenOptBean);
  }

 

  /**
   * 下发首卡常开门到设备上
   * @param dev
   * @param doorNo
   * @param firstCardOptColl
   */
  @Override
  public void syncFirstPersonOpenToDev(AccDevice dev, Short doorNo,
      Collection<Map<String, Object>> firstCardOptColl) {
    
    // Passes the command straight to the command biz, with no capability or machine-type check.
    accDevCmdBiz.syncFirstPersonOpenToDev(dev, doorNo, firstCardOptColl);
  
  }

  /**
   * 删除首卡开门的刷卡同步指令
   */
  @Override
  public void delFirstPersonOpenFromDev(AccDevice dev,
      Collection<Short> doorNoColl) {
    
    accDevCmdBiz.delFirstPersonOpenFromDev(dev, doorNoColl);
    
  }
  

  /**
   * 删除首卡开门的员工同步指令
   * @param dev
   * @param pinColl
   */
  @Override
  public void delFirstPersonOpenPersonFromDev(AccDevice dev,
      Collection<String> pinColl) {
    
      accDevCmdBiz.delFirstPersonOpenPersonFromDev(dev, pinColl);
  
  }

  /**
   * 查看设备上用户所有数
   * @param deviceId
   * @return
   */
	@Override
	public Integer getPersonCountBydevId(int deviceId) {
		return ((IAccLevelDao)dao).getPersonCountBydevId(deviceId);
	}

	 /**
   * 根据devicId,bioType查询指定的数量用户		
   * @param devId
   * @param bioType
   * @return
   */
  @Override
  public Integer getBioTemplateCountByDevIdAndBioType(int devId, short bioType) {
    return ((IAccLevelDao)dao).getBioTemplateCountByDevIdAndBioType(devId, bioType);
  }
	
  /**
   * 查询权限组名称及相关的门的总数
   */
  @Override
  public String getGroupDoorCount(Object value,String filterCondition) {
    // value is parsed as a level id, and by default all of the level's doors are counted.
    AccLevel accLevel = (AccLevel) this.get(Integer.parseInt(value.toString()));
    int accDoorNum = accLevel.getAccDoorSet().size();
    AuthUser user = AuthPermUtil.getCurrentUser();
    int initAccDoorNum = 0;

    // Only a non-superuser with filterCondition "true" and at least one area gets the narrowed
    // count: the doors whose device area matches one of the user's areas. For example, 3 doors
    // with 2 in the user's areas give "2".
    if (!user.getIsSuperuser() && (filterCondition != null && filterCondition.equals("true"))
      && user.getAreaSet().size() > 0) {
      for (BaseArea baseArea : user.getAreaSet()) {
        for (AccDoor accDoor : accLevel.getAccDoorSet()) {
          if (accDoor.getDevice().getBaseArea().getId() == baseArea.getId()) {
            initAccDoorNum++;
          }
        }
      }
      accDoorNum = initAccDoorNum;
    }
    return String.valueOf(accDoorNum);
  }

  /**
   * 查询权限组名称及相关人员的总数
   */
  @Override
  public List<?> getPersonCount(short status,Object value,short personType,String filterCondition){
   return ((IAccLevelDao) dao).getPersonCount(status, value, personType,filterCondition);
  }
  
  /**
 	 * 下发用户到权限组对应的设备
 	 * @param levelIds
 	 * @param personInfoBean
 	 * @throws Exception
 	 */
	public void setPersonLevelToDev(String levelIds, AccPersonInfoBean personInfoBean) throws Exception{
 	  // Resolves the devices and the device-level rows for all given levels once. Then, for each
 	  // device, it sends the users, the templates if there are any, and the authorizations
 	  // filtered to that device by the private setLevelToDev.
 	  List<AccDevice> devList=this.getDevByLevel(levelIds);
 	  if(devList.size()>0){
 	    List<Object[]> devLevelList=((IAccLevelDao)dao).getDevLevel(levelIds);
 	    for (AccDevice dev : devList) {
 	      // An empty person list sends nothing, even when templates are present.
 	      if(personInfoBean.getPersonList().size()>0){//下发用户
 	        accPersonBiz.setPersonToDev(dev, personInfoBean.getPersonList());
 	        if(personInfoBean.getBioTemplateList().size()>0){//下发指纹
 	          accPersonBiz.setBioTemplateToDev(dev,personInfoBean.getBioTemplateList(),"acc");
 	        }
 	        
   	        this.setLevelToDev(dev,devLevelList,personInfoBean.getPersonList());
 	      }
 	    }
 	  }
 	}

  /**
   * 将人员添加到对应的门禁设备
   * @param levelIds
   * @param personIds
   * @return
   */
  @Override
  public int addPersonLevel(String levelIds, String personIds){
    // Blank level or person ids skip all work but still return SUCCESS. Any exception is logged
    // and rethrown wrapped in a RuntimeException.
    try{
      if(StringUtils.isNotBlank(levelIds)&&StringUtils.isNotBlank(personIds)){
        // The links are written before getPersonByIds and the device push, so the device-level
        // rows read afterwards already include the new levels.
        this.addLevelByParamIds(personIds, levelIds, "person");//绑定用户和权限的关系
        AccPersonInfoBean personInfoBean=this.getPersonByIds(personIds);
        this.setPersonLevelToDev(levelIds, personInfoBean);
      }
      return (int) BaseConstUtil.SUCCESS;
    }catch(Exception e){
      logger.error("exception", e);
      throw new RuntimeException(e);
    }
  }
  
  /**
   * 用户关联权限之后，立即把人员信息下发到各个门禁设备
   * @param personId
   * @param addAccLevelIds
   * @param delAccLevelIds
   * @return
   */
  @Override
  public int immeUpdatePersonLevel(String personId, String addAccLevelIds, String delAccLevelIds){
    // Removed levels are processed before added ones. Removal deletes the person's authorizations
    // per door value, then resends what their remaining levels allow. Addition sends users,
    // templates and authorizations for the added levels. Any exception is logged and returns
    // FAILED.
    try{
      ProcessUtil processUtil=new ProcessUtil();//进度条生成
      processUtil.beginProcess("${common_progress_searchDev}<br/>");
      processUtil.beginProcess("${common_progress_searchDevFinish}<br/>");
      
      List<AccDevice> addDevList=new ArrayList<AccDevice>();
      List<AccDevice> delDevList=new ArrayList<AccDevice>();
      if(delAccLevelIds!=null && !"".equals(delAccLevelIds)){//如果删除权限
        // Devices of the removed levels are looked up before their link rows are deleted.
        delDevList=this.getDevByLevel(delAccLevelIds);
        this.delBatchLevel(delAccLevelIds, personId);//删除中间表
        processUtil.beginProcess("${common_progress_searchDelDevLevel}<br/>");
      }
      if(addAccLevelIds!=null && !"".equals(addAccLevelIds)){
        addDevList=this.getDevByLevel(addAccLevelIds);
        this.addLevelByParamIds(personId, addAccLevelIds, "person");//向中间表添加数据
        processUtil.beginProcess("${common_progress_searchSendDevLevel}<br/>");
      }
      
      AccPersonInfoBean personInfoBean=this.getPersonByIds(personId);
      // Device work runs if the person has either a user record or templates.
      if(personInfoBean.getPersonList().size()>0 || personInfoBean.getBioTemplateList().size()>0){//如果该人员有用户和指纹信息
        List<AccPersonOptBean> personInfoList=personInfoBean.getPersonList();
        String devProcessName="";
        if(delDevList.size()>0){
          Map<String, Collection<String>> delParamMap=this.setLevelMap(personInfoList);//准备参数信息
          // Door values of the removed levels, per device, so that only those door sets are
          // deleted for the person's pins.
          Map<String, List<Object>> devLevelMap=this.getDevLevelByIds(delAccLevelIds);
          for (int i = 0; i < delDevList.size(); i++) {
            AccDevice dev=delDevList.get(i);
            int total=(int) ((i*100.0)/delDevList.size());
            // Progress per device is its index as a percentage, capped below 100. For example, 3
            // devices report 0, 33, 66.
            total=total==100?99:total;//进度条不会到100%
            devProcessName=String.format(PageUtil.i18n("${common_progress_devProgress}"), dev.getAlias());
            processUtil.setProcess(processUtil.new ProcessBean(50, total, "${common_progress_proPersonCmd}<br/>", devProcessName));
            this.delPersonLevelFromDev(dev, delParamMap, devLevelMap);
            // Rebuilds the person's remaining authorizations on the device from the link rows left
            // after the deletion.
            this.setLevelToDev(dev, delParamMap.get("id"));
            processUtil.setProcess(processUtil.new ProcessBean(100, total, "${common_progress_proPersonCmdFinish}<br/>", devProcessName));
            // One second pause between devices.
            Thread.sleep(1000);
          }
        }
        if(addDevList.size()>0){
          List<Object[]> devLevelList=((IAccLevelDao)dao).getDevLevel(addAccLevelIds);
          for (int i = 0; i < addDevList.size(); i++) {
            AccDevice dev=addDevList.get(i);
            int total=(int) ((i*100.0)/addDevList.size());
            total=total==100?99:total;
            devProcessName=String.format(PageUtil.i18n("${common_progress_devProgress}"), dev.getAlias());
            processUtil.setProcess(processUtil.new ProcessBean(25, total, "${common_progress_proPersonCmd}<br/>", devProcessName));
            accPersonBiz.setPersonToDev(dev, personInfoList);
            accPersonBiz.setBioTemplateToDev(dev,personInfoBean.getBioTemplateList(),"acc");
            processUtil.setProcess(processUtil.new ProcessBean(50, total, "${common_progress_proPersonCmdFinish}<br/>", devProcessName));
            
            processUtil.setProcess(processUtil.new ProcessBean(75, total, "${common_progress_proLevelCmd}<br/>", devProcessName));
            // The device-level rows of the added levels are filtered per device inside the private
            // setLevelToDev.
            this.setLevelToDev(dev, devLevelList, personInfoList);
            processUtil.setProcess(processUtil.new ProcessBean(100, total, "${common_progress_proLevelCmdFinish}<br/>", devProcessName));
            Thread.sleep(1000);
          }
        }
      }
      
      processUtil.finishProcess("${common_progress_finish}");
      return (int) BaseConstUtil.SUCCESS;
    }catch(Exception e){
      logger.error("exception", e);
      return (int)BaseConstUtil.FAILED;
    }
  }

  /**
   * 立即删除设备上用户
   * @param levelIds
   * @param personIds
   * @return
   */
  @Override
  public int immeDelPersonLevel(String levelIds,String personIds){
    try {
      // Both ids must be non-null and non-empty. Otherwise nothing happens and SUCCESS is
      // returned.
      if(!"".equals(levelIds)&&null!=levelIds&&!"".equals(personIds)&&null!=personIds){
        Map<String, Object> personParamMap=new HashMap<String, Object>();
        personParamMap.put("id", personIds);
        // The persons' ids and pins are read before their links are deleted.
        List<AccPersonOptBean> personInfoList=this.getPersonByIds(personParamMap);//获取用户相关信息
        this.delBatchLevel(levelIds, personIds);//先删除此人员与权限组关系，才能获取到对应的设备信息
        Map<String, Collection<String>> personInfoMap=this.setLevelMap(personInfoList);
        this.delPersonLevelFromDev(levelIds, personInfoMap);
      }
      return (int) BaseConstUtil.SUCCESS;
    } catch (Exception e) {
      logger.error("exception", e);
      return (int) BaseConstUtil.FAILED;
    }
  }

  /**
   * 删除对应要删除的权限
   * @param levelIds
   * @param personParamMap
   * @throws Exception
   */
  public void delPersonLevelFromDev(String levelIds,Map<String, Collection<String>> personParamMap) throws Exception{
    // For each device of the given levels, the persons' authorizations and users are deleted by
    // plain pins, then the authorizations are rebuilt from the link rows still present.
    List<AccDevice> devList=this.getDevByLevel(levelIds);
    for (AccDevice dev : devList) {
      this.delPersonLevelFromDev(dev, personParamMap, null);
      this.setLevelToDev(dev, personParamMap.get("id"));
    }
  }
  
  /**
   * 立即删除某个or几个员工
   * @param personInfoList
   */
	public int immeDelPersonLevel(List<AccPersonOptBean> personInfoList,boolean isDelData) {
	  try {
      // An empty or null list returns SUCCESS. Ids and pins are deduplicated into sets before use.
      if(personInfoList!=null && personInfoList.size()>0){
        Set<String> personIdSet=new HashSet<String>();
        Set<String> pinSet=new HashSet<String>();
        for (AccPersonOptBean personInfo : personInfoList) {
          personIdSet.add(personInfo.getId());
          pinSet.add(personInfo.getPin());
        }
        
        String personIds=ConverterUtil.collConvertStr(personIdSet);
        // The persons' levels are read before any link rows are deleted, because these level ids
        // choose the devices to update.
        List<Integer> levelIdList=this.getPersonLevelId(personIds);//找到人员所属的所有权限组
        if(levelIdList.size()>0){//有权限组时，要删除设备上权限
          // With isDelData false the link rows are kept, and the devices are still updated.
          if(isDelData) {
              this.delLevelPersonByIds(personIds);//删除中间表
          }
          Map<String, Collection<String>> personParamMap=new HashMap<String, Collection<String>>();
          personParamMap.put("id", personIdSet);
          personParamMap.put("pin", pinSet);
          this.delPersonLevelFromDev(ConverterUtil.collConvertStr(levelIdList), personParamMap);//同步到设备
        }
      }
      return (int) BaseConstUtil.SUCCESS;
    } catch (Exception e) {
      logger.error("exception", e);
      return (int) BaseConstUtil.FAILED;
    }
	}
	
  @Override
  public void immeDelPersonLevel(Map<String, String> personOptMap) {
    // A "pin" key takes precedence over "id". Only the value under the chosen key is used for the
    // lookup.
    String paramName="id";
    if(personOptMap.containsKey("pin")){
      paramName="pin";
    }
    Map<String, Object> personParamMap=new HashMap<String, Object>();
    personParamMap.put(paramName, personOptMap.get(paramName));
    List<AccPersonOptBean> personInfoList=this.getPersonByIds(personParamMap);

    if(personInfoList.size()>0){
        //未指定delData时同时删除中间表数据
        boolean delData=!personOptMap.containsKey("delData");
        this.immeDelPersonLevel(personInfoList, delData);
        //删除首卡开门
        accFirstOpenBiz.delFirstOpenFromDev(personInfoList);
    }

  }

  @Override
  public void immeDelLevel(String levelIds) {
	  // A null or empty string does nothing, not even the progress bar.
	  if(!"".equals(levelIds)&&null!=levelIds){
	    ProcessUtil rateUtil=new ProcessUtil();
  	  rateUtil.beginProcess("${common_progress_proLevel}<br/>");
		String[] ids = levelIds.split(",");
		for (String levelId : ids) {
		  List<Object> personIdList=this.getPersonIdByLevelId(levelId);
		  // Levels without persons skip the device work, but all listed levels are still deleted
		  // at the end.
		  if(personIdList.size()>0){//如果该权限组下有用户
		    List<AccDevice> devList=this.getDevByLevel(levelId);//获取设备信息，删除的时候不用区分是哪些门
			// Devices are resolved before this level's person links are deleted.
			this.delLevelPersonByLevelIds(levelId);//删除中间表：该权限下的用户
			
      Map<String, Object> personParamMap=new HashMap<String, Object>();
      personParamMap.put("idList", personIdList);
      List<AccPersonOptBean> personInfoList=this.getPersonByIds(personParamMap);
      Map<String, Collection<String>> personInfoMap=this.setLevelMap(personInfoList);
      // The total passed to the progress bean is twice the number of devices.
      int total=devList.size() * 2;
      String devProcessName="";
      for (AccDevice dev : devList) {
        devProcessName=String.format(PageUtil.i18n("${common_progress_devProgress}"), dev.getAlias());
        rateUtil.setProcess(rateUtil.new ProcessBean(50, total, "${common_progress_delLevel}<br/>", devProcessName));
        this.delPersonLevelFromDev(dev, personInfoMap,null);
        this.setLevelToDev(dev, personInfoMap.get("id"));
        rateUtil.setProcess(rateUtil.new ProcessBean(100, total, "${common_progress_delLevelFinish}<br/>", devProcessName));
        // An interrupted pause is logged and the loop moves on to the next device.
        try {
          Thread.sleep(1000);
        } catch (InterruptedException e) {
          logger.error("Exception:",e);
        }
      }
		  }
		}
		// Deletes every listed level record, with or without persons, after their devices are
		// updated.
		this.deleteByIds(ids);
		rateUtil.finishProcess("${common_progress_finish}");
	  }
  }

  /**
   * 立即修改用户权限组刷新设备用户数据(只能针对权限组的人员)
   */
  @Override
  public void immeAddLevelDoor(String levelId,String doorIds,boolean changeLevel){
    // Runs only when changeLevel is true and both ids are non-empty. The progress bar is opened
    // and finished in every case.
    ProcessUtil rateUtil=new ProcessUtil();
    rateUtil.beginProcess("${common_progress_proLevel}<br/>");
    if(!"".equals(doorIds) && !"".equals(levelId) && changeLevel){
      List<AccDevice> devList=this.getDeviceByDoorId(doorIds);
      List<Object> personIdList=this.getPersonIdByLevelId(levelId);
      if(personIdList.size()>0){
        List<Object> tempPersonIdList=new ArrayList<>();
        // Same per-device 888-person chunking and progress arithmetic as immeDelLevelDoor, but
        // each chunk goes to handleLevelAddDoor.
        for (int i = 0; i < devList.size(); i++) {
          int total=(int) ((i*100.0)/devList.size());
          total=total==100?99:total;//进度条不会到100%
          int currentProcess=0;
          for (Object pid : personIdList) {
            tempPersonIdList.add(pid);
            currentProcess=currentProcess+1;
            if(tempPersonIdList.size()%888==0){//888人，下发一次指令
              logger.info("handle person ids："+tempPersonIdList.toString());
              this.handleLevelAddDoor(rateUtil, tempPersonIdList,devList.get(i), total, (int) ((currentProcess*100)/(double)personIdList.size()));
              tempPersonIdList=new ArrayList<Object>();
            }
          }
          if(tempPersonIdList.size()>0){
            logger.info("handle person ids："+tempPersonIdList.toString());
            this.handleLevelAddDoor(rateUtil, tempPersonIdList,devList.get(i), total, (int) ((currentProcess*100)/(double)personIdList.size()));
            tempPersonIdList=new ArrayList<Object>();
          }
        }
      }
    }
    rateUtil.finishProcess("${common_progress_finish}");
  }

  /**
   * 下发用户信息到设备
   * @param rateUtil
   * @param personIdList(personIdList包含人员的pin或者id)
   * @param dev
   * @param total
   * @param currentProcess
   */
  private void handleLevelAddDoor(ProcessUtil rateUtil, List<Object> personIdList, AccDevice dev, int total, int currentProcess) {
    
    // Loads the chunk's persons and templates, sends users in batches of 2000 and templates in
    // batches of 400, then rebuilds authorizations from the database for the chunk's ids.
    String devProcessName="";
    AccPersonInfoBean personInfoBean=this.getPersonByIds(ConverterUtil.collConvertStr(personIdList));//获取用户相关信息(包括用户和指纹)
    Map<String, Collection<String>> setLevelMap=this.setLevelMap(personInfoBean.getPersonList());
    devProcessName=String.format(PageUtil.i18n("${common_progress_devProgress}"), dev.getAlias());
    if(currentProcess==100){
      rateUtil.setProcess(rateUtil.new ProcessBean(currentProcess, total, "${common_progress_proPersonCmd}<br/>", devProcessName));
    }
    List<AccPersonOptBean> sendPersonOptBeans = new ArrayList<AccPersonOptBean>();
    List<AccPersonOptBean> allPersOptBeans = personInfoBean.getPersonList();

    for (int i = 0; i < allPersOptBeans.size(); i++) {
      sendPersonOptBeans.add(allPersOptBeans.get(i));
      
      if ((i + 1) % 2000 == 0) {
        accPersonBiz.setPersonToDev(dev, sendPersonOptBeans);
        sendPersonOptBeans = new ArrayList<>();
      }
    }
    if (Validator.isNotNull(sendPersonOptBeans)) {
      accPersonBiz.setPersonToDev(dev, sendPersonOptBeans);
    }

    // 接收指纹信息
    List<BioTemplateBean> sendBioTempOptBeans = new ArrayList<BioTemplateBean>();
    List<BioTemplateBean> allBioTempBeans = personInfoBean.getBioTemplateList();
    for (int i = 0; i < allBioTempBeans.size(); i++) {
      sendBioTempOptBeans.add(allBioTempBeans.get(i));
      if ((i + 1) % 400 == 0) {
        accPersonBiz.setBioTemplateToDev(dev, sendBioTempOptBeans, "acc");
        sendBioTempOptBeans = new ArrayList<>();
      }
    }

    // After the loop, the remainder of the template batches is sent.
    if (Validator.isNotNull(allBioTempBeans)) {
      accPersonBiz.setBioTemplateToDev(dev, sendBioTempOptBeans, "acc");
    }
    if (100 == currentProcess) {
      rateUtil.setProcess(rateUtil.new ProcessBean(currentProcess, total,
          "${common_progress_proPersonCmdFinish}<br/>", devProcessName));
    }

    if(currentProcess==100){
      rateUtil.setProcess(rateUtil.new ProcessBean(currentProcess, total, "${common_progress_proLevelCmd}<br/>", devProcessName));
    }
    this.setLevelToDev(dev, setLevelMap.get("id"));
    if (100 == currentProcess) {
      rateUtil.setProcess(rateUtil.new ProcessBean(currentProcess, total,
          "${common_progress_proLevelCmdFinish}<br/>", devProcessName));
    }
    rateUtil.setProcess(rateUtil.new ProcessBean(currentProcess, total, "", devProcessName));
  }
  
  /**
   * 同步时间段到设备上
   * @param levelId
   */
  @Override
  public void syncTimeSegLevelToDev(String levelId){
    // Every person of the level is fully refreshed on each of the level's devices: delete by plain
    // pin, resend users and templates, then rebuild authorizations from the link rows. Exceptions
    // are only logged.
    try{
      ProcessUtil rateUtil=new ProcessUtil();
      rateUtil.beginProcess("${common_progress_proLevel}<br/>");
      
      List<Object> personIdList=this.getPersonIdByLevelId(levelId);//User information
      String personIds=ConverterUtil.collConvertStr(personIdList);//Transfer to string
      AccPersonInfoBean personInfoBean=this.getPersonByIds(personIds);//Personnel user with fingerprint information
      Map<String, Collection<String>> setLevelMap=this.setLevelMap(personInfoBean.getPersonList());//To resolve targeted personnel
      
      List<AccDevice> devList=this.getDevByLevel(levelId);//Equipment that need to be sent to
      // The total passed to the progress bean is four times the number of devices, one for each
      // phase.
      int total=devList.size()*4;
      String devProcessName="";
      for (AccDevice dev : devList) {
        devProcessName=String.format(PageUtil.i18n("${common_progress_devProgress}"), dev.getAlias());
        //Send deletion time period
        rateUtil.setProcess(rateUtil.new ProcessBean(25, total, "${common_progress_delLevel}<br/>", devProcessName));
        this.delPersonLevelFromDev(dev, setLevelMap, null);
        //Sending users
        rateUtil.setProcess(rateUtil.new ProcessBean(50, total, "${common_progress_proPersonCmd}<br/>", devProcessName));
        accPersonBiz.setPersonToDev(dev, personInfoBean.getPersonList());
        accPersonBiz.setBioTemplateToDev(dev, personInfoBean.getBioTemplateList(),"acc");
        //Sending permissions
        rateUtil.setProcess(rateUtil.new ProcessBean(75, total, "${common_progress_proLevelCmd}<br/>", devProcessName));
        this.setLevelToDev(dev, setLevelMap.get("id"));
        rateUtil.setProcess(rateUtil.new ProcessBean(100, total, "${common_progress_proLevelCmdFinish}<br/>", devProcessName));
        // One second pause between devices.
        Thread.sleep(1000);
      }
      
      rateUtil.finishProcess("${common_progress_finish}");
    }catch(Exception e){
      logger.error("exception", e);
    }
  }
  /**
   * 找出当前用户可见的门和辅助输入输出
   * @return
   */
  @Override
  public List<Object> filterDoorOrAuxInOutByUser() {
    return accFilterBiz.filterDoorOrAuxInOutByUser(AccDoor.class);
  }

  /**
   *根据id查找用户信息
   * @param id
   * @return
   */
  @Override
  public AccPerson getAccPerson(String id) {
      return (AccPerson)accPersonBiz.get(Integer.parseInt(id));
  }

  /**
   * 获取权限组的id和NAME
   * @return
   */
  @Override
  public JSONObject getPersonLevel(String personId,String levelName,String selectValue) {
    // Returns {"selected": [...], "unSelected": [...]} with [id, name] pairs. The selection comes
    // from the person's stored levels when personId is given, otherwise from the ids in
    // selectValue.
    try {
      
    Map<Integer, String> personLevelId = new HashMap<Integer, String>();
    if(personId!=null && !"".equals(personId)){
      //获取用户url选中的权限组
      List<Integer> levelIdList= this.getPersonLevelId(personId);//找到人员所属的所有权限组
      for (Integer levelId : levelIdList) {
        personLevelId.put(levelId, "");
    }
    }else if(selectValue!=null && !"".equals(selectValue)){//如果添加是用户时
      String[] levelGroup=selectValue.split(",");
      for(int i=0;i<levelGroup.length;i++) {
        personLevelId.put(Integer.parseInt(levelGroup[i]), "");
      }
    }
      List<Object[]> allLevel = null;
      List<Object> levelList=new ArrayList<Object>();
      AuthUser user = AuthPermUtil.getCurrentUser();
      Map<String, String> accDoorMap=new HashMap<String, String>();
      List<AccLevel> accLevelList=this.getAll();
      // A non-superuser sees a level only if each of its doors, matched by name, is among the
      // doors visible to them. A level with no doors stays visible.
      if(!user.getIsSuperuser()){//如果不是超级管理员,取,用户权限门
        List<Object> objectList= this.filterDoorOrAuxInOutByUser();
        for (Object object : objectList) {
          AccDoor accDoor = (AccDoor) object;
          accDoorMap.put(accDoor.getName(), accDoor.getName());
        }
        for(int i=0;i<accLevelList.size();i++){
          boolean isAdd = true;
          Set<AccDoor> accDoorSet=accLevelList.get(i).getAccDoorSet();
          for (AccDoor accDoor : accDoorSet) {//取一个权限组的门
            if(!accDoorMap.containsKey(accDoor.getName())){//该权限组的有门，在该用户中没有
              isAdd = false;
            }
          }
          if(isAdd){
            levelList.add(accLevelList.get(i).getId());
          }
        }
    }else{
      for(int i=0;i<accLevelList.size();i++){
        levelList.add(accLevelList.get(i).getId());
      }
      }

      // The id list starts with "-1", so the filter string is never empty. For example, visible
      // levels 2 and 5 give "-1,2,5".
      String fiterLevelIds="-1";
      // Ids already selected are added to the filter even when the user could not otherwise see
      // them.
      if(selectValue!=null && !"".equals(selectValue)){//如果添加是用户时
        String[] levelGroup=selectValue.split(",");
        for(int i=0;i<levelGroup.length;i++) {
          levelList.add(Integer.parseInt(levelGroup[i]));
        }
      }
      for(int i=0;i<levelList.size();i++){
        fiterLevelIds+=","+levelList.get(i);
      }
      
      allLevel=((IAccLevelDao)dao).getLevelIdAndName(levelName,fiterLevelIds);
      JSONObject actionObject = new JSONObject();
      JSONArray selected = new JSONArray();
      JSONArray unSelected = new JSONArray();
      JSONArray temp = null;
      for (Object level[] : allLevel) {
        temp = new JSONArray();
        temp.put(level[0]);
        temp.put(level[1]);
        // A level is put in "selected" when its id is among the person's or the submitted level
        // ids.
        if (personLevelId.containsKey(level[0])) {
          selected.put(temp);
        } else {
          unSelected.put(temp);
        }
      }
      
      actionObject.put("selected", selected);
      actionObject.put("unSelected", unSelected);
      return actionObject;
    } catch(Exception e) {
      // Any exception is rethrown wrapped in a RuntimeException.
      throw new RuntimeException(e);
    }
  }
  
  /**
   * 根据权限ID集合，查询权限组的人员信息
   * @param idsArr
   */
  @Override
  public List<AccLevel> getLevelByLevelTypeAndId(Integer[] idsArr) {
    return ((IAccLevelDao) dao).getLevelByLevelTypeAndId(idsArr);
  }

  /**
   * 权限组下 门数
   * @param levelId
   * @return
   */
  @Override
  public Long getLevelDoorCount(Integer levelId){
    return ((IAccLevelDao) dao).getLevelDoorCount(levelId);
  }

  /**
   * 根据名称查找权限组实例
   * @param name
   * @return
   */
  @Override
  public AccLevel getLevelByName(String name){
    return (AccLevel) ((IAccLevelDao)dao).findUniqueBy("name", name);
  }

  /**
   * 通过权限组Id，获取拥有该权限的人员列表
   * @param levelId
   * @return
   */
  @Override
  public List<Integer> getPersonIdsByLevelId(Integer levelId){
    // Converts each returned id to Integer through its string form.
    List<Object> personIdList=((IAccLevelDao)dao).getPersonIdByLevelId(levelId.toString());
    List<Integer> ids=new ArrayList<Integer>();
    for (Object object : personIdList) {
      ids.add(Integer.valueOf(object.toString()));
    }
    return ids;
  }

  @Override
  public List<Integer> getLevelIdByPersonId(Integer id){
    // Reads the level ids straight from the acc_level_person link table, with the Integer id
    // formatted into the SQL text.
    String sql="select level_id from acc_level_person where person_id=%s";
    List<Object> levelIdList=findBySQL(String.format(sql,id));
    List<Integer> ids=new ArrayList<Integer>();
    for (Object object : levelIdList) {
      ids.add(Integer.valueOf(object.toString()));
    }
    return ids;
  }
  
  @Override
  public Boolean checkAddCard(String levelId, String pins){
    // Adding is allowed unless at least one of the given pins has a card record and one of the
    // level's devices lacks function 7. The loop stops at the first such device.
    boolean allowAddCard=true;
    if(Validator.isNotNull(persCardbiz.findIn("person.pin", pins.split(","))))//有多卡人员时，权限组下的设备都须支持多卡
    {
      List<AccDevice> devList=this.getDevByLevel(levelId.toString());
      for(AccDevice dev:devList){
        if(!accDeviceOptionBiz.getAccSupportFunListVal(dev.getId(),7)){
          allowAddCard=false;
          break;
        }
      }
    }
    return allowAddCard;
  }
}
