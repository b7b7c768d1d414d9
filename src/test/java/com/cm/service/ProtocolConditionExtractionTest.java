/*
 * Tests how PatientCareSummaryService reads protocol conditions from HL7 CDA entries, along with
 * its catalog lookups and LOINC classification. One context is shared by all tests. The helpers
 * build CDA fragments as strings: an entry coded with a rule code that wraps a causing observation
 * with results, a diagnosis act, a procedure or a medication. extract wraps these in a
 * ClinicalDocument, offers seven rule conditions, and maps each condition returned to its value,
 * unit, low date and high date, keyed by rule code.
 */
package com.cm.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cm.example.CareSummaryExample;
import com.cm.repo.bean.ProtocolConditionBean;

import d1.pes.types.CatalogCodeList;
import d1.ws.D1PESServiceUtil;
import d1.ws.PatientCatalogEvaluationRecordForCM;

import hl7OrgV3.ClinicalDocumentDocument1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

class ProtocolConditionExtractionTest {
	/**
	 * BeforeAll and AfterAll are static, so the context lives in static fields and is shared by
	 * every test.
	 */
	private static AnnotationConfigApplicationContext context;
	private static PatientCareSummaryService service;

	@BeforeAll
	static void start() {
		System.setProperty(D1PESServiceUtil.FOLDER_PROPERTY, "src/test/resources/pes");
		context = CareSummaryExample.startContext("classpath:test-data.sql");
		service = context.getBean(PatientCareSummaryService.class);
	}

	@AfterAll
	static void stop() {
		context.close();
	}

	/**
	 * The code attribute ties the entry to the condition with the same rule code: entry "R1"
	 * yields the R1 condition.
	 */
	private static String entry(String ruleCode, String relationship) {
		return "<entry><observation classCode='OBS' moodCode='EVN'><code code='" + ruleCode + "'/>" + relationship
				+ "</observation></entry>";
	}

	/** A causing observation around the given inner observations, as PES reports results and vitals. */
	private static String caus(String... observations) {
		// Each observation gets its own inner entryRelationship, so two results become two
		// siblings inside one causing observation.
		return "<entryRelationship typeCode='CAUS'><observation moodCode='EVN'><entryRelationship>"
				+ String.join("</entryRelationship><entryRelationship>", observations) + "</entryRelationship></observation></entryRelationship>";
	}

	/**
	 * Fills the low date and a PQ physical quantity, the value type the numeric results use.
	 */
	private static String result(String loincCode, String low, String value, String unit) {
		return "<observation classCode='OBS'><code code='" + loincCode + "'/><effectiveTime><low value='" + low
				+ "'/></effectiveTime><value xsi:type='PQ' value='" + value + "' unit='" + unit + "'/></observation>";
	}

	/**
	 * Only the date is given; the tests expect the value "Yes" for any diagnosis.
	 */
	private static String diagnosis(String low) {
		return "<entryRelationship><act moodCode='EVN'><entryRelationship><observation><effectiveTime><low value='" + low
				+ "'/></effectiveTime></observation></entryRelationship></act></entryRelationship>";
	}

	/**
	 * classCode and moodCode are parameters so the tests can check that only PROC with EVN counts
	 * as performed.
	 */
	private static String procedure(String classCode, String moodCode, String low) {
		return "<entryRelationship><procedure classCode='" + classCode + "' moodCode='" + moodCode
				+ "'><effectiveTime><low value='" + low + "'/></effectiveTime></procedure></entryRelationship>";
	}

	/**
	 * Takes the whole effectiveTime element, so a test can pass either an IVL_TS interval with low
	 * and high or a single value attribute.
	 */
	private static String medication(String effectiveTime) {
		return "<entryRelationship><substanceAdministration classCode='SBADM' moodCode='EVN'>" + effectiveTime
				+ "</substanceAdministration></entryRelationship>";
	}

