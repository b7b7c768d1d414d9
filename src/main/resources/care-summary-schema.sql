-- Tables of CareSummaryDao and PesDao, in plain SQL that runs on H2, PostgreSQL and MariaDB.
CREATE TABLE treatment_protocol (
	protocol_id VARCHAR(64) PRIMARY KEY,
	protocol_name VARCHAR(255) NOT NULL,
	eligibility_catalog VARCHAR(64),
	record_catalog VARCHAR(64)
);

CREATE TABLE treatment_protocol_condition (
	protocol_id VARCHAR(64) NOT NULL,
	protocol_condition VARCHAR(255) NOT NULL,
	protocol_condition_name VARCHAR(255) NOT NULL,
	rule_code VARCHAR(64) NOT NULL,
	value_hidden_on_ui BOOLEAN DEFAULT FALSE NOT NULL
);

CREATE TABLE patient_treatment_protocol (
	patient_key VARCHAR(64) NOT NULL,
	protocol_id VARCHAR(64) NOT NULL,
	protocol_eligible BOOLEAN NOT NULL,
	protocol_condition VARCHAR(255),
	protocol_condition_name VARCHAR(255),
	rule_code VARCHAR(64),
	section_type VARCHAR(64),
	entry_type VARCHAR(64),
	event_low_date VARCHAR(19),
	event_high_date VARCHAR(19),
	result_value VARCHAR(1000),
	result_unit VARCHAR(64),
	min_range VARCHAR(64),
	max_range VARCHAR(64)
);

CREATE TABLE care_summary_schedule (
	patient_key VARCHAR(64) NOT NULL,
	sender VARCHAR(255),
	status_id VARCHAR(64),
	comments VARCHAR(1000)
);

CREATE TABLE consolidated_ccd (
	pp_id VARCHAR(64) PRIMARY KEY,
	ccd_xml TEXT NOT NULL
);
