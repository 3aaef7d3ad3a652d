/*
 * Pushes live-monitor output to browser script sessions through DWR. run sends the current time
 * and a fixed sample event row when the inherited active flag is set and sessions is non-null.
 * Once enableRTAlarm has been called, run also adds that row to the alarm grid. enableRTAlarm also
 * flips active, so calling it twice turns the output off again. setStatusBar reports active to
 * every session.
 */
package com.zk.acc.web;

import com.zk.common.util.ClockUtil;

import java.util.Date;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONArray;
import org.directwebremoting.Browser;
import org.directwebremoting.ScriptSessions;
import org.directwebremoting.proxy.dwr.Util;


public class AccRTMonitorClock extends ClockUtil implements Runnable {
    private static Logger logger = Logger.getLogger(AccRTMonitorClock.class);

    /**
     * The four flags start false and are only ever set to true here; only enableRTAlarm is read in
     * run.
     */
    protected transient boolean enableRTAlarm = false;
    protected transient boolean enableRTPhoto = false;
    protected transient boolean enableRTState = false;
    protected transient boolean enableRTEvent = false;

    @Override
    public void run() {
        new Date().toString();
        System.out.println("-run-enableRTAlarm=" + enableRTAlarm + "---" + active);
        if (active && sessions != null) {
            System.out.println("-run-enableRTAlarm=" + enableRTAlarm + "---" + active);
            Util utilAll = new Util(sessions);

            // The half-second pause comes before any value is pushed; an interruption is logged
            // and the push still goes ahead.
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                logger.error("exception", e);
            }

            Date date = new Date();
            utilAll.setValue("curTime", date.toString());
            // The event row is a five-element JSON array with the current time first, sent as JSON
            // text to the client function appendEventToGridCallBack.
            JSONArray eventJsonArray = new JSONArray();
            eventJsonArray.put(date.toString());
            eventJsonArray.put("192.168.8.1");
            eventJsonArray.put("Door Forced Open.");
            eventJsonArray.put("Software");
            eventJsonArray.put("521");
            utilAll.addFunctionCall("appendEventToGridCallBack", eventJsonArray.toString());
            if (enableRTAlarm) {
                utilAll.addFunctionCall("appendAlarmToGridCallBack", eventJsonArray.toString());
            }
        }
    }

    public synchronized void enableRTAlarm() {
        System.out.println("---enableRTAlarm--toggle---");
        this.enableRTAlarm = true;
        this.active = !this.active;
        System.out.println("-run-enableRTAlarm=" + enableRTAlarm + "---" + active);
    }

    public synchronized void enableRTPhoto() {
        System.out.println("---enableRTPhoto--toggle---");
        this.enableRTPhoto = true;
    }

    public synchronized void enableRTState() {
        System.out.println("---enableRTState--toggle---");
        this.enableRTState = true;
    }

    public synchronized void enableRTEvent() {
        System.out.println("---enableRTState--toggle---");
        this.enableRTEvent = true;
    }

    public void setStatusBar() {
        // Runs for all script sessions: sets actAlarm to "12" and curTime, then calls
        // setClockStatus() with the current active value.
        Browser.withAllSessions(new Runnable() {
            @Override
            public void run() {
                Util utilAll = new Util(sessions);
                utilAll.setValue("actAlarm", "12");

                Date date = new Date();
                utilAll.setValue("curTime", date.toString());
                ScriptSessions.addFunctionCall("setClockStatus()", new Object[]{active});
            }
        });

    }

}
