/*
 * Takes data packages that devices push (CData) or return for a query (QData) and dispatches each
 * one by its type and table to a handler. Most handlers parse the records through accPersonBiz or
 * accTransactionBiz and then write persons, cards, templates or transactions. For QData, each
 * handler also keeps a per-command progress entry in Redis under QUERY_DATA_CMDID_<cmdId>.
 * setPackageInfoToCache creates that entry when a package with records is first seen, and
 * setDataToCache then adds each package's counts into it. CData handlers get autoUpload=true and
 * skip the progress entry. Photos and WiFi lists go to files or their own Redis key instead.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccDealDevCQDataBiz;
import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.biz.IAccPersonBiz;
import com.zk.acc.biz.IAccTransactionBiz;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.util.AccReadFileUtil;
import com.zk.acc.util.AccRedisUtil;
import com.zk.bll.bean.DevCQDataBean;
import com.zk.bll.bean.PersonAndCardBean;
import com.zk.common.util.Validator;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersBioTemplate;
import com.zk.pers.entity.PersCard;
import com.zk.pers.entity.PersPerson;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * Description: 处理CQ协议上报数据
 * </p>
 */
@Service
public class AccDealDevCQDataBiz implements IAccDealDevCQDataBiz {

	private static Logger logger = Logger.getLogger(AccDealDevCQDataBiz.class);

	@Autowired
	private IAccPersonBiz accPersonBiz;

	@Autowired
	private IAccTransactionBiz accTransactionBiz;
	
	@Autowired
	private IAccDeviceBiz accDeviceBiz;
	
	@Autowired
	private IPersPersonBiz persPersonBiz;

	/**
	 * 处理人员下载回传和实时上传信息
	 * 
	 * @param personData
	 *            上传人员数据
	 * @throws Exception 
	 */
	@Override
	public void dealExtuserInfo(DevCQDataBean personData, boolean autoUpload) throws Exception {
		// Stays empty when commType is not 1, 2 or 3, so the person lookup below then gets an
		// empty key set.
		Map<String, Map<String, String>> resolveMap = new HashMap<String, Map<String, String>>();
		JSONObject dataJson = new JSONObject();
		try {
			int count = personData.getCount();
			// A zero count still produces a zero-valued result, so the progress entry advances for
			// a package that carried no records.
			if (count == 0) { // 没有下载成功，将数据写入Redis
				dataJson.put("count", "0");
				dataJson.put("insert", "0");
				dataJson.put("update", "0");
			} else if (count > 0) {
				// Must run before setDataToCache so the entry exists with its timeout before
				// counts are added into it.
				this.setPackageInfoToCache(personData, dataJson);
				int commType = Integer.valueOf(personData.getCommType());
				int cmdId = personData.getCmdId();
				if (commType == 1 || commType == 2) {// 命令特权、正常特权的普通用户
					resolveMap = accPersonBiz.getDataMapByPull(personData);
				} else if (commType == 3) {// 上传特权的普通用户
					resolveMap = accPersonBiz.getDataMapByPush(personData);
				}

				// 判断人员档案是否存在
				PersonAndCardBean personAndCardBean = accPersonBiz.getPersPersonByPin(resolveMap.keySet());
				// The returned JSON replaces dataJson and must carry count, insert and update,
				// because setDataToCache reads all three.
				dataJson = accPersonBiz.updateExtuserRecord(resolveMap, personData.getSn(), cmdId,
						personAndCardBean.getPersonMap());
			}
			// Device-pushed data (autoUpload) is not tied to a pending query, so only query
			// replies update the progress entry.
			if (!autoUpload) {
				setDataToCache(personData, dataJson);
			}
		} catch (Exception e) {
			if (!autoUpload) {
				// The placeholder text is stored as is; its presence makes setDataToCache replace
				// the whole entry instead of summing counts.
				dataJson.put("exception", "${common_dev_devDealException}");
				setDataToCache(personData, dataJson);
			}
			logger.error("exception", e);
			// The original exception is only logged above; the caller receives a new Exception
			// with no message or cause.
			throw new Exception();
		}
	}

