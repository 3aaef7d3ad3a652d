/* Stand-in for the product's web platform (com.zk.common), which is not in this repository: its calls to every module's
   implementation of an abstract class whose implementation carries @SameSuperClassAnnotation. */
package com.zk.common.aop;

import com.zk.common.aop.annotation.SameSuperClassAnnotation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.aopalliance.intercept.MethodInterceptor;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.ListableBeanFactory;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.BeanDefinitionRegistryPostProcessor;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.stereotype.Component;
import org.springframework.util.ClassUtils;

/**
 * 实现类标有@SameSuperClassAnnotation的抽象父类各得一个首选的bean(名为"父类名Invoker")：注入该父类处得到它，
 * 对它的每次调用依次调用该父类的每个实现(各模块的)，返回最后一个的结果
 */
@Component
public class SameSuperClassInvoker implements BeanDefinitionRegistryPostProcessor, BeanFactoryAware {

	private ListableBeanFactory beanFactory;

	@Override
	public void setBeanFactory(BeanFactory beanFactory) {
		this.beanFactory = (ListableBeanFactory) beanFactory;
	}

	@Override
	public void postProcessBeanDefinitionRegistry(BeanDefinitionRegistry registry) {
		Set<Class<?>> superClasses = new LinkedHashSet<Class<?>>();
		for (String name : registry.getBeanDefinitionNames()) {
			String className = registry.getBeanDefinition(name).getBeanClassName();
			Class<?> type = className == null ? null : ClassUtils.resolveClassName(className, getClass().getClassLoader());
			if (type != null && type.isAnnotationPresent(SameSuperClassAnnotation.class) && Modifier.isAbstract(type.getSuperclass().getModifiers())) {
				superClasses.add(type.getSuperclass());
			}
		}
		for (Class<?> superClass : superClasses) {
			String name = superClass.getSimpleName() + "Invoker";
			RootBeanDefinition definition = new RootBeanDefinition(superClass);
			definition.setInstanceSupplier(() -> proxy(superClass, name));
			definition.setPrimary(true);
			registry.registerBeanDefinition(name, definition);
		}
	}

	@Override
	public void postProcessBeanFactory(ConfigurableListableBeanFactory factory) {
	}

	private Object proxy(Class<?> superClass, String name) {
		ProxyFactory proxyFactory = new ProxyFactory();
		proxyFactory.setTargetClass(superClass);
		proxyFactory.setProxyTargetClass(true);
		proxyFactory.addAdvice((MethodInterceptor) invocation -> {
			Object result = null;
			for (Map.Entry<String, ?> bean : beanFactory.getBeansOfType(superClass).entrySet()) {
				if (!name.equals(bean.getKey())) {
					try {
						result = invocation.getMethod().invoke(bean.getValue(), invocation.getArguments());
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
				}
			}
			return result;
		});
		return proxyFactory.getProxy(superClass.getClassLoader());
	}
}
