/*
 * Stand-in for the PES web-service client type CatalogCodeList (the PES server can't be had here):
 * the catalog codes a patient is asked to be evaluated against.
 */
package d1.pes.types;

import java.util.ArrayList;
import java.util.List;

public class CatalogCodeList {
	private final List<String> catalogCode = new ArrayList<String>();

	public List<String> getCatalogCode() {
		return catalogCode;
	}
}
