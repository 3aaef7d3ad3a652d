/* Stand-in for the product's web platform (com.zk.cmd, device command builders), which is not in this repository: only what the acc module calls. It only writes command lines; it commands no device itself. */
package com.zk.cmd.protocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 发往一台设备(CmdDigest)的命令行, 一条记录一行:
 * "DATA UPDATE user Pin=1\tCardNo=123\tName=Tom", "DATA DELETE firstcard Pin=1", "DATA DELETE DSTSetting *"(整表),
 * "SET OPTIONS Door1MaskFlag=0,Door2MaskFlag=0", "CONTROL DEVICE 1 1 2 5"
 */
public class CmdEgg {
	public static final String UPDATE = "UPDATE";
	public static final String DELETE = "DELETE";

	private final CmdDigest cmdDigest;
	private final List<String> cmdList = new ArrayList<String>();

	public CmdEgg(CmdDigest cmdDigest) {
		this.cmdDigest = cmdDigest;
	}

	/** 表的一条记录: nameValues 为 字段名, 值, 字段名, 值...; 值为 null 的字段不写, 没有字段时写 "*" */
	public CmdEgg data(String op, String table, Object... nameValues) {
		String fields = join(nameValues, "\t");
		return add(String.format("DATA %s %s %s", op, table, fields.isEmpty() ? "*" : fields));
	}

	/** 设备选项: 选项名, 值, 选项名, 值... */
	public CmdEgg options(Object... nameValues) {
		return add("SET OPTIONS " + join(nameValues, ","));
	}

	public CmdEgg add(String cmd) {
		cmdList.add(cmd);
		return this;
	}

	private static String join(Object[] nameValues, String sep) {
		StringBuilder buf = new StringBuilder();
		for (int i = 0; i + 1 < nameValues.length; i += 2) {
			Object value = nameValues[i + 1];
			if (value == null) {
				continue;
			}
			if (value instanceof Boolean) {
				value = (Boolean) value ? 1 : 0;
			}
			if (buf.length() > 0) {
				buf.append(sep);
			}
			buf.append(nameValues[i]).append('=').append(value);
		}
		return buf.toString();
	}

	public CmdDigest getCmdDigest() {
		return cmdDigest;
	}

	public List<String> getCmdList() {
		return cmdList;
	}

	@Override
	public String toString() {
		return String.join("\r\n", cmdList);
	}
}
