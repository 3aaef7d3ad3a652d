/*
 * Accepts an authorization number only if the license library reports it legal and its limitModule
 * equals the module decoded from the SN. On success the number is saved to the config section
 * license_info, under the key that getModel returns for that module.
 */
package com.zk.util;

import java.util.Map;

import org.xvolks.jnative.exceptions.NativeException;

/**
 * 比较SN号与授权编号：授权编号须经授权库（checklic.dll）验证合法，且与SN号的授权模块一致，
 * 合法时保存到attsite.ini的[license_info]
 */
public class CompareSnAndAuthNumber {

	public static Boolean compareSnAndAuthNumber(String snStr, String authNumber) throws NativeException, IllegalAccessException {
		Integer retVal = LicenseUtil.checkLicenseLegal(authNumber).get("retVal");
		if (retVal == null || retVal <= 0) {
			return false;
		}
		Map<String, Integer> authInfo = LicenseUtil.checkByLicense(authNumber);
		Integer module = authInfo.get("limitModule");
		// Integer.equals makes an SN without a limitModule fail the match.
		if (module == null || module <= 0 || !module.equals(LicenseUtil.checkByLicense(snStr).get("limitModule"))) {
			return false;
		}
		ConfigFile.setValue(0, "license_info", LicenseUtil.getModel(module), authNumber);
		return true;
	}
}
