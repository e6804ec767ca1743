/*
 * Checks the clean-up job EFlowJob1 against rows dated relative to now. Rows are saved in one
 * transaction, the job runs, and each row is looked up again to see whether it survived. A second
 * test backdates a live session's cache row and expects the session to stop working afterwards.
 */
package ralrotra.eflow;

import static org.junit.Assert.*;

import java.util.Date;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.junit.BeforeClass;
import org.junit.Test;

import ralrotra.TestPlatform;
import ralrotra.basic.util.DateTimeUtil;
import ralrotra.eflow.esession.cache.impl.hb.ESessionCache;
import ralrotra.eflow.quatz.EFlowJob1;
import ralrotra.eflow.server.impl.hb.EFlowHBUtil;
import ralrotra.eflow.server.impl.hb.orm.HP_Done;
import ralrotra.eflow.server.impl.hb.orm.HP_Process;
import ralrotra.eflow.server.impl.hb.orm.HP_Todo;
import ralrotra.web.eflow.client.FlowFixture;

public class BackSideWorkTest {
	@BeforeClass
	public static void platform() throws Exception {
		TestPlatform.start();
	}

	/**
	 * Shifts the current time back by whole days; 0 gives now.
	 */
	static Date daysAgo(int days) {
		return DateTimeUtil.getAdjustTime(DateTimeUtil.getNow(), -days, 0, 0, 0, 0L);
	}

	@Test
	public void nightlyJobDeletesExpiredRowsAndKeepsTheRest() throws Exception {
		Session s = (Session) EFlowHBUtil.openHBSession().getResultObject();
		s.beginTransaction();
		// Holds the nine saved keys in order: 2 session caches, 3 processes, 2 to-dos and 2 done
		// items. The types and kept arrays below use the same positions.
		String[] ids = new String[9];
		int i = 0;
		for (int days : new int[] { 3, 0 }) {
			ESessionCache c = new ESessionCache();
			c.setCreatedTime(daysAgo(days));
			c.setBlob(Hibernate.createBlob(new byte[] { 1 }));
			ids[i++] = (String) s.save(c);
		}
		for (int days : new int[] { 6, 1, 6 }) {
			HP_Process p = new HP_Process();
			p.setTitle("t" + i);
			p.setCreatedTime(daysAgo(days));
			// i is 2, 3, 4 across this loop, so only the third process gets a start time. It was
			// created 6 days ago but started 1 day ago.
			if (i == 4) p.setStartedTime(daysAgo(1));
			ids[i++] = (String) s.save(p);
		}
		for (int days : new int[] { 301, 10 }) {
			HP_Todo t = new HP_Todo();
			t.setSendTime(daysAgo(days));
			ids[i++] = (String) s.save(t);
		}
		for (int days : new int[] { 61, 10 }) {
			HP_Done d = new HP_Done();
			d.setDoneTime(daysAgo(days));
			ids[i++] = (String) s.save(d);
		}
		s.getTransaction().commit();
		s.close();

		// Runs the job directly, with no scheduler context.
		new EFlowJob1().execute(null);

		s = (Session) EFlowHBUtil.openHBSession().getResultObject();
		Class<?>[] types = { ESessionCache.class, ESessionCache.class, HP_Process.class, HP_Process.class,
				HP_Process.class, HP_Todo.class, HP_Todo.class, HP_Done.class, HP_Done.class };
		// Expected outcome by position: cache 3 days old goes, cache 0 days stays; unstarted
		// process 6 days goes, 1 day stays, started 6-day process stays; to-do 301 days goes, 10
		// stays; done 61 days goes, 10 stays.
		boolean[] kept = { false, true, false, true, true, false, true, false, true };
		for (int k = 0; k < ids.length; k++)
			assertEquals(types[k].getSimpleName() + " " + k, kept[k], s.get(types[k], ids[k]) != null);
		s.close();
	}

	@Test
	public void nightlyJobEndsASessionCreatedMoreThanTwoDaysAgo() throws Exception {
		FlowFixture f = new FlowFixture("bsw");
		String sid = f.session(f.a);
		// The session must work before the job runs, so a failure afterwards comes from the job.
		assertTrue(EFlow.getSysCtrlInfo(sid).isSuccess());
		Session s = (Session) EFlowHBUtil.openHBSession().getResultObject();
		s.beginTransaction();
		// Moves the session's cache row back by two days plus a further negative offset, through
		// an HQL update keyed on sessionId.
		s.createQuery("update " + ESessionCache.class.getName() + " set createdTime=:t where sessionId=:id")
				.setTimestamp("t", DateTimeUtil.getAdjustTime(DateTimeUtil.getNow(), -2, 0, -1, 0, 0L))
				.setString("id", sid).executeUpdate();
		s.getTransaction().commit();
		s.close();

		new EFlowJob1().execute(null);

		assertTrue(EFlow.getSysCtrlInfo(sid).isFailure());
	}
}
