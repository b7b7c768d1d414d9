/*
 * Starts a Spring context over a fresh in-memory H2 database and runs one patient through the
 * care-summary service from the command line. startContext builds the database from the classpath
 * schema and a given data script, registers it and a JdbcTemplate, then scans com.cm so the
 * services and DAOs are wired to that template. The tests reuse startContext. main queues a
 * schedule row, processes the patient, prints each protocol's conditions, marks the schedule with
 * status "2" and prints every schedule row.
 */
package com.cm.example;

import com.cm.repo.bean.PatientsInfoSchedulerBean;
import com.cm.repo.bean.ProtocolConditionBean;
import com.cm.service.PatientCareSummaryService;

import java.util.Map;
import java.util.Set;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabase;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseBuilder;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseType;

/**
 * Does the host's part: an in-memory H2 database with the schema and a data script, and a Spring context
 * over it that scans com.cm. The PES stand-in reads its documents from the folder in d1.pes.folder.
 * Arguments: patient key, ppId, data script.
 */
public class CareSummaryExample {
	public static AnnotationConfigApplicationContext startContext(String dataScript) {
		// generateUniqueName gives each call its own database, so contexts started by separate
		// tests never share rows.
		final EmbeddedDatabase database = new EmbeddedDatabaseBuilder().generateUniqueName(true)
				.setType(EmbeddedDatabaseType.H2).addScripts("classpath:care-summary-schema.sql", dataScript).build();
		AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
		// The destroy method name makes closing the context also shut the database down.
		context.registerBean(EmbeddedDatabase.class, () -> database, definition -> definition.setDestroyMethodName("shutdown"));
		context.registerBean(JdbcTemplate.class, () -> new JdbcTemplate(database));
		// Scanning has to come before refresh, which creates the scanned beans and injects the
		// JdbcTemplate registered above.
		context.scan("com.cm");
		context.refresh();
		return context;
	}

	public static void main(String[] args) throws Exception {
		String patientKey = args[0];
		String ppId = args[1];
		// The data script is read from the file system, unlike the classpath schema.
		// Try-with-resources closes the context, and with it the database, on normal exit and on
		// failure.
		try (AnnotationConfigApplicationContext context = startContext("file:" + args[2])) {
			PatientCareSummaryService service = context.getBean(PatientCareSummaryService.class);
			service.addCareSummarySchedule(patientKey, "example");
			service.processPatient(patientKey, ppId, null, null, null);
			for (Map.Entry<String, Set<ProtocolConditionBean>> protocol : service.getPatientProtocols(patientKey).entrySet()) {
				System.out.println("Protocol " + protocol.getKey());
				for (ProtocolConditionBean condition : protocol.getValue()) {
					// The unit is appended only when present, for example "HbA1c: 7.2 %,
					// 2026-03-10 00:00:00", and without it "7.2, ..." follows the name directly.
					System.out.println("  " + condition.getProtocolConditionName() + ": " + condition.getResultValue()
							+ (condition.getResultUnit() != null ? " " + condition.getResultUnit() : "") + ", " + condition.getEventLowDate());
				}
			}
			// This update matches the row queued above by patient key.
			service.updateCareSummaryScheduler(patientKey, "2", "care summary processed");
			for (PatientsInfoSchedulerBean schedule : service.getCareSummarySchedulesInfo()) {
				System.out.println("Schedule " + schedule.getPatientKey() + " from " + schedule.getSender() + ": status "
						+ schedule.getStatusId() + ", " + schedule.getComments());
			}
		}
	}
}
