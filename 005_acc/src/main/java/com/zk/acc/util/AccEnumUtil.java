/*
 * Maps numeric monitor states to i18n message keys, image names and colors for real-time display.
 * Each enum has a static getValue that scans its constants by index and returns null when none
 * matches, then indexes a value array by sub-state where one exists. Alarm and DoorImage first
 * reduce a raw alarm bit mask to a second-level index, each with its own bit priority, and use the
 * alarm level as the first array index.
 */
package com.zk.acc.util;

public class AccEnumUtil{
	
	// 传感器「0：无传感器，1：常闭，2：常开」0 之前版本不会上传传感器状态（默认无传感器）
	// 状态「0-未知 1-闭 2-开 3-未知」
	/**
	 * 传感器状态枚举
	 */
	public enum Sensor {
			//OFFLINE  0 
		OFFLINE(new String[] { "${acc_rtMonitor_unknown}" }, 0), 
			//ONLINE  1
		ONLINE(new String[] { "${acc_rtMonitor_noSensor}", "${common_close}", "${common_open}" }, 1),
			//DISABLE 2
		DISABLE(new String[] { "${acc_rtMonitor_unknown}" }, 2);

		private String[] values;
		private int index;

		private Sensor(String[] values, int index) {
			this.values = values;
			this.index = index;
		}

		/**
		 * Offline and disabled hold one entry, so valueIndex is ignored for them. Online takes 0,
		 * 1 or 2, and a larger value throws ArrayIndexOutOfBoundsException.
		 */
		public static String getValue(int index, int valueIndex) {
			for (Sensor c : Sensor.values()) {
				if (c.getIndex() == index) {
					return c.values.length == 1 ? c.values[0] : c.values[valueIndex];
				}
			}
			return null;
		}

		public int getIndex() {
			return index;
		}

		public String[] getValues() {
			return values;
		}
	}
	
	/**
	 * 继电器状态枚举
	 */
	public enum Relay {
			//OFFLINE  0 
		OFFLINE(new String[] { "${acc_rtMonitor_unknown}" }, 0), 
			//ONLINE  1
		ONLINE(new String[] { "${common_close}", "${common_open}" }, 1),
			//DISABLE 2
		DISABLE(new String[] { "${acc_rtMonitor_unknown}" }, 2);

		private String[] values;
		private int index;

		private Relay(String[] values, int index) {
			this.values = values;
			this.index = index;
		}

		/**
		 * Same lookup as Sensor, but online has only two entries: close at 0 and open at 1.
		 */
		public static String getValue(int index, int valueIndex) {
			for (Relay c : Relay.values()) {
				if (c.getIndex() == index) {
					return c.values.length == 1 ? c.values[0] : c.values[valueIndex];
				}
			}
			return null;
		}

		public int getIndex() {
			return index;
		}

		public String[] getValues() {
			return values;
		}
	}
	
	/**
	 * 报警状态枚举
	 */
	public enum Alarm {
		/**
		 * 离线
		 */
		OFFLINE(new String[][] { { "${common_none}" }, { "${common_none}"}}, 0),
		/**
		 * 在线，第一维为报警等级，第二维为报警类型
		 */
		ONLINE(new String[][] { 
						{ "${common_none}", "${acc_rtMonitor_alarm}", "${acc_rtMonitor_openTimeout}" },
						{ "${common_none}", "${acc_rtMonitor_openForce}", "${acc_rtMonitor_tamper}", "${acc_rtMonitor_duressPwdOpen}", "${acc_rtMonitor_duressFingerOpen}", "${acc_rtMonitor_duressOpen}", "${acc_rtMonitor_openTimeout}", "${acc_newEventNo_58}","${acc_newEventNo_54}","${acc_newEventNo_55}","${acc_newEventNo_56}","${acc_newEventNo_57}", "${acc_newEventNo_106}", "${acc_newEventNo_107}" }}, 1), 
		/**
		 * 未知 2
		 */
		DISABLE(new String[][] { { "${acc_rtMonitor_unknown}" }, { "${acc_rtMonitor_unknown}" }}, 2);

