/*
 * Serves dashboard statistics as JSON written straight to the response. Event counts come from
 * accTransactionBiz.getBetweenEventCount over a start and end date, grouped per month of the
 * current year, per day of the current month and per day of the current week. The other methods
 * return the zone list, the person count of one zone and per-zone person counts. Each counting
 * method fills a LinkedHashMap from a fixed label array to a count, so labels keep calendar order,
 * then stores the map's text under "data". Every method wraps any failure in a RuntimeException
 * instead of writing an error reply.
 */
package com.zk.acc.web;

import com.zk.acc.biz.IAccTransactionBiz;
import com.zk.acc.biz.IAccZoneBiz;
import com.zk.acc.biz.IAccZonePersonBiz;
import com.zk.acc.entity.AccZone;
import com.zk.acc.entity.AccZonePerson;
import com.zk.acc.util.AccCommonUtil;
import com.zk.common.util.DateUtils;
import com.zk.common.util.Validator;
import com.zk.common.web.BaseAction;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class AccPortalAction extends BaseAction {
    @Autowired
    private IAccTransactionBiz accTransactionBiz;
    @Autowired
    private IAccZoneBiz accZoneBiz;
    @Autowired
    private IAccZonePersonBiz accZonePersonBiz;

    /**
     * Makes twelve calls to getBetweenEventCount, one per month of the year taken from the current
     * date, using month start and end dates from DateUtils for month numbers 1 to 12 (k + 1).
     */
    public void getYearData() {
        try {
            JSONObject retJson = new JSONObject();
            // The labels are ${...} placeholder keys used unchanged as map keys; index k belongs
            // to month k + 1.
            String[] months = new String[]{
                    "${common_full_januar}",
                    "${common_full_februar}",
                    "${common_full_march}",
                    "${common_full_april}",
                    "${common_full_may}",
                    "${common_full_june}",
                    "${common_full_jul}",
                    "${common_full_aug}",
                    "${common_full_sep}",
                    "${common_full_oct}",
                    "${common_full_nov}",
                    "${common_full_dec}"};
            Map<String, Integer> data = new LinkedHashMap<String, Integer>();
            Integer eventCount = 0;
            Date startDate1 = null;
            Date endDate2 = null;
            int year = DateUtils.getYear(new Date());
            for (int k = 0; k < 12; k++) {
                startDate1 = DateUtils.getStartMonthDate(year, k + 1);
                endDate2 = DateUtils.getEndMonthDate(year, k + 1);
                eventCount = accTransactionBiz.getBetweenEventCount(startDate1, endDate2);
                data.put(months[k], eventCount);
            }
            // The stored value is the map's toString text in insertion order, such as "{label1=4,
            // label2=0, ...}", a plain string rather than a nested JSON object.
            retJson.put("data", data + "");
            printWriter(retJson);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Counts events for each day of the current month by writing start and end timestamps as text
     * and parsing them with DateUtils.
     */
    public void getMonthData() {
        try {
            JSONObject retJson = new JSONObject();
            String[] days = new String[]{
                    "${common_day_first}",
                    "${common_day_second}",
                    "${common_day_third}",
                    "${common_day_fourth}",
                    "${common_day_fifth}",
                    "${common_day_sixth}",
                    "${common_day_seventh}",
                    "${common_day_eighth}",
                    "${common_day_ninth}",
                    "${common_day_tenth}",
                    "${common_day_eleventh}",
                    "${common_day_twelfth}",
                    "${common_day_thirteenth}",
                    "${common_day_fourteenth}",
                    "${common_day_fifteenth}",
                    "${common_day_sixteenth}",
                    "${common_day_seventeenth}",
                    "${common_day_eighteenth}",
                    "${common_day_nineteenth}",
                    "${common_day_twentieth}",
                    "${common_day_twentyFirst}",
                    "${common_day_twentySecond}",
                    "${common_day_twentyThird}",
                    "${common_day_twentyFourth}",
                    "${common_day_twentyFifth}",
                    "${common_day_twentySixth}",
                    "${common_day_twentySeventh}",
                    "${common_day_twentyEighth}",
                    "${common_day_twentyNinth}",
                    "${common_day_thirtieth}",
                    "${common_day_thirtyFirst}"};
            Map<String, Integer> data = new LinkedHashMap<String, Integer>();
            int year = DateUtils.getYear(new Date());
            // One is added to what getMonth returns, so getMonth is treated as zero-based; the
            // month is not zero-padded, giving text like "<year>-3".
            int month = DateUtils.getMonth(new Date()) + 1;
            String monthStr = year + "-" + month;
            Integer eventCount = 0;
            Date startDate1 = null;
            Date endDate2 = null;
            // The bound from getCurrentMonthLastDay indexes days, which holds 31 labels, so it
            // must not exceed 31; it is re-evaluated on every pass.
            for (int k = 0; k < AccCommonUtil.getCurrentMonthLastDay(); k++) {
                // For k = 4 the two strings are "<year>-<month>-5 00:00:00" and "<year>-<month>-5
                // 23:59:59", covering day 5 up to its last whole second.
                startDate1 = DateUtils.stringToDate(monthStr + "-" + (k + 1) + " 00:00:00", DateUtils.DateStyle.YYYY_MM_DD_HH_MM_SS);
                endDate2 = DateUtils.stringToDate(monthStr + "-" + (k + 1) + " 23:59:59", DateUtils.DateStyle.YYYY_MM_DD_HH_MM_SS);
                eventCount = accTransactionBiz.getBetweenEventCount(startDate1, endDate2);
                data.put(days[k], eventCount);
            }
            retJson.put("data", data + "");
            printWriter(retJson);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Counts events for the seven days starting at AccCommonUtil.getWeekStartDate. The labels run
     * Monday to Sunday, so the counts match their labels only when that start date is a Monday.
     */
    public void getWeekData() {
        try {
            JSONObject retJson = new JSONObject();
            Date startDate = AccCommonUtil.getWeekStartDate();
            String[] weeks = new String[]{
                    "${common_monday}",
                    "${common_tuesday}",
                    "${common_wednesday}",
                    "${common_thursday}",
                    "${common_friday}",
                    "${common_saturday}",
                    "${common_sunday}"};
            Map<String, Integer> data = new LinkedHashMap<String, Integer>();
            Integer eventCount = 0;
            Date startDate1 = null;
            Date endDate2 = null;
            for (int k = 0; k < 7; k++) {
                startDate1 = DateUtils.getDateAfter(startDate, k);
                // Each window runs from startDate plus k days to startDate plus k + 1 days, so one
                // day's end is the next day's start; for k = 6 the window ends seven days after
                // startDate.
                endDate2 = DateUtils.getDateAfter(startDate, k + 1);
                eventCount = accTransactionBiz.getBetweenEventCount(startDate1, endDate2);
                data.put(weeks[k], eventCount);
            }
            retJson.put("data", data + "");
            printWriter(retJson);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns every zone from accZoneBiz.getAll as an array of {id, code, name} objects; an empty
     * list gives "[]".
     */
    public void getAreaData() {
        try {
            JSONArray dataArray = new JSONArray();
            List<AccZone> areas = accZoneBiz.getAll();
            for (int i = 0; i < areas.size(); i++) {
                JSONObject dataJson = new JSONObject();
                dataJson.put("id", areas.get(i).getId());
                dataJson.put("code", areas.get(i).getCode());
                dataJson.put("name", areas.get(i).getName());
                dataArray.put(dataJson);
            }

            printWriter(dataArray);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void getInsidePers() {
        try {
            String zoneId = request.getParameter("zoneId");
            // Integer.valueOf throws NumberFormatException when zoneId is missing or not a number,
            // and the catch below turns it into a RuntimeException.
            List<AccZonePerson> accZonePerson = accZonePersonBiz.findBy("zoneId", Integer.valueOf(zoneId));
            // The list size is used only when Validator.isNotNull accepts the list; otherwise the
            // reply reports 0.
            int accZonePersons = Validator.isNotNull(accZonePerson) ? accZonePerson.size() : 0;
            JSONObject retJson = new JSONObject();
            retJson.put("insidePers", accZonePersons);
            printWriter(retJson);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Each row from getZonePersons is read by position: element 0 becomes areaName and element 1
     * becomes areaPersCount, so every row needs at least two elements.
     */
    public void getZonePersons() {
        try {
            JSONArray dataArray = new JSONArray();
            List<Object[]> list = accZonePersonBiz.getZonePersons();
            for (int i = 0; i < list.size(); i++) {
                JSONObject retJson = new JSONObject();
                retJson.put("areaName", list.get(i)[0]);
                retJson.put("areaPersCount", list.get(i)[1]);
                dataArray.put(retJson);
            }
            printWriter(dataArray);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
