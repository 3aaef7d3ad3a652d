/*
 * Spring component registered as the concrete device hook; both edit and del overrides have empty
 * bodies, so calls through the abstract type do nothing.
 */
package com.zk.acc.innerinvoke;

import com.zk.acc.entity.AccDevice;
import com.zk.common.aop.annotation.SameSuperClassAnnotation;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
@SameSuperClassAnnotation
public class AccDeviceInnerInvoke extends AccDeviceInnerInvokeAbstract {
	@Override
	public void edit(AccDevice accDevice, Map<String, Object> message) {
	}
	@Override
	public void del(AccDevice accDevice) {
	}

}