		/**
		 * Indexed as values[alarm level][alarm type]; online has three types at level 0 and
		 * fourteen at level 1.
		 */
		private String[][] values;
		private int index;

		private Alarm(String[][] values, int index) {
			this.values = values;
			this.index = index;
		}
		
		/**
		 * 获取报警类型的值(由设备34状态根据不同的pullType定义的文件中获取对应的报警类型)
		 * @param alarmLevel 报警等级
		 * @param alarm 报警信息
		 * @return
		 */
		public static int getAlarmType(int alarmLevel, int alarm){
			// At level 0, bit 16 gives 2 (open timeout) whatever else is set, any other positive
			// value gives 1, and 0 stays 0.
			if (alarmLevel == 0) {
				if (alarm > 0 && (alarm & 16) != 16){
					return 1;
				}
				if((alarm & 16) == 16){
					return 2;
				}
				return alarm;
			} else {
				// Other levels take the first set bit in a fixed order: bits 2 and 3 together give
				// 5, then bits 3, 2, 1, 0, 4, 8 to 12, 5 and 6 are tested in turn. So 0x0C gives
				// 5, and 0x11 gives 1 because bit 0 is tested before bit 4.
				if (((alarm & 8) == 8) && ((alarm & 4) == 4)) { //2、3
					return 5;
				}
				if ((alarm & 8) == 8) { 						//3
					return 4;
				}
				if ((alarm & 4) == 4) { 						//2
					return 3;
				}
				if ((alarm & 2) == 2) { 						//1
					return 2;
				}
				if ((alarm & 1) == 1) { 						//0
					return 1;
				}
				if ((alarm & 0x10) == 16) { 					//4（从0开始计数）
					return 6;
				}
				if ((alarm & 0x100) == 256) { 					//8
					return 7;
				}
				if ((alarm & 0x200) == 512) { 					//9
					return 8;
				}
				if ((alarm & 0x400) == 1024) { 					//10
					return 9;
				}
				if ((alarm & 0x800) == 2048) { 					//11
					return 10;
				}
				if ((alarm & 0x1000) == 4096) { 				//12
					return 11;
				}
				if ((alarm & 0x20) == 32) { 					//5
					return 12;
				}
				if ((alarm & 0x40) == 64) { 					//6
					return 13;
				}
			}
			return 0;
		}

		/**
		 * Offline and disabled ignore the level. Online reads values[alarmLevel][type], so
		 * alarmLevel must be 0 or 1. For example, online at level 1 with alarm 0x0C gives type 5,
		 * the duress-open key.
		 */
		public static String getValue(int index, int alarmLevel, int alarmIndex) {
			for (Alarm c : Alarm.values()) {
				if (c.getIndex() == index) {
					// 离线和未知
					if(index == 0 || index == 2){
						return c.values[0][0];
					}else{
					// 在线
						alarmIndex = getAlarmType(alarmLevel, alarmIndex);
						return c.values[alarmLevel][alarmIndex];
					}
				}
			}
			return null;
		}

		public int getIndex() {
			return index;
		}

		public String[][] getValues() {
			return values;
		}
	}
	

