/*
 * Spring component implementing the video hooks for pushing an access transaction and removing
 * per-device video settings; both bodies are empty.
 */
package com.zk.acc.innerinvoke;

import com.zk.acc.entity.AccTransaction;
import com.zk.common.aop.annotation.SameSuperClassAnnotation;

import org.springframework.stereotype.Component;

@Component
@SameSuperClassAnnotation
public class AccIvideoInnerInvoke extends AccIvideoInnerInvokeAbstract {
	
	@Override
	public void pushEvent(AccTransaction trans) {
 	}
	@Override
	public void delIvideoControlEntityByDevSn(String devSn) {
	}

}
