/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls.
 * Biometric templates go to the device tables templatev10 (fingerprint), facev7 (face), fvtemplate (finger vein) with the fields Pin, FingerID, Index, Valid (3 duress, 1 normal), Template: this stand-in's notation. */
package com.zk.bll.biz.impl;

import com.zk.bll.bean.BioTemplateBean;
import com.zk.bll.bean.BllCmdDigest;
import com.zk.bll.bean.DevCQDataBean;
import com.zk.bll.bean.PersonAndCardBean;
import com.zk.bll.biz.IDevCmdBiz;
import com.zk.bll.biz.IDeviceOptionBiz;
import com.zk.bll.biz.IPersonBiz;
import com.zk.bll.dao.IPersonDao;
import com.zk.bll.entity.Device;
import com.zk.bll.util.BllCommonUtil;
import com.zk.cmd.biotemplate.CmdBiotemplateType;
import com.zk.cmd.protocol.CmdCommType;
import com.zk.cmd.protocol.CmdEgg;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.PropertiesUtil;
import com.zk.pers.entity.PersBioTemplate;
import com.zk.pers.entity.PersCard;
import com.zk.pers.entity.PersPerson;
import com.zk.pers.util.PersPersonUtil;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

/**
 * 模块人员: 生物模板与人员的下发和删除, 设备上传的人员、卡、模板存入人事
 */
public class PersonBiz<T, D extends IPersonDao<T>> extends BaseBiz<T, D> implements IPersonBiz<T> {

	/** 主卡 */
	public static final short MAIN_CARD = 0;

	/** 有效卡 */
	public static final short VALID_CARD = 1;

	protected SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	protected IDeviceOptionBiz<?> deviceOptionBiz;

	protected IDevCmdBiz devCmdBiz;

	private CmdEgg newCmdEgg(String module, Device<?, ?, ?> dev) {
		return new CmdEgg(new BllCmdDigest(module, dev.getSn(), false, CmdCommType.getCommTypeByValue(dev.getCommType()),
				dev.getMachineType(), deviceOptionBiz));
	}

	private static String tableOf(CmdBiotemplateType type) {
		if (type == CmdBiotemplateType.FACE) {
			return "facev7";
		}
		return type == CmdBiotemplateType.VEIN ? "fvtemplate" : "templatev10";
	}

	private static short bioTypeOf(String table) {
		if ("facev7".equalsIgnoreCase(table)) {
			return CmdBiotemplateType.FACE.value();
		}
		return "fvtemplate".equalsIgnoreCase(table) ? CmdBiotemplateType.VEIN.value() : CmdBiotemplateType.FINGERPRINT.value();
	}

	@Override
	public void setBioTemplateToDev(Device<?, ?, ?> dev, List<BioTemplateBean> bioTemplateList, String module) {
		if (bioTemplateList == null || bioTemplateList.isEmpty()) {
			return;
		}
		CmdEgg cmdEgg = newCmdEgg(module, dev);
		for (BioTemplateBean bean : bioTemplateList) {
			cmdEgg.data(CmdEgg.UPDATE, tableOf(bean.getType()), "Pin", bean.getPin(), "FingerID", bean.getTemplateID(), "Index",
					bean.getTemplateIndex(), "Valid", bean.isDuress() ? 3 : 1, "Template", bean.getTemplate());
		}
		devCmdBiz.sendDevCmd(cmdEgg);
	}

	@Override
	public void delBioTemplateFromDev(String module, Device<?, ?, ?> dev, BioTemplateBean bioTemplateBean) {
		CmdEgg cmdEgg = newCmdEgg(module, dev);
		for (String pin : StringUtils.split(StringUtils.defaultString(bioTemplateBean.getPin()), ",")) {
			cmdEgg.data(CmdEgg.DELETE, tableOf(bioTemplateBean.getType()), "Pin", pin.trim(), "FingerID", bioTemplateBean.getTemplateID());
		}
		devCmdBiz.sendDevCmd(cmdEgg);
	}

