/*
 * Keeps background threads running that move queued access-control data from Redis into the
 * business layer and the database. A watcher polls a Redis set of real-time log queue names every
 * 3 s. It starts one DealRTLogThread per queue, and those threads register in a shared static map
 * so the watcher can replace a dead or stalled one and an idle one can retire itself. Three other
 * loops persist buffered transactions, zone-person records and person last-address data. The
 * last-address loop also starts a single drainer that feeds queued query data into a small thread
 * pool at about one item per second.
 */
package com.zk.acc.resources;

import com.zk.acc.biz.IAccDealDevCQDataBiz;
import com.zk.acc.biz.IAccPersonLastAddrBiz;
import com.zk.acc.biz.IAccTransactionBiz;
import com.zk.acc.biz.IAccZonePersonBiz;
import com.zk.acc.biz.impl.AccDealDevCQDataBiz;
import com.zk.acc.biz.impl.AccPersonLastAddrBiz;
import com.zk.acc.biz.impl.AccTransactionBiz;
import com.zk.acc.biz.impl.AccZonePersonBiz;
import com.zk.acc.entity.AccTransaction;
import com.zk.acc.util.AccRedisHandle;
import com.zk.acc.util.AccRedisUtil;
import com.zk.bll.bean.DevCQDataBean;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.GsonUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.Validator;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONObject;
import org.hibernate.exception.ConstraintViolationException;
import org.springframework.dao.DataIntegrityViolationException;

/**
 * loadOnStartup makes the container create this servlet at deployment, so init starts the worker
 * threads without waiting for a request.
 */
