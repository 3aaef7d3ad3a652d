/*
 * Pushes and removes a person's biometric templates on the access-control devices reachable
 * through that person's access levels, overriding hooks of the shared person bio-template
 * resource. Each handler finds the devices with getDevByPersonLevel and then calls the person
 * business object once per device with the "acc" module tag. It reports "0" on success, or "-1"
 * after any exception, through the inherited retStr and retResult. The three business objects are
 * supplied through the constructor.
 */
package com.zk.acc.resources;

import com.zk.acc.bean.AccPersonInfoBean;
import com.zk.acc.biz.IAccLevelBiz;
import com.zk.acc.biz.IAccPersonBiz;
import com.zk.acc.entity.AccDevice;
import com.zk.bll.bean.BioTemplateBean;
import com.zk.cmd.biotemplate.CmdBiotemplateType;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersPerson;
import com.zk.pers.resources.PersBioTemplateResourceAbstract;

import java.util.List;

import javax.ws.rs.Path;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.stereotype.Component;

@Component
@Path("/acc_bioTemplate")
public class AccBioTemplateResource extends PersBioTemplateResourceAbstract{
	private static Logger logger = Logger.getLogger(AccBioTemplateResource.class);
	private IAccLevelBiz accLevelBiz;
    private IPersPersonBiz persPersonBiz;
    private IAccPersonBiz accPersonBiz;
	
	public AccBioTemplateResource(IAccLevelBiz accLevelBiz, IPersPersonBiz persPersonBiz, IAccPersonBiz accPersonBiz) {
		super();
		this.accLevelBiz = accLevelBiz;
		this.persPersonBiz = persPersonBiz;
		this.accPersonBiz = accPersonBiz;
	}

	@Override
	public JSONObject addBiotemplate(JSONObject jsonObject) {
		try {
			String personId = jsonObject.getString("id");
			// An empty id skips all device work but still reports "0".
			if (!"".equals(personId)) {
				AccPersonInfoBean personInfoBean = accLevelBiz.getPersonByIds(personId);
				List<AccDevice> devList = accLevelBiz.getDevByPersonLevel(personId);
				for (AccDevice dev : devList) {
					// Templates go to a device only if the person has at least one, so a person
					// with no templates or no devices causes no device calls.
					if (personInfoBean.getBioTemplateList().size() > 0) {
						accPersonBiz.setBioTemplateToDev(dev,
								personInfoBean.getBioTemplateList(), "acc");
					}
					
				}
			}
			retStr = "0";
		} catch (Exception e) {
			retStr = "-1";
			logger.error("exception",e);
		}
		return retResult(retStr);
	}

	@Override
	public JSONObject delBioTemplate(JSONObject jsonObject) {
		try {
			String personId = jsonObject.getString("id");
			String templateNo = jsonObject.getString("templateNo");
			// A non-numeric bioType makes Short.valueOf throw NumberFormatException, which the
			// catch turns into "-1".
			Short bioType = Short.valueOf(jsonObject.getString("bioType"));
			if (!"".equals(personId) && !"".equals(bioType)) {
				// The id must parse as an int; an unknown person skips the deletion and still
				// reports "0".
				PersPerson person = (PersPerson) persPersonBiz.get(Integer.parseInt(personId));
				if (person != null) {
					BioTemplateBean bioTemplateBean = new BioTemplateBean();
					bioTemplateBean.setPin(person.getPin());
					bioTemplateBean.setType(CmdBiotemplateType
							.getFaceTypeByValue(bioType));
					List<AccDevice> devList = accLevelBiz.getDevByPersonLevel(personId);
					for (AccDevice dev : devList) {
						// An empty templateNo selects delBioTemplateFromDev; any other value
						// selects delPersonBioTemplateFromDev. Both receive the same bean carrying
						// the pin and the template type.
						if ("".equals(templateNo)) {
							accPersonBiz.delBioTemplateFromDev(
									"acc",dev,
									bioTemplateBean);
						}else{
							accPersonBiz.delPersonBioTemplateFromDev("acc", dev, bioTemplateBean);
						}
					}
				}
			}
			retStr = "0";
		} catch (Exception e) {
			retStr = "-1";
			logger.error("exception",e);
		}
		return retResult(retStr);
	}

}
