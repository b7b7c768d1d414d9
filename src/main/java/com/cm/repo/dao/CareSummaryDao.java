/*
 * Reads and writes the care-summary tables through the injected JdbcTemplate: the protocol catalog
 * with its conditions, each patient's saved protocol-condition rows, and the schedule queue.
 * Protocols are paired with their conditions in memory. The patient's rows come back grouped by
 * protocol id. Saving is one batch insert, with an optional delete before it. Schedule rows are
 * added with only a key and a sender, and are later updated by patient key.
 */
package com.cm.repo.dao;

import com.cm.repo.bean.PatientProtocolBean;
import com.cm.repo.bean.PatientsInfoSchedulerBean;
import com.cm.repo.bean.ProtocolBean;
import com.cm.repo.bean.ProtocolConditionBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Repository;

@Repository
public class CareSummaryDao {
	/**
	 * The patient key is the only parameter. EXISTS yields TRUE when any saved row of that patient
	 * for the protocol is eligible, and ordering by protocol_id fixes the order of the lookup map.
	 */
	private static final String PROTOCOLS_SQL = "SELECT p.protocol_id, p.protocol_name, p.eligibility_catalog, p.record_catalog,"
			+ " EXISTS (SELECT 1 FROM patient_treatment_protocol pp WHERE pp.patient_key = ? AND pp.protocol_id = p.protocol_id"
			+ " AND pp.protocol_eligible = TRUE) AS eligible FROM treatment_protocol p ORDER BY p.protocol_id";
	/**
	 * One query reads every condition of every protocol, and the code below matches them to
	 * protocols in Java.
	 */
	private static final String PROTOCOL_CONDITIONS_SQL = "SELECT protocol_id, protocol_condition, protocol_condition_name,"
			+ " rule_code, value_hidden_on_ui FROM treatment_protocol_condition";
	private static final String PATIENT_PROTOCOLS_SQL = "SELECT * FROM patient_treatment_protocol WHERE patient_key = ?";
	private static final String DELETE_PATIENT_PROTOCOLS_SQL = "DELETE FROM patient_treatment_protocol WHERE patient_key = ?";
	private static final String ADD_PATIENT_PROTOCOL_SQL = "INSERT INTO patient_treatment_protocol (patient_key, protocol_id,"
			+ " protocol_eligible, protocol_condition, protocol_condition_name, rule_code, section_type, entry_type,"
			+ " event_low_date, event_high_date, result_value, result_unit, min_range, max_range)"
			+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
	private static final String ADD_SCHEDULE_SQL = "INSERT INTO care_summary_schedule (patient_key, sender) VALUES (?, ?)";
	private static final String SCHEDULES_SQL = "SELECT patient_key, sender, status_id, comments FROM care_summary_schedule";
	/**
	 * Updates every schedule row of the patient, so a patient queued twice has both rows changed.
	 */
	private static final String UPDATE_SCHEDULE_SQL = "UPDATE care_summary_schedule SET status_id = ?, comments = ? WHERE patient_key = ?";

	/**
	 * Builds a full saved row, including section and entry type, which only the constructor can
	 * set. Dates and ranges come back as the stored text.
	 */
	private static final RowMapper<ProtocolConditionBean> PATIENT_PROTOCOL_MAPPER = (rs, rowNum) -> {
		ProtocolConditionBean bean = new ProtocolConditionBean(rs.getString("protocol_condition"),
				rs.getString("protocol_condition_name"), rs.getString("rule_code"), rs.getString("section_type"),
				rs.getString("entry_type"), rs.getString("event_low_date"), rs.getString("event_high_date"),
				rs.getString("result_value"), rs.getString("result_unit"), rs.getString("min_range"),
				rs.getString("max_range"));
		bean.setProtocolId(rs.getString("protocol_id"));
		bean.setProtocolEligible(rs.getBoolean("protocol_eligible"));
		return bean;
	};

	private final Logger logger = LoggerFactory.getLogger(CareSummaryDao.class);

	/**
	 * The DAO works only inside a Spring context that holds a JdbcTemplate, such as the one
	 * CareSummaryExample.startContext builds.
	 */
	@Autowired
	private JdbcTemplate jdbcTemplate;

	/**
	 * Every treatment protocol with its conditions; a protocol is eligible when this patient has a saved
	 * protocol-eligible row for it.
	 */
	public Map<ProtocolBean, List<ProtocolConditionBean>> getTreatmentProtocolsLookup(String patientKey) {
		final List<ProtocolBean> protocols = jdbcTemplate.query(PROTOCOLS_SQL, (rs, rowNum) -> {
			ProtocolBean protocol = new ProtocolBean();
			protocol.setProtocolId(rs.getString("protocol_id"));
			protocol.setProtocolName(rs.getString("protocol_name"));
			protocol.setEligibilityCatalog(rs.getString("eligibility_catalog"));
			protocol.setRecordCatalog(rs.getString("record_catalog"));
			protocol.setEligible(rs.getBoolean("eligible"));
			return protocol;
		}, patientKey);
		final List<ProtocolConditionBean> conditions = jdbcTemplate.query(PROTOCOL_CONDITIONS_SQL, (rs, rowNum) -> {
			ProtocolConditionBean condition = new ProtocolConditionBean();
			condition.setProtocolId(rs.getString("protocol_id"));
			condition.setProtocolCondition(rs.getString("protocol_condition"));
			condition.setProtocolConditionName(rs.getString("protocol_condition_name"));
			condition.setRuleCode(rs.getString("rule_code"));
			condition.setValueHiddenOnUI(rs.getBoolean("value_hidden_on_ui"));
			return condition;
		});

		// LinkedHashMap keeps the protocol_id order from the query, and a protocol with no
		// conditions still gets an empty list.
		final Map<ProtocolBean, List<ProtocolConditionBean>> lookup = new LinkedHashMap<ProtocolBean, List<ProtocolConditionBean>>();
		for (ProtocolBean protocol : protocols) {
			List<ProtocolConditionBean> protocolConditions = new ArrayList<ProtocolConditionBean>();
			// Each protocol scans every condition, so P protocols and C conditions cost P×C
			// comparisons; for example, 3 protocols and 10 conditions give 30.
			for (ProtocolConditionBean condition : conditions) {
				// The protocol row needs a non-null id here. A condition with a null id simply
				// matches no protocol.
				if (protocol.getProtocolId().equals(condition.getProtocolId())) {
					protocolConditions.add(condition);
				}
			}
			lookup.put(protocol, protocolConditions);
		}
		return lookup;
	}