	/**
	 * 门图片枚举
	 */
	public enum DoorImage {
		/**
		 * 离线
		 */
		OFFLINE(new String[][][][] { { { { "offline", "offline_to_device", } } } }, 0),
		/**
		 * 在线
		 */
		ONLINE(new String[][][][] { { 	// 正常状态图标 传感器（0），继电器（1）
						{{ "nosensor_old", "closed_old", "opened_old" }, { "nosensor_old", "closed_old", "opened_old" } },
						// 报警状态图标 传感器（0），继电器（1）
						{ { "alarm_nosensor_old", "alarm_closed_old", "alarm_opened_old" }, { "alarm_nosensor_old", "alarm_closed_old", "alarm_opened_old" } },
						// 超时开门状态图标 传感器（0），继电器（1）
						{ { "open_timeout_old", "alarm_timeout_closed_old", "open_timeout_old" }, { "open_timeout_old", "open_timeout_old", "open_timeout_old" } } },
						{ 
						// 正常状态图标 传感器（0），继电器（1）
						{ { "nosensor", "closed", "opened" }, { "nosensor_unlocked", "closed_unlocked", "opened_unlocked" } },
						// 报警状态图标 传感器（0），继电器（1）
						{ { "alarm_nosensor", "alarm_closed", "alarm_opened" }, { "alarm_nosensor_unlocked", "alarm_closed_unlocked", "alarm_opened_unlocked" } },
						// 超时开门状态图标 传感器（0），继电器（1）
						{ { "alarm_nosensor", "alarm_timeout_closed", "alarm_timeout_opened" }, { "alarm_nosensor_unlocked", "alarm_timeout_closed_unlocked", "alarm_timeout_opened_unlocked" } },
						// 拆除报警状态图标 传感器（0），继电器（1）
						{ { "alarm_nosensor_cutout", "alarm_closed_cutout", "alarm_opened_cutout" }, { "alarm_nosensor_cutout", "alarm_closed_cutout", "alarm_opened_cutout" } },
						// 直流电事件报警状态图标(通电状态) 传感器（0），继电器（1）
						{ { "alarm_nosensor_poweroff", "alarm_closed_poweroff", "alarm_opened_poweroff" }, { "alarm_nosensor_poweroff", "alarm_closed_poweroff", "alarm_opened_poweroff" } } } }, 1),
		/**
		 * 未知
		 */
		DISABLE(new String[][][][] { { { { "disabled", "disabled" } } } }, 2),
		/**
		 * 锁定状态
		 */
		LOCK(new String[][][][] { { { { "alwayslocked" } } } }, 3);

		/**
		 * Indexed as [alarm level][alarm state][relay][sensor]. Online level 0 has three alarm
		 * states and level 1 has five, and the sensor column follows Sensor's order of none,
		 * closed, open.
		 */
		private String[][][][] values;
		private int index;

		private DoorImage(String[][][][] values, int index) {
			this.values = values;
			this.index = index;
		}

		// 由报警位得到图标的报警状态下标
		private static int getAlarmState(int alarmLevel, int alarmIndex) {
			if (alarmLevel != 0) {
				if ((alarmIndex & 0x40) == 64) {  		// 6
					return 4;
				} else if ((alarmIndex & 0x20) == 32) { // 5
					return 3;
				} else if ((alarmIndex & 0x10) == 16) { // 4
					return 2;
				} else if ((alarmIndex & 0xf) != 0) { 	// 0-3
					return 1;
				} else if (((alarmIndex >> 8) & 0x1f) != 0) { // 8-12
					return 1;
				}
			} else {
				if ((alarmIndex & 0xf) != 0) { 			// 0-3
					return 1;
				} else if ((alarmIndex & 0x10) == 16) { // 4
					return 2;
				} else if ((alarmIndex & 0x20) == 32) { // 5
					return 1;
				} else if ((alarmIndex & 0x40) == 64) { // 6
					return 1;
				}
			}
			// 未知返回0
			return 0;
		}

		/**
		 * devOnline picks the constant, and index is the door state. Door state 3 on an online
		 * device gives the locked image, and door state 0 gives OFFLINE's second image, while
		 * offline or disabled devices get their first image. Otherwise the online table is used:
		 * for example, level 1, alarm 0x10, relay 0 and sensor 2 give alarm state 2 and
		 * "alarm_timeout_opened".
		 */
		public static String getValue(int index, int devOnline, int alarmLevel, int alarmIndex, int relayIndex, int sensorIndex) {
			if (devOnline == 1 && index  == 3) {
				return LOCK.values[0][0][0][0];
			}
			for (DoorImage c : DoorImage.values()) {
				if (c.getIndex() == devOnline) {
					// 离线和未知
					if (devOnline == 0 || devOnline == 2) {
						return c.values[0][0][0][0];
					} else if (devOnline == 1 && index == 0) {
						return OFFLINE.values[0][0][0][1];
					} else {
						// 在线
						alarmIndex = getAlarmState(alarmLevel, alarmIndex);
						return c.values[alarmLevel][alarmIndex][relayIndex][sensorIndex];
					}
				}
			}
			return null;
		}

