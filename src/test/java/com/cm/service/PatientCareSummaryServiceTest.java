/*
 * Tests PatientCareSummaryService and CareSummaryDao against a fresh context for each test, built
 * by CareSummaryExample.startContext over test-data.sql with the PES folder set to
 * src/test/resources/pes. The tests cover the schedule queue, processing a patient from a PPId,
 * the blank-CCD failure, reading saved values back as protocols, and saving with and without
 * replacement. savedRows reads back the DAO's grouped rows, and row builds an eligible row to
 * save.
 */
package com.cm.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cm.example.CareSummaryExample;
import com.cm.repo.bean.PatientProtocolBean;
import com.cm.repo.bean.PatientsInfoSchedulerBean;
import com.cm.repo.bean.ProtocolBean;
import com.cm.repo.bean.ProtocolConditionBean;
import com.cm.repo.dao.CareSummaryDao;
import com.cm.repo.util.DroolsPatientNotFoundException;

import d1.ws.D1PESServiceUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

class PatientCareSummaryServiceTest {
	private AnnotationConfigApplicationContext context;
	private PatientCareSummaryService service;
	private CareSummaryDao dao;

	@BeforeEach
	void start() {
		// Set before the context starts, so the PES documents come from the test resources folder.
		System.setProperty(D1PESServiceUtil.FOLDER_PROPERTY, "src/test/resources/pes");
		// Runs before each test, and each run gets its own uniquely named database, so rows saved
		// by one test are never seen by another.
		context = CareSummaryExample.startContext("classpath:test-data.sql");
		service = context.getBean(PatientCareSummaryService.class);
		dao = context.getBean(CareSummaryDao.class);
	}

	@AfterEach
	void stop() {
		context.close();
	}

	/**
	 * Rows are keyed by protocol id and keep the query's order. It also asserts that every saved
	 * protocol is eligible, so each test that reads through it checks that too.
	 */
	private Map<String, List<ProtocolConditionBean>> savedRows(String patientKey) {
		Map<String, List<ProtocolConditionBean>> rows = new HashMap<String, List<ProtocolConditionBean>>();
		for (Map.Entry<PatientProtocolBean, List<ProtocolConditionBean>> saved : dao.getPatientSavedTreatmentProtocols(patientKey).entrySet()) {
			assertTrue(saved.getKey().isProtocolEligible());
			rows.put(saved.getKey().getProtocolId(), saved.getValue());
		}
		return rows;
	}

	/**
	 * Builds an eligible row with rule code "R", unit "%" and event low date 2026-03-10 00:00:00.
	 * Section, entry type, high date and ranges stay null.
	 */
	private static ProtocolConditionBean row(String protocolId, String condition, String conditionName, String value) {
		ProtocolConditionBean bean = new ProtocolConditionBean(condition, conditionName, "R", null, null, "2026-03-10 00:00:00",
				null, value, "%", null, null);
		bean.setProtocolId(protocolId);
		bean.setProtocolEligible(true);
		return bean;
	}

	@Test
	void queuedScheduleIsListedAndItsOutcomeRecorded() throws Exception {
		service.addCareSummarySchedule("K1", "nightly");
		// K1 was just queued, so its update matches a row and returns true. K9 never was, so no
		// row matches and the call returns false.
		assertTrue(service.updateCareSummaryScheduler("K1", "2", "done"));
		assertFalse(service.updateCareSummaryScheduler("K9", "2", "done"));

		List<PatientsInfoSchedulerBean> schedules = service.getCareSummarySchedulesInfo();
		// Still one row, since a failed update never inserts.
		assertEquals(1, schedules.size());
		PatientsInfoSchedulerBean schedule = schedules.get(0);
		assertEquals(Arrays.asList("K1", "nightly", "2", "done"),
				Arrays.asList(schedule.getPatientKey(), schedule.getSender(), schedule.getStatusId(), schedule.getComments()));
	}

	@Test
	void processPatientSavesConditionsOfEligibleProtocolsAndBareRowsForTheRest() throws Exception {
		service.processPatient("K1", "PP1", null, null, null);

		Map<String, List<ProtocolConditionBean>> rows = savedRows("K1");
		// Only TP1 and TP3 get saved rows, and the lookup afterwards reports TP2 as the only
		// protocol that is not eligible.
		assertEquals(Set.of("TP1", "TP3"), rows.keySet());
		ProtocolConditionBean lab = rows.get("TP1").get(0);
		assertEquals(Arrays.asList("HbA1c tested", "R_LAB", "7.2", "%", "2026-03-10 00:00:00"),
				Arrays.asList(lab.getProtocolCondition(), lab.getRuleCode(), lab.getResultValue(), lab.getResultUnit(), lab.getEventLowDate()));
		// TP3's row has no condition, only eligibility, while TP1's first row carries the lab
		// result found in the document.
		assertNull(rows.get("TP3").get(0).getProtocolCondition());
		for (ProtocolBean protocol : dao.getTreatmentProtocolsLookup("K1").keySet()) {
			assertEquals(!protocol.getProtocolId().equals("TP2"), protocol.isEligible());
		}
	}

	@Test
	void processPatientWithBlankCcdThrowsAndSavesNothing() {
		// PP_BLANK makes processing throw DroolsPatientNotFoundException, and nothing is written
		// for K2.
		assertThrows(DroolsPatientNotFoundException.class, () -> service.processPatient("K2", "PP_BLANK", null, null, null));
		assertTrue(savedRows("K2").isEmpty());
	}

	@Test
	void patientProtocolsCarryTheSavedValues() throws Exception {
		service.savePatientTreatmentProtocolsInfo("K1", Arrays.asList(row("TP1", "HbA1c tested", "HbA1c", "6.9")), false);

		Map<String, Set<ProtocolConditionBean>> protocols = service.getPatientProtocols("K1");
		// Keys are protocol names rather than ids: TP1 is read back as "Diabetes care".
		assertEquals(Set.of("Diabetes care"), protocols.keySet());
		assertEquals(2, protocols.get("Diabetes care").size());
		// Of the two conditions, the filter picks the one with a result, which holds the saved
		// 6.9.
		ProtocolConditionBean condition = protocols.get("Diabetes care").stream().filter(c -> c.getResultValue() != null).findFirst().get();
		assertEquals(Arrays.asList("6.9", "%", "2026-03-10 00:00:00"),
				Arrays.asList(condition.getResultValue(), condition.getResultUnit(), condition.getEventLowDate()));
	}

	@Test
	void savingAppendsOrReplacesThePatientsRows() throws Exception {
		service.savePatientTreatmentProtocolsInfo("K1", Arrays.asList(row("TP1", "A", "A", "1")), false);
		service.savePatientTreatmentProtocolsInfo("K1", Arrays.asList(row("TP1", "B", "B", "2")), false);
		// Two saves with false both append, so TP1 holds 1 + 1 = 2 rows.
		assertEquals(2, savedRows("K1").get("TP1").size());

		// true deletes K1's rows first, so only the TP3 row remains.
		service.savePatientTreatmentProtocolsInfo("K1", Arrays.asList(row("TP3", "C", "C", "3")), true);
		assertEquals(Set.of("TP3"), savedRows("K1").keySet());
	}
}