	@Override
	public void delPersonBioTemplateFromDev(String module, Device<?, ?, ?> dev, BioTemplateBean bioTemplateBean) {
		devCmdBiz.sendDevCmd(newCmdEgg(module, dev).data(CmdEgg.DELETE, tableOf(bioTemplateBean.getType()), "Pin", bioTemplateBean.getPin(),
				"FingerID", bioTemplateBean.getTemplateID()));
	}

	/** 删除指纹, 设备支持时也删人脸与指静脉 */
	@Override
	public void delAllBiotemplateByPins(String module, Device<?, ?, ?> dev, List<String> pins) {
		List<String> tables = new ArrayList<String>();
		tables.add(tableOf(CmdBiotemplateType.FINGERPRINT));
		if (deviceOptionBiz.isSupportFun(dev.getSn(), "FaceFunOn")) {
			tables.add(tableOf(CmdBiotemplateType.FACE));
		}
		if (deviceOptionBiz.isSupportFun(dev.getSn(), "FvFunOn")) {
			tables.add(tableOf(CmdBiotemplateType.VEIN));
		}
		CmdEgg cmdEgg = newCmdEgg(module, dev);
		for (String pin : pins) {
			for (String table : tables) {
				cmdEgg.data(CmdEgg.DELETE, table, "Pin", pin);
			}
		}
		devCmdBiz.sendDevCmd(cmdEgg);
	}

	/** 删除人员及其权限 */
	@Override
	public void delPersonFromDev(String module, Device<?, ?, ?> dev, Collection<String> pins) {
		CmdEgg cmdEgg = newCmdEgg(module, dev);
		for (String pin : pins) {
			cmdEgg.data(CmdEgg.DELETE, "user", "Pin", pin);
			cmdEgg.data(CmdEgg.DELETE, "userauthorize", "Pin", pin);
		}
		devCmdBiz.sendDevCmd(cmdEgg);
	}

	@Override
	public Map<String, Map<String, String>> getDataMapByPull(DevCQDataBean devCQDataBean) {
		Map<String, Map<String, String>> retMap = new HashMap<String, Map<String, String>>();
		String table = devCQDataBean.getTable();
		String[] records = StringUtils.split(StringUtils.defaultString(devCQDataBean.getData()).trim(), "\r\n");
		if (records.length == 0) {
			return retMap;
		}
		String[] heads = withoutTable(records[0], table).split(",");
		String cardHex = PropertiesUtil.getValue("pers.cardHex");
		for (int i = 1; i < records.length; i++) {
			String[] values = withoutTable(records[i], table).split(",", -1);
			Map<String, String> fieldMap = new HashMap<String, String>();
			for (int j = 0; j < heads.length; j++) {
				String key = heads[j].trim().toLowerCase();
				String value = j < values.length ? values[j].trim() : "";
				if ("name".equals(key) && value.contains("#")) {
					fieldMap.put("name", value.split("#", 2)[0]);
					fieldMap.put("lastname", value.split("#", 2)[1]);
				} else if ("cardno".equals(key) && StringUtils.isNotBlank(value) && "1".equals(cardHex)) {
					fieldMap.put(key, PersPersonUtil.convertCardNo(value, 10, 16));
				} else {
					fieldMap.put(key, value);
				}
			}
			if (PersPersonUtil.isPersonPin(fieldMap.get("pin"))) {
				Map<String, String> extendMap = getExtendMap(table, fieldMap);
				retMap.put(extendMap.get("compareKey"), extendMap);
			}
		}
		return retMap;
	}

	private static String withoutTable(String record, String table) {
		String trimmed = record.trim();
		return table != null && trimmed.startsWith(table + " ") ? trimmed.substring(table.length() + 1) : trimmed;
	}