	/**
	 * 处理人员实时上传信息
	 * 
	 * @param personData
	 *            上传人员数据
	 * @throws Exception 
	 */
	@Override
	public void dealPersonInfo(DevCQDataBean personData, boolean autoUpload) throws Exception {
		JSONObject dataJson = new JSONObject();
		try {
			int count = personData.getCount();
			if (count == 0) { // 没有下载成功，将数据写入Redis
				dataJson.put("count", "0");
				dataJson.put("insert", "0");
				dataJson.put("update", "0");
			} else if (count > 0) {
				this.setPackageInfoToCache(personData, dataJson);
				Map<String, Map<String, String>> resolveMap = new HashMap<String, Map<String, String>>();
				int commType = Integer.valueOf(personData.getCommType());
				int cmdId = personData.getCmdId();
				if (commType == 1 || commType == 2) {// 命令特权、正常特权的普通用户
					resolveMap = accPersonBiz.getDataMapByPull(personData);
				} else if (commType == 3) {// 上传特权的普通用户
					resolveMap = accPersonBiz.getDataMapByPush(personData);
				}

				// 判断人员档案是否存在
				PersonAndCardBean personAndCardBean = accPersonBiz.getPersPersonByPin(resolveMap.keySet());
				// Card numbers are gathered in one set so the main cards are fetched with a single
				// batch lookup; blank card fields are skipped.
				Set<String> cardNoSet = new HashSet<String>();
				for (String key : resolveMap.keySet()) {
					Map<String, String> data = resolveMap.get(key);
					String cardNo = data.get("cardno");
					if (StringUtils.isNotBlank(cardNo)) {
						cardNoSet.add(cardNo);
					}
				}
				Map<String, PersCard> personCardMap = accPersonBiz.getMainCardByCardNo(cardNoSet);
				// Receives both the cards found by card number and the cards of the existing
				// persons, so insertPersonRecord can compare the two.
				dataJson = accPersonBiz.insertPersonRecord(resolveMap, personData.getSn(), cmdId,
						personAndCardBean.getPersonMap(), personCardMap, personAndCardBean.getPersCardMap());
			} else if (count < 0) {
				dataJson.put("count", count);
				dataJson.put("insert", "-1");
				dataJson.put("update", "-1");
			}
			if (!autoUpload) {
				setDataToCache(personData, dataJson);
			}
		} catch (Exception e) {
			if (!autoUpload) {
				dataJson.put("exception", "${common_dev_devDealException}");
				setDataToCache(personData, dataJson);
			}
			logger.error("exception", e);
			throw new Exception();
		}
	}
	
	/**
	 * 处理人员照片上传信息
	 * 
	 * @param devCQDataBean
	 *            上传人员数据
	 */
	@Override
	public void dealPersonPic(DevCQDataBean devCQDataBean, boolean autoUpload) {
		String data = devCQDataBean.getData();
		// The pin is the text between "pin=" and the next tab, and everything after "content=" is
		// treated as the Base64 image.
		String pin = StringUtils.substringBetween(data, "pin=", "\t");
		PersPerson oldPerson = (PersPerson) persPersonBiz.findUniqueBy("pin", pin);
		// When no person has that pin, the photo is dropped and nothing is written.
		if(oldPerson !=null){
			String picBase64 = StringUtils.substringAfter(data, "content=");
			String path=AccReadFileUtil.generateImage(picBase64,pin);
			oldPerson.setPhotoPath(path);
			persPersonBiz.save(oldPerson);
		}
	}

