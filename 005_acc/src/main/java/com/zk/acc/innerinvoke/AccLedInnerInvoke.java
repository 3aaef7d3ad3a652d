/*
 * Spring component implementing the LED hooks for zone deletion and sending zone person lists;
 * both overrides are empty, so neither call does anything.
 */
package com.zk.acc.innerinvoke;

import com.zk.acc.entity.AccZonePerson;
import com.zk.common.aop.annotation.SameSuperClassAnnotation;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
@SameSuperClassAnnotation
public class AccLedInnerInvoke extends AccLedInnerInvokeAbstract {
	@Override
	public void isDelAccZone( String[] accZoneIds) {
	}
	@Override
	public void sendDataToLed(List<AccZonePerson> accZonePersonList){
	}

}
