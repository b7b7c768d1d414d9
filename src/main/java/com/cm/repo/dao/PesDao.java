/*
 * Looks up a patient's consolidated CCD XML in consolidated_ccd by ppId, through the injected
 * JdbcTemplate.
 */
package com.cm.repo.dao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class PesDao {
	private static final String CONSOLIDATED_CCD_SQL = "SELECT ccd_xml FROM consolidated_ccd WHERE pp_id = ?";

	@Autowired
	private JdbcTemplate jdbcTemplate;

	/**
	 * The patient's consolidated CCD document, or null when there is none.
	 */
	public String getConsolidatedCCD(String ppId) {
		// queryForList returns an empty list when there is no row, instead of the exception
		// queryForObject would throw. If several rows share the ppId, the first one returned is
		// used.
		List<String> documents = jdbcTemplate.queryForList(CONSOLIDATED_CCD_SQL, String.class, ppId);
		return documents.isEmpty() ? null : documents.get(0);
	}
}
