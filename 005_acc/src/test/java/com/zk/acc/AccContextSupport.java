package com.zk.acc;

import com.zk.acc.resources.AccRTDataResource;
import com.zk.common.exception.ZKBusinessException;

import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import javax.sql.DataSource;

import org.apache.struts2.ServletActionContext;
import org.codehaus.jettison.json.JSONObject;
import org.hibernate.SessionFactory;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;
import org.springframework.orm.hibernate5.SessionHolder;
import org.springframework.transaction.support.TransactionSynchronizationManager;

import com.opensymphony.xwork2.ActionContext;

/**
 * The platform's Spring configuration (stubs/platform, spring/platform.xml) started once for the test classes that use
 * it, on a fresh PostgreSQL database of this machine (acc_context_test, or the setting acc.test.db) and this machine's
 * Redis; licensed jobs are called here, behind the licence check of the host. Tests use names and serial numbers of their own.
 */
public abstract class AccContextSupport {

	private static final String DB = "jdbc:postgresql://127.0.0.1:5432/";
	private static ClassPathXmlApplicationContext context;

	/**
	 * Synchronized, and created only while null, so one context and one fresh database serve every
	 * test class of the JVM. Rows of earlier classes stay, which is why each class uses names and
	 * serials of its own.
	 */
	protected static synchronized ClassPathXmlApplicationContext context() throws Exception {
		if (context == null) {
			String name = System.getProperty("acc.test.db", "acc_context_test");
			try (Connection admin = DriverManager.getConnection(DB + "postgres", "postgres", "");
					Statement statement = admin.createStatement()) {
				// PostgreSQL refuses to drop a database that other sessions are still connected
				// to.
				statement.execute("drop database if exists " + name);
				statement.execute("create database " + name);
			}
			// Must be set before the context starts so the configuration reads this database.
			System.setProperty("jdbc.url", DB + name);
			newRequest();
			context = new ClassPathXmlApplicationContext("spring/platform.xml");
		}
		return context;
	}

	/** a new request for Struts actions, as the host creates one for each; its response is returned */
	protected static MockHttpServletResponse newRequest() {
		// A new map for each call, so one action's state does not carry over into the next.
		ActionContext.setContext(new ActionContext(new HashMap<String, Object>()));
		ServletActionContext.setServletContext(new MockServletContext());
		ServletActionContext.setRequest(new MockHttpServletRequest());
		MockHttpServletResponse response = new MockHttpServletResponse();
		ServletActionContext.setResponse(response);
		return response;
	}

	protected static <T> T bean(Class<T> type) throws Exception {
		return context().getBean(type);
	}

	/** the first column of a statement's rows on the context's database */
	protected static List<String> rows(String sql) throws Exception {
		// queryForList with String.class needs exactly one column per row.
		return new JdbcTemplate(bean(DataSource.class)).queryForList(sql, String.class);
	}

	protected static void execute(String sql) throws Exception {
		new JdbcTemplate(bean(DataSource.class)).execute(sql);
	}

	/** calls in a Hibernate session of its own, as the platform serves each request */
	protected static <T> T inSession(Callable<T> call) throws Exception {
		SessionFactory factory = bean(SessionFactory.class);
		// Binds a session to this thread for the factory. Spring refuses a second binding, so
		// calls must not nest: action already runs inside one.
		TransactionSynchronizationManager.bindResource(factory, new SessionHolder(factory.openSession()));
		try {
			return call.call();
		} finally {
			((SessionHolder) TransactionSynchronizationManager.unbindResource(factory)).getSession().close();
		}
	}

	/** an action's method with the request's parameters bound to its fields as Struts binds them; its answer, or the business refusal */
	protected static String action(String name, String method, String... params) throws Exception {
		MockHttpServletResponse response = newRequest();
		MockHttpServletRequest request = (MockHttpServletRequest) ServletActionContext.getRequest();
		Object action = context().getBean(name);
		BeanWrapperImpl fields = new BeanWrapperImpl(action);
		// Creates null nested objects, such as accGlobalApb.accZone, so dotted parameters can be
		// set.
		fields.setAutoGrowNestedPaths(true);
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
			// Every parameter reaches the request; only those matching a writable property are set
			// on the action as well, such as inputAddr read from the request.
			if (fields.isWritableProperty(params[i])) {
				fields.setPropertyValue(params[i], params[i + 1]);
			}
		}
		try {
			// getMethod finds only public methods without parameters.
			inSession(() -> action.getClass().getMethod(method).invoke(action));
		} catch (InvocationTargetException e) {
			// A business refusal returns its message, such as a message key; any other failure is
			// thrown on.
			if (e.getCause() instanceof ZKBusinessException) {
				return e.getCause().getMessage();
			}
			throw e;
		}
		return response.getContentAsString();
	}

	/** a person's entry at a door's in-reader of a panel, handed in for background verification as the communication server does; the answer */
	protected static String verify(String sn, String pin, String doorNo) throws Exception {
		// The fields are tab-separated in local time. eventaddr is the door number, and the event
		// and in/out status are always 0.
		String log = "time=" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "\tpin=" + pin
				+ "\tcardno=0\teventaddr=" + doorNo + "\tevent=0\tinoutstatus=0\tverifytype=1";
		return new JSONObject(bean(AccRTDataResource.class).checkBackgroundVerifyLevel(new JSONObject().put("sn", sn).put("logContent", log))).getString("retValue");
	}
}