@WebServlet(urlPatterns = { "/dealAccRTData/*" }, loadOnStartup = 9)
public class AccRTDataMonitorServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getLogger(AccRTDataMonitorServlet.class);
	// The four services are looked up in the Spring context while this servlet is constructed, so
	// that context has to be ready before the container instantiates the servlet.
	private IAccTransactionBiz transactionBiz = (IAccTransactionBiz) ApplicationContextUtil.getContext().getBean(AccTransactionBiz.class);
	private IAccDealDevCQDataBiz accDealDevCQDataBiz = (IAccDealDevCQDataBiz) ApplicationContextUtil.getContext().getBean(AccDealDevCQDataBiz.class);
	private IAccZonePersonBiz accZonePersonBiz = (IAccZonePersonBiz) ApplicationContextUtil.getContext().getBean(AccZonePersonBiz.class);
	private IAccPersonLastAddrBiz personLastAddrBiz = (IAccPersonLastAddrBiz) ApplicationContextUtil.getContext().getBean(AccPersonLastAddrBiz.class);
	
	//acc.rtlogThreadMaxFreeTime
	private final long rtLogThreadMaxFreeTime = Integer.parseInt(PropertiesUtil.getProperties().getProperty("acc.rtlogThreadMaxFreeTime", "10"))*60*1000;
	// Fixed stall limit in milliseconds used by CheckRTLogQuene. The idle limit above comes from
	// acc.rtlogThreadMaxFreeTime in minutes: the default "10" gives 10*60*1000 = 600000 ms.
	private final long rtLogthreadMaxNotActiveTime = 60000;
	
	// Maps a queue name to the thread draining it. A DealRTLogThread puts itself here when it
	// starts running and removes itself only when it quits for idleness, and a newer thread for
	// the same name overwrites the entry.
	public static final Map<String, DealRTLogThread> rtLogDealThreadMap = new ConcurrentHashMap<String, DealRTLogThread>();
	
	public static final String ACC_RTLOG_QUENE_NAME_SET = "ACC_RTLOG_QUENE_NAME_SET";
	
	
	// Most recently started query-data drainer, checked by dealQueryDataByThread so that only one
	// drainer runs at a time.
	private Thread queryDataThread = null;
	
    // One core thread and up to five in total; extra threads die after 3 s idle. Once five threads
    // are busy and the 10-slot queue is full, CallerRunsPolicy runs the task on the submitting
    // thread, which slows the drainer down instead of rejecting data.
    ThreadPoolExecutor queryDataThreadPool = new ThreadPoolExecutor(1, 5, 3,TimeUnit.SECONDS,new ArrayBlockingQueue<Runnable>(10),
    		new ThreadPoolExecutor.CallerRunsPolicy());

    /**
     * @see Servlet#init(ServletConfig)
     */
    public void init() {
    	// Each of these threads loops forever and catches its own exceptions, so one failed
    	// iteration does not stop its loop.
    	new CheckRTLogQuene("deal CheckRTLogQuene").start();
    	new AccTransactionSaveThread("AccRTLogSaveToDBThread").start();
    		new AccPersonLastAddrUpdateThread("AccRTLogPersonLastAddr").start();
    	new AccZonePersonSaveThread("AccZonePersonSaveToDBThread").start();
    }
    
    /**
	 * @see Servlet#destroy()
	 */
	public void destroy() {
		super.destroy();
	}

	/**
	 * @see Servlet#doGet(HttpServletRequest request, HttpServletResponse response)
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}

	/**
	 * @see Servlet#doPost(HttpServletRequest request, HttpServletResponse
	 *      response)
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

	}
	
	class CheckRTLogQuene extends Thread{
		
		CheckRTLogQuene(String threadName){
			super.setName(threadName);
		}
		
		public void run() {
			DealRTLogThread currentThread = null;
			Set<String> activeQueneNameSet = null;
			do {
				try {
					// Every member of this set is a queue name and also the Redis list key that a
					// DealRTLogThread pops from.
					activeQueneNameSet = AccRedisUtil.smembers(ACC_RTLOG_QUENE_NAME_SET);
					for(String queneName:activeQueneNameSet) {
						currentThread = rtLogDealThreadMap.get(queneName);
						// A new thread is started in two cases: no thread is registered and the
						// list key exists, or a registered thread is dead or its heartbeat is
						// older than 60000 ms. For example, a heartbeat set 61 s ago causes a
						// replacement thread for that queue name.
						if((Validator.isNull(currentThread)&&
								AccRedisUtil.exists(queneName)) ||
								(Validator.isNotNull(currentThread)&&
										(!currentThread.isAlive() ||
												(System.currentTimeMillis()-currentThread.threadLastActiveTime)>rtLogthreadMaxNotActiveTime))) {
							new DealRTLogThread(queneName).start();
						}
					}
					// The sleep is inside the try, so when smembers or a check throws, the loop
					// retries at once without the 3 s pause.
					Thread.sleep(3000);					
				} catch (Exception e) {
					logger.error("Exception CheckRTLogQuene : "+this.getName()+"deal rtLog error",e);
				}
				
			}while(true);
		}
		
	}
	
	class DealRTLogThread extends Thread{
		
		/**
		 * Heartbeat read by CheckRTLogQuene. It is refreshed at the top of every iteration, idle
		 * ones included, so a thread only looks stalled when a single iteration runs past 60 s.
		 */
		public long threadLastActiveTime = System.currentTimeMillis();
		
		DealRTLogThread(String threadName){
			super.setName(threadName);
		}
		
		public void run() {
			JSONObject rtLogJson = null;
			String rtLog = null;
			// Registration happens inside run, so the map only holds threads that have actually
			// started.
			rtLogDealThreadMap.put(this.getName(), this);
			// Unlike the heartbeat, this time moves only when a message arrives, and the idle-exit
			// check measures from it.
			long activeTime = System.currentTimeMillis();
			do {
				try {
					threadLastActiveTime = System.currentTimeMillis();
					// lpop removes the message before it is handled, so a message whose parsing or
					// handling throws is only logged and is not retried.
					rtLog = AccRedisUtil.lpop(this.getName());
					if("true".equals(PropertiesUtil.getValue("acc.openRtLogPrint"))) 
						logger.info("=============================================DealRTLogThread rtLog:"+rtLog);
					if(rtLog != null) {
						activeTime = System.currentTimeMillis();
						rtLogJson = new JSONObject(rtLog);
						transactionBiz.handleRTLog(rtLogJson);
						rtLog = null;
						rtLogJson = null;
					}else {
						// With the default 600000 ms limit, a queue that stays empty for just over
						// 10 minutes ends the thread. The watcher starts a new one if the list key
						// reappears.
						if (System.currentTimeMillis()-activeTime>rtLogThreadMaxFreeTime) {
							rtLogDealThreadMap.remove(this.getName());
							break;
						}else {
							// Empty polls repeat every 200 ms until either a message arrives or
							// the idle limit is reached.
							DealRTLogThread.sleep(200);
						}	
					}
				} catch (Exception e) {
					logger.error("Exception DealRTLogThread : "+this.getName()+"deal rtLog error",e);
				}
				
			}while(true);
		}
	}
	
	class AccTransactionSaveThread extends Thread{
		
		AccTransactionSaveThread(String threadName){
			super.setName(threadName);
		}
		
		public void run() {
			do {
				try {
					// Transactions already marked as exceptions are retried before each new batch
					// is saved.
					if (AccRedisUtil.exists(AccRedisHandle.ACC_TRANSACTIONS_TO_DB_EXCEPTION)) {
						transactionBiz.saveExceptionTransactionHandle();
					}
					if (AccRedisUtil.exists(AccRedisHandle.ACC_TRANSACTIONS_TO_DB)) {
						saveRtTransaction();
					}else {
						// The thread sleeps only when no batch is pending, so a backlog is saved
						// continuously.
						AccTransactionSaveThread.sleep(5000);
					}
				} catch (Exception e) {
					logger.error("Exception AccTransactionSaveThread : "+this.getName()+"deal rtLog error",e);
				}
			}while(true);
		}
		
		private void saveRtTransaction() {
			List<AccTransaction> accTransactions = AccRedisHandle.getAccTransactions(AccRedisHandle.ACC_TRANSACTIONS_TO_DB);
			// Deduplicates within one batch by unique key, where the first occurrence wins. With
			// A, A2, B and A2 sharing A's key, only A and B reach save. A key is marked before
			// save runs, so a failed save also blocks later duplicates in the same batch.
			Map<String, String> uniqueKeyMap = new HashMap<String, String>();
			if(Validator.isNotNull(accTransactions)) {
				for(AccTransaction at:accTransactions) {
					try {
						if(!uniqueKeyMap.containsKey(at.getUniqueKey())) {
							uniqueKeyMap.put(at.getUniqueKey(), at.getUniqueKey());
							transactionBiz.save(at);
						}						
					} catch(ConstraintViolationException | DataIntegrityViolationException e) {
						logger.info("---------------FirstSaveExceptionTransactionHandle_ConstraintViolationException maybe transaction is repeat ,e="+e.getMessage());
					}catch(Exception e) {
						logger.info("---------------------batch save accTransaction to DB error---------------key:"+AccRedisHandle.ACC_TRANSACTIONS_TO_DB+"--------valu:"+GsonUtil.toJson(at));
						logger.info("-----------------------------------get acctransaction error message",e);
						// Any other failure hands the transaction to putOneExceptionTransToRedis
						// after logging its JSON.
						AccRedisHandle.putOneExceptionTransToRedis(at);
					}
				}
			}
		}
		
	}
	
	class AccZonePersonSaveThread extends Thread{
		
		AccZonePersonSaveThread(String threadName){
			super.setName(threadName);
		}
		
		public void run() {
			do {
				try {
					if (AccRedisUtil.exists(AccRedisHandle.ACC_ZONE_PERSON_TO_DB)) {
						accZonePersonBiz.saveAccZonePersonToDB();
					}else {
						// Zone-person data is polled every second when none is pending.
						AccZonePersonSaveThread.sleep(1000);
					}
				} catch (Exception e) {
					logger.error("Exception AccZonePersonSaveThread : "+this.getName()+"deal rtLog error",e);
				}
			}while(true);
		}
		
	}
	
	class AccPersonLastAddrUpdateThread extends Thread{
		
		AccPersonLastAddrUpdateThread(String threadName){
			super.setName(threadName);
			
		}
		
		public void run() {
			// Resolves to "QUERY_DATA_ACC", the same list QueryDataThread pops from.
			final String queryDataKey = "QUERY_DATA_"+"acc".toUpperCase();
			do {
				try {
					if (AccRedisUtil.exists("ACC_PERSON_LAST_ADDR")) {
						personLastAddrBiz.saveAccPersonLastAddrHandle();
					}else {
						// The 5 s sleep happens only when no last-address data is pending, and the
						// query-data check still runs on every iteration.
						AccPersonLastAddrUpdateThread.sleep(5000);
					}
					if (AccRedisUtil.exists(queryDataKey)) {
						dealQueryDataByThread();
					}
				} catch (Exception e) {
					logger.error("Exception AccPersonLastAddrUpdateThread or dealQueryDataByThread : "+this.getName()+"deal rtLog error",e);
					try {
						// After a failure the loop backs off 10 s; an interrupt during that pause
						// is ignored.
						AccPersonLastAddrUpdateThread.sleep(10000);
					} catch (InterruptedException e1) {
					}
				}
			}while(true);
		}
		
	}
	
	/**
	 * 处理未处理的数据
	 */
	public void dealQueryDataByThread(){
		if(null != queryDataThread){
		}
		// Starts a drainer only when none exists or the previous one has finished, so repeated
		// calls while one is running do nothing.
		if (null == queryDataThread || !queryDataThread.isAlive() || Thread.State.TERMINATED.equals(queryDataThread.getState())) {  
			queryDataThread = new Thread(new QueryDataThread());
			// The millisecond suffix gives each successive drainer a distinct name in logs.
			queryDataThread.setName("AccQueryDataThread"+System.currentTimeMillis());
			queryDataThread.start();
		}
	}
	
	class QueryDataThread implements Runnable{
	
	    public QueryDataThread() {
	    }
	
	    @Override
	    public void run() {
	    	boolean ret = true;
			String dataKey = "QUERY_DATA_"+"acc".toUpperCase();
			String queryData = null;
	    		 while(ret) {
				 try {
					 queryData = AccRedisUtil.lpop(dataKey);
					 if(queryData != null) {
						 // Each item becomes one pool task, and the 1 s sleep that follows caps
						 // submission at about one item per second. Under CallerRunsPolicy a
						 // saturated pool makes this thread run the task itself.
						 queryDataThreadPool.execute(new ThreadPoolTask(queryData));
						 //控制处理数据的速度
						Thread.sleep(1000);
					 }else{
						 // An empty list ends this drainer, and a later call to
						 // dealQueryDataByThread starts a fresh one.
						 ret = false;
					 }
				 } catch (Exception e) {
					 logger.info(Thread.currentThread().getName()+"======="+e.getMessage());
					 // Any exception ends the drain after logging only the message, and the popped
					 // item is not retried.
					 ret = false;
				 }
			 }
	    }
	}
	
	class ThreadPoolTask implements Runnable{
		
		private String threadPoolTaskData;
		
	    ThreadPoolTask(String tasks) {
	       this.threadPoolTaskData = tasks;
	    }								
	
	    @Override
	    public void run() {
	        try {
					// The raw string is parsed into a DevCQDataBean and passed to dealDataByQData.
					// A parse or handling failure logs only the message and drops the item.
					JSONObject queryDataJson = new JSONObject(threadPoolTaskData);
					DevCQDataBean devCQDataBean = new DevCQDataBean(queryDataJson);
					accDealDevCQDataBiz.dealDataByQData(devCQDataBean);
					threadPoolTaskData = null;
	        } catch (Exception e) {
	        		logger.info(Thread.currentThread().getName()+"======="+e.getMessage());
	        }
	    }
	}
}
