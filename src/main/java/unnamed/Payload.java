/*
 * The content that a PayloadHolder carries.
 */
package unnamed;

public interface Payload {
}
