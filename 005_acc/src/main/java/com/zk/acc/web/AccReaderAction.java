/*
 * Handles reader management. getAll narrows the inherited paged query with id lists taken from
 * request parameters. getById prepares the edit page by putting a reader and device-capability
 * flags into request attributes. edit saves a reader and may update a patrol point, and the
 * remaining methods answer name and address uniqueness checks. The bound accReader field carries
 * the submitted form data into each of these.
 */
package com.zk.acc.web;

import com.zk.acc.biz.IAccDeviceOptionBiz;
import com.zk.acc.biz.IAccReaderBiz;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDeviceOption;
import com.zk.acc.entity.AccDoor;
import com.zk.acc.entity.AccReader;
import com.zk.auth.util.AuthOperateUtil;
import com.zk.base.util.InvokeUtil;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.PageUtil;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class AccReaderAction extends CrudAction<AccReader, IAccReaderBiz> {
    @Autowired
    private IAccDeviceOptionBiz accDeviceOptionBiz;

    /**
     * Non-null from construction, so getName and getIp are called on an object even when no reader
     * fields were submitted.
     */
    private AccReader accReader = new AccReader();

    @Override
    public String getAll() {
        // filterIds adds a "not in" clause and findEmpIds an "in" clause on e.id; both pass
        // through toIdList first, so only numeric ids reach the query text.
        String filterPersonIds = request.getParameter("filterIds");
        if (filterPersonIds != null) {
            pager.putConnectHql(" and" + PageUtil.processInConnectHql("not in", "e.id", toIdList(filterPersonIds)));
        }

        String personIds = request.getParameter("findEmpIds");
        if (StringUtils.isNotBlank(personIds)) {
            pager.putConnectHql(" and" + PageUtil.processInConnectHql("in", "e.id", toIdList(personIds)));
        }

        // The default order applies only when getOrderBy returns exactly the empty string.
        if ("".equals(pager.getOrderBy())) {
            pager.setOrderBy("door.id,readerNo");
        }
        entity = accReader;
        return super.getAll();
    }

    @LogRequest(requestParams = "accReader.name")
    public String edit() {
        // When the patrol module is present, updatePointByReaderNo is invoked reflectively on
        // patrolPointBiz with the reader number and name, before the reader itself is saved.
        if (AuthOperateUtil.isExistInSystemModule("patrol")) {
            InvokeUtil.invokeObjMethod("patrolPointBiz", "updatePointByReaderNo", new Class[]{Short.class, String.class}, new Object[]{accReader.getReaderNo(), accReader.getName()}, true);
        }
        String applyTo = request.getParameter("applyTo");
        // A missing applyTo becomes the empty string before it reaches the biz.
        if (Validator.isNull(applyTo)) {
            applyTo = "";
        }
        ((IAccReaderBiz) biz).edit(accReader, applyTo);
        writerRetResult(retStr, msgStr);
        return null;
    }

    /**
     * Takes the reader to edit from the id parameter, or builds a new reader number 2 on the door
     * given by doorId. When both are present and the door is found, the new reader replaces the
     * loaded one.
     */
    public String getById() {
        AccReader tempAccReader = null;
        if (Validator.isNotNull(request.getParameter("id"))) {
            tempAccReader = ((IAccReaderBiz) biz).get(id);
            if (tempAccReader != null) {
                String ext485ReaderFunOn = accDeviceOptionBiz.getOptVal(tempAccReader.getDoor().getDevice().getSn(), "~Ext485ReaderFunOn");
                // noSupportRS485 is set when the device option "~Ext485ReaderFunOn" is blank or
                // "0"; any other value leaves it unset.
                if ((StringUtils.isBlank(ext485ReaderFunOn)) || ext485ReaderFunOn.equals("0")) {
                    request.setAttribute("noSupportRS485", true);
                }
            }
        }

        if (Validator.isNotNull(request.getParameter("doorId"))) {
            AccDoor accDoor = ((IAccReaderBiz) biz).getDoorById(Integer.parseInt(request.getParameter("doorId")));
            if (accDoor != null) {
                tempAccReader = new AccReader();
                tempAccReader.setDoor(accDoor);
                tempAccReader.setReaderNo((short) 2);
            }
        }

        // Both capability blocks need a reader with a door; that door's device is then queried for
        // function-list entries 18, 0 and 1 and for the SupportReaderType option.
        if ((tempAccReader != null) && (tempAccReader.getDoor() != null)) {
            boolean isSupportConfig = ((IAccReaderBiz) biz).getAccSupportFunListVal(tempAccReader.getDoor().getDevice().getId(), 18);
            request.setAttribute("isSupportConfig", Boolean.valueOf(isSupportConfig));
            AccDeviceOption devOpt = accDeviceOptionBiz.getDevOptValueBySnAndName(tempAccReader.getDoor().getDevice().getSn(), "SupportReaderType");
            if (devOpt != null) {
                request.setAttribute("supportReaderType", devOpt.getValue());
            }
        }

        if ((tempAccReader != null) && (tempAccReader.getDoor() != null)) {
            AccDevice accDevice = tempAccReader.getDoor().getDevice();
            if (accDeviceOptionBiz.getAccSupportFunListVal(accDevice.getId().intValue(), 0)) {
                request.setAttribute("readerDisable", Boolean.valueOf(true));
            }

            if (accDeviceOptionBiz.getAccSupportFunListVal(accDevice.getId().intValue(), 1)) {
                request.setAttribute("encrypt", Boolean.valueOf(true));
            }
        }
        request.setAttribute("tempAccReader", tempAccReader);
        request.setAttribute("editPage", Boolean.valueOf(true));
        return "editPage";
    }

    public String getTreeLists() {
        String checkedReaderIds = request.getParameter("checkedReaderIds");
        JSONObject mainJson = ((IAccReaderBiz) biz).getTreeLists(checkedReaderIds);
        printWriter(mainJson);
        return null;
    }

    /**
     * The value written is the negation of biz.isExist, so true means no matching reader was
     * found. When readerName is present, the check runs only if it differs from the bound name;
     * otherwise isExist keeps its previous value.
     */
    public String readerExist() {
        String readerName = request.getParameter("readerName");
        if (readerName != null) {
            if (!accReader.getName().equals(readerName)) {
                isExist = (!((IAccReaderBiz) biz).isExist(this.accReader));
            }
        } else {
            // A non-blank IP sets commType to 4 before the check.
            if (StringUtils.isNotBlank(accReader.getIp())) {
                accReader.setCommType((short) 4);
            }
            isExist = (!((IAccReaderBiz) biz).isExist(this.accReader));
        }
        writerRetResult(isExist);
        return null;
    }

    public String readerCommAddressExist() {
        String devId = request.getParameter("devId");
        // Integer.parseInt throws NumberFormatException for a missing or non-numeric devId, and
        // nothing here catches it.
        writerRetResult(((IAccReaderBiz) biz).isCommAddressExist(accReader, Integer.parseInt(devId)));
        return null;
    }

    /**
     * Rebuilds a comma list from the numeric tokens only: " 3, x,,7 " becomes "3,7", and input
     * with no numbers gives "".
     */
    private static String toIdList(String ids) {
        StringBuilder idList = new StringBuilder();
        for (String token : ids.split(",")) {
            String value = token.trim();
            if (value.length() == 0) {
                continue;
            }
            try {
                long id = Long.parseLong(value);
                if (idList.length() > 0) {
                    idList.append(',');
                }
                idList.append(id);
            } catch (NumberFormatException e) {
                // ids that are not numeric are left out of the list
            }
        }
        return idList.toString();
    }

    public AccReader getAccReader() {
        return accReader;
    }

    public void setAccReader(AccReader accReader) {
        this.accReader = accReader;
    }
}
