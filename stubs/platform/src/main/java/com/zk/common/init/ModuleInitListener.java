/* Stand-in for the product's web platform (com.zk.common), which is not in this repository: only what the acc module calls. */
package com.zk.common.init;

import com.zk.common.bean.InitDBDataRunnable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.hibernate.SessionFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.ApplicationListener;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.core.type.filter.AssignableTypeFilter;
import org.springframework.stereotype.Component;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.util.ClassUtils;

/**
 * 系统启动时的模块初始化：按getInitOrder顺序保存各模块InitDBDataRunnable给出的初始数据(各自一个事务)，
 * 再由RedisDataInit把数据装入Redis
 */
@Component
public class ModuleInitListener implements ApplicationListener<ContextRefreshedEvent> {

	@Autowired
	private SessionFactory sessionFactory;
	@Autowired
	private PlatformTransactionManager transactionManager;

	@Override
	public void onApplicationEvent(ContextRefreshedEvent event) {
		if (event.getApplicationContext().getParent() != null) {
			return;
		}
		ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
		scanner.addIncludeFilter(new AssignableTypeFilter(InitDBDataRunnable.class));
		List<InitDBDataRunnable> inits = new ArrayList<InitDBDataRunnable>();
		for (BeanDefinition definition : scanner.findCandidateComponents("com.zk")) {
			Class<?> type = ClassUtils.resolveClassName(definition.getBeanClassName(), getClass().getClassLoader());
			inits.add((InitDBDataRunnable) BeanUtils.instantiateClass(type));
		}
		inits.sort(Comparator.comparingInt(InitDBDataRunnable::getInitOrder));
		TransactionTemplate transaction = new TransactionTemplate(transactionManager);
		for (InitDBDataRunnable init : inits) {
			transaction.executeWithoutResult(status -> {
				List<?> data = init.getInitDBData();
				if (data != null) {
					for (Object entity : data) {
						sessionFactory.getCurrentSession().saveOrUpdate(entity);
					}
				}
			});
		}
		new RedisDataInit().init();
	}
}
