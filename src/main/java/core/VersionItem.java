package core;

/**
 * One row of the version history: a header (version title and its first line) or the bullet
 * text of that version.
 */
public final class VersionItem {
	/**
	 * True for a version's header row, false for its bullet rows.
	 */
	public boolean isHeader;
	public String title;
	public String text;
}
