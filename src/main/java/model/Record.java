/*
 * Declares read-only accessors for a record's timestamp, tags, flags, count and index.
 */
package model;

import java.util.Date;
import java.util.Set;

public interface Record {
	public Date getTimestamp();
	public boolean isActive();
	public Set getTags();
	public boolean isPinned();
	public int getCount();
	public int getIndex();
}