	/** The conditions found for rules R1 to R6 and HIDDEN (hidden on the UI), by rule code. */
	private static Map<String, List<String>> extract(String... entries) throws Exception {
		// Each condition uses the rule as its condition, name and rule code. HIDDEN is the only
		// one with valueHiddenOnUI set.
		List<ProtocolConditionBean> conditions = new ArrayList<ProtocolConditionBean>();
		for (String rule : Arrays.asList("R1", "R2", "R3", "R4", "R5", "R6", "HIDDEN")) {
			ProtocolConditionBean condition = new ProtocolConditionBean(rule, rule, rule, null, null, null, null, null, null, null, null);
			condition.setValueHiddenOnUI(rule.equals("HIDDEN"));
			conditions.add(condition);
		}
		// Declaring the HL7 v3 namespace lets the parser bind the elements to the CDA types. The
		// xsi prefix is needed by the xsi:type attributes.
		ClinicalDocumentDocument1 document = ClinicalDocumentDocument1.Factory.parse("<ClinicalDocument xmlns='urn:hl7-org:v3'"
				+ " xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance'><component><structuredBody><component><section>"
				+ String.join("", entries) + "</section></component></structuredBody></component></ClinicalDocument>");
		Map<String, List<String>> found = new HashMap<String, List<String>>();
		// Every condition returned must be eligible. If a rule code came back twice, put would
		// keep the last one.
		for (ProtocolConditionBean bean : service.extractPatientRecommendedProtocolConditions(document, conditions)) {
			assertTrue(bean.isProtocolEligible());
			found.put(bean.getRuleCode(), Arrays.asList(bean.getResultValue(), bean.getResultUnit(), bean.getEventLowDate(), bean.getEventHighDate()));
		}
		return found;
	}

	@Test
	void extractsResultsBloodPressureDiagnosesProceduresAndMedications() throws Exception {
		// One entry of each kind: R1 a numeric lab, R2 systolic and diastolic readings, R3 a
		// diagnosis, R4 a performed procedure, R5 a medication interval, and R6 a text result.
		Map<String, List<String>> found = extract(entry("R1", caus(result("4548-4", "20260310", "7.2", "%"))),
				entry("R2", caus(result("8480-6", "20260311", "120", "mm[Hg]"), result("8462-4", "20260311", "80", "mm[Hg]"))),
				entry("R3", diagnosis("20190415")), entry("R4", procedure("PROC", "EVN", "20260122")),
				entry("R5", medication("<effectiveTime xsi:type='IVL_TS'><low value='20250901'/><high value='20260901'/></effectiveTime>")),
				entry("R6", caus("<observation classCode='OBS'><code code='5778-6'/><effectiveTime><low value='20260310'/></effectiveTime>"
						+ "<value xsi:type='ST'>positive</value></observation>")));

		// HIDDEN has no entry, so six of the seven conditions come back.
		assertEquals(6, found.size());
		assertEquals(Arrays.asList("7.2", "%", "2026-03-10 00:00:00", null), found.get("R1"));
		// Two readings of the same date are joined as systolic/diastolic, so 120 and 80 give
		// "120/80", and the unit mm[Hg] is shown as "mm Hg".
		assertEquals(Arrays.asList("120/80", "mm Hg", "2026-03-11 00:00:00", null), found.get("R2"));
		// A date given only as a day is written with midnight: 20190415 becomes 2019-04-15
		// 00:00:00.
		assertEquals(Arrays.asList("Yes", null, "2019-04-15 00:00:00", null), found.get("R3"));
		assertEquals(Arrays.asList("Performed", null, "2026-01-22 00:00:00", null), found.get("R4"));
		// The medication interval's high value fills the high date, the only case here that has
		// one.
		assertEquals(Arrays.asList("Yes", null, "2025-09-01 00:00:00", "2026-09-01 00:00:00"), found.get("R5"));
		// A text value comes back capitalized: "positive" becomes "Positive".
		assertEquals(Arrays.asList("Positive", null, "2026-03-10 00:00:00", null), found.get("R6"));
	}

