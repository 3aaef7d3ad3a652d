/*
 * Spring component whose delAccDevice override has an empty body, so calls here with a list of
 * device serial numbers change nothing.
 */
package com.zk.acc.innerinvoke.api;

import com.zk.api.innerinvoke.AccInnerInvokeApiAbstract;
import com.zk.common.aop.annotation.SameSuperClassAnnotation;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
@SameSuperClassAnnotation
public class AccInnerInvokeApi extends AccInnerInvokeApiAbstract {
    @Override
    public void delAccDevice(List<String> devSnList) {
    }
}
