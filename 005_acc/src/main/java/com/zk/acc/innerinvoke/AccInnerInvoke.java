/*
 * Spring component implementing delAccDevice with an empty body, so the call does nothing.
 */
package com.zk.acc.innerinvoke;

import com.zk.common.aop.annotation.SameSuperClassAnnotation;

import org.springframework.stereotype.Component;

@Component
@SameSuperClassAnnotation
public class AccInnerInvoke extends AccInnerInvokeAbstract {

	@Override
	public void delAccDevice(String ids) {
	}

}
