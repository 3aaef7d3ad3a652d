/*
 * Declares the commands exchanged with an access-control device, extending IDevCmdBiz. Every
 * method takes the target AccDevice first. Many void methods come in set and del pairs that push
 * or remove one kind of data: linkage, interlock, anti-passback, WG formats, door and reader
 * properties, cards, levels, first-person-open groups, combinations and DST. Methods returning
 * int, Integer, boolean or a list hand a result back from the call.
 */
package com.zk.acc.biz;

import com.zk.acc.bean.AccCombOpenDoorOptBean;
import com.zk.acc.bean.AccLevelOptBean;
import com.zk.acc.bean.AccSendLinkageOptBean;
import com.zk.acc.entity.AccAuxIn;
import com.zk.acc.entity.AccAuxOut;
import com.zk.acc.entity.AccDSTime;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDoor;
import com.zk.acc.entity.AccReader;
import com.zk.bll.biz.IDevCmdBiz;
import com.zk.cmd.inputiosetting.CmdInputIOSetting;
import com.zk.pers.entity.PersWiegandFmt;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface IAccDevCmdBiz extends IDevCmdBiz {

    /**
     * Linkage rules are sent as AccSendLinkageOptBean entries, but delLinkageFromDev picks what to
     * remove by Integer event types rather than by bean.
     */
    public void setLinkageToDev(final AccDevice accDev, final List<AccSendLinkageOptBean> linkageoptList);

    public void delLinkageFromDev(final AccDevice accDev, final Collection<Integer> eventTypes);

    /**
     * The interlock and anti-passback modes are passed as one short each, and their del
     * counterparts take only the device.
     */
    public void setInterlockToDev(final AccDevice accDev, final short interlock);

    public void delInterlockFromDev(final AccDevice accDev);

    public void setAntiPassbackToDev(final AccDevice accDev, final short antiPassback);

    public void delAntiPassbackFromDev(final AccDevice accDev);

    /**
     * The three WG-format setters differ in input. setDefWGFmtToDev and setWgFmtToDev take
     * collections of field maps, while setDefWGFmtTableToDev takes PersWiegandFmt entities.
     */
    public void setDefWGFmtToDev(final AccDevice accDev, final Collection<Map<String, Object>> wgFmt);

    public void setDefWGFmtTableToDev(final AccDevice accDev, final List<PersWiegandFmt> wgFmtList);

    public void setWgFmtToDev(final AccDevice accDev, final Collection<Map<String, Object>> wgFmt);

    public void setDoorPropertyToDev(final AccDevice accDev, final List<AccDoor> accDoorList);

    public void setReaderPropertyToDev(final AccDevice accDev, final List<AccReader> accReaderList);

    /**
     * Binds one WG format to one Integer reader number. delReaderWGFormat further down removes it
     * by a Short reader number.
     */
    public void setDoorReaderWGFormatToDev(final AccDevice accDev, final Integer readerNo, final PersWiegandFmt wgFmt);

    public void setAuxInToDev(final AccDevice accDev, final List<AccAuxIn> auxInList);

    public void setAuxOutToDev(final AccDevice accDev, final List<AccAuxOut> auxOutList);

    /**
     * Takes nothing besides the device, so anything it sends must come from the AccDevice object
     * or from the implementation.
     */
    public void setDevPropertyToDev(final AccDevice accDev);

    public void setDevParametersToDev(final AccDevice accDev, final Map<String, Object> paramBean);

    public void setDoorParametersToDev(final AccDevice accDev, final Collection<Map<String, Object>> doorParameter);

    public void setLockParameterToDoor(final AccDevice accDev, final List<Short> lockList);

    public void setDoorOptToDev(final AccDevice accDev, final Collection<Map<String, Object>> accOptScopes);

    /**
     * Card commands pass persons and cards as String maps. delCardNoFromDev removes by card number
     * alone, while delPersonCardNoFromDev needs the person-and-card maps.
     */
    public void setPersonMulCardToDev(final AccDevice accDev, final Collection<Map<String, String>> personIdAndCardNo);

    public void setPersonCardNoToDev(final AccDevice accDev, final Collection<Map<String, String>> optData);

    public void delCardNoFromDev(final AccDevice accDev, final Collection<String> cardNoes);

    public void delPersonCardNoFromDev(final AccDevice accDev, final Collection<Map<String, String>> personIdAndCardNo);

    /**
     * Levels are sent as AccLevelOptBean entries but deleted by String level ids.
     */
    public void setLevelToDev(final AccDevice accDev, final List<AccLevelOptBean> adminLevelOptList);

    public void delLevelFromDev(final AccDevice accDev, final Collection<String> levelIds);

    /**
     * Set the user group for the first user to open the door.
     *
     * @param accDev
     * @param groupNo
     * @param personIdAndCardNoList
     */
    public void setFirstPersonOpenToDev(final AccDevice accDev, final Short groupNo, final Collection<Map<String, Object>> personIdAndCardNoList);
    /**
     * Set the user group for the first user to open the door and synchronize to the device.
     *
     * @param accDev
     * @param groupNo
     * @param personIdAndCardNoList
     */
    public void syncFirstPersonOpenToDev(final AccDevice accDev, final Short groupNo, final Collection<Map<String, Object>> personIdAndCardNoList);

    /**
     * First-person-open data can be removed per person with String ids, or per whole group with
     * Short group numbers, matching the Short groupNo the setters above take.
     */
    public void delFirstPersonOpenPersonFromDev(final AccDevice accDev, final Collection<String> personIds);

    public void delFirstPersonOpenFromDev(final AccDevice accDev, final Collection<Short> groupNos);

    /**
     * Add a combined group command to the device
     *
     * @param accDev
     * @param pollingNum
     * @param combNo
     * @param doorIds
     */
    public void addGroupCmdByCombOpenToDev(final AccDevice accDev, final int pollingNum, final Short combNo, final Collection<Integer> doorIds);

    /**
     * Delete the interlocking combination
     *
     * @param accDev
     * @param combOpenOpt
     */
    public void delCombOpenFromDev(final AccDevice accDev, final AccCombOpenDoorOptBean combOpenOpt);

    /**
     * Delete all first-person open commands
     *
     * @param accDev
     */
    public void delFirstPersonOpenOptFromDev(final AccDevice accDev);

    /**
     * Delete all combination commands
     *
     * @param accDev
     */
    public void delCombOpenOptFromDev(final AccDevice accDev);

    /**
     * table names the device data table as a raw String; the signature enforces no fixed set of
     * names.
     */
    public void clearDataByTableFromDev(final AccDevice accDev, final String table);

    /**
     * The getTableDataFromDev overloads differ in their arguments. This one has a wait flag and no
     * row range, while the next takes first and last row indexes as Strings; both share the
     * timeout flag.
     */
    public int getTableDataFromDev(final AccDevice accDev, final String table, final boolean wait, final boolean isSendToNewThreadIfTimeOut);

    public int getTableDataFromDev(final AccDevice accDev, final String table, final String firstRowIndex,
            final String lastRowIndex, final boolean isSendToNewThreadIfTimeOut);

    /**
     * One method covers both directions for a card's verify data, switched by isDel.
     */
    public int issueVerifyParamToDev(final AccDevice dev, final String cardNo, final String tempData, final boolean isDel);

    public void setLoseCardToDev(final AccDevice accDev, final Collection<String> cardNoes);

    public void delLoseCardFromDev(final AccDevice accDev, final Collection<String> cardNoes);

    /**
     * getOptions reads one named option and returns an int. getOptFromDev returns a list of
     * Integer values for an option type and a device number.
     */
    public int getOptions(final AccDevice dev, final String optName, final int optType);

    public List<Integer> getOptFromDev(final AccDevice dev, final int optType, final int devNo);

    /**
     * bioTypes is int varargs, so callers may pass none, one or several types.
     */
    public int updateFirmVer(final AccDevice dev, final int... bioTypes);

    public int getTableDataCountFromDev(final AccDevice accDev, final String table);

    /**
     * Serial numbers arrive as one String, devSns, not as a collection.
     */
    public Integer updateConfigMasterSlave(final AccDevice dev, final String devSns);

    public boolean updateRs485Addr(final AccDevice dev, final short devId);

    /**
     * Ports here and in updateDevIPCLinkServerAddr are typed short, a signed 16-bit range of
     * -32768 to 32767.
     */
    public int updateDevWebServerAddr(final AccDevice dev, final String serverAddr, final short port);

    /**
     * The parameter named devId is the AccDevice itself; the aux output supplies the rest.
     */
    public int setAuxOutTimeSlotToDev(final AccDevice devId, final AccAuxOut auxOut);

    public void setOptDeviceTimeZone(final AccDevice accDev, final String offset, final int devNo);

    /**
     * Relay settings are removed by Integer aux numbers, while IAccAuxOutBiz.isSupportOutRelaySet
     * checks support by a device type string.
     */
    public void delAuxOutRelaySet(final AccDevice accDev, final Collection<Integer> auxNoes);

    public int updateDevIPCLinkServerAddr(final AccDevice dev, final String serverAddr, final short serverPort, final short linkPort);

    /**
     * Returns Integer rather than int, so a null can reach the caller and unboxing the result
     * needs a check.
     */
    public Integer getTransRecordByMaxIndex(final AccDevice dev, final int maxTableId, final boolean isSync);

    /**
     * The three aux-output controls share one shape, device plus auxNo, and only openAuxOut also
     * takes a timeSeg int.
     */
    public Integer openAuxOut(final AccDevice acc, final int auxNo, final int timeSeg);

    public Integer auxOutNormalOpen(final AccDevice acc, final int auxNo);

    public Integer closeAuxOut(final AccDevice acc, final int auxNo);

    /**
     * setDST pushes one AccDSTime. enableDST and delDST return nothing, while disableDST returns
     * an Integer.
     */
    public void setDST(final AccDevice dev, final AccDSTime ds);

    public void enableDST(final AccDevice dev);

    public Integer disableDST(final AccDevice dev);

	public void delDST(final AccDevice dev);

    /**
     * isOn is a Boolean wrapper here and in setUserWithMulCardFunOn, but a primitive boolean in
     * setCleanTempUserOn, so only the first two can receive null.
     */
    public void setWGFmtWithSitecodeOn(final AccDevice dev, final Boolean isOn);

    public void setCusWGFmtTableToDev(final AccDevice dev, final PersWiegandFmt wg);

    public void setUserWithMulCardFunOn(final AccDevice dev, final Boolean isOn);


    /**
     * used to set other input points
     *
     * @param dev
     * @param inputs
     */
    public void setInputIOSetting(AccDevice dev, final List<CmdInputIOSetting> inputs);

    public void delReaderWGFormat(final AccDevice dev, final Short readerNo);

    public void setCleanTempUserTime(final AccDevice dev, final Integer readerNo);

    public void setCleanTempUserOn(final AccDevice dev, final boolean isOn);

    public void ctrlWGTest(final AccDevice dev, final boolean isOpen);

    /**
     * Default WG formats are removed by passing the PersWiegandFmt entities, unlike reader
     * formats, which are removed by number.
     */
    public void delDefaultWGFormat(final AccDevice dev, final Collection<PersWiegandFmt> wgFmtList);

    /**
     * isNewThread is int varargs, so callers may leave it out entirely.
     */
    public int sendDevCmd(final AccDevice accDev, final String cmd, final boolean isPrintLog, final int... isNewThread);

    /**
     * ip, gateWay and mask all arrive as plain Strings; the signature checks no format.
     */
    public Integer setNetworkCardIpAddr(final AccDevice dev, final String ip, final String gateWay, final String mask);
}
