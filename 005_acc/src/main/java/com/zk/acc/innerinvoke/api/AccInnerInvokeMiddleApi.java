/*
 * Handles a device-deletion request given as an ids string: IAccDevApiBiz turns the ids into
 * serial numbers, and that list goes to the injected AccInnerInvokeApiAbstract bean's
 * delAccDevice.
 */
package com.zk.acc.innerinvoke.api;

import com.zk.acc.biz.api.IAccDevApiBiz;
import com.zk.acc.innerinvoke.AccInnerInvokeAbstract;
import com.zk.api.innerinvoke.AccInnerInvokeApiAbstract;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AccInnerInvokeMiddleApi extends AccInnerInvokeAbstract {
    @Autowired
    private AccInnerInvokeApiAbstract accInnerInvokeApi;

    @Autowired
    private IAccDevApiBiz accDevApiBiz;

    @Override
    public void delAccDevice(String ids) {
        List<String> devSnList = accDevApiBiz.getSnById(ids);
        accInnerInvokeApi.delAccDevice(devSnList);
    }
}