	/**
	 * The patient's saved rows, one key per protocol, eligible when any of its rows is.
	 */
	public Map<PatientProtocolBean, List<ProtocolConditionBean>> getPatientSavedTreatmentProtocols(String patientKey) {
		// protocolsById finds the bean already made for an id. PatientProtocolBean has no equals
		// or hashCode, so saved itself cannot be searched by id.
		final Map<String, PatientProtocolBean> protocolsById = new HashMap<String, PatientProtocolBean>();
		final Map<PatientProtocolBean, List<ProtocolConditionBean>> saved = new LinkedHashMap<PatientProtocolBean, List<ProtocolConditionBean>>();
		for (ProtocolConditionBean row : jdbcTemplate.query(PATIENT_PROTOCOLS_SQL, PATIENT_PROTOCOL_MAPPER, patientKey)) {
			PatientProtocolBean protocol = protocolsById.get(row.getProtocolId());
			if (protocol == null) {
				protocol = new PatientProtocolBean();
				protocol.setProtocolId(row.getProtocolId());
				protocolsById.put(row.getProtocolId(), protocol);
				saved.put(protocol, new ArrayList<ProtocolConditionBean>());
			}
			// Eligibility is ORed across rows: TP1 rows flagged false, true, false leave TP1
			// eligible.
			protocol.setProtocolEligible(protocol.isProtocolEligible() || row.isProtocolEligible());
			// Within each list, rows keep the query's order. Protocols appear in the order of
			// their first row.
			saved.get(protocol).add(row);
		}
		return saved;
	}

	/**
	 * When the delete fails it logs the error and returns false instead of throwing. Zero matching
	 * rows still counts as success.
	 */
	public boolean deletePatientTreatmentProtocolsInfo(String patientKey) {
		try {
			jdbcTemplate.update(DELETE_PATIENT_PROTOCOLS_SQL, patientKey);
			return true;
		} catch (DataAccessException e) {
			logger.error("Could not delete the treatment protocols of patient " + patientKey, e);
			return false;
		}
	}

	/**
	 * All rows go in one JDBC batch, with the patient key taken from the argument rather than from
	 * the beans. The array order must follow the column list of ADD_PATIENT_PROTOCOL_SQL.
	 */
	public void addPatientTreatmentProtocolsInfo(String patientKey, List<ProtocolConditionBean> patientProtocols) {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (ProtocolConditionBean bean : patientProtocols) {
			rows.add(new Object[] { patientKey, bean.getProtocolId(), bean.isProtocolEligible(), bean.getProtocolCondition(),
					bean.getProtocolConditionName(), bean.getRuleCode(), bean.getSectionType(), bean.getEntryType(),
					bean.getEventLowDate(), bean.getEventHighDate(), bean.getResultValue(), bean.getResultUnit(),
					bean.getMinRange(), bean.getMaxRange() });
		}
		jdbcTemplate.batchUpdate(ADD_PATIENT_PROTOCOL_SQL, rows);
	}

	/**
	 * Only the key and sender are inserted, so every other column takes the table's default.
	 */
	public void addCareSummarySchedule(String patientKey, String sender) {
		jdbcTemplate.update(ADD_SCHEDULE_SQL, patientKey, sender);
	}

	/**
	 * Returns every schedule row for all patients, copied into a new ArrayList.
	 */
	public ArrayList<PatientsInfoSchedulerBean> getCareSummarySchedulesInfo() {
		return new ArrayList<PatientsInfoSchedulerBean>(jdbcTemplate.query(SCHEDULES_SQL, (rs, rowNum) -> {
			PatientsInfoSchedulerBean schedule = new PatientsInfoSchedulerBean();
			schedule.setPatientKey(rs.getString("patient_key"));
			schedule.setSender(rs.getString("sender"));
			schedule.setStatusId(rs.getString("status_id"));
			schedule.setComments(rs.getString("comments"));
			return schedule;
		}));
	}

	/**
	 * Returns true when at least one row matched the key. An unknown key returns false instead of
	 * throwing, as the test with K9 expects.
	 */
	public boolean updateCareSummaryScheduler(String patientKey, String statusId, String comments) {
		return jdbcTemplate.update(UPDATE_SCHEDULE_SQL, statusId, comments, patientKey) > 0;
	}
}
