/*
 * Grants or removes access levels for persons identified by their pins. The result code from
 * IAccPersonApiBiz goes into "ret", and "data" is left as an empty string. Both methods first turn
 * pins into person ids with getPersonId. They stop with LEVELID_PIN_ISNULL when either argument is
 * empty, or with PERSONID_ISNULL when no ids result.
 */
package com.zk.acc.resources.api;

import com.zk.acc.biz.api.IAccPersonApiBiz;
import com.zk.api.resource.IAccResourceApi;
import com.zk.common.util.Validator;

import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AccPersonApi {
    @Autowired
    private IAccPersonApiBiz accPersonApiBiz;

    public JSONObject addPersonLevel(String levelIds, String pins) throws Exception {
        JSONObject dataJson = new JSONObject();
        if (Validator.isNotNull(levelIds) && Validator.isNotNull(pins)) {
            String personIds = accPersonApiBiz.getPersonId(pins);
            if (Validator.isNotNull(personIds)) {
                // ret holds whatever addPersonLevel returns for the resolved person-id string.
                dataJson.put("ret", accPersonApiBiz.addPersonLevel(levelIds, personIds));
            } else {
                dataJson.put("ret", IAccResourceApi.PERSONID_ISNULL);
            }
        } else {
            dataJson.put("ret", IAccResourceApi.LEVELID_PIN_ISNULL);
        }
        dataJson.put("data", "");
        return dataJson;
    }


    /**
     * Validates and resolves ids exactly as addPersonLevel does, then hands the level and person
     * ids to immeDelPersonLevel.
     */
    public JSONObject immeDelPersonLevel(String levelIds, String pins) throws Exception {
        JSONObject dataJson = new JSONObject();
        if (Validator.isNotNull(levelIds) && Validator.isNotNull(pins)) {
            String personIds = accPersonApiBiz.getPersonId(pins);
            if (Validator.isNotNull(personIds)) {
                dataJson.put("ret", accPersonApiBiz.immeDelPersonLevel(levelIds, personIds));
            } else {
                dataJson.put("ret", IAccResourceApi.PERSONID_ISNULL);
            }
        } else {
            dataJson.put("ret", IAccResourceApi.LEVELID_PIN_ISNULL);
        }
        dataJson.put("data", "");
        return dataJson;
    }


}