	/**
	 * 处理实时上传门禁生物特征数据/普通
	 * 
	 * @param devCQDataBean
	 *            实时上传门禁生物特征数据
	 * @throws Exception 
	 */
	@Override
	public void dealTemplate(DevCQDataBean devCQDataBean, boolean autoUpload) throws Exception {
		Map<String, Map<String, String>> resolveMap = new HashMap<String, Map<String, String>>();
		JSONObject dataJson = new JSONObject();
		try {
			int count = devCQDataBean.getCount();
			if (count == 0) { // 没有下载成功，将数据写入Redis
				dataJson.put("count", "0");
				dataJson.put("insert", "0");
				dataJson.put("update", "0");
			} else if (count > 0) {
				this.setPackageInfoToCache(devCQDataBean, dataJson);
				int commType = Integer.valueOf(devCQDataBean.getCommType());
				if (commType == 1 || commType == 2) {// 命令特权、正常特权的普通用户
					resolveMap = accPersonBiz.getDataMapByPull(devCQDataBean);
				} else if (commType == 3) {// 上传特权的普通用户
					resolveMap = accPersonBiz.getDataMapByPush(devCQDataBean);
				}

				// 键的格式为 pin_xxx，取出其中的pin
				Set<String> pinSet = new HashSet<String>();
				for (String key : resolveMap.keySet()) {
					String pin = key.split("_")[0];
					if (!pinSet.contains(pin)) {
						pinSet.add(pin);
					}
				}
				PersonAndCardBean personAndCardBean = accPersonBiz.getPersPersonByPin(pinSet);
				// Templates are looked up by the full pin_xxx keys, while persons are looked up by
				// the bare pins.
				Map<String, PersBioTemplate> persBioTemplateMap = accPersonBiz.getPersBioTemplateByPin(resolveMap.keySet());
				dataJson = accPersonBiz.insertTemplateRecord(resolveMap, devCQDataBean.getSn(), devCQDataBean.getTable(),
						personAndCardBean.getPersonMap(), persBioTemplateMap);
			} else if (count < 0) {
				dataJson.put("count", count);
				dataJson.put("insert", "-1");
				dataJson.put("update", "-1");
			}
			if (!autoUpload) {
				setDataToCache(devCQDataBean, dataJson);
			}
		} catch (Exception e) {
			if (!autoUpload) {
				dataJson.put("exception", "${common_dev_devDealException}");
				setDataToCache(devCQDataBean, dataJson);
			}
			logger.error("dealTemplate exception", e);
			// This method rethrows the original exception, so callers see its real type and stack.
			throw e;
		}
	}
	
	
	/**
	 * 
	 * 1、处理CData推送的数据
	 * @param devCQDataBean
	 * @throws Exception
	 */
	@Override
	public void dealDataByCData(DevCQDataBean devCQDataBean) throws Exception {
		// Each handler here gets autoUpload=true. A table name that matches no branch is ignored
		// without any log.
		String type = devCQDataBean.getType();
		String table = devCQDataBean.getTable();
		if ("tabledata".equals(type)) {
			if ("templatev10".equals(table)) {
				dealTemplate(devCQDataBean, true);
			} else if ("user".equals(table)) {
				dealPersonInfo(devCQDataBean, true);
			} else if ("userpic".equals(table)) {
				dealPersonPic(devCQDataBean,true);
			} else if ("FACE".equals(table) || "facev7".equals(table)) {// 人脸
				dealTemplate(devCQDataBean, true);
			} else if ("fvtemplate".equals(table)) {// 静脉
				dealFvtemplateInfo(devCQDataBean, true);
			}else if("ATTPHOTO".equals(table)){
				dealAttPhotoInfo(devCQDataBean,true);
			}
		} else if ("vmtable".equals(type)) {
			if("APList".equals(table)){
				dealWifiListInfo(devCQDataBean, true);
			}
		} else if ("options".equals(type)) {
			accDeviceBiz.updateDevOption(devCQDataBean);
		}else{
			if("count".equals(type)){
				// A count reply stores the raw data text for the command id and skips the progress
				// entry.
				AccRedisUtil.setDataCountJson(devCQDataBean.getCmdId(), devCQDataBean.getData());
			}
		}
	}

	
	/**
	 * 
	 * 处理门禁打卡拍照
	 */
	private void dealAttPhotoInfo(DevCQDataBean devCQDataBean, boolean autoUpload) {
		// The pin ends at the first tab after "pin=", and the image is everything after "photo=";
		// the device serial goes with them to name where the photo is stored.
		String data = devCQDataBean.getData();
		String pin = StringUtils.substringBetween(data, "pin=", "\t");
		String picBase64 = StringUtils.substringAfter(data, "photo=");
		AccReadFileUtil.generateAttPhoto(devCQDataBean.getSn(),pin,picBase64);
	}

	/**
	 * 
	 * 1、处理QData数据
	 * @param devCQDataBean
	 * @throws Exception
	 */
	@Override
	public void dealDataByQData(DevCQDataBean devCQDataBean) throws Exception {
		// Every QData handler gets autoUpload=false, so each reply updates the command's progress
		// entry. A table name that matches no branch is ignored.
		String table = devCQDataBean.getTable();

		if ("transaction".equals(table)) {
			dealTransaction(devCQDataBean);
		} else if ("user".equals(table)) {
			dealPersonInfo(devCQDataBean, false);
		} else if ("templatev10".equals(table)) {
			dealTemplate(devCQDataBean, false);
		} else if ("extuser".equals(table)) {
			dealExtuserInfo(devCQDataBean, false);
		} else if ("fvtemplate".equals(table)) {// 静脉
			dealFvtemplateInfo(devCQDataBean, false);
		} else if ("facev7".equals(table)) {//人脸
			dealFaceInfo(devCQDataBean, false);
		}else if ("mulcarduser".equals(table)) {
			dealMulCardUserInfo(devCQDataBean, false);
		}
		
	}

