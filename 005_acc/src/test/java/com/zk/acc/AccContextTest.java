package com.zk.acc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Set;
import java.util.TreeSet;

import javax.annotation.Resource;

import org.apache.struts2.ServletActionContext;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;
import org.springframework.test.util.AopTestUtils;

import com.opensymphony.xwork2.ActionContext;

/**
 * The platform's Spring configuration (stubs/platform, spring/platform.xml) with PostgreSQL and Redis of this machine.
 */
public class AccContextTest {

	@Test
	public void everyAccBeanIsCreatedWithItsWiring() throws Exception {
		ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(true);
		Set<String> components = new TreeSet<String>();
		for (BeanDefinition definition : scanner.findCandidateComponents("com.zk.acc")) {
			components.add(definition.getBeanClassName());
		}
		Set<String> created = new TreeSet<String>();
		// Struts actions are created within a request, as the host creates them
		ActionContext.setContext(new ActionContext(new HashMap<String, Object>()));
		ServletActionContext.setServletContext(new MockServletContext());
		ServletActionContext.setRequest(new MockHttpServletRequest());
		ServletActionContext.setResponse(new MockHttpServletResponse());
		try (ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("spring/platform.xml")) {
			for (String name : context.getBeanDefinitionNames()) {
				Object bean = AopTestUtils.getUltimateTargetObject(context.getBean(name));
				if (!components.contains(bean.getClass().getName())) {
					continue;
				}
				created.add(bean.getClass().getName());
				for (Class<?> type = bean.getClass(); type != Object.class; type = type.getSuperclass()) {
					for (Field field : type.getDeclaredFields()) {
						if (field.isAnnotationPresent(Autowired.class) || field.isAnnotationPresent(Resource.class)) {
							field.setAccessible(true);
							assertNotNull(type.getSimpleName() + "." + field.getName(), field.get(bean));
						}
					}
				}
			}
		}
		assertEquals(components, created);
	}
}
