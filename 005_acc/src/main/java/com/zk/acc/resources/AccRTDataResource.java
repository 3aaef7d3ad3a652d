/*
 * Exposes POST endpoints under /acc through which devices push device info, option settings,
 * online verification requests, table data and test readings. Each handler takes a JSON body,
 * returns a JSON string and turns any exception into a fixed failure reply, so errors reach the
 * caller as ordinary JSON. Device info, options, verification and table data go to business
 * services injected through the constructor. The two test endpoints only cache the body in Redis
 * for 60 s, keyed by the device serial number.
 */
package com.zk.acc.resources;

import com.zk.acc.bean.AccGlobalVerifyBean;
import com.zk.acc.biz.IAccDealDevCQDataBiz;
import com.zk.acc.biz.IAccDevLogicBiz;
import com.zk.acc.biz.IAccDevOpBiz;
import com.zk.acc.biz.IAccDeviceAuthorizeBiz;
import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.biz.IAccGlobalVerifyBiz;
import com.zk.acc.biz.IAccHolidayBiz;
import com.zk.acc.biz.IAccLevelBiz;
import com.zk.acc.dao.IAccTimeSegBiz;
import com.zk.acc.entity.AccDevice;
import com.zk.bll.bean.DevCQDataBean;
import com.zk.common.util.Redis;
import com.zk.common.util.Validator;

import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.stereotype.Component;

@Component
@Path("/acc")
public class AccRTDataResource {

	private static Logger logger = Logger.getLogger(AccRTDataResource.class);
	
	private IAccDeviceBiz accDeviceBiz;
	private IAccGlobalVerifyBiz accGlobalVerifyBiz;
	private IAccDealDevCQDataBiz accDealDevCQDataBiz;
	private IAccLevelBiz accLevelBiz;
	private IAccDevLogicBiz accDevLogicBiz;
	private IAccDevOpBiz accDevOpBiz; //设备操作
	private IAccTimeSegBiz accTimeSegBiz;
	private IAccDeviceAuthorizeBiz accDeviceAuthorizeBiz; // acc设备授权
	private IAccHolidayBiz accHolidayBiz;

	/**
	 * Receives all nine services by constructor injection and only stores them.
	 */
	public AccRTDataResource(IAccDeviceBiz accDeviceBiz,
			IAccGlobalVerifyBiz accGlobalVerifyBiz,
			IAccDealDevCQDataBiz accDealDevCQDataBiz,
			IAccDevLogicBiz accDevLogicBiz,
			IAccLevelBiz accLevelBiz,
			IAccDevOpBiz accDevOpBiz,
			IAccTimeSegBiz accTimeSegBiz,
			IAccDeviceAuthorizeBiz accDeviceAuthorizeBiz,
			IAccHolidayBiz accHolidayBiz){
		this.accDeviceBiz = accDeviceBiz;
		this.accGlobalVerifyBiz = accGlobalVerifyBiz;
		this.accDealDevCQDataBiz = accDealDevCQDataBiz;
		this.accDevLogicBiz = accDevLogicBiz;
		this.accLevelBiz = accLevelBiz;
		this.accDevOpBiz = accDevOpBiz;
		this.accTimeSegBiz = accTimeSegBiz;
		this.accDeviceAuthorizeBiz = accDeviceAuthorizeBiz;
		this.accHolidayBiz = accHolidayBiz;
	}

	/**
	 * 接收设备主动上传的设备信息
	 * @param devInfo
	 *            需要处理的数据
	 * @return String
	 */
	@POST
	@Path("/setDevInfo")
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public String setDevInfo(final JSONObject devInfo) {
		JSONObject resultsJson = new JSONObject();
		String results = "";

		try {
			// A missing body gets a descriptive retValue instead of the generic error reply.
			if(devInfo==null){
				return resultsJson.put("retValue", "devInfo is null").toString();
			}

			// Reads the uppercase "SN" key; a body without it throws and gets the error reply.
			logger.info("----setDevInfo---begin----" + devInfo.getString("SN"));
			results=accDeviceAuthorizeBiz.updateDevInfo(devInfo);
			resultsJson.put("retValue", results);
		} catch (Exception e) {
			logger.error("exception", e);
			// The fixed error reply does not depend on which step failed.
			return "{\"retValue\":\"addDevInfo Method error\"}";
		}
		return resultsJson.toString();
	}

	@POST
	@Path("/setDevOpt")
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public String setDevOpt(final JSONObject devInfo) {
		JSONObject resultsJson = new JSONObject();
		String results = "";

		try {
			if (devInfo == null) {
				return resultsJson.put("retValue", "devInfo is null")
						.toString();
			}

			// Same flow as setDevInfo: the body must carry "SN", and failures return the same
			// "addDevInfo Method error" text.
			logger.info("----updateDevOptInfo---begin----"
					+ devInfo.getString("SN"));
			results = accDeviceBiz.updateDevOptInfo(devInfo);
			resultsJson.put("retValue", results);
		} catch (Exception e) {
			logger.error("exception", e);
			return "{\"retValue\":\"addDevInfo Method error\"}";
		}
		return resultsJson.toString();
	}