	/**
	 * 
	 * 人脸数据的入库处理
	 * 
	 * @param devCQDataBean
	 * @throws JSONException 
	 */
	private void dealFaceInfo(DevCQDataBean devCQDataBean, boolean autoUpload) throws JSONException {
		JSONObject dataJson = new JSONObject();
		try {
			int count = devCQDataBean.getCount();
			if (count == 0) { // 没有下载成功，将数据写入Redis
				dataJson.put("count", "0");
				dataJson.put("insert", "0");
				dataJson.put("update", "0");
			} else if (count > 0) {
				this.setPackageInfoToCache(devCQDataBean, dataJson);
				// Unlike the person handlers, parsing and saving happen inside accPersonBiz, which
				// returns the three counters as strings.
				Map<String, String> addMaps = accPersonBiz.addPersonFaceRecord(devCQDataBean);
				dataJson.put("count", addMaps.get("count"));
				dataJson.put("insert", addMaps.get("insert"));
				dataJson.put("update", addMaps.get("update"));
			} else if (count < 0) {
				dataJson.put("count", count);
				dataJson.put("insert", "-1");
				dataJson.put("update", "-1");
			}
			if (!autoUpload) {
				setDataToCache(devCQDataBean, dataJson);
			}
		} catch (Exception e) {
			if (!autoUpload) {
				dataJson.put("exception", "${common_dev_devDealException}");
				setDataToCache(devCQDataBean, dataJson);
			}
			// The failure is logged and not rethrown, so the caller sees it only through the
			// exception entry in Redis.
			logger.error("dealTemplate exception", e);
		}
		
	}

	/**
	 * 处理静脉数据/普通
	 * 
	 * @param devCQDataBean
	 * @throws Exception 
	 */
	private void dealFvtemplateInfo(DevCQDataBean devCQDataBean, boolean autoUpload) throws Exception {
		JSONObject dataJson = new JSONObject();
		try {
			int count = devCQDataBean.getCount();
			if (count == 0) { // 没有下载成功，将数据写入Redis
				dataJson.put("count", "0");
				dataJson.put("insert", "0");
				dataJson.put("update", "0");
			} else if (count > 0) {
				this.setPackageInfoToCache(devCQDataBean, dataJson);
				// Counts come back as a string map, as for faces. The exception below is caught
				// and not rethrown, although the method declares it.
				Map<String, String> addMaps = accPersonBiz.addPersonFvTempalteRecord(devCQDataBean);
				dataJson.put("count", addMaps.get("count"));
				dataJson.put("insert", addMaps.get("insert"));
				dataJson.put("update", addMaps.get("update"));
			} else if (count < 0) {
				dataJson.put("count", count);
				dataJson.put("insert", "-1");
				dataJson.put("update", "-1");
			}
			if (!autoUpload) {
				setDataToCache(devCQDataBean, dataJson);
			}
		} catch (Exception e) {
			if (!autoUpload) {
				dataJson.put("exception", "${common_dev_devDealException}");
				setDataToCache(devCQDataBean, dataJson);
			}
			logger.error("dealTemplate exception", e);
		}
	}

	/**
	 * 处理考勤数据
	 * 
	 * @param devCQDataBean
	 * @throws Exception 
	 */
	@Override
	public void dealTransaction(DevCQDataBean devCQDataBean) throws Exception {
		Map<String, Map<String, String>> resolveMap = new HashMap<String, Map<String, String>>();
		JSONObject dataJson = new JSONObject();
		try {
			int count = devCQDataBean.getCount();
			if (count == 0) { // 没有下载成功，将数据写入Redis
				dataJson.put("count", "0");
				dataJson.put("insert", "0");
				dataJson.put("update", "0");
			} else if (count > 0) {
				this.setPackageInfoToCache(devCQDataBean, dataJson);
				int commType = Integer.valueOf(devCQDataBean.getCommType());
				String data = devCQDataBean.getData();
				// The device is found by serial number. When none matches, no records are written
				// and dataJson stays empty.
				AccDevice dev = (AccDevice) accDeviceBiz.findUniqueBy("sn", devCQDataBean.getSn());
				if (dev != null) {
					// The device's area name is passed to the parsers, which use it for each
					// parsed record.
					String areaName = dev.getBaseArea().getName();
					if (commType == 1 || commType == 2) {// 命令特权、正常特权
						resolveMap = accTransactionBiz.getDataMapByPull(data, dev, areaName);
					} else if (commType == 3) {// 上传特权
						resolveMap = accTransactionBiz.getTransactionDataMap(data, dev, areaName);
					}
					dataJson = accTransactionBiz.insertTransRecord(resolveMap, dev);
				}
			} else if (count < 0) {
				dataJson.put("count", count);
				dataJson.put("insert", "-1");
				dataJson.put("update", "-1");
			}
			// This handler has no autoUpload flag, so it always updates the progress entry. Its
			// exceptions are logged and swallowed below.
			this.setDataToCache(devCQDataBean, dataJson);
		} catch (Exception e) {
			dataJson.put("exception", "${common_dev_devDealException}");
			this.setDataToCache(devCQDataBean, dataJson);
			logger.error("exception", e);
		}
	}

