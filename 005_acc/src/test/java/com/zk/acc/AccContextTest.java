/*
 * Checks that every acc class Spring's annotation scan finds under com.zk.acc is created as a bean
 * by the platform's context, and that each of its @Autowired or @Resource fields, inherited ones
 * included, is set. Proxies are unwrapped to their targets so field reads reach the real instance,
 * and the two sets of class names must match exactly.
 */
package com.zk.acc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.TreeSet;

import javax.annotation.Resource;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.test.util.AopTestUtils;

/**
 * Every acc component in the platform's Spring configuration, with its wiring.
 */
public class AccContextTest extends AccContextSupport {

	@Test
	public void everyAccBeanIsCreatedWithItsWiring() throws Exception {
		ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(true);
		Set<String> components = new TreeSet<String>();
		for (BeanDefinition definition : scanner.findCandidateComponents("com.zk.acc")) {
			components.add(definition.getBeanClassName());
		}
		Set<String> created = new TreeSet<String>();
		ClassPathXmlApplicationContext context = context();
		for (String name : context.getBeanDefinitionNames()) {
			Object bean = AopTestUtils.getUltimateTargetObject(context.getBean(name));
			// Beans of other packages, and acc classes the scan did not find, are skipped.
			if (!components.contains(bean.getClass().getName())) {
				continue;
			}
			created.add(bean.getClass().getName());
			// Walks up to Object so that injected fields of superclasses are checked as well.
			for (Class<?> type = bean.getClass(); type != Object.class; type = type.getSuperclass()) {
				for (Field field : type.getDeclaredFields()) {
					if (field.isAnnotationPresent(Autowired.class) || field.isAnnotationPresent(Resource.class)) {
						field.setAccessible(true);
						assertNotNull(type.getSimpleName() + "." + field.getName(), field.get(bean));
					}
				}
			}
		}
		assertEquals(components, created);
	}
}