	/**
	 * 在线验证
	 * 
	 * @param rtMsg
	 *            需要处理的数据
	 * @return String
	 */
	@POST
	@Path("/setVerify")
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public String checkBackgroundVerifyLevel(final JSONObject rtMsg) {
		try {
			if (rtMsg == null) {
				return "{\"retValue\":\"FALSE\"}";
			}

			JSONObject ret = null;

			// The body is wrapped in a verification bean, and the service's JSON result is
			// returned unchanged.
			AccGlobalVerifyBean globalVerifyBean = new AccGlobalVerifyBean(rtMsg);
			ret = accGlobalVerifyBiz.checkBackgroundVerifyLevel(globalVerifyBean);

			return ret.toString();
		} catch (Exception e) {
			logger.error("exception", e);
			return "{\"retValue\":\"FALSE\"}";
		}
	}

	@POST
	@Path("/setTableData")
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public String setTableData(final JSONObject dataJson) {
		try {

			logger.debug("===== Auto UpLoad Table Data ======" + dataJson);

			if (Validator.isNull(dataJson)) {
				return "{\"retValue\":\"FALSE\"}";
			}
			// This lookup uses the lowercase "sn" key. An unknown serial skips all processing but
			// still returns SUCCESS.
			AccDevice accDevice = (AccDevice) accDeviceBiz.findUniqueBy("sn", dataJson.getString("sn"));
			if (Validator.isNotNull(accDevice)) {
				// Data is forwarded when any of these holds: the device name is TF1700, the device
				// is a registration device, the table is ATTPHOTO, the type is count or options,
				// or the machine type is not 101. For example, a non-registration device of type
				// 101 posting type "data" for another table is only logged.
				if (accDevice.getDeviceName().equals("TF1700")|| (!accDevice.getDeviceName().equals("TF1700")
						&& accDevice.getIsRegistrationDevice()) || "ATTPHOTO".equals(dataJson.getString("table"))
						|| "count".equals(dataJson.getString("type"))
						|| "options".equals(dataJson.getString("type"))
						|| accDevice.getMachineType().shortValue() != 101) {
					DevCQDataBean devCQDataBean = new DevCQDataBean(dataJson);
					accDealDevCQDataBiz.dealDataByCData(devCQDataBean);
				}else{
					// Skipped data still gets the SUCCESS reply below.
					logger.info("Device SN="+dataJson.getString("sn")+" is not a register device,so post data not handle!");
				}
				
			}
			return "{\"retValue\":\"SUCCESS\"}";
		} catch (Exception e) {
			logger.error("exception", e);
			return "{\"retValue\":\"FALSE\"}";
		}
	}
	
	@POST
	@Path("/setWgTestData")
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public String setWgTestData(final JSONObject dataJson) {
		try {
			logger.debug("===== Auto UpLoad WG Test Data ======" + dataJson);
			if (Validator.isNull(dataJson)) {
				return "{\"retValue\":\"FALSE\"}";
			}
			//存入Redis，60秒后过期
			Redis.getInstance().setJson("__opWgTestData_" + dataJson.getString("sn"), dataJson);
			// The set and the expiry are separate calls on the key "__opWgTestData_" plus sn, and
			// each new upload for the same sn applies a fresh 60 s expiry.
			Redis.getInstance().expire("__opWgTestData_" + dataJson.getString("sn"), 60);
			return "{\"retValue\":\"SUCCESS\"}";
		} catch (Exception e) {
			logger.error("exception", e);
			return "{\"retValue\":\"FALSE\"}";
		}
	}
	
	//测试交换机网络，上传信号强度
	@POST
	@Path("/setTestSignal")
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public String setTestSignal(final JSONObject dataJson) {
		try {
			logger.debug("===== Switch Network TestSignal ======" + dataJson);
			if (Validator.isNull(dataJson)) {
				return "{\"retValue\":\"FALSE\"}";
			}
			//存入Redis，60秒后过期
			String data = dataJson.getString("data");
			dataJson.put("CommType", data.split("=")[1]);
			Redis.getInstance().setJson("__opTestSignalData_" + dataJson.getString("sn"), dataJson);
			// Stored like the Wiegand test data, under "__opTestSignalData_" plus sn with a 60 s
			// expiry.
			Redis.getInstance().expire("__opTestSignalData_" + dataJson.getString("sn"), 60);
			return "{\"retValue\":\"SUCCESS\"}";
		} catch (Exception e) {
			logger.error("exception", e);
			return "{\"retValue\":\"FALSE\"}";
		}
	}
}
