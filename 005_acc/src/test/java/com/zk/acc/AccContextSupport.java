package com.zk.acc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;

import javax.sql.DataSource;

import org.apache.struts2.ServletActionContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;

import com.opensymphony.xwork2.ActionContext;

/**
 * The platform's Spring configuration (stubs/platform, spring/platform.xml) started once for the test classes that use
 * it, on a fresh PostgreSQL database of this machine (acc_context_test, or the setting acc.test.db) and this machine's
 * Redis; licensed jobs are called here, behind the licence check of the host. Tests use names and serial numbers of their own.
 */
public abstract class AccContextSupport {

	private static final String DB = "jdbc:postgresql://127.0.0.1:5432/";
	private static ClassPathXmlApplicationContext context;

	protected static synchronized ClassPathXmlApplicationContext context() throws Exception {
		if (context == null) {
			String name = System.getProperty("acc.test.db", "acc_context_test");
			try (Connection admin = DriverManager.getConnection(DB + "postgres", "postgres", "");
					Statement statement = admin.createStatement()) {
				statement.execute("drop database if exists " + name);
				statement.execute("create database " + name);
			}
			System.setProperty("jdbc.url", DB + name);
			newRequest();
			context = new ClassPathXmlApplicationContext("spring/platform.xml");
		}
		return context;
	}

	/** a new request for Struts actions, as the host creates one for each; its response is returned */
	protected static MockHttpServletResponse newRequest() {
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
		return new JdbcTemplate(bean(DataSource.class)).queryForList(sql, String.class);
	}

	protected static void execute(String sql) throws Exception {
		new JdbcTemplate(bean(DataSource.class)).execute(sql);
	}
}