	/**
	 * 一条上传记录的字段: 名称转小写(另有 lastName 与 personPwd(password)), 加 compareKey:
	 * user/extuser 为 pin, mulcarduser 为 pin_卡号, 模板表为 pin_模板编号
	 */
	protected Map<String, String> getExtendMap(String table, Map<String, String> fieldMap) {
		Map<String, String> map = new HashMap<String, String>();
		for (Map.Entry<String, String> field : fieldMap.entrySet()) {
			map.put(field.getKey().toLowerCase(), field.getValue());
		}
		if (map.containsKey("lastname")) {
			map.put("lastName", map.get("lastname"));
		}
		if (map.containsKey("password")) {
			map.put("personPwd", map.get("password"));
		}
		String pin = map.get("pin");
		if ("user".equalsIgnoreCase(table) || "extuser".equalsIgnoreCase(table)) {
			map.put("compareKey", pin);
		} else if ("mulcarduser".equalsIgnoreCase(table)) {
			map.put("compareKey", pin + "_" + StringUtils.defaultString(map.get("cardno")));
		} else {
			String no = map.containsKey("fingerid") ? map.get("fingerid") : (map.containsKey("fid") ? map.get("fid") : map.get("no"));
			map.put("compareKey", pin + "_" + StringUtils.defaultString(no, "0"));
		}
		return map;
	}

	/** 值列表切成每段至多 BllCommonUtil.IN_SIZE 个, 作 in (?) 的列表参数 */
	private static List<List<String>> chunks(Collection<String> values) {
		List<String> all = new ArrayList<String>(values);
		List<List<String>> chunks = new ArrayList<List<String>>();
		for (int i = 0; i < all.size(); i += BllCommonUtil.IN_SIZE) {
			chunks.add(all.subList(i, Math.min(all.size(), i + BllCommonUtil.IN_SIZE)));
		}
		return chunks;
	}

	@Override
	public PersonAndCardBean getPersPersonByPin(Set<String> pins) {
		PersonAndCardBean bean = new PersonAndCardBean();
		for (List<String> pinList : chunks(pins)) {
			List<PersPerson> persons = dao.find("from " + PersPerson.class.getName() + " e where e.pin in (?)", pinList);
			for (PersPerson person : persons) {
				bean.getPersonMap().put(person.getPin(), person);
			}
			List<PersCard> cards = dao.find("from " + PersCard.class.getName() + " e where e.cardType = ? and e.person.pin in (?)", MAIN_CARD, pinList);
			for (PersCard card : cards) {
				bean.getPersCardMap().put(card.getPerson().getPin(), card);
			}
		}
		return bean;
	}

	@Override
	public Map<String, PersCard> getMainCardByCardNo(Set<String> cardNos) {
		Map<String, PersCard> cardMap = new HashMap<String, PersCard>();
		for (List<String> cardNoList : chunks(cardNos)) {
			List<PersCard> cards = dao.find("from " + PersCard.class.getName() + " e where e.cardType = ? and e.cardNo in (?)", MAIN_CARD, cardNoList);
			for (PersCard card : cards) {
				cardMap.put(card.getCardNo(), card);
			}
		}
		return cardMap;
	}

	@Override
	public Map<String, PersBioTemplate> getPersBioTemplateByPin(Set<String> keys) {
		Map<String, PersBioTemplate> templateMap = new HashMap<String, PersBioTemplate>();
		Set<String> pins = new HashSet<String>();
		for (String key : keys) {
			pins.add(key.split("_")[0]);
		}
		for (List<String> pinList : chunks(pins)) {
			List<PersBioTemplate> templates = dao.find("from " + PersBioTemplate.class.getName() + " e where e.person.pin in (?)", pinList);
			for (PersBioTemplate template : templates) {
				templateMap.put(template.getPerson().getPin() + "_" + template.getTemplateNo(), template);
			}
		}
		return templateMap;
	}

