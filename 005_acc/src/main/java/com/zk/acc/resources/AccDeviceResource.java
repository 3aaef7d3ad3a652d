/*
 * JAX-RS resource under /acc_device that returns a paged device list and fills in per-device
 * option, event and verify-mode data. initDevOption takes a JSON object keyed by device serial,
 * loads the matching devices and passes each device's sub-object to the option service.
 * initDevEventVerify reads comma-separated serials, queries three option values per device, builds
 * a JSON object from the values found and hands it to the event and/or verify-mode service,
 * depending on initType. initPullDevEventVerify gathers the serials of devices with comm type 3,
 * deletes that comm type's event types and verify modes, then calls initDevEventVerify. The
 * services are supplied through setters.
 */
package com.zk.acc.resources;

import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.biz.IAccDeviceEventBiz;
import com.zk.acc.biz.IAccDeviceOptionBiz;
import com.zk.acc.biz.IAccDeviceVerifyModeBiz;
import com.zk.acc.entity.AccDevice;
import com.zk.auth.page.AuthPageUtil;
import com.zk.common.bean.PagerBean;
import com.zk.common.biz.IBaseBiz;
import com.zk.common.util.ClassUtil;
import com.zk.common.util.SQLUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.stereotype.Component;

@Component
@Path("/acc_device")
public class AccDeviceResource {
	/**
	 * JAX-RS注入HttpServletRequest对象
	 */
	@Context
	HttpServletRequest request;

	/**
	 * JAX-RS注入HttpServletResponse对象
	 */
	@Context
	HttpServletResponse response;

	private static Logger logger = Logger.getLogger(AccDeviceResource.class);

	private IAccDeviceBiz accDeviceBiz;

	private IAccDeviceEventBiz accDeviceEventBiz;

	private IAccDeviceVerifyModeBiz accDeviceVerifyModeBiz;

	private IAccDeviceOptionBiz accDeviceOptionBiz;

	private IBaseBiz baseBiz;

	private AccDevice device = new AccDevice();

	private PagerBean pager = new PagerBean();

	@GET
	@Path("/getAll")
	@Produces(MediaType.TEXT_HTML)
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	public String getAll() {
		try {
			// Request parameters are bound onto a fresh AccDevice, used as the filter, and onto a
			// PagerBean. These locals shadow the fields of the same names. The response object is
			// passed to responsePagerData, and this method itself returns null.
			AccDevice device = (AccDevice) ClassUtil.objectToBean(new AccDevice(), request.getParameterMap(),
					null);
			PagerBean pager = (PagerBean) ClassUtil.objectToBean(new PagerBean(), request.getParameterMap(),
					null);
			new AuthPageUtil().responsePagerData(request, response, pager,
					baseBiz, device, null);
		} catch (Exception ex) {
			// Exceptions are only logged, so the caller still gets null.
			logger.error("exception", ex);
		}
		return null;
	}

	@POST
	@Path("/initDevOption")
	@Produces(MediaType.APPLICATION_JSON)
	public String initDevOption(JSONObject jsonObject) {
		try {
			if (jsonObject != null) {
				// Each top-level key is taken as a device serial. For example,
				// {"SN1":{...},"SN2":{...}} gives the list [SN1, SN2].
				Iterator iterator = jsonObject.keys();
				List<Object> devSnList = new ArrayList();
				while (iterator.hasNext()) {
					devSnList.add(String.valueOf(iterator.next()));
				}
				List<AccDevice> devList = this.accDeviceBiz.findByNamedParams(
						SQLUtil.getHQL("acc.commonDataResource.getDevFilterBySnScope"),
						"list", devSnList);
				JSONObject devInfoJson = null;
				for (AccDevice dev : devList) {
					// Only devices whose serial appears exactly as a key are processed.
					if (jsonObject.has(dev.getSn())) {
						devInfoJson = jsonObject
								.getJSONObject(dev.getSn());
						// "DeviceType" is written into the request's own sub-object before that
						// object is handed to addDevOpt.
						devInfoJson.put("DeviceType",
								"acc");
						this.accDeviceOptionBiz.addDevOpt(
								devInfoJson, dev);
					}
				}
			}
			// A null body also reaches this line and reports success. Any exception instead
			// returns the error string below.
			return "{'success':'1'}";
		} catch (Exception ex) {
			logger.error("exception", ex);
		}
		return "{'error':'0'}";
	}

