/* Stand-in for the product's web platform's form conversion (not in this repository): times and dates as its pages send them. */
package com.zk.host;

import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.apache.struts2.util.StrutsTypeConverter;

import com.opensymphony.xwork2.conversion.TypeConversionException;

/**
 * 表单值转换：java.sql.Time取"HH:mm:ss"或"HH:mm"，java.util.Date取"yyyy-MM-dd HH:mm:ss"或"yyyy-MM-dd"；空串为null
 */
public class DateTimeConverter extends StrutsTypeConverter {

	@Override
	@SuppressWarnings("rawtypes")
	public Object convertFromString(Map context, String[] values, Class toClass) {
		String value = values == null || values.length == 0 ? null : values[0].trim();
		if (value == null || value.isEmpty()) {
			return null;
		}
		boolean time = Time.class.equals(toClass);
		String pattern = time ? (value.length() > 5 ? "HH:mm:ss" : "HH:mm") : (value.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd");
		try {
			Date date = new SimpleDateFormat(pattern).parse(value);
			return time ? new Time(date.getTime()) : date;
		} catch (ParseException e) {
			throw new TypeConversionException(e);
		}
	}

	@Override
	@SuppressWarnings("rawtypes")
	public String convertToString(Map context, Object o) {
		return new SimpleDateFormat(o instanceof Time ? "HH:mm:ss" : "yyyy-MM-dd HH:mm:ss").format(o);
	}
}