	/**
	 * 将查询门禁信息写入到Redis
	 * 
	 * @param transData
	 * @param dataJson
	 * @throws JSONException
	 */
	private void setPackageInfoToCache(DevCQDataBean transData, JSONObject dataJson) throws JSONException {
		// Only the first package of a command creates the entry; later packages find the key and
		// leave it to setDataToCache.
		String key = "QUERY_DATA_CMDID_" + transData.getCmdId();
		if (!AccRedisUtil.exists(key)) {
			JSONObject json = new JSONObject();
			json.put("sn", transData.getSn());
			json.put("packCnt", transData.getPackCnt());
			json.put("packIdx", 0);
			json.put("count", 0);
			json.put("insert", 0);
			json.put("update", 0);
			json.put("table", transData.getTable());
			int commType = transData.getCommType();
			// The timeout depends on commType: 1 gives 1500000, 2 gives 4500000, and 3 scales with
			// the package count, e.g. packCnt 12 gives 1200000. Any other commType stores no
			// timeout.
			if(commType==1){
				//命令特权
				json.put("timeout", 1500000);
			}else if(commType==2){
				//正常特权
				json.put("timeout", 4500000);
			}else if (commType == 3) {
				json.put("timeout", transData.getPackCnt() * 100000);
			}
			AccRedisUtil.setJson(key, json);
			// The entry expires 7200 seconds after creation; setDataToCache renews this on each
			// write.
			AccRedisUtil.expire(key, 3600*2);
		}
	}

	/**
	 * 将查询门禁数据写入Redis
	 * 
	 * @param transData
	 * @param dataJson
	 * @throws JSONException
	 */
	private synchronized void setDataToCache(DevCQDataBean transData, JSONObject dataJson) throws JSONException {
		if (Validator.isNotNull(dataJson)) {
			String key = "QUERY_DATA_CMDID_" + transData.getCmdId();
			JSONObject json = new JSONObject();
			if (!dataJson.has("exception")) {
				json.put("sn", transData.getSn());
				json.put("packCnt", transData.getPackCnt());
				json.put("packIdx", transData.getPackIdx());
				json.put("table", transData.getTable());
				// Existing entry: counts are summed and packIdx becomes the stored value plus one,
				// not the package's own index. For example, stored count 10 and packIdx 1 plus a
				// package with count 5 give count 15 and packIdx 2.
				if (AccRedisUtil.exists(key)) {
					JSONObject tempJson = AccRedisUtil.getJson(key);
					// getInt also accepts numeric strings, so the "0" values from the
					// empty-package branches add as zero.
					json.put("count", dataJson.getInt("count") + tempJson.getInt("count"));
					json.put("insert", dataJson.getInt("insert") + tempJson.getInt("insert"));
					json.put("update", dataJson.getInt("update") + tempJson.getInt("update"));
					json.put("packIdx", tempJson.getInt("packIdx") + 1);
					// The timeout set by setPackageInfoToCache is copied forward, because json is
					// built fresh and would otherwise lose it.
					if (tempJson.has("timeout")) {
						json.put("timeout", tempJson.getInt("timeout"));
					}
					AccRedisUtil.setJson(key, json);
				} else {
					// First write without a seeded entry, as after a zero-count package: the
					// counters are stored as given, packIdx comes from the package, and no timeout
					// is stored.
					json.put("count", dataJson.getString("count"));
					json.put("insert", dataJson.getString("insert"));
					json.put("update", dataJson.getString("update"));
					AccRedisUtil.setJson(key, json);
				}
			} else {
				// On failure the stored entry is replaced by the error JSON plus the serial, so
				// counts summed so far are dropped.
				dataJson.put("sn", transData.getSn());
				AccRedisUtil.setJson(key, dataJson);
			}
			AccRedisUtil.expire(key, 3600*2);
		}
	}

