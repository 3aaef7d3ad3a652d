/*
 * Serializable holder pairing one device with a list of per-door states. The list starts empty,
 * and callers append to the list that getDoorStateBeanList returns; the setter replaces it. In
 * AccRTMonitorBiz, each DoorStateBean gets its id, name and door number from the door, connect as
 * a number, and sensor, relay and alarm as translated display text rather than raw codes.
 */
package com.zk.acc.bean;

import com.zk.acc.entity.AccDevice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 实时监控数据：一台设备和它各个门的当前状态
 */
public class AccDevRTMonitorDataBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**设备**/
	private AccDevice device;

	/**门状态**/
	private List<DoorStateBean> doorStateBeanList = new ArrayList<DoorStateBean>();

	public AccDevRTMonitorDataBean() {
	}

	public AccDevRTMonitorDataBean(AccDevice device) {
		this.device = device;
	}

	public AccDevice getDevice() {
		return device;
	}

	public void setDevice(AccDevice device) {
		this.device = device;
	}

	public List<DoorStateBean> getDoorStateBeanList() {
		return doorStateBeanList;
	}

	public void setDoorStateBeanList(List<DoorStateBean> doorStateBeanList) {
		this.doorStateBeanList = doorStateBeanList;
	}

	/**
	 * 门的当前状态(取自设备状态缓存 DEV_RTMONITOR_STATE_序列号)
	 * connect:设备连接状态(0 离线，1 在线，2 禁用)
	 * sensor:门磁状态，relay:继电器(锁)状态，alarm:报警状态
	 */
	public static class DoorStateBean implements Serializable {

		private static final long serialVersionUID = 1L;

		/**门ID**/
		private Integer id;

		/**门名称**/
		private String name;

		/**门编号**/
		private Short doorNo;

		/**设备连接状态**/
		private Short connect;

		/**门磁状态**/
		private String sensor;

		/**继电器状态**/
		private String relay;

		/**报警状态**/
		private String alarm;

		public DoorStateBean() {
		}

		/**
		 * Fills only the identity fields; connect, sensor, relay and alarm stay null until they
		 * are set.
		 */
		public DoorStateBean(Integer id, String name, Short doorNo) {
			this.id = id;
			this.name = name;
			this.doorNo = doorNo;
		}

		public Integer getId() {
			return id;
		}

		public void setId(Integer id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public Short getDoorNo() {
			return doorNo;
		}

		public void setDoorNo(Short doorNo) {
			this.doorNo = doorNo;
		}

		public Short getConnect() {
			return connect;
		}

		public void setConnect(Short connect) {
			this.connect = connect;
		}

		public String getSensor() {
			return sensor;
		}

		public void setSensor(String sensor) {
			this.sensor = sensor;
		}

		public String getRelay() {
			return relay;
		}

		public void setRelay(String relay) {
			this.relay = relay;
		}

		public String getAlarm() {
			return alarm;
		}

		public void setAlarm(String alarm) {
			this.alarm = alarm;
		}
	}

}