	@Test
	void bloodPressureOfDifferentDatesAndProceduresNotPerformedAreLeftOut() throws Exception {
		Map<String, List<String>> found = extract(
				entry("R2", caus(result("8480-6", "20260311", "120", "mm[Hg]"), result("8462-4", "20260312", "80", "mm[Hg]"))),
				entry("R4", procedure("PROC", "INT", "20260122") + procedure("ACT", "EVN", "20260122")));
		// Readings on 11 and 12 March do not pair, and neither the INT procedure nor the ACT one
		// counts, so nothing is found.
		assertTrue(found.isEmpty());
	}

	@Test
	void hiddenValueIsShownAsPerformed() throws Exception {
		// The hidden condition's 131 mg/dL becomes "Performed" with no unit, and its date is kept.
		assertEquals(Arrays.asList("Performed", null, "2026-03-10 00:00:00", null),
				extract(entry("HIDDEN", caus(result("13457-7", "20260310", "131", "mg/dL")))).get("HIDDEN"));
	}

	@Test
	void latestReadingWinsAndDatesInEachFormAreReadAndUnknownDropped() throws Exception {
		// The 7.2 reading of 2026-03-10 wins over the 8.1 of 2025-01-01, even though it comes
		// second and its date is written month-day-year.
		Map<String, List<String>> found = extract(entry("R1", caus(result("4548-4", "20250101", "8.1", "%"), result("4548-4", "03102026", "7.2", "%"))),
				entry("R3", diagnosis("20260310093000+0100")), entry("R4", procedure("PROC", "EVN", "UNK")),
				entry("R5", medication("<effectiveTime value='20250901093000.5-0500'/>")));

		assertEquals(Arrays.asList("7.2", "%", "2026-03-10 00:00:00", null), found.get("R1"));
		// A timestamp with an offset keeps its local time of 09:30 and drops the +0100.
		assertEquals("2026-03-10 09:30:00", found.get("R3").get(2));
		// "UNK" cannot be read as a date, so the procedure is left out entirely.
		assertFalse(found.containsKey("R4"));
		// A single value attribute with fractional seconds and an offset gives only a low date,
		// 2025-09-01 09:30:00, and no high date.
		assertEquals(Arrays.asList("Yes", null, "2025-09-01 09:30:00", null), found.get("R5"));
	}

	@Test
	void findsACatalogsDocumentAndJudgesIt() throws Exception {
		// Asks the PES utility to evaluate three catalogs for PP1. The records it returns are then
		// searched by catalog code.
		CatalogCodeList catalogs = new CatalogCodeList();
		catalogs.getCatalogCode().addAll(Arrays.asList("ELIG_YES", "EMPTY", "MISSING"));
		List<PatientCatalogEvaluationRecordForCM> records = new D1PESServiceUtil()
				.evaluatePatient_hl7_v3_cda_r2_CatalogList_xmlOptions_Consolidated(catalogs, "PP1").getPatientCatalogEvaluationRecordForCMList();

		// The catalog lookup ignores case: "elig_yes" finds the XML of the ELIG_YES record.
		assertTrue(service.extractCCDXmlUsingCatalog("elig_yes", records).contains("code=\"ELIG\""));
		assertTrue(service.isCatalogEligibleAfterEvaluation("ELIG_YES", records));
		assertFalse(service.isCatalogEligibleAfterEvaluation("EMPTY", records));
		// A catalog with no document makes extractCCDXmlUsingCatalog return null, while
		// extractPatientForEligibilityOrRecommendationCatalog throws for the same catalog.
		assertNull(service.extractCCDXmlUsingCatalog("MISSING", records));
		assertThrows(Exception.class, () -> service.extractPatientForEligibilityOrRecommendationCatalog("MISSING", records));
	}

	@Test
	void classifiesLoincCodes() {
		// 8480-6 and 8462-4 count as blood-pressure codes. 29463-7 counts as a vital but not as
		// blood pressure, and isAVital rejects 8480-6.
		assertTrue(service.isBPVitalFoundFromCMF("8480-6") && service.isBPVitalFoundFromCMF("8462-4"));
		assertFalse(service.isBPVitalFoundFromCMF("29463-7"));
		assertTrue(service.isAVital("29463-7"));
		assertFalse(service.isAVital("8480-6"));
	}
}