		public int getIndex() {
			return index;
		}

		public String[][][][] getValues() {
			return values;
		}
	}
	
	/**
	 * 辅助输入点图片枚举
	 */
	public enum AuxInImage {
		OFFLINE(new String[] { "off" }, 0), 
		ONLINE(new String[] { "on" }, 1),
		DISABLE(new String[] { "disable" }, 2);

		private String[] values;
		private int index;

		private AuxInImage(String[] values, int index) {
			this.values = values;
			this.index = index;
		}

		public static String getValue(int index) {
			return getValue(index, 0);
		}

		/**
		 * Each constant has only one image, so only valueIndex 0 works; the one-argument form
		 * passes 0.
		 */
		public static String getValue(int index, int valueIndex) {
			for (AuxInImage c : AuxInImage.values()) {
				if (c.getIndex() == index) {
					return c.values[valueIndex];
				}
			}
			return null;
		}

		public int getIndex() {
			return index;
		}

		public String[] getValues() {
			return values;
		}
	}

	/**
	 * 辅助输出点图片枚举
	 */
	public enum AuxOutImage {
		OFFLINE(new String[] { "off" }, 0), 
		ONLINE(new String[] { "on" }, 1),
		DISABLE(new String[] { "disable" }, 2);

		private String[] values;
		private int index;

		private AuxOutImage(String[] values, int index) {
			this.values = values;
			this.index = index;
		}

		public static String getValue(int index) {
			return getValue(index, 0);
		}

		/**
		 * Same lookup as AuxInImage.
		 */
		public static String getValue(int index, int valueIndex) {
			for (AuxOutImage c : AuxOutImage.values()) {
				if (c.getIndex() == index) {
					return c.values[valueIndex];
				}
			}
			return null;
		}

		public int getIndex() {
			return index;
		}

		public String[] getValues() {
			return values;
		}
	}
	
	/**
	 * 事件等级颜色
	 */
	public enum EventLevelColor {
		/**
		 * 普通，绿色
		 */
		LEVEL0("green", 0), 
		/**
		 * 一般，橙色
		 */
		LEVEL1("#E57A14", 1),
		/**
		 * 严重、危急，红色
		 */
		LEVEL2("red", 2);

		private String value;
		private int index;

		private EventLevelColor(String value, int index) {
			this.value = value;
			this.index = index;
		}

		/**
		 * Returns the color for event level 0, 1 or 2; any other level gives null.
		 */
		public static String getValue(int index) {
			for (EventLevelColor c : EventLevelColor.values()) {
				if (c.getIndex() == index) {
					return c.value;
				}
			}
			return null;
		}

		public String getValue() {
			return value;
		}

		public int getIndex() {
			return index;
		}
	}

	/**
	 * 读卡器状态枚举
	 */
	public enum ReaderState {
		IN("${common_in}", 0), 
		OUT("${common_out}", 1),
		NO("${common_none}", 2);

		private String value;
		private int index;

		private ReaderState(String value, int index) {
			this.value = value;
			this.index = index;
		}

		/**
		 * Maps 0, 1 and 2 to the message keys for in, out and none.
		 */
		public static String getValue(int index) {
			for (ReaderState c : ReaderState.values()) {
				if (c.getIndex() == index) {
					return c.value;
				}
			}
			return null;
		}

		public String getValue() {
			return value;
		}

		public int getIndex() {
			return index;
		}
	}
}
