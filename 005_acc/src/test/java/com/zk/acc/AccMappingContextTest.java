/*
 * Integration tests that run acc's reader-zone, route and person-import code inside the Spring
 * context and then check the rows those calls write. Beans come from AccContextSupport's bean
 * lookup. The first test builds a device, a door and two readers with plain SQL. It then adds both
 * readers to a pair of zones and to a route, and reads back acc_reader_zone and acc_route_reader.
 * The second test saves a person through the pers module, passes its id to acc's import hook, and
 * expects exactly one enabled acc_person row with that id.
 */
package com.zk.acc;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;

import com.zk.acc.biz.IAccReaderZoneBiz;
import com.zk.acc.biz.IAccRouteBiz;
import com.zk.acc.biz.IAccZoneBiz;
import com.zk.acc.entity.AccReaderZone;
import com.zk.acc.entity.AccRoute;
import com.zk.acc.entity.AccZone;
import com.zk.acc.innerinvoke.AccPersonInnerInvoke;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersPerson;

/**
 * acc's Hibernate mappings in licensed jobs (zones, routes) and in the pers module's person hook, called behind the licence check.
 */
public class AccMappingContextTest extends AccContextSupport {

	/**
	 * The name doubles as the code. The later zone query reads the to-zone's id from the returned
	 * object, so it relies on save filling that id in.
	 */
	private static AccZone zone(String name) throws Exception {
		AccZone zone = new AccZone();
		zone.setName(name);
		zone.setCode(name);
		bean(IAccZoneBiz.class).save(zone);
		return zone;
	}

	@Test
	public void readersAreAddedToAZoneUnderTheirOwnIdsAndToARoute() throws Exception {
		JdbcTemplate db = new JdbcTemplate(bean(DataSource.class));
		// "returning id" is PostgreSQL syntax that gives back the generated key, so each insert
		// can link the next row by its real id (device, then door, then readers).
		Integer dev = db.queryForObject("insert into acc_device (sn, alias, machine_type, comm_type) values ('MPCTX01', 'MPCTX01', 1, 1) returning id", Integer.class);
		Integer door = db.queryForObject("insert into acc_door (door_no, name, dev_id) values (1, 'mpCtxDoor', ?) returning id", Integer.class, dev);
		Integer in = db.queryForObject("insert into acc_reader (reader_no, name, door_id) values (1, 'mpCtxIn', ?) returning id", Integer.class, door);
		Integer out = db.queryForObject("insert into acc_reader (reader_no, name, door_id) values (2, 'mpCtxOut', ?) returning id", Integer.class, door);
		AccReaderZone readerZone = new AccReaderZone();
		readerZone.setAccZoneFrom(zone("mpCtxFrom"));
		readerZone.setAccZoneTo(zone("mpCtxTo"));
		// Readers go in as one comma-separated id string: readers 12 and 13 become "12,13".
		bean(IAccReaderZoneBiz.class).addReaders(in + "," + out, readerZone);
		// The filter acc_reader_id = id only keeps rows whose own id equals their reader's id.
		// Expecting [in, out] therefore means both readers were stored that way, in that order.
		assertEquals(Arrays.asList(in, out), db.queryForList("select id from acc_reader_zone where acc_reader_id = id and acc_zone_to_id = ? order by id",
				Integer.class, readerZone.getAccZoneTo().getId()));
		AccRoute route = new AccRoute();
		route.setName("mpCtxRoute");
		// Each entry is readerId_order, and the assertion orders by route_order. With out=13 and
		// in=12, "13_1,12_2" must read back as [13, 12].
		bean(IAccRouteBiz.class).edit(route, out + "_1," + in + "_2");
		assertEquals(Arrays.asList(out, in), db.queryForList("select acc_reader_id from acc_route_reader r join acc_route a on r.acc_route_id = a.id"
				+ " where a.name = 'mpCtxRoute' order by route_order", Integer.class));
		// its cached route and readers go, since they take part in every background verification of later tests
		bean(StringRedisTemplate.class).opsForHash().delete("ROUTE", out + "," + in);
		bean(StringRedisTemplate.class).delete(Arrays.asList("READER_" + in + "_DETAIL", "READER_" + out + "_DETAIL"));
	}

	@Test
	public void theImportHookGivesANewPersonItsAccRow() throws Exception {
		PersPerson person = new PersPerson();
		person.setPin("mpctx1");
		person.setName("mpCtx");
		// The person is saved first so that it has an id to hand to the hook. The hook takes ids
		// as a comma-separated string under the map key "ids".
		bean(IPersPersonBiz.class).save(person);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ids", person.getId().toString());
		bean(AccPersonInnerInvoke.class).saveImportPerson(map);
		// count(*) comes back as a one-element list. [1] means exactly one row with this id and
		// disabled = 0.
		assertEquals(Arrays.asList(1), new JdbcTemplate(bean(DataSource.class)).queryForList(
				"select count(*) from acc_person where id = ? and disabled = 0", Integer.class, person.getId()));
	}
}