	@Override
	public JSONObject insertTemplateRecord(Map<String, Map<String, String>> dataMap, String sn, String table, Map<String, PersPerson> personMap,
			Map<String, PersBioTemplate> bioTemplateMap) {
		int insert = 0;
		int update = 0;
		for (Map.Entry<String, Map<String, String>> record : dataMap.entrySet()) {
			Map<String, String> fields = record.getValue();
			PersPerson person = personMap.get(fields.get("pin"));
			String template = fields.get("template");
			if (person == null || StringUtils.isBlank(template)) {
				continue;
			}
			Short validType = "3".equals(fields.get("valid")) || "1".equals(fields.get("duress")) ? (short) 3 : (short) 1;
			PersBioTemplate bioTemplate = bioTemplateMap.get(record.getKey());
			if (bioTemplate == null) {
				bioTemplate = new PersBioTemplate();
				bioTemplate.setPerson(person);
				bioTemplate.setBioType(bioTypeOf(table));
				bioTemplate.setTemplateNo(Short.valueOf(record.getKey().substring(record.getKey().indexOf('_') + 1)));
				bioTemplate.setTemplateNoIndex(Short.valueOf(StringUtils.defaultIfEmpty(fields.get("index"), "0")));
				insert++;
			} else {
				update++;
			}
			bioTemplate.setTemplate(template);
			bioTemplate.setValidType(validType);
			dao.save(bioTemplate);
		}
		JSONObject ret = new JSONObject();
		try {
			ret.put("count", insert + update);
			ret.put("insert", insert);
			ret.put("update", update);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return ret;
	}

	/**
	 * 上传的人员存入人事: 新人员建档, 已有人员更新姓名与密码(密码过长的记录不改密码);
	 * 新建的人员放入 persPersonMap
	 */
	protected void persPersonOper(Map<String, Map<String, String>> insertData, Map<String, Map<String, String>> updateData,
			Map<String, PersPerson> persPersonMap) {
		for (Map<String, String> fields : insertData.values()) {
			PersPerson person = new PersPerson();
			person.setPin(fields.get("pin"));
			setPersonFields(person, fields);
			dao.save(person);
			persPersonMap.put(person.getPin(), person);
		}
		for (Map.Entry<String, Map<String, String>> record : updateData.entrySet()) {
			PersPerson person = persPersonMap.get(record.getKey());
			if (person != null) {
				setPersonFields(person, record.getValue());
				dao.save(person);
			}
		}
	}

	private void setPersonFields(PersPerson person, Map<String, String> fields) {
		if (fields.containsKey("name")) {
			person.setName(fields.get("name"));
		}
		if (fields.containsKey("lastName")) {
			person.setLastName(fields.get("lastName"));
		}
		if (fields.containsKey("personPwd") && !"2".equals(fields.get("exceptionFlag"))) {
			person.setPersonPwd(fields.get("personPwd"));
		}
	}

	/**
	 * 上传记录的卡号存为人员的主卡: cardSetMap 为 pin -> 已有主卡; 卡号冲突(exceptionFlag 1)的记录不存
	 */
	protected void persCard(Map<String, Map<String, String>> insertData, Map<String, Map<String, String>> updateData,
			Map<String, PersPerson> persPersonMap, Map<String, PersCard> cardSetMap) {
		List<Map<String, String>> records = new ArrayList<Map<String, String>>(insertData.values());
		records.addAll(updateData.values());
		Timestamp now = new Timestamp(System.currentTimeMillis());
		for (Map<String, String> fields : records) {
			String cardNo = fields.get("cardno");
			String pin = fields.get("pin");
			PersPerson person = persPersonMap.get(pin);
			if (StringUtils.isBlank(cardNo) || "0".equals(cardNo) || "1".equals(fields.get("exceptionFlag")) || person == null) {
				continue;
			}
			PersCard card = cardSetMap.get(pin);
			if (card == null) {
				card = new PersCard();
				card.setPerson(person);
				card.setCardType(MAIN_CARD);
				card.setCardState(VALID_CARD);
				card.setIssueTime(now);
				cardSetMap.put(pin, card);
			} else if (cardNo.equals(card.getCardNo())) {
				continue;
			}
			card.setCardNo(cardNo);
			dao.save(card);
		}
	}
}