	@POST
	@Path("/initDevEventVerify")
	@Produces(MediaType.APPLICATION_JSON)
	public String initDevEventVerify(JSONObject jsonObject) {
		try {
			// Without devSn, nothing is queried and success is returned.
			String devSn = jsonObject.has("devSn") ? jsonObject
					.getString("devSn") : null;
			if (devSn != null) {
				List<Object> devSnList = new ArrayList();
				// The value is split on commas with no trimming, so "A,B" gives [A, B] but "A, B"
				// gives [A, " B"].
				String[] devSnArray = devSn.split(",");
				for (String sn : devSnArray) {
					devSnList.add(sn);
				}
				// All three queries use the same HQL and differ only in the option name. In each
				// result row, row[1] is the serial and row[0] is the value, as the loops below
				// read them.
				List<Object[]> onlyPFOptList = this.accDeviceBiz
						.findByNamedParams(
								SQLUtil.getHQL("acc.commonDataResource.getDevOptByDevNameAndSn"),
								new String[] { "param", "list" },
								new Object[] { "~IsOnlyRFMachine", devSnList });
				List<Object[]> disableUserOptList = this.accDeviceBiz
						.findByNamedParams(
								SQLUtil.getHQL("acc.commonDataResource.getDevOptByDevNameAndSn"),
								new String[] { "param", "list" },
								new Object[] { "~DisableUserFunOn", devSnList });
				List<Object[]> rEXInputFunList = this.accDeviceBiz
						.findByNamedParams(
								SQLUtil.getHQL("acc.commonDataResource.getDevOptByDevNameAndSn"),
								new String[] { "param", "list" },
								new Object[] { "~REXInputFunOn", devSnList });
				// Everything below depends on ~IsOnlyRFMachine rows existing. If none come back,
				// no device is initialized, even when the other two options have values.
				if (onlyPFOptList.size() > 0) {
					Map<String, String> onlyPFOptMap = new HashMap();
					Map<String, String> disableUserOptMap = new HashMap();
					Map<String, String> rEXInputMap = new HashMap();
					// If a serial appears twice, the later row overwrites the earlier value.
					for (Object[] row : onlyPFOptList) {
						onlyPFOptMap.put(row[1].toString(), row[0].toString());
					}
					for (Object[] row : disableUserOptList) {
						disableUserOptMap.put(row[1].toString(),
								row[0].toString());
					}
					for (Object[] row : rEXInputFunList) {
						rEXInputMap.put(row[1].toString(), row[0].toString());
					}
					List<AccDevice> devList = this.accDeviceBiz.findByNamedParams(
							SQLUtil.getHQL("acc.commonDataResource.getDevFilterBySnScope"),
							"list", devSnList);
					// A missing initType becomes "", which matches no branch, so devInfo is built
					// but not used.
					String initType = jsonObject.has("initType") ? jsonObject
							.getString("initType") : "";
					JSONObject devInfo = null;
					for (AccDevice dev : devList) {
						// A new object for each device keeps one device's options from carrying
						// over to the next.
						devInfo = new JSONObject();
						if (onlyPFOptMap.containsKey(dev.getSn())) {
							devInfo.put("~IsOnlyRFMachine", onlyPFOptMap.get(dev
									.getSn()));
						}
						if (disableUserOptMap.containsKey(dev.getSn())) {
							devInfo.put("~DisableUserFunOn",
									disableUserOptMap.get(dev.getSn()));
						}
						if (rEXInputMap.containsKey(dev.getSn())) {
							devInfo.put("~REXInputFunOn",
									rEXInputMap.get(dev.getSn()));
						}
						if (initType.equals("event")) {
							this.accDeviceEventBiz.addEvent(devInfo, dev);
						} else if (initType.equals("verifyMode")) {
							this.accDeviceVerifyModeBiz.addVerifyMode(devInfo,
									dev);
						} else if (initType.equals("eventVerifyMode")) {
							// "eventVerifyMode" runs both services, events first.
							this.accDeviceEventBiz.addEvent(devInfo, dev);
							this.accDeviceVerifyModeBiz.addVerifyMode(devInfo,
									dev);
						}
					}
				}
			}
			return "{'success':'1'}";
		} catch (Exception ex) {
			logger.error("exception", ex);
		}
		return "{'error':'0'}";
	}

	@POST
	@Path("/initPullDevEventVerify")
	@Produces(MediaType.APPLICATION_JSON)
	public String initPullDevEventVerify() {
		try {
			JSONObject jsonObject = new JSONObject();
			// The HQL template is formatted with comm type 3.
			List<String> snList = this.accDeviceBiz.find(String.format(SQLUtil
					.getHQL("acc.deviceResource.getPullDev"), Short.valueOf((short) 3)),
					new Object[0]);
			// The deletes run before the empty-list check. With no pull devices, the rows are
			// still removed, and initDevEventVerify gets an empty object and returns success.
			this.accDeviceEventBiz.deleteEventTypeByCommType((short) 3);
			this.accDeviceVerifyModeBiz.deleteVerifyModeByCommType((short) 3);
			if (snList.size() > 0) {
				// List.toString gives "[A, B]". Removing spaces turns it into "[A,B]", and
				// substring strips the brackets to give "A,B", the format split(",") expects.
				// Spaces inside a serial are removed as well.
				String sns = snList.toString().replace(" ", "");
				jsonObject.put("devSn", sns.substring(1, sns.length() - 1));
				jsonObject.put("initType", "eventVerifyMode");
			}
			// initDevEventVerify catches its own exceptions, so its result is returned as is.
			return initDevEventVerify(jsonObject);
		} catch (Exception ex) {
			logger.error("exception", ex);
		}
		return "{'error':'0'}";
	}

	public void setAccDeviceBiz(IAccDeviceBiz accDeviceBiz) {
		this.accDeviceBiz = accDeviceBiz;
	}

	public void setBaseBiz(IBaseBiz baseBiz) {
		this.baseBiz = baseBiz;
	}

	public IAccDeviceEventBiz getAccDeviceEventBiz() {
		return this.accDeviceEventBiz;
	}

	public void setAccDeviceEventBiz(IAccDeviceEventBiz accDeviceEventBiz) {
		this.accDeviceEventBiz = accDeviceEventBiz;
	}

	public IAccDeviceVerifyModeBiz getAccDeviceVerifyModeBiz() {
		return this.accDeviceVerifyModeBiz;
	}

	public void setAccDeviceVerifyModeBiz(
			IAccDeviceVerifyModeBiz accDeviceVerifyModeBiz) {
		this.accDeviceVerifyModeBiz = accDeviceVerifyModeBiz;
	}

	public IAccDeviceOptionBiz getAccDeviceOptionBiz() {
		return this.accDeviceOptionBiz;
	}

	public void setAccDeviceOptionBiz(IAccDeviceOptionBiz accDeviceOptionBiz) {
		this.accDeviceOptionBiz = accDeviceOptionBiz;
	}
}
