/*
 * A Record subtype that adds nothing, so implementing it means implementing Record.
 */
package model;

public interface ExtendedRecord extends Record {
}