	/**
	 * 处理人员下载回传、刷新和实时上传信息
	 * 
	 * @param mulCardData
	 *            上传多卡人员数据
	 * @throws Exception 
	 */
	private void dealMulCardUserInfo(DevCQDataBean mulCardData, boolean autoUpload) throws Exception {
		JSONObject dataJson = new JSONObject();
		try {
			int count = mulCardData.getCount();
			if (count == 0) { // 没有下载成功，将数据写入Redis
				dataJson.put("count", "0");
				dataJson.put("insert", "0");
				dataJson.put("update", "0");
			} else if (count > 0) {
				this.setPackageInfoToCache(mulCardData, dataJson);
				Map<String, Map<String, String>> resolveMap = new HashMap<String, Map<String, String>>();
				int commType = Integer.valueOf(mulCardData.getCommType());
				int cmdId = mulCardData.getCmdId();
				if (commType == 1 || commType == 2) {// 命令特权、正常特权的普通用户
					resolveMap = accPersonBiz.getDataMapByPull(mulCardData);
				} else if (commType == 3) {// 上传特权的普通用户
					resolveMap = accPersonBiz.getDataMapByPush(mulCardData);
				}

				// Pins come from each record's own pin field rather than from the map keys. Blank
				// card numbers are skipped.
				Set<String> cardNoSet = new HashSet<String>();
				Set<String> pinSet = new HashSet<String>();
				for (String key : resolveMap.keySet()) {
					Map<String, String> data = resolveMap.get(key);
					String cardNo = data.get("cardno");
					pinSet.add(data.get("pin"));
					if (StringUtils.isNotBlank(cardNo)) {
						cardNoSet.add(cardNo);
					}
				}
				Map<String, Set<String>> personCardMap = accPersonBiz.getPersCardByCardNo(cardNoSet);
				PersonAndCardBean personAndCardBean = accPersonBiz.getPersPersonByPin(pinSet);
				dataJson = accPersonBiz.insertMulCardRecord(resolveMap, cmdId, personAndCardBean, personCardMap);
			} else if (count < 0) {
				dataJson.put("count", count);
				dataJson.put("insert", "-1");
				dataJson.put("update", "-1");
			}

			if (!autoUpload) {
				setDataToCache(mulCardData, dataJson);
			}
		} catch (Exception e) {
			if (!autoUpload) {
				dataJson.put("exception", "${common_dev_devDealException}");
				setDataToCache(mulCardData, dataJson);
			}
			logger.error("exception", e);
			throw new Exception();
		}
	}
	
	
	/**
	 * 
	 * 1、搜索Wifi
	 * @param wifiListBean
	 * @param autoUpload
	 * @throws Exception
	 */
	private void dealWifiListInfo(DevCQDataBean wifiListBean, boolean autoUpload) throws Exception{
		// WiFi results have their own key per command id, apart from the query progress entries.
		String key = "SEARCH_WIFI_LIST_" + wifiListBean.getCmdId();
		JSONObject json = new JSONObject();
		try {
			// Records are separated by CRLF, and each must contain "APList " followed by
			// tab-separated key=value fields.
			String[] dataArray = wifiListBean.getData().split("\r\n");
			String[] fieldArr = null;
			String[] keyValArr= null;
			Map<String, String> fieldMap = null;
			JSONArray dataArr = new JSONArray();
			for (String tempRecord : dataArray) {
				fieldMap = new HashMap<String, String>();
				fieldArr = StringUtils.split(tempRecord.split("APList ")[1], "\t");
				int len = fieldArr.length;
				for (int i = 0; i < len; i++) {
					// The split limit of 2 keeps any later "=" in the value, e.g. "APList
					// a=1\tb=x=y" gives {a:"1", b:"x=y"}.
					keyValArr = fieldArr[i].trim().split("=",2);
					fieldMap.put(keyValArr[0], keyValArr[1]);
				}
				// Each record's field map becomes one JSON object in the array.
				dataArr.put(fieldMap);
			}
			json.put("sn", wifiListBean.getSn());
			json.put("table", wifiListBean.getTable());
			json.put("data", dataArr);
			// Each reply overwrites the whole list for the command instead of appending to it.
			AccRedisUtil.setJson(key, json);
			AccRedisUtil.expire(key, 3600 * 2);
		}catch (JSONException e) {
			// Only JSON errors are caught and turned into a new Exception. Parse errors, such as a
			// record without "APList ", propagate unchanged.
			logger.error("exception", e);
			throw new Exception();
		}
		
	}
}
