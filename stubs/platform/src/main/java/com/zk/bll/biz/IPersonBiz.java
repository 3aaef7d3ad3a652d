/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.biz;

import com.zk.bll.bean.BioTemplateBean;
import com.zk.bll.bean.DevCQDataBean;
import com.zk.bll.bean.PersonAndCardBean;
import com.zk.bll.entity.Device;
import com.zk.common.biz.generic.IBaseBiz;
import com.zk.pers.entity.PersBioTemplate;
import com.zk.pers.entity.PersCard;
import com.zk.pers.entity.PersPerson;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jettison.json.JSONObject;

/**
 * 模块人员: 人员与生物模板的下发, 设备上传的人员数据
 */
public interface IPersonBiz<T> extends IBaseBiz<T> {

	/** 下发生物模板(指纹、人脸、指静脉)到设备 */
	void setBioTemplateToDev(Device<?, ?, ?> dev, List<BioTemplateBean> bioTemplateList, String module);

	/** 删除模板: bean 的 pin 可为逗号分隔的多个人员, 有模板编号时只删该编号 */
	void delBioTemplateFromDev(String module, Device<?, ?, ?> dev, BioTemplateBean bioTemplateBean);

	/** 删除一个人员的一个模板(pin + 模板编号) */
	void delPersonBioTemplateFromDev(String module, Device<?, ?, ?> dev, BioTemplateBean bioTemplateBean);

	/** 删除人员的全部生物模板 */
	void delAllBiotemplateByPins(String module, Device<?, ?, ?> dev, List<String> pins);

	/** 从设备删除人员 */
	void delPersonFromDev(String module, Device<?, ?, ?> dev, Collection<String> pins);

	/** 解析拉模式(首行为字段名, 逗号分隔)上传的数据: 键 -> 字段(小写) */
	Map<String, Map<String, String>> getDataMapByPull(DevCQDataBean devCQDataBean);

	/** 已有的人员(按pin)及其主卡(按pin) */
	PersonAndCardBean getPersPersonByPin(Set<String> pins);

	/** 卡号 -> 已有的主卡 */
	Map<String, PersCard> getMainCardByCardNo(Set<String> cardNos);

	/** 键 pin_模板编号 -> 已有的生物模板 */
	Map<String, PersBioTemplate> getPersBioTemplateByPin(Set<String> keys);

	/** 保存设备上传的生物模板: {"count","insert","update"} */
	JSONObject insertTemplateRecord(Map<String, Map<String, String>> dataMap, String sn, String table, Map<String, PersPerson> personMap,
			Map<String, PersBioTemplate> bioTemplateMap);
}
